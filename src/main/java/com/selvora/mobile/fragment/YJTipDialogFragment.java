/*
 * A configurable confirm dialog. The setters store the title, content, button texts, an extra tip
 * line and the listeners, and setupView applies them when the view is built, so they must be
 * called before the dialog is shown. A tap on either button records which one in which, calls that
 * button's listener with the dialog, then dismisses. onDismiss passes the recorded value on to the
 * close listener.
 */
package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A tip with a positive and a negative button. Null texts take the defaults (确定 / 取消); the
 * close listener is told which button closed it (BUTTON_NEGATIVE for the close button).
 */
public class YJTipDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {
    private String title;
    private String content;
    private String positive;
    private String negative;
    private String tip;
    private boolean hideNegative;
    /**
     * This default is what the close listener receives for a dismissal that comes before any tap;
     * onClick overwrites it before it dismisses.
     */
    private int which = DialogInterface.BUTTON_NEGATIVE;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener cancelListener;
    private IDismissListener closeListener;
    private TextView btnPositive;
    private TextView btnNegative;

    @Override
    protected String getLayoutName() {
        return "yj_fragment_tip";
    }

    @Override
    protected void setupView(View view) {
        // The dialog itself is the header's click listener, so the header control also arrives in
        // onClick.
        setupHeader(view, title == null ? loadString("yj_title_tip") : title, this);
        ((TextView) view.findViewById(loadId("yj_tv_tip_content"))).setText(content);
        // The extra line stays as the layout defines it unless a non-empty tip was given.
        if (!TextUtils.isEmpty(tip)) {
            TextView tvTip = (TextView) view.findViewById(loadId("yj_tv_tip_extra"));
            tvTip.setText(tip);
            tvTip.setVisibility(View.VISIBLE);
        }
        btnPositive = (TextView) view.findViewById(loadId("yj_btn_tip_positive"));
        btnPositive.setText(positive == null ? loadString("yj_show_ensure") : positive);
        btnPositive.setOnClickListener(this);
        btnNegative = (TextView) view.findViewById(loadId("yj_btn_tip_negative"));
        btnNegative.setText(negative == null ? loadString("yj_show_cancel") : negative);
        btnNegative.setOnClickListener(this);
        // GONE rather than INVISIBLE, so the hidden negative button takes up no room.
        btnNegative.setVisibility(hideNegative ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        which = v == btnPositive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        // Any other view sent here, such as the header control passed to setupHeader, gets no
        // listener but still counts as negative and still dismisses.
        DialogInterface.OnClickListener listener = v == btnPositive ? positiveListener : v == btnNegative ? cancelListener : null;
        if (listener != null) {
            // The listener runs before dismissal, so getDialog still returns the live dialog.
            listener.onClick(getDialog(), which);
        }
        // Allowing state loss lets a tap that comes after the activity has saved its state still
        // close the dialog instead of throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (closeListener != null) {
            closeListener.onDismiss(dialog, which);
        }
    }

    public void setDialogArguments(String title, String content, String positive, String negative) {
        // Passing null for the tip clears any tip that was set earlier.
        setDialogArguments(title, content, positive, negative, null);
    }

    /**
     * tip: a line shown under the content.
     */
    public void setDialogArguments(String title, String content, String positive, String negative, String tip) {
        this.title = title;
        this.content = content;
        this.positive = positive;
        this.negative = negative;
        this.tip = tip;
    }

    public void hideNegativeButton(boolean hide) {
        this.hideNegative = hide;
    }

    public void setPositiveClickListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setCancelClickListener(DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setCloseListener(IDismissListener listener) {
        this.closeListener = listener;
    }
}
