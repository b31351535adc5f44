/*
 * Builds the float-view menu either as a side popup, with a left or a right layout, or as a
 * centered dialog, and turns taps on its items into SDK actions or inner-view pages.
 * getLeftMenuView or getRightMenuView fill the item fields from the layout, and setupView relies
 * on those fields to wire the click handlers, fill menuList and apply each item's tip count,
 * visibility and tip status as reported by the float view. menuList, keyed by the
 * IFloatView.MENU_ITEM_* ids, is the map every item lookup goes through. Any change to an item's
 * tip recomputes the float icon's red point from all items. refreshView reapplies the account
 * name, the gzh banner and the item states.
 */
package com.selvora.mobile.floatView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.widget.TipRadioButton;
import com.selvora.mobile.widget.YJInnerViewOperator;
import com.selvora.theme.YJThemeFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Float-view menu; its five items are keyed by the IFloatView.MENU_ITEM_* ids, and MODE_DIALOG
 * builds the dialog layout instead of the side popup.
 */
public class YJMenu extends BaseMenu {
    /**
     * Extras passed to setExtra; refreshView reads the "wxgzh_title_info" string from it for the
     * gzh banner, and a null bundle hides the banner.
     */
    protected Bundle extra;
    protected View mRbtnHomepage;//论坛
    protected View mRbtnMSG;// 消息
    protected View mRbtnGift;// 我的礼包

    protected View mRbtnGzh;//微信公众号
    protected View mRbtnDownload;// 推荐游戏

    protected RadioGroup mRGroup;

    /**
     * These four views are only looked up in getDialogView, so they stay null in the drawer form;
     * the null checks below keep drawer code away from them.
     */
    protected TextView tvAccount;
    protected View mBtnClose;
    protected LinearLayout gzhInfoTipLL;
    protected TextView gzhTitle;
    //菜单项容器
    private Map<Integer, View> menuList;

    public YJMenu(Context context, PopupWindow.OnDismissListener onDismissListener, IFloatView view, int locationType) {
        super(context, onDismissListener, view, locationType);
    }

    public YJMenu(Context context, PopupWindow.OnDismissListener onDismissListener, IFloatView view, int locationType, int showMode) {
        super(context, onDismissListener, view, locationType, showMode);
    }

    @Override
    public void setExtra(Bundle extra) {
        this.extra = extra;
        refreshView();
    }

    @Override
    protected View getLeftMenuView() {
        View menuLayout = getMenuLayout();
        // Both layouts use the same item ids with a _left or _right suffix, and in dialog mode the
        // dialog layout must hold them too, because setupView calls methods on all five item
        // views.
        mRGroup = (RadioGroup) menuLayout.findViewById(ResLoader.get(context).id("gr_rg_float_radiogroup_left"));
        mRbtnHomepage = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_homepage_left"));
        mRbtnMSG = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_msg_left"));
        mRbtnGift = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_gift_left"));
        mRbtnDownload = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_suggest_left"));
        mRbtnGzh = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_gzh_left"));
        return menuLayout;
    }

    @Override
    protected View getRightMenuView() {
        View menuLayout = getMenuLayout();
        mRGroup = (RadioGroup) menuLayout.findViewById(ResLoader.get(context).id("gr_rg_float_radiogroup_right"));
        mRbtnHomepage = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_homepage_right"));
        mRbtnMSG = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_msg_right"));
        mRbtnGift = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_gift_right"));
        mRbtnDownload = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_suggest_right"));
        mRbtnGzh = menuLayout.findViewById(ResLoader.get(context).id("gr_rbtn_float_gzh_right"));
        return menuLayout;
    }

    protected View getMenuLayout() {
        View menuLayout;
        int mode = getShowMode();
        // In dialog mode locationType plays no part: the layout name comes from
        // getDialogLayoutName, which a subclass can override.
        if (mode == MODE_DIALOG) {
            menuLayout = getDialogView();
        } else {
            menuLayout = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(YJThemeFactory.get().floatViewMenu(locationType)), null, false);
        }
        return menuLayout;
    }

    protected View getDialogView() {
        View menuLayout = LayoutInflater.from(context).inflate(ResLoader.get(context).layout(getDialogLayoutName()), null, false);
        mBtnClose = menuLayout.findViewById(ResLoader.get(context).id("yj_new_float_dialog_btn_close"));
        tvAccount = (TextView) menuLayout.findViewById(ResLoader.get(context).id("yj_new_float_dialog_text_account_name"));
        gzhInfoTipLL = (LinearLayout) menuLayout.findViewById(ResLoader.get(context).id("ll_gzh_gg_layout"));
        gzhTitle = (TextView) menuLayout.findViewById(ResLoader.get(context).id("ll_gzh_tv_foucsed_red"));
        // Fills the account name and the gzh banner at once; while menuList is still null, the
        // item part of refreshView finds no views and changes none.
        refreshView();
        return menuLayout;
    }

    protected String getDialogLayoutName() {
        return YJThemeFactory.get().floatViewMenu(0);
    }

    @Override
    protected void afterInit() {
        // The dialog is neither focusable nor touchable outside; the drawer keeps whatever the
        // base class set.
        if (getShowMode() == MODE_DIALOG) {
            setOutsideTouchable(false);
            setFocusable(false);
        }
    }

    @Override
    protected void setupView() {
        // All five item fields must be filled before this runs, since they are used without null
        // checks.
        mRbtnHomepage.setOnClickListener(this);
        mRbtnMSG.setOnClickListener(this);
        mRbtnGift.setOnClickListener(this);
        mRbtnGzh.setOnClickListener(this);
        mRbtnDownload.setOnClickListener(this);
        if (mBtnClose != null) {
            mBtnClose.setOnClickListener(this);
        }
        if (gzhInfoTipLL != null) {
            gzhInfoTipLL.setOnClickListener(this);
        }
        // initMenus has to come first, because disposeItems finds each item through menuList.
        initMenus();
        disposeItems();
    }

    protected Map<Integer, View> initMenus() {
        if (menuList == null) {
            menuList = new HashMap<>();
        }
        // Each call points the ids at the current fields, so views from a rebuilt layout replace
        // the old ones; MENU_ITEM_CUSTOMER_SERVICE maps to the download (suggest) button.
        menuList.put(IFloatView.MENU_ITEM_ACCOUNT, mRbtnHomepage);
        menuList.put(IFloatView.MENU_ITEM_MESSAGE, mRbtnMSG);
        menuList.put(IFloatView.MENU_ITEM_GIFT, mRbtnGift);
        menuList.put(IFloatView.MENU_ITEM_CUSTOMER_SERVICE, mRbtnDownload);
        menuList.put(IFloatView.MENU_ITEM_WEIXIN, mRbtnGzh);
        return menuList;
    }

    protected void disposeItems() {
        // MENU_ITEM_CUSTOMER_SERVICE is not set up here, so the download item keeps the visibility
        // and tip it has in the layout.
        initItem(IFloatView.MENU_ITEM_WEIXIN);
        initItem(IFloatView.MENU_ITEM_ACCOUNT);
        initItem(IFloatView.MENU_ITEM_MESSAGE);
        initItem(IFloatView.MENU_ITEM_GIFT);
    }

    @Override
    public void refreshView() {
        // The name is read from YJState on every refresh, so it is not cached here.
        if (tvAccount != null) {
            tvAccount.setText(YJState.get().getUname());
        }
        // The banner is visible only when extra holds a title that TextUtils.isEmpty rejects as
        // non-empty; gzhInfoTipLL is found together with gzhTitle, so it is present whenever
        // gzhTitle is.
        if (gzhTitle != null && extra != null && !TextUtils.isEmpty(extra.getString("wxgzh_title_info"))) {
            gzhInfoTipLL.setVisibility(View.VISIBLE);
            gzhTitle.setText(extra.getString("wxgzh_title_info"));
        } else {
            if (gzhInfoTipLL != null) {
                gzhInfoTipLL.setVisibility(View.GONE);
            }
        }
        // Item tip counts, visibility and tip status are reapplied from the float view on every
        // refresh.
        disposeItems();
    }

    @Override
    public void getData() {

    }

    /**
     * 初始化菜单项显示状态，提示个数，可见性等
     */
    protected void initItem(int menuItemIndex) {
        // Tip count, visibility and tip status all come from the float view for the given id; an
        // id missing from menuList gives a null item, which each setter ignores.
        setMenuTipNum(getMenuItem(menuItemIndex), floatView.getMenuTipNum(menuItemIndex));
        setVisible(getMenuItem(menuItemIndex), floatView.getMenuVisible(menuItemIndex));
        //消息的未读状态状态单独处理
        if (menuItemIndex == IFloatView.MENU_ITEM_MESSAGE && floatView.getMenuTipNum(menuItemIndex) == 0) {
            updateItemStatus(menuItemIndex, false);
            updateFloatViewRedTip();
        } else {
            updateItemStatus(menuItemIndex, floatView.getMenuStatus(menuItemIndex));
        }
    }

    @Override
    public void onClick(View v) {
        // When the YJSDK_GAME_TYPE meta-data value is 1, taps send SDK actions; any other value
        // takes the inner-view branch below.
        if (Utils.getIntFromMateData(context, "YJSDK_GAME_TYPE") == 1) {
            if (isAutoClose) {
                dismiss();
            }

            // Looked up before dispatching so the tip clearing below knows which item was tapped;
            // the close button and the banner give 0.
            int item = getMenuItemByView(v);
            if (v == mRbtnHomepage) {
                sendAction(ActionCode.ACTION_HOMEPAGE, null);
            } else if (v == mRbtnMSG) {
                sendAction(ActionCode.ACTION_MESSAGE, null);
                // Returns early, so the message item's status and tip are not cleared here;
                // initItem clears them once its tip count is 0.
                return;
            } else if (v == mRbtnGift) {
                sendAction(ActionCode.ACTION_GIFT, null);
            } else if (v == mRbtnDownload) {
                sendAction(ActionCode.ACTION_RECOMMEND_GAME, null);
            } else if (mBtnClose != null && v == mBtnClose) {
                close();
            } else if (v == mRbtnGzh) {
                sendAction(ActionCode.ACTION_WX_GZH, null);
            } else if (v == gzhInfoTipLL) {
                // performClick re-enters onClick with mRbtnGzh, so ACTION_WX_GZH and clearing the
                // tip status happen in that nested call.
                mRbtnGzh.performClick();
            }
            // For example a tap on the gift button sends ACTION_GIFT, then sets MENU_ITEM_GIFT's
            // status on the float view to false and hides its tip, which recomputes the red point.
            if (v != null && item != 0) {
                floatView.changeMenuStatus(item, false, 0);
                updateItemStatus(item, false);
            }
        } else {
            // In this mode an item sets the page index and then opens the inner view at it; the gzh
            // entries send ACTION_WX_GZH instead, and other views open nothing.
            if (v == mRbtnHomepage) {
                YJState.get().pageIndex = 10009;
            } else if (v == mRbtnMSG) {
                YJState.get().pageIndex = 10010;
            } else if (v == mRbtnGift) {
                YJState.get().pageIndex = 10011;
            } else if (v == mRbtnDownload) {
                YJState.get().pageIndex = 10012;
            } else if (v == mRbtnGzh || v == gzhInfoTipLL) {
                sendAction(ActionCode.ACTION_WX_GZH, null);
            }
            if (v == mRbtnHomepage || v == mRbtnMSG || v == mRbtnGift || v == mRbtnDownload) {
                YJInnerViewOperator.getInstance().toShowView(context, -1, 600, null);
            }
            // Runs for every tapped view in this branch, the close button included, so any tap
            // closes the menu and calls isFloatHint(false, 10024).
            dismiss();
            floatView.getFloatViewTouchListener().isFloatHint(false, 10024);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        int mode = getShowMode();
        if (mode == MODE_DIALOG) {
            // Only after the dialog is shown is the window behind it set to 0.9 alpha; the drawer
            // leaves the window alpha alone.
            setWindowBackgroundAlpha(0.9f);
        }
    }

    @Override
    public void updateItemStatus(int menuItemIndex, boolean status) {
        changeTipStatus(getMenuItem(menuItemIndex), status);
    }

    protected View getMenuItem(int menuItemIndex) {
        // Returns null before initMenus has run or for an id with no entry; every caller here
        // accepts a null item.
        return menuList != null ? menuList.get(menuItemIndex) : null;
    }

    /**
     * Linear search by identity; 0 means the view is not a menu item, and onClick then skips the
     * status change.
     */
    protected int getMenuItemByView(View view) {
        if (menuList != null) {
            for (Map.Entry<Integer, View> entry : menuList.entrySet()) {
                if (view != null && view == entry.getValue()) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    protected final void changeTipStatus(View item, boolean isShowTip) {
        // Views that aren't TipRadioButton are ignored, and the red point is recomputed only after
        // a TipRadioButton was changed.
        if (item != null && item instanceof TipRadioButton) {
            ((TipRadioButton) item).changeTipStatus(isShowTip);
            updateFloatViewRedTip();
        }
    }
    //遍历更新菜单项，悬浮窗是否有提示

    private void updateFloatViewRedTip() {
        // The float red point is on when at least one item shows a tip and off otherwise; a null
        // or empty menuList leaves it untouched.
        if (menuList != null && menuList.size() > 0) {
            boolean isShowTip = false;
            for (View menuItem : menuList.values()) {
                if (menuItem != null && menuItem instanceof TipRadioButton) {
                    if (((TipRadioButton) menuItem).isShowTip()) {
                        isShowTip = true;
                        break;
                    }
                }
            }
            floatView.setRedPoint(isShowTip);
        }
    }

    /**
     * Returns the key of the first entry whose value equals value, or null; the KITKAT target
     * matches java.util.Objects, which Android added in API 19.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private <K, V> K getKeyByLoop(Map<K, V> map, V value) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (Objects.equals(entry.getValue(), value)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public void setItemVisible(int menuItemIndex, boolean visible) {
        setVisible(getMenuItem(menuItemIndex), visible);
    }

    /**
     * Hiding uses GONE, so a hidden item gives up its place in the layout.
     */
    protected final void setVisible(View item, boolean visible) {
        if (item != null) {
            if (visible) {
                item.setVisibility(View.VISIBLE);
            } else {
                item.setVisibility(View.GONE);
            }
        }
    }

    protected void setMenuTipNum(View item, int tipNum) {
        // Only TipRadioButton items carry a tip count; null and other views are ignored.
        if (item != null && item instanceof TipRadioButton) {
            ((TipRadioButton) item).setTipNum(tipNum);
        }
    }

}
