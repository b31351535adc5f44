/*
 * Builds the WXGZH theme's floating menu on top of YJMenu. The list views fill the row fields from
 * the inflated layout. initMenus stores those rows in the item map by id, so the float view can
 * toggle their visibility and tips. onClick turns row taps into SDK actions through sendAction.
 * initMenus and setupView read fields that getLeftMenuView or getRightMenuView set, so one of
 * those must run first; otherwise the map holds null entries and setupView throws on the wallet
 * button.
 */
package com.selvora.sdk.floatview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.floatView.IFloatView;
import com.selvora.mobile.floatView.YJMenu;
import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.sdk.HXWxgzhActionCode;
import com.selvora.sdk.impl.IHXWxgzhUI;

import java.util.Map;

public class HXWxgzhMenu extends YJMenu implements View.OnClickListener {

    /**
     * Set by getLeftMenuView or getRightMenuView, each using its own id, so whichever list view is
     * built last decides which button this refers to.
     */
    private RadioButton mRbtnWallet;
    /**
     * These four stay null unless the theme is WXGZH. A null row never equals a clicked view, so
     * onClick skips it, and initMenus maps it to null.
     */
    private View mRbtnIDVertify;
    private View mRbtnBindPhone;
    private View mRbtnGameCenter;
    private View mBtnSwitchAccount;
    private View jumpView;

    /**
     * The float listener's left menu uses this constructor and passes MODE_DIALOG as menuMode.
     */
    public HXWxgzhMenu(Context context, PopupWindow.OnDismissListener dismissListener, IFloatView parentFloatView, int location, int menuMode) {
        super(context, dismissListener, parentFloatView, location, menuMode);
    }

    /**
     * Used for the right menu. No show mode is passed here, so getShowMode returns whatever the
     * base class holds.
     */
    public HXWxgzhMenu(Context context, PopupWindow.OnDismissListener dismissListener, IFloatView parentFloatView, int location) {
        super(context, dismissListener, parentFloatView, location);
    }

    /**
     * 将存放图像和按钮事件的集合存放进map，把view、button和icon分开，这样可以来控制icon的显示隐藏
     */
    @Override
    protected Map<Integer, View> initMenus() {
        // Extends the base map; put replaces any base entry stored under the same id.
        Map<Integer, View> map = super.initMenus();
        map.put(IHXWxgzhUI.MENU_ITEM_WALLET, mRbtnWallet);
        map.put(IHXWxgzhUI.MENU_ITEM_FCM, mRbtnIDVertify);
        map.put(IHXWxgzhUI.MENU_ITEM_BINDPHONE, mRbtnBindPhone);
        return map;
    }

    /**
     * 初始化左侧列表
     *
     * @return View
     */
    @Override
    protected View getLeftMenuView() {
        View view = super.getLeftMenuView();
        mRbtnWallet = (RadioButton) view.findViewById(ResLoader.get(context).id("yj_rbtn_float_wallet_left"));
        // The WXGZH rows are looked up in the same left view as the wallet button.
        getGzhTypeMenuView(view);
        return view;

    }

    private void getGzhTypeMenuView(View view) {
        // The literal comes first, so a null theme name just fails the test. Any other theme
        // leaves the four fields null and without listeners.
        if ("WXGZH".equals(YJState.get().getThemeName())) {
            mRbtnIDVertify = view.findViewById(ResLoader.get(context).id("hx_rbtn_float_idvertify"));
            mRbtnBindPhone = view.findViewById(ResLoader.get(context).id("hx_rbtn_float_bingdingphone"));
            mRbtnGameCenter = view.findViewById(ResLoader.get(context).id("hx_rbtn_float_gamecenter"));
            mBtnSwitchAccount = view.findViewById(ResLoader.get(context).id("mh_sdk_loginout"));
            // The lookups are not null-checked, so under this theme the layout must hold all four
            // ids or setOnClickListener throws.
            mRbtnBindPhone.setOnClickListener(this);
            mRbtnIDVertify.setOnClickListener(this);
            mRbtnGameCenter.setOnClickListener(this);
            mBtnSwitchAccount.setOnClickListener(this);
        }
    }

    @Override
    public void setContentWidth(int contentWidth) {
        super.setContentWidth(contentWidth);
        // The width comes from the current display, not from contentWidth. In landscape the popup
        // is as wide as ScreenUtils.getHeight reports; in portrait it matches the parent. A 1920
        // by 1080 display counts as landscape, while a square one takes the portrait branch
        // because the test is strictly greater.
        WindowManager wm = getActivity().getWindow().getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        if (width > height) {
            setWidth(ScreenUtils.getHeight(context));
        } else {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected View getRightMenuView() {
        View rightView = super.getRightMenuView();
        // Same lookup as on the left but with the right-side id; the cast requires that view to be
        // a RadioButton.
        mRbtnWallet = (RadioButton) rightView.findViewById(ResLoader.get(context).id("yj_rbtn_float_wallet_right"));
        return rightView;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // ACTION_MENU_DATA is sent after every show; getData sends the same action when data is
        // reloaded.
        super.showAtLocation(parent, gravity, x, y);
        //发送数据
        sendAction(ActionCode.ACTION_MENU_DATA, null);
    }

    @Override
    public void getData() {
        super.getData();
        //发送数据
        sendAction(ActionCode.ACTION_MENU_DATA, null);
    }

    /**
     * 加载主布局
     */
    @Override
    protected View getMenuLayout() {
        View view;
        // MODE_DIALOG is the mode the float listener always requests. A failed jump-view lookup
        // is ignored and leaves jumpView null.
        if (getShowMode() == MODE_DIALOG) {
            view = getDialogView();
            try {
                jumpView = view.findViewById(ResLoader.get(context).id("hx_iv_wallet_jump_text"));
            } catch (Exception e) {

            }
        } else {
            String resourceName = "yj_pro_floatview_left_bg";
            // POPSHOW_RIGHT is the location the right menu is created with; any other location
            // gets the left background.
            if (locationType == POPSHOW_RIGHT) {
                resourceName = "yj_pro_floatview_right_bg";
            }
            // Inflated with a null root and attachToRoot false, so the XML root's layout params
            // are not applied at this point.
            view = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(resourceName), null, false);
        }
        return view;
    }

    @Override
    protected String getDialogLayoutName() {
        return "hx_view_floatview_menu_dialog";
    }

    /**
     * 为按钮添加监听事件
     */
    @Override
    protected void setupView() {
        // The wallet listener goes on before the base setup. Afterwards the homepage button's
        // listener is cleared, so its taps no longer reach this menu's onClick.
        mRbtnWallet.setOnClickListener(this);
        super.setupView();
        mRbtnHomepage.setOnClickListener(null);
    }

    @Override
    protected void disposeItems() {
        // The bind-phone item is initialised in addition to whatever items the base disposes.
        super.disposeItems();
        initItem(IHXWxgzhUI.MENU_ITEM_BINDPHONE);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // On each refresh, logs the message tip count at error level, then re-initialises the
        // message item.
        Log.e("IFloatView.MENU_ITEM_MESSAGE: " + floatView.getMenuTipNum(IFloatView.MENU_ITEM_MESSAGE));
        initItem(IFloatView.MENU_ITEM_MESSAGE);

    }

    /**
     * 按钮的监听事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Outside MODE_DIALOG any click only dismisses the menu; the routing below runs only in
        // dialog mode.
        if (getShowMode() != MODE_DIALOG) {
            dismiss();
        } else {
            if (v == mRbtnWallet) {
                sendAction(HXWxgzhActionCode.ACTION_REQUEST_GOTO_MY_WALLET, null);
            } else if (mBtnClose != null && v == mBtnClose) {
                close();
            } else if (v == mRbtnBindPhone) {
                // The bind-phone tip is cleared on the float view and in this menu before acting.
                // If getBindPhone() is 1 only a toast is shown; otherwise ACTION_REQUEST_BIND_PHONE
                // is sent.
                YJState.get().setMenuPhoneClickFlag(true);
                YJSharePreferences.updateShowMyAccountRedPCount(getActivity());
                floatView.changeMenuStatus(IHXWxgzhUI.MENU_ITEM_BINDPHONE, false, 0);
                updateItemStatus(IHXWxgzhUI.MENU_ITEM_BINDPHONE, false);
                if (YJState.get().getBindPhone() == 1) {
                    ToastUtils.toastShow(context, ResLoader.getString(context, "hx_had_bind_phone"));
                } else {
                    sendAction(ActionCode.ACTION_REQUEST_BIND_PHONE, null);
                }
            } else if (v == mRbtnIDVertify) {
                // A verified user only gets a toast; otherwise ACTION_REQUEST_REALNAME is sent.
                if (YJState.get().isRealNameVerified()) {
                    ToastUtils.toastShow(context, ResLoader.getString(context, "hx_had_vertify_id"));
                } else {
                    sendAction(ActionCode.ACTION_REQUEST_REALNAME, null);
                }
            } else if (v == mBtnSwitchAccount) {
                sendAction(ActionCode.ACTION_SWITCH_ACCOUNT, null);
            } else if (v== mRbtnDownload) {
                // The download row sends ACTION_CUSTOMER_SERVICE with CODE 0, not a download
                // action.
                Bundle bundle = new Bundle();
                bundle.putInt(ActionCode.Argument.CODE, 0);
                sendAction(ActionCode.ACTION_CUSTOMER_SERVICE, bundle);
            } else {
                // Unlike the other rows, game center sends ACTION_GOTO_ONLINE_GAME_CENTER and then
                // still falls through to the base click handling.
                if (v == mRbtnGameCenter) {
                    // Sent with an empty bundle.
                    Bundle bundle = new Bundle();
                    sendAction(HXWxgzhActionCode.ACTION_GOTO_ONLINE_GAME_CENTER,bundle);
                }
                super.onClick(v);
            }
        }
    }

}
