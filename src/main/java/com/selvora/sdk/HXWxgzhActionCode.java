/*
 * Action codes for wallet, real-name, user-info, game-center and phone quick-login requests,
 * extending the base ActionCode set, plus two Bundle argument keys. The codes sit in the 13000 and
 * 14000 ranges, and 13006 and 13007 are declared out of numeric order.
 */
package com.selvora.sdk;

import com.selvora.game.sdk.base.ActionCode;

public interface HXWxgzhActionCode extends ActionCode {

	// 跳转到钱包
	int ACTION_REQUEST_GOTO_MY_WALLET = 13000;
	// 跳转到实名认证
	int ACTION_REQUEST_GOTO_REALNAME_VERIFY = 13001;
	// 刷新H5上钱包的状态
	int ACTION_UPDATE_WALLET_STATUS = 13002;
	// 更新用户信息
	int ACTION_SUBMIT_UPDATE_INFO = 13003;
	// 跳转到更新用户信息
	int ACTION_REQUEST_GOTO_UPDATE_INFO = 13004;
	// 绑定手机后，需要更新用户信息
	int ACTION_SUBMIT_UPDATE_INFO_BIND_PHONE = 13005;
	// 实名认证后，需要更新用户信息
	int ACTION_SUBMIT_UPDATE_INFO_REALNAME_VERIFY = 13007;
	// 跳转到游戏中心
	int ACTION_GOTO_ONLINE_GAME_CENTER = 13006;
	// 手机快捷登录或注册-登录
	int ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER = 14000;
	// 手机快捷登录或注册-获取验证码
	int ACTION_REQUEST_REGISTER_BY_PHONE_OR_REGISTER_CODE = 14001;
	// 钱包状态的 key
	String ARGUMENT_KEY_WALLET_STAUS = "wallet_status";
	// 更新类型的 key
	String ARGUMENT_KEY_UPDATE_TYPE = "update_type";
}
