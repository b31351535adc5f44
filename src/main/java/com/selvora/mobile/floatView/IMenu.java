/*
 * The menu contract implemented by BaseMenu. showAtLocation, dismiss, isShowing and
 * setClippingEnabled match PopupWindow's signatures, so a PopupWindow subclass satisfies them by
 * inheritance. getData is left for concrete menus to implement.
 */
package com.selvora.mobile.floatView;

import android.os.Bundle;
import android.view.View;

import com.selvora.game.sdk.base.IActionListener;

public interface IMenu {

	/**
	 * locationType values: BaseMenu loads the right view only for POPSHOW_RIGHT.
	 */
	public static final int POPSHOW_LEFT = 100023;
	public static final int POPSHOW_RIGHT = 10003;

	/**
	 * A mode passed to the constructor, stored and returned unchanged by getShowMode.
	 */
	public static final int MODE_DRAWER = 100;
	public static final int MODE_DIALOG = 101;

	void setActionListener(IActionListener l);

	void showAtLocation(View parent, int gravity, int x, int y);

	void dismiss();

	boolean isShowing();

	void setContentWidth(int contentWidth);

	void getData();

	void setMenuAnim(int animType);

	void setClippingEnabled(boolean enabled);

	void setAutoClose(boolean auto);

	void setItemVisible(int key, boolean visible);

	void updateItemStatus(int key, boolean highlight);

	/**
	 * In BaseMenu this starts at 3 on each dismissal and is lowered every 100 ms.
	 */
	int getLimitTime();

	void setLimitTime(int limitTime);

	int getMenuWidth();

	void cancelTimerLimit();

	int getShowMode();

	void refreshView();

	void setExtra(Bundle extra);
}
