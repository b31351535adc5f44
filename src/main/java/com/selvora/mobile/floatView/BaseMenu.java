/*
 * An abstract popup menu that opens beside a floating icon and leaves the actual views to
 * subclasses. The constructor stores its arguments and calls initMenu. initMenu loads the left or
 * right view, lets the subclass set it up, configures the window, wraps the dismiss callback,
 * hooks keyboard events and then calls afterInit. Each dismissal resets limitTime to 3 and starts
 * a countdown that callers read through getLimitTime. The context must be an Activity, because it
 * is cast for keyboard tracking and for changing window alpha.
 */
package com.selvora.mobile.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selvora.common.SoftKeyBoardListener;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.mobile.widget.YJInnerViewOperator;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseMenu extends PopupWindow implements IMenu,
		View.OnClickListener, View.OnTouchListener, IActionContainer {

	protected Context context;
	private View mMenuView;

	protected IActionListener actionListener;
	private Timer mTimer;
	/**
	 * Created anew on every dismissal; it keeps lowering limitTime until cancelTimerLimit cancels
	 * it.
	 */
	private Timer mTimerLimit;//计时

	/**
	 * Set to 3 on dismiss and lowered once at 0 ms, 100 ms and 200 ms, so it reads 0 about 200 ms
	 * after closing.
	 */
	private int limitTime = 0;
	/**
	 * Filled by initMenuWidth from an unconstrained measure of the content view, not from the
	 * popup's set width.
	 */
	private int menuWidth;

	private int menuHeight;
	private PopupWindow.OnDismissListener dismissListener;

	protected IFloatView floatView;
	protected boolean isAutoClose = true;

	/**
	 * Any value other than POPSHOW_RIGHT loads the left view.
	 */
	protected int locationType = POPSHOW_LEFT;
	protected int showMode = IMenu.MODE_DRAWER;

	public BaseMenu(Context context, OnDismissListener listener,
			IFloatView floatView, int locationType) {
		this(context, listener, floatView, locationType, MODE_DRAWER);
	}

	public BaseMenu(Context context,
			PopupWindow.OnDismissListener dismissListener,
			IFloatView floatView, int locationType, int mode) {
		this.context = context;
		this.dismissListener = dismissListener;
		this.floatView = floatView;
		this.locationType = locationType;
		this.showMode = mode;

		// This runs inside the superclass constructor, so subclass overrides called from here run
		// before the subclass's own field initializers are applied.
		initMenu();
	}

	private void initMenu() {
		// loadView sets and measures the content view first, so getMenuView already returns it
		// when setupView runs.
		loadView();
		setupView();

		// 设置弹出窗体的宽和高
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		// A non-null background is set so that outside touches, enabled on the line above, can
		// dismiss the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// PopupWindow keeps only one dismiss listener, so the caller's listener is stored and
		// called from inside this one.
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后的短暂计数，每100毫秒递减一次
				limitTime = 3;
				mTimerLimit = new Timer();
				// A delay of 0 makes the first decrement happen at once, then once every 100 ms on
				// the Timer's own thread.
				mTimerLimit.schedule(new TimerTask() {

					@Override
					public void run() {
						limitTime--;
					}
				}, 0, 100);
				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});

		// A context that is not an Activity throws ClassCastException here, during construction.
		SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(
				(Activity) context);

		softKeyBoardListener
				.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
					@Override
					public void keyBoardShow(int height) {
						BaseMenu.this.keyBoardShow(height);
					}

					@Override
					public void keyBoardHide(int height) {
						BaseMenu.this.keyBoardHide(height);
					}
				});

		afterInit();
	}

	private void loadView() {

		if (locationType == POPSHOW_RIGHT) {
			mMenuView = getRightMenuView();
		} else {
			mMenuView = getLeftMenuView();
		}

		setContentView(mMenuView);
		initMenuWidth();
	}

	protected void afterInit() {
	}

	/**
	 * 背景变暗
	 */
	protected void setWindowBackgroundAlpha(float alpha) {
		// This changes the alpha of the whole activity window; dismiss sets it back to 1.
		Window window = getActivity().getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.alpha = alpha;
		window.setAttributes(layoutParams);
	}

	protected abstract View getLeftMenuView();

	protected abstract View getRightMenuView();

	protected abstract void setupView();

	protected View getMenuView() {
		return mMenuView;
	}

	protected void keyBoardShow(int height) {
		// Width and height of -1 keep the current size; for example, a keyboard 800 pixels tall
		// moves the popup to y = -400.
		this.update(0, -(height / 2), -1, -1);
	}

	protected void keyBoardHide(int height) {
		this.update(0, 0, -1, -1);
	}

	private void initMenuWidth() {
		// A spec of 0 is MeasureSpec UNSPECIFIED, so the view reports its natural size.
		mMenuView.measure(0, 0);
		menuWidth = mMenuView.getMeasuredWidth();
		menuHeight = mMenuView.getMeasuredHeight();
	}

	@Override
	public void setAutoClose(boolean auto) {
		this.isAutoClose = auto;
	}

	@Override
	public void setContentWidth(int contentWidth) {
		// Zero and negative widths other than MATCH_PARENT become WRAP_CONTENT; for example, 0
		// becomes WRAP_CONTENT.
		if (contentWidth <= 0 && contentWidth != ViewGroup.LayoutParams.MATCH_PARENT) {
			contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		// The "WXGZH" theme always gets full width, whatever width was passed in.
		if("WXGZH".equals(YJState.get().getThemeName())){
			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		}else {
			this.setWidth(contentWidth);
		}
		initMenuWidth();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Under that theme the menu is pinned to the bottom, while x and y are passed through
		// unchanged.
		if("WXGZH".equals(YJState.get().getThemeName())){
			gravity = Gravity.BOTTOM;
		}
     	super.showAtLocation(parent, gravity,x,y);
	}

	@Override
	public void setMenuAnim(int anim) {
		// Only positive style ids are applied; 0 or less leaves the current animation in place.
		if (anim > 0){
			this.setAnimationStyle(anim);
		}
	}

	@Override
	public void setActionListener(IActionListener l) {
		this.actionListener = l;
		// The same listener is also passed to the YJInnerViewOperator singleton, so actions from
		// its views reach the same handler.
		YJInnerViewOperator.getInstance().setActionListener(l);
	}

	@Override
	public void cancelTimerLimit() {
		if (mTimerLimit != null) {
			mTimerLimit.cancel();
		}
	}

	@Override
	public int getLimitTime() {
		return limitTime;
	}

	@Override
	public void setLimitTime(int time) {
		this.limitTime = time;
	}

	@Override
	public void updateItemStatus(int item, boolean status) {
	}

	@Override
	public void setItemVisible(int item, boolean visible) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch whose x is right of the float icon's left edge closes the menu; returning false
		// lets the event keep propagating.
		if (event.getX() > floatView.getIconLeft()) {
			dismiss();
		}
		return false;
	}

	/**
	 * Restarting cancels any pending run; after 5000 ms the icon is set small on the Timer thread,
	 * not the UI thread.
	 */
	protected void startTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				floatView.getFloatViewTouchListener().setFloatSmall(true);
				cancelTimer();
			}
		}, 1000 * 5);
	}

	protected void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	public int getMenuWidth() {
		// The view is measured again on each call, so the width follows the current content.
		initMenuWidth();
		return menuWidth;
	}

	@Override
	public int getShowMode() {
		return showMode;
	}

	@Override
	public void notifyDataChanged(int type, Object data) {
	}

	@Override
	public void close() {
		dismiss();
	}

	@Override
	public Activity getActivity() {
		return (Activity) context;
	}

	@Override
	public void refreshView() {

	}

	@Override
	public int getType() {
		return -13;
	}

	@Override
	public void setExtra(Bundle extra) {

	}

	@Override
	public boolean allowAccess() {
		return false;
	}

	@Override
	public final void sendAction(int actionId, Bundle args) {
		// Actions are dropped when no listener is set; the method is final, so subclasses cannot
		// change this routing.
		if (actionListener != null) {
			actionListener.handleAction(actionId, this, args);
		}
	}

	@Override
	public IActionContainer getParentContainer() {
		return null;
	}

	@Override
	public void setParentContainer(IActionContainer parent) {

	}

	@Override
	public void dismiss() {
		// The window alpha is restored before closing, which undoes any dimming from
		// setWindowBackgroundAlpha.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;//背景完全不透明
		getActivity().getWindow().setAttributes(lp);
		super.dismiss();
	}
}
