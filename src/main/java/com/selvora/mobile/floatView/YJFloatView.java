/*
 * Shows a floating toolbar icon as a popup window over an activity, docked to the left or right
 * edge, and swaps it for a smaller edge icon after a countdown with no interaction. startFloatView
 * inflates and measures the icon, shows the popup, and attaches the shared touch listener
 * singleton and a click listener created per start. Those listeners report back through mHandler
 * messages, which switch between background and foreground, docking side, menu open or closed, and
 * full or small icon. A Timer ticking every 100 ms drives the shrink. Orientation and system-UI
 * callbacks swap the stored screen size and reposition the icon around the navigation bar, while
 * per-menu maps that exist only between start and destroy feed the red-point badge.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selvora.common.Log;
import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.floatView.listener.IFloatViewClickListener;
import com.selvora.mobile.floatView.listener.IFloatViewTouchListener;
import com.selvora.mobile.floatView.listener.YJFloatMenuOnClickListener;
import com.selvora.mobile.floatView.listener.YJFloatViewTouchListener;
import com.selvora.mobile.floatView.listener.YJOrientationListener;
import com.selvora.mobile.utils.ScreenUtils;
import com.selvora.mobile.utils.Utils;
import com.selvora.mobile.utils.YJSharePreferences;
import com.selvora.mobile.widget.TipRadioButton;
import com.selvora.mobile.widget.YJFixedPopupWindow;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class YJFloatView extends YJFixedPopupWindow implements IFloatView, View.OnSystemUiVisibilityChangeListener,
        YJOrientationListener.OnOrientationListener {

    //是否初始化完成
    private boolean isInit = false;
    /**
     * Real screen size read at start; resetOrientation swaps the two values so that width is the
     * larger one in landscape and the smaller one in portrait.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected IActionListener actionListener;
    /**
     * Activity given to the latest startFloatView call; it is used for resources, the window's
     * decor view and preferences.
     */
    protected Activity context;
    /**
     * First child of the decor view, used as the anchor for showAtLocation and handed to the click
     * listener.
     */
    protected View parentView;
    protected View floatView;
    private View floatLayout;
    /**
     * Remembered position, created on first use; move updates it only when asked to save, so
     * temporary moves leave it alone.
     */
    private Point positionPoint;
    protected IFloatViewClickListener mFloatViewOnClickListener;

    // 当前显示的图片
    private int currentIcon;
    //是否显示弹出的菜单
    private boolean mIsPopMenuShow;
    private Timer mTimer;
    /**
     * Counts 100 ms timer ticks; the timer thread increments it, and startTimer and cancelTimer
     * reset it to zero.
     */
    private int mCnt;// 记录时间
    //显示小悬浮框或着悬浮框
    private boolean mIsFloatViewSmall;
    //显示左边或右边
    private int mGravity = GRAVITY_LEFT;
    // 右边悬浮窗边缘距离边缘的控件
    private int rightOffset = 0;
    /**
     * X at which the full-size icon sits flush with the right edge: screenWidth minus iconWidth.
     */
    private int rightStartX;
    private int navigationBarSize;
    /**
     * Starts at -1, matching neither 0 (landscape) nor 1 (portrait), so the first resetOrientation
     * call always evaluates the swap.
     */
    private int screenOrientation = -1;
    /**
     * Last Surface rotation constant passed to onOrientationChanged; it is reused when the system
     * UI changes.
     */
    private int screenRotation;
    /**
     * 横竖屏方向监听器
     */
    private YJOrientationListener orientationListener;
    /**
     * Measured with unspecified specs in setupData, so these are the content's natural size.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * Bound to the looper of the thread that first calls getInstance, so that thread must have a
     * Looper. The codes GRAVITY_LEFT and GRAVITY_RIGHT also serve as the docking gravity value
     * stored in mGravity.
     */
    protected final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message mes) {
            // Codes not listed here reach dealMessage, which subclasses can override.
            switch (mes.what) {
                case 10002:
                    handleRunOnBackground();
                    break;
                case GRAVITY_LEFT:
                case GRAVITY_RIGHT:
                    // A docking-side change always hides the guide animation before the new side
                    // is stored.
                    animationGuide.setVisibility(View.GONE);
                    handleSetMenuGravity(mes.what);
                    break;
                case 10017:
                    handleRunOnForeground();
                    break;
                case 10020:
                    handlePopShow();
                    break;
                case 10021:
                    handleFloatViewEnlarge();
                    break;
                case 10023:
                    cancelTimer();
                    break;
                case 10024:
                    getFloatViewTouchListener().setPopShow(false);
                    break;
                case 10025:
                    handlePopHide();
                    break;
                case 10026:
                    getFloatViewClickListener().menuAutoDismiss();
                    break;
                case 10027:
                    handleAutoZoomFloatView();
                    break;

                default:
                    dealMessage(mes);
                    break;
            }
            // Whatever the message, the countdown is stopped while the pop menu is open, so the
            // icon cannot shrink under an open menu.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };
    /**
     * Single instance created by getInstance on its first call; getInstance always builds this
     * class, while subclasses use the protected constructor.
     */
    private static YJFloatView mInstance;

    /**
     * The countdown restarts only for the full-size icon; a small icon is shown again as it is.
     * Both listeners are told the pop is neither hinted nor shown.
     */
    protected void handleRunOnForeground() {
        if (!mIsFloatViewSmall) {
            startTimer();
        }
        floatLayout.setVisibility(View.VISIBLE);
        getFloatViewClickListener().setPopToHint(false);
        getFloatViewTouchListener().setPopShow(false);
    }

    /**
     * Hides the whole layout and puts the click listener into hint mode until the foreground
     * message arrives.
     */
    protected void handleRunOnBackground() {
        floatLayout.setVisibility(View.GONE);
        getFloatViewClickListener().setPopToHint(true);
    }

    protected void handleSetMenuGravity(int what) {
        this.mGravity = what;
        getFloatViewClickListener().setGravity(this.mGravity);
        startTimer();
    }

    /**
     * Restores the normal icon and clears the small flag in both places. The countdown then starts
     * from zero, so the icon shrinks again after about 6 s (60 ticks × 100 ms).
     */
    protected void handleFloatViewEnlarge() {
        loadNormalIcon();

        this.mIsFloatViewSmall = false;
        getFloatViewTouchListener().setFloatSmall(false);
        startTimer();
    }

    protected void handlePopShow() {
        mIsPopMenuShow = true;
        getFloatViewTouchListener().setPopShow(true);
        cancelTimer();
    }

    /**
     * If the icon is not the normal one, it had already shrunk, so it is only marked small.
     * Otherwise the countdown restarts.
     */
    protected void handlePopHide() {
        mIsPopMenuShow = false;
        getFloatViewTouchListener().setPopShow(false);
        if (currentIcon != getNormalIconId()) {
            mIsFloatViewSmall = true;
            getFloatViewTouchListener().setFloatSmall(true);
        } else {
            startTimer();
        }
        getFloatViewClickListener().cancelTimer();
    }

    /**
     * Shrinks at once and stops the countdown, so the timer cannot apply the shrink a second time.
     */
    protected void handleAutoZoomFloatView() {
        setSmallBackground();
        cancelTimer();
    }

    protected void dealMessage(Message msg) {
    }

    /**
     * System UI visibility flags last read from the decor view; getPosition treats 0, meaning no
     * flags, as bars visible.
     */
    private int uiVisibility = 0;

    protected YJFloatView() {
    }

    public static YJFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new YJFloatView();
        }
        return mInstance;
    }

    @Override
    public void resume() {
        if (isInit) {
            //初始化监听
            changeClippingEnabled(ScreenUtils.isShowNavigationBar(context));
            if (orientationListener == null) {
                orientationListener = new YJOrientationListener(context);
                orientationListener.setOrientationListener(this);
            }
            orientationListener.registerListener();
        }

    }

    @Override
    public void pause() {
        if (isInit && orientationListener != null) {
            orientationListener.unregisterListener();
        }
    }

    @Override
    public int getScreenWidth() {
        return screenWidth > screenHeight && isClippingEnabled() ? screenWidth - navigationBarSize : screenWidth;
    }

    @Override
    public int getScreenHeight() {
        return screenHeight > screenWidth && isClippingEnabled() ? screenHeight - navigationBarSize : screenHeight;
    }

    @Override
    public int getScreenOffsetX() {
        return screenWidth > screenHeight && isClippingEnabled() ? navigationBarSize : 0;
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    @Override
    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public int getIconLeft() {
        return floatView.getLeft();
    }

    /**
     * 改变悬浮菜单图标状态.
     *
     * @param isHint true变为隐藏式:默认变为常规式
     * @param gravity 停泊方向
     */
    @Override
    public void changeFloatViewState(boolean isHint, int gravity) {
        getFloatViewTouchListener().isFloatHint(isHint, gravity);
    }

    @Override
    public final void loadNormalIcon() {
        currentIcon = getNormalIconId();
        floatView.setBackgroundResource(currentIcon);
        onBackgroundChanged(currentIcon);
    }

    @Override
    public void setRedPoint(boolean isShow) {
        if (floatView instanceof TipRadioButton) {
            ((TipRadioButton) floatView).changeTipStatus(isShow);
        }
    }

    @Override
    public void setRedPointNum(int nums) {
        if (floatView instanceof TipRadioButton) {
        }
    }

    @Override
    public boolean isShowRedPoint() {
        if (floatView instanceof TipRadioButton) {
            return ((TipRadioButton) floatView).isShowTip();
        }
        return false;
    }

    @Override
    public void notifyMenuItemChanged(int menuID, boolean visible, boolean hasTip, int num) {
        setMenuVisible(menuID, visible, num);
        changeMenuStatus(menuID, hasTip, num);
    }

    @Override
    public void setExtension(Bundle bundle) {
        getFloatViewClickListener().setExtension(bundle);
    }

    private ImageView animationGuide;
    private AnimationDrawable frameAnimation;

    @Override
    public void updateView() {
        if (YJState.get().getUserExtraData() != null) {
            Log.e("getRoleId" + YJState.get().getUserExtraData().getRoleID());
            final String roleId = YJState.get().getUserExtraData().getRoleID();
            boolean showGuideTip = YJSharePreferences.getIsShowGuideTip(context, roleId);
            if (showGuideTip && animationGuide.getVisibility() == View.GONE) {
                animationGuide.setVisibility(View.VISIBLE);
                // A new Handler binds to the calling thread's looper, so updateView must run on a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationGuide.setVisibility(View.GONE);
                        YJSharePreferences.updateShowGuideTip(context, roleId, false);
                    }
                }, 10000);

            } else {
                animationGuide.setVisibility(View.GONE);
            }
        }
    }

    protected int getNormalIconId() {
        // The drawable is looked up by name through the content view's context, so the content
        // view must already be set.
        return ResLoader.get(getContentView().getContext()).drawable("yj_toolbar_normalbtn");
    }

    @Override
    public Point getPosition() {
        // Returns a copy of the stored Point adjusted for the bars, so repeated calls do not shift
        // the stored position.
        createPosition(0, 0);
        Point point = new Point(positionPoint);
        // Only landscape is adjusted. With clipping on and no UI flags, x snaps to 0 on the left
        // or to rightStartX minus the bar on the right (2280 − 130 = 2150). Otherwise it shifts by
        // the bar offset in the rotation where the bar sits beside the docked side.
        if (screenWidth > screenHeight) {
            if (isClippingEnabled() && uiVisibility == 0) {
                if (mGravity == GRAVITY_LEFT) {
                    point.x = 0;
                } else {
                    point.x = rightStartX - navigationBarSize;
                }
            } else if (mGravity == GRAVITY_LEFT && screenRotation == Surface.ROTATION_270) {
                point.x += getScreenOffsetX();
            } else if (mGravity == GRAVITY_RIGHT && screenRotation == Surface.ROTATION_90) {
                point.x -= getScreenOffsetX();
            }
        }
        return point;
    }

    protected final void setPosition(int x, int y) {
        // The first call creates the point with these coordinates; later calls overwrite it in
        // place.
        if (positionPoint == null) {
            createPosition(x, y);
        } else {
            positionPoint.x = x;
            positionPoint.y = y;
        }
    }

    private void createPosition(int x, int y) {
        // Never replaces an existing point, so the createPosition(0, 0) call in getPosition seeds
        // it only the first time.
        if (positionPoint == null) {
            positionPoint = new Point(x, y);
        }
    }

    @Override
    public void moveTo(int x, int y, boolean savePosition) {
        move(x, y, savePosition, 0);
    }

    protected void move(int toX, int toY, boolean savePosition, int xoff) {
        // xoff shifts both the target and the right limit, so a shifted icon may pass the normal
        // right bound by exactly xoff.
        int x = toX + xoff;
        int y = toY;
        // With clipping enabled the popup window is already held inside the screen, so clamping is
        // done here only when clipping is off. Example: width 1080, icon 120, xoff 30 gives maxX
        // 990; toX 1000 becomes 1030 and is clamped to 990.
        if (!isClippingEnabled()) {
            int minX = 0;
            int minY = 0;
            int maxX = screenWidth - iconWidth + xoff;
            int maxY = screenHeight - iconHeight;

            if (x < minX) {
                x = minX;
            } else if (x > maxX) {
                x = maxX;
            }
            if (y < minY) {
                y = minY;
            } else if (y > maxY) {
                y = maxY;
            }
        }
        // -1 keeps the popup's current width and height.
        update(x, y, -1, -1);
        // When savePosition is false the window moves but the remembered position stays unchanged.
        if (savePosition) {
            setPosition(x, y);
        }
    }

    @Override
    public final void startFloatView(final Activity ctx,final IActionListener listener) {
        // The context must be set before initView, because createView inflates through it.
        // initView reads the screen size that setupData later uses for rightStartX.
        this.context = ctx;
        this.actionListener = listener;
        initView();
        setupData();

        // isInit is set before the listeners are attached, so getFloatViewTouchListener binds the
        // singleton to this start's context and handler.
        isInit = true;
        menuVisible = new HashMap<Integer, Boolean>();
        menuStatus = new HashMap<Integer, Boolean>();
        menuTipNum = new HashMap<Integer, Integer>();
        // 设置按键监听
        floatView.setOnTouchListener(getFloatViewTouchListener());
        floatView.setOnClickListener(getFloatViewClickListener());
        getRootView().setOnSystemUiVisibilityChangeListener(this);
        // This first countdown skips the touch listener's setStartTimer notice (see
        // mIsFirstTimerStart). resume then registers for rotation.
        startTimer();//开启定时器
        resume();
    }

    private View getRootView() {
        // Root view of the activity's content, which receives system UI visibility changes.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void setupData() {
        // 给悬浮窗控件宽高赋值
        floatView.measure(0, 0);
        iconWidth = floatView.getMeasuredWidth();
        iconHeight = floatView.getMeasuredHeight();

        int nWidth = Utils.getDrawableSize(context, getNormalIconId()).x;
        int rWidth = Utils.getDrawableSize(context, getRightToolBarIconId()).x;

        int offset = nWidth - rWidth;

        // Example: normal drawable 150 px, right drawable 100 px, measured icon 120 px gives
        // percent 0.8, offset 50 and rightOffset 40.
        float percent = iconWidth / (float) nWidth;
        rightOffset = (int) (offset * percent);
        navigationBarSize = ScreenUtils.getNavigationBarHeight(context);

        calculateRightStartX();

    }

    private void calculateRightStartX() {
        rightStartX = screenWidth - iconWidth;
    }

    // 外部监听
    @Override
    public final void setActionListener(final IActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 初始化View.
     */
    private void initView() {
        // Screen size is the real size including bars. Gravity is chosen before positioning, and
        // the popup is shown only if it is not already showing.
        floatLayout = createView();
        ViewGroup decorView = (ViewGroup) context.getWindow().getDecorView();
        View content = decorView.getChildAt(0);
        parentView = content;
        // 获取屏幕宽度.
        screenWidth = ScreenUtils.getScreenRealWidth(context);
        screenHeight = ScreenUtils.getScreenRealHeight(context);
        // 设置宽高.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置内容视图.
        setContentView(floatLayout);
        // 设置焦点不获取取
        setFocusable(false);
        // 判断停靠方向
        mGravity = getInitialGravity();
        // 悬浮窗的位置
        if (!isShowing()) {
            setFloatViewPosition(content);
        }
    }

    private void setFloatViewPosition(View content) {
        // The touch listener records the initial spot so that later drags and moves start from it.
        int x = getInitialX();
        int y = getInitialY();

        showAtLocation(content, Gravity.LEFT | Gravity.TOP, x, y);
        getFloatViewTouchListener().setRecordPosition(true, x, y);
    }

    protected int getInitialX() {
        return 0;
    }

    protected int getInitialY() {
        // 3/8 of the screen height from the top; for example 2400 gives 900.
        return screenHeight * 3 / 8;
    }

    protected int getInitialGravity() {
        return GRAVITY_LEFT;
    }

    protected View createView() {
        // Inflates only when no layout exists yet; otherwise floatView and animationGuide keep
        // their earlier references. The frame animation starts at inflation, while the guide's
        // visibility is decided by updateView.
        View viewParent = getFloatLayout();
        if (viewParent == null) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            viewParent = inflater.inflate(ResLoader.get(context).layout("yj_service_floatwindow"), null, false);
            floatView = viewParent.findViewById(ResLoader.get(context).id("img_floatwindows"));
            animationGuide = (ImageView) viewParent.findViewById(ResLoader.get(context).id("hx_animation_guide"));
            animationGuide.setBackgroundResource(ResLoader.get(context).drawable("hx_guiding_img"));

            frameAnimation = (AnimationDrawable) animationGuide.getBackground();
            frameAnimation.start();

            updateRedPointPostition(0, 0);
        }
        return viewParent;
    }

    protected void updateRedPointPostition(int offsetX, int offsetY) {
        // Default badge: 4 dp with no offset.
        updateRedPointView(4, offsetX, offsetY);
    }

    /**
     * Sizes are in dp and converted with screen density; for example density 3 and tipSize 7 give
     * 21 px.
     */
    protected void updateRedPointView(int tipSize, int offsetX, int offsetY) {
        if (floatView != null) {
            if (floatView instanceof TipRadioButton) {
                float density = context.getResources().getDisplayMetrics().density;
                ((TipRadioButton) floatView).updateTipsSize((int) (tipSize * density), (int) (offsetX * density),
                        (int) (offsetY * density));
            }
        }
    }

    protected View getFloatLayout() {
        return floatLayout;
    }

    @Override
    public IFloatViewTouchListener getFloatViewTouchListener() {
        if (isInit) {
            YJFloatViewTouchListener.getInstance().setFloatViewOnTouch(context, mHandler, this);
        }
        return YJFloatViewTouchListener.getInstance();
    }

    @Override
    public IFloatViewClickListener getFloatViewClickListener() {
        if (mFloatViewOnClickListener == null) {
            // Created once per start with the context, actionListener and parentView current at
            // that moment. A later setActionListener only updates the field, so an existing click
            // listener keeps the one it was built with.
            mFloatViewOnClickListener = new YJFloatMenuOnClickListener(context, mHandler, this, parentView);
            mFloatViewOnClickListener.setActionListener(actionListener);
        }
        return mFloatViewOnClickListener;
    }

    /**
     * Keyed by menu id and null outside a start, so setters do nothing then and getters return
     * false or 0.
     */
    private Map<Integer, Boolean> menuStatus;
    private Map<Integer, Boolean> menuVisible;
    private Map<Integer, Integer> menuTipNum;

    @Override
    public void changeMenuStatus(int menuID, boolean hasTip, int tipNum) {
        if (menuStatus != null) {
            menuStatus.put(menuID, hasTip);
            // 状态变更通知
            notifyStatusChanged(hasTip);
        }

    }

    @Override
    public boolean getMenuStatus(int menuID) {
        // False for unknown ids or before start.
        return menuStatus != null && menuStatus.containsKey(menuID) ? menuStatus.get(menuID) : false;
    }

    @Override
    public void setMenuVisible(int menuID, boolean visible, int tipNum) {
        if (menuVisible != null) {
            menuVisible.put(menuID, visible);
            menuTipNum.put(menuID, tipNum);

            // menu变更
            getFloatViewClickListener().updateMenuItem();
        }

    }

    @Override
    public int getMenuTipNum(int menuID) {
        return menuTipNum != null && menuTipNum.containsKey(menuID) ? menuTipNum.get(menuID) : 0;
    }

    @Override
    public boolean getMenuVisible(int menuID) {
        return menuVisible != null && menuVisible.containsKey(menuID) ? menuVisible.get(menuID) : false;
    }

    /**
     * A true tip always lights the badge. For a false tip, any stored true keeps it lit, but a
     * stored false for MENU_ITEM_MESSAGE clears it on the first pass and stops the loop. Example:
     * message true and another false keeps it on; message false and another true turns it off.
     */
    private void notifyStatusChanged(boolean status) {
        if (menuStatus != null) {
            if (!status) {
                boolean value = false;
                for (Boolean show : menuStatus.values()) {
                    if (show != null && show) {
                        value = show;
                    }
                    // 消息菜单的状态为false时不显示红点
                    try {
                        // If the message menu has no entry, the lookup throws and is caught, so
                        // only the other values decide.
                        if (menuStatus.get(MENU_ITEM_MESSAGE).toString().isEmpty() || !menuStatus.get(MENU_ITEM_MESSAGE)) {
                            value = false;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                setRedPoint(value);// 影响到红点的一个因素
            } else {
                setRedPoint(true);
            }
        }
    }

    // 首次启动定时器时不通知触摸监听
    private boolean mIsFirstTimerStart = true;

    /**
     * 计时器.
     */
    private void startTimer() {
        getFloatViewTouchListener().setFloatSmall(false);
        this.mCnt = 0;
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }

        if (!mIsFirstTimerStart) {
            getFloatViewTouchListener().setStartTimer(true);
        } else {
            mIsFirstTimerStart = !mIsFirstTimerStart;
        }
        // The task captures its own Timer in a local variable, so it stops itself even after
        // mTimer has been replaced.
        final Timer timer = this.mTimer = new Timer();
        this.mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mCnt++;
                if (mCnt == 58) {
                    mIsFloatViewSmall = true;
                    getFloatViewTouchListener().setFloatSmall(true);

                }
                if (mCnt >= 60) {
                    floatView.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.w("startTimer");
                            setSmallBackground();
                        }
                    });
                    // Only this task's own timer: a newer countdown may have replaced mTimer.
                    timer.cancel();
                }
            }
        }, 0, 100);
    }

    private void setSmallBackground() {
        // The right-edge icon moves to rightStartX plus rightOffset without saving, so the
        // remembered position stays at the full-size spot. The left icon keeps its x.
        if (mGravity == GRAVITY_RIGHT) {
            currentIcon = getRightToolBarIconId();

            floatView.setBackgroundResource(currentIcon);
            move(rightStartX, getFloatViewTouchListener().getY(), false, rightOffset);
        } else {
            currentIcon = getLeftToolBarIconId();
            floatView.setBackgroundResource(currentIcon);
        }
        onBackgroundChanged(currentIcon);
    }

    protected void onBackgroundChanged(int currentIcon) {
        // The normal icon gets a 7 dp badge offset by 1 dp; edge icons get the 4 dp default.
        if (currentIcon == getNormalIconId()) {
            // 红点偏移
            updateRedPointView(7, 1, 1);
        } else {
            updateRedPointPostition(0, 0);
        }
    }

    protected int getLeftToolBarIconId() {
        return ResLoader.get(context).drawable("yj_toolbar_normalbtn_left");
    }

    protected int getRightToolBarIconId() {
        return ResLoader.get(context).drawable("yj_toolbar_normalbtn_right");
    }

    /**
     * 取消计时器.
     */
    private void cancelTimer() {
        // With no timer it only resets the tick count.
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        this.mCnt = 0;
    }

    // 销毁悬浮窗
    @Override
    public final void onDestroyFloatView() {
        // Does nothing unless started. Gravity returns to the initial side so the next start docks
        // there. The maps are nulled, so menu calls become no-ops until the next start, and isInit
        // is cleared last.
        if (isInit) {
            if (getFloatViewClickListener() != null) {
                getFloatViewClickListener().destroy();
            }
            // 隐藏悬浮窗
            if (isShowing()) {
                dismiss();
            }
            mGravity = getInitialGravity();
            if (getFloatViewClickListener() != null) {
                getFloatViewClickListener().setGravity(mGravity);
            }
            getFloatViewTouchListener().setPopShow(false);
            getFloatViewTouchListener().onDestroy();
            // 资源释放
            cancelTimer();
            pause();
            menuStatus.clear();
            menuStatus = null;
            menuVisible.clear();
            menuVisible = null;
            menuTipNum.clear();
            menuTipNum = null;
            // The click listener holds this start's activity, so the next start builds a new one.
            mFloatViewOnClickListener = null;
            isInit = false;
        }
    }
    /**
     * Set the first time clipping actually changes and never cleared; ROTATION_270 uses it to
     * decide whether to shift the left icon.
     */
    private boolean uiChange = false;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        boolean showNavigation = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
        changeClippingEnabled(showNavigation);
        onOrientationChanged(screenRotation);
    }

    private void changeClippingEnabled(boolean enabled) {
        // Also reads the decor view's current flags into uiVisibility for getPosition.
        boolean oldStatus = isClippingEnabled();
        setClippingEnabled(enabled);

        uiVisibility = context.getWindow().getDecorView().getSystemUiVisibility();
        if (!uiChange && oldStatus != enabled) {
            Log.d("ui changed");
            uiChange = true;
        }
    }

    private void resetOrientation(int rotation) {
        // 0: 横屏, 1: 竖屏
        int newOrientation = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 ? 0 : 1;

        if (newOrientation != screenOrientation) {
            screenOrientation = newOrientation;
            Log.d("current:screen width=" + screenWidth + " height=" + screenHeight);
            if (screenOrientation == 0 && screenHeight > screenWidth || screenOrientation == 1 && screenWidth > screenHeight) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
                calculateRightStartX();
                Log.d("reset:screen width=" + screenWidth + " height=" + screenHeight);
            }
        }
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // The size swap must come first, because every case below reads screenWidth, screenHeight
        // or rightStartX.
        resetOrientation(rotation);

        screenRotation = rotation;
        int x = 0;
        int y = 0;
        boolean reset = true;
        switch (rotation) {
            case Surface.ROTATION_0: {
                //底部
                y = getFloatViewTouchListener().getY();
                // Example: height 2400, bar 130, icon 120 gives newY 2150. An icon lower than that
                // is clamped only with clipping on, and that move is not saved.
                int newY = screenHeight - navigationBarSize - iconHeight;
                if (y > newY) {
                    if (isClippingEnabled()) {
                        reset = false;
                        y = newY;
                    }
                    refreshPosition(getPosition().x, y, reset);
                }
                break;
            }
            case Surface.ROTATION_90: {
                // A right-docked icon stays clear of the bar width only when clipping is on; a
                // left-docked icon goes to x 0.
                if (mGravity == GRAVITY_RIGHT) {
                    if (!isClippingEnabled()) {
                        x = rightStartX;
                    } else {
                        x = rightStartX - navigationBarSize;
                    }
                } else {
                    x = 0;
                }
                y = getFloatViewTouchListener().getY();
                refreshPosition(x, y, true);
                break;
            }
            case Surface.ROTATION_180: {
                //顶部
                y = getFloatViewTouchListener().getY();
                // Mirror of ROTATION_0 at the top: an icon above the bar height is lowered to it
                // without saving.
                int newY = navigationBarSize;
                if (y < newY) {
                    if (isClippingEnabled()) {
                        reset = false;
                        y = newY;
                    }
                    refreshPosition(getPosition().x, y, reset);
                }
                break;
            }
            case Surface.ROTATION_270: {
                // A left-docked icon moves to navigationBarSize only with clipping on and after a
                // clipping change has been seen; otherwise it stays at 0. A right-docked icon goes
                // to rightStartX.
                if (mGravity == GRAVITY_LEFT) {
                    if (isClippingEnabled()) {
                        if (uiChange || !isClippingEnabled()) {
                            x = navigationBarSize;
                        }
                    }
                } else {
                    x = rightStartX;
                }
                y = getFloatViewTouchListener().getY();
                refreshPosition(x, y, true);
                break;
            }
            default:
                break;
        }

        // 刷新handle
        getFloatViewTouchListener().notifyChange();
        getFloatViewClickListener().update();
    }

    private void refreshPosition(int x, int y, boolean reset) {
        // The saved position is the full-size spot; a small right-docked icon then gets an extra,
        // unsaved rightOffset shift.
        moveTo(x, y, reset);
        if (mIsFloatViewSmall && mGravity == GRAVITY_RIGHT) {
            move(x, getFloatViewTouchListener().getY(), false, rightOffset);
        }
    }
}
