/*
 * Wraps server calls for this SDK. Each public method gives IConnector.doRequest a flag string, an
 * IRequest and the caller's callback. The IRequest's execute does the work through
 * HXWxgzhHttpHelper or LoginService and returns a result bean. Game id, user name, session and
 * device id are read from the presenter inside execute, so they hold the values present when the
 * request runs. The phone-code request also writes the returned session id back into the
 * presenter.
 */
package com.selvora.sdk;

import com.selvora.game.sdk.base.IConnector;
import com.selvora.game.sdk.base.IPresenter;
import com.selvora.game.sdk.net.RequestCallback;
import com.selvora.game.sdk.net.model.ActivityIndexBean;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.LoginBaseResultBean;
import com.selvora.game.sdk.net.model.LoginResultBean;
import com.selvora.game.sdk.net.model.RegisterResultBean;
import com.selvora.game.sdk.net.service.LoginService;
import com.selvora.mobile.utils.Utils;

class HXWxgzhHttp {
    /**
     * Flags passed to doRequest, one per request type.
     */
    public static final String REQUEST_FLAG_GET_ACTIVITY_INDEX = "getActivityIndex";
    public static final String REQUEST_FLAG_GET_ACTIVITY_APPLY = "getActivityApply";
    public static final String REQUEST_FLAG_SUBMIT_ACTIVITY_PARAM = "submitActivityParam";
    public static final String REQUEST_FLAG_LOGINREG_PHONE = "loginAndRegWithPhone";
    public static final String REQUEST_FLAG_LOGINREG_PHONE_CODE = "loginAndRegWithPhoneCODE";
    public static final String REQUEST_FLAG_GAME_CENTER_URL = "request_flag_game_center_url";
    private IPresenter mPresenter;
    private IConnector mConnector;

    public HXWxgzhHttp(IPresenter presenter, IConnector connector) {
        this.mPresenter = presenter;
        this.mConnector = connector;
    }

    public void getActivityIndex(int gameId, final String userName, final String roleId, RequestCallback callback) {
        mConnector.doRequest(REQUEST_FLAG_GET_ACTIVITY_INDEX, new IConnector.IRequest<ActivityIndexBean>() {
            @Override
            public ActivityIndexBean execute() throws Exception {
                // The helper returns raw JSON, which Utils.fromJson parses into ActivityIndexBean.
                // The game id comes from the presenter, not from the gameId argument.
                String result = new HXWxgzhHttpHelper().getActivityIndex(mPresenter.getGameId(), userName, mPresenter.getDeviceId(), roleId);
                return Utils.fromJson(result, ActivityIndexBean.class);
            }
        }, callback);
    }

    public void hasActivityReward(int gameId, final String userName, RequestCallback callback) {
        mConnector.doRequest(REQUEST_FLAG_GET_ACTIVITY_APPLY, new IConnector.IRequest<BaseResultBean<Integer>>() {
            @Override
            public BaseResultBean<Integer> execute() throws Exception {
                // This helper call returns a bean directly, so no JSON parsing is needed here.
                return new HXWxgzhHttpHelper().getActivityReward(mPresenter.getGameId(), userName);
            }
        }, callback);
    }

    /**
     * 申请礼包
     *
     * @param serverId
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param callback
     */
    public void submitRewardAdvance(final String serverId, final String roleId, final String roleName, final int roleLevel, final String imei, final String doStr, RequestCallback callback) {
        mConnector.doRequest(REQUEST_FLAG_SUBMIT_ACTIVITY_PARAM, new IConnector.IRequest<BaseResultBean<Integer>>() {
            @Override
            public BaseResultBean<Integer> execute() throws Exception {
                // The user name is read from the presenter's user info, which must be set when the
                // request runs.
                return new HXWxgzhHttpHelper().submitRewardAdvance(mPresenter.getGameId(), mPresenter.getUserInfo().getUname(), serverId, roleId, roleName, roleLevel, imei, doStr);
            }
        }, callback);
    }

    /**
     * 手机快捷登录/注册
     */
    public void loginAndRegWithPhone(final String phoneNum, final String code, RequestCallback callback) {
        mConnector.doRequest(REQUEST_FLAG_LOGINREG_PHONE, new IConnector.IRequest<RegisterResultBean>() {
            @Override
            public RegisterResultBean execute() throws Exception {
                // Hook called before every LoginService request. Its body is empty here.
                init();
                LoginService service = new LoginService();
                // The same code value fills two parameters of registerALoginByPhone.
                return service.registerALoginByPhone(phoneNum, mPresenter.getGameId(),
                        mPresenter.getAppKey(), mPresenter.getSessionId(), code, code, mPresenter.getChannelKey(), mPresenter.getAgentId(), mPresenter.getSiteId());
            }
        }, callback);
    }

    /**
     * 手机快捷登录 获取验证码
     */
    public void requestLoginPhoneCode(final String phoneNum, RequestCallback callback) {
        mConnector.doRequest(REQUEST_FLAG_LOGINREG_PHONE_CODE, new IConnector.IRequest<LoginBaseResultBean>() {
            @Override
            public LoginBaseResultBean execute() throws Exception {
                init();
                LoginService service = new LoginService();
                LoginBaseResultBean result = service.getLoginPhoneCode(mPresenter.getGameId(), mPresenter.getAppKey(), phoneNum);
                // On ret 1 the session id is stored. With no user info yet, a LoginResultBean
                // holding only the session id becomes the user info; otherwise only the session id
                // is updated.
                if (result != null && result.ret == 1) {
                    if (mPresenter.getUserInfo() == null) {// 首次登录无用户信息
                        LoginResultBean sessionObj = new LoginResultBean();
                        sessionObj.setSessionid(result.getSessionid());
                        mPresenter.setUserInfo(sessionObj);
                    } else {
                        mPresenter.setSessionId(result.getSessionid());
                    }
                }
                // Failed and successful results both return to the callback unchanged.
                return result;
            }
        }, callback);
    }

    // 请求前的初始化，目前无需处理
    private void init() throws Exception {
    }

    /**
     * 请求游戏中心H5网址
     *
     * @param callback
     */
    public void requestGameCenterURL(RequestCallback callback) {
        mConnector.doRequest(REQUEST_FLAG_GAME_CENTER_URL, new IConnector.IRequest<BaseResultBean<String>>() {
            @Override
            public BaseResultBean<String> execute() throws Exception {
                // getUid is called on the user info, so a login must have set it first.
                return new HXWxgzhHttpHelper().getGameCenterUrl(mPresenter.getGameId(), mPresenter.getSessionId(), mPresenter.getUserInfo().getUid());
            }
        }, callback);
    }
}
