/*
 * Shows an account name and password in a dialog that closes itself after about six seconds, with
 * a label counting down the seconds from a timer started in the constructor. When a snap-screen
 * notification arrives while the dialog is showing, it captures its own view to a bitmap, saves it
 * and shows a toast. Any dismissal, by the user or by the timer's finish, also cancels the timer.
 */
package com.selvora.sdk.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.mobile.dialog.YJAccountShowDialog;
import com.selvora.mobile.utils.ScreenUtils;

public class HXAccountShowDialog extends YJAccountShowDialog {

    public HXAccountShowDialog(@NonNull Context context, String name, String pwd) {
        super(context, name, pwd);
        timer.start();
    }

    private TextView countClose;

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        countClose = view.findViewById(loadId("hx_wxgzh_show_account_count_close"));
        snapScreen();
    }

    /**
     * The timer runs for 6000 ms in 1000 ms ticks, and the label shows whole seconds left by
     * integer division: a tick with 4200 ms left shows 4.
     */
    CountDownTimer timer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countClose.setText(String.format(getString("hx_retry_interval_text"), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    @Override
    public void dismiss() {
        // The timer is cancelled after the parent dismiss so that no later tick writes to the
        // closed dialog's label; onFinish also comes through here.
        super.dismiss();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void notifyDataChanged(int flag, Object data) {
        switch (flag) {
            case ActionCode.ACTION_SNAP_SCREEN:
                String type = (String) data;
                if (type.equals("snapScreen")) {
                    if (isShowing()) {
                        Bitmap bitmap = ScreenUtils.snapShotDialog(mContext, this);
                        ScreenUtils.saveBitmap(mContext, bitmap);
                        ToastUtils.toastShow(mContext, "\u622a\u56fe\u5df2\u4fdd\u5b58\u81f3\u7cfb\u7edf\u76f8\u518c\uFF0C\u8BF7\u7559\u610F\u67E5\u770B\uFF01");
                    }
                }
                break;
            default:
                break;
        }
    }
}
