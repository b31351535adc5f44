/*
 * Shows a fixed message with a title and two optional buttons. The values are captured in the
 * constructor and applied when the base dialog calls setupView: the left text goes to the negative
 * button and the right text to the positive one. Clicking either visible button only dismisses the
 * dialog, so callers cannot tell which one was pressed.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A message with a title and up to two buttons (an empty text hides a button); either button
 * closes it.
 */
public class YJMessageTipsDialog extends YJBaseDialog implements View.OnClickListener {
    private final String title;
    private final String msg;
    private final String left;
    private final String right;

    public YJMessageTipsDialog(Activity activity, String title, String msg, String left, String right) {
        super(activity);
        this.title = title;
        this.msg = msg;
        this.left = left;
        this.right = right;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout("yj_fragment_tip");
    }

    @Override
    protected void setupView(View view) {
        setTitleText(title);
        ((TextView) view.findViewById(loadId("yj_tv_tip_content"))).setText(msg);
        setButton((TextView) view.findViewById(loadId("yj_btn_tip_negative")), left);
        setButton((TextView) view.findViewById(loadId("yj_btn_tip_positive")), right);
    }

    /**
     * A null or empty text gives GONE, so the button takes no space. For example, passing "" as
     * left leaves only the positive button shown.
     */
    private void setButton(TextView button, String text) {
        button.setText(text);
        button.setOnClickListener(this);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
