/*
 * Every subclass supplies a layout id. onCreate wraps that layout in a RelativeLayout frame, wires
 * the default dismiss on the header buttons and then calls setupView, so views exist only from
 * setupView onward. Resources are looked up by name through ResLoader on each call. As an
 * IActionContainer, the dialog forwards actions to its listener with itself as the source and
 * takes results back through notifyDataChanged. It also keeps a parent container, so a child
 * dialog can close or notify the screen that opened it.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;
import com.selvora.theme.ThemeController;
import com.selvora.theme.YJThemeFactory;

/**
 * A themed SDK dialog. Its content layout (getContentLayoutId) includes the shared header
 * (yj_dialog_header: title, left button, close button); it is inflated into the dialog's frame
 * when the dialog is first shown, and setupView then binds it. Actions go to actionListener.
 */
public abstract class YJBaseDialog extends Dialog implements IActionContainer {
    protected Context mContext;
    protected IActionListener actionListener;
    private IActionContainer parentContainer;
    private View contentView;

    public YJBaseDialog(Context context) {
        // Uses the yj_LoginDialog style, looked up by name, as the default theme.
        this(context, ResLoader.get(context).style("yj_LoginDialog"));
    }

    public YJBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Only an Activity context is recorded as owner; getActivity relies on this.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout frame = new RelativeLayout(mContext);
        // The inflater uses the frame only to build params; addView then applies getLayoutParams
        // instead, so subclasses size their content by overriding getLayoutParams.
        contentView = LayoutInflater.from(mContext).inflate(getContentLayoutId(), frame, false);
        frame.addView(contentView, getLayoutParams());
        setContentView(frame);
        // The header's back and close buttons dismiss the dialog unless setupView binds them.
        dismissOnClick(contentView.findViewById(loadId("yj_btn_dialog_left")));
        dismissOnClick(contentView.findViewById(loadId("yj_iv_dialog_close")));
        setupView(contentView);
    }

    private void dismissOnClick(View view) {
        // Layouts without that header button get no listener instead of failing.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    protected abstract int getContentLayoutId();

    /**
     * Does nothing by default; subclasses bind their views here because it runs after the content
     * is inflated.
     */
    protected void setupView(View content) {
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    protected int loadLayout(String name) {
        return ResLoader.get(mContext).layout(name);
    }

    protected int loadId(String name) {
        return ResLoader.get(mContext).id(name);
    }

    protected String loadString(String name) {
        return ResLoader.get(mContext).getString(name);
    }

    /**
     * Alias of loadString that looks the string up by resource name.
     */
    protected String getString(String name) {
        return loadString(name);
    }

    protected ThemeController getSDKTheme() {
        return YJThemeFactory.get();
    }

    protected int getLeftButtonId() {
        return loadId("yj_btn_dialog_left");
    }

    /**
     * The header's close button, sized to size (a LayoutParams size such as WRAP_CONTENT).
     */
    protected View getCloseButton(View content, int size) {
        // Precondition: content must contain yj_iv_dialog_close with layout params; without it the
        // next line throws.
        View close = content.findViewById(loadId("yj_iv_dialog_close"));
        ViewGroup.LayoutParams lp = close.getLayoutParams();
        lp.width = size;
        lp.height = size;
        close.setLayoutParams(lp);
        return close;
    }

    protected void setTitleText(String text) {
        // Searches the dialog's window, so the title is found only after onCreate has set the
        // content; before that, or when the view is not a TextView, the text is ignored.
        View title = findViewById(loadId("yj_tv_dialog_title"));
        if (title instanceof TextView) {
            ((TextView) title).setText(text);
        }
    }

    protected void applyDialogCompat() {
        // A transparent window background lets the layout's own shape show; touches outside no
        // longer cancel, but the back key still does.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public void setActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public Activity getActivity() {
        // With a non-Activity context it falls back to the owner activity, which may be null.
        return mContext instanceof Activity ? (Activity) mContext : getOwnerActivity();
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
    }

    @Override
    public void sendAction(int actionId, Bundle args) {
        // Without a listener, actions are dropped silently, for example from a dialog shown before
        // setActionListener.
        if (actionListener != null) {
            actionListener.handleAction(actionId, this, args);
        }
    }

    @Override
    public void close() {
        // The base only dismisses; subclasses such as YJLoginDialog also close their parent.
        dismiss();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean allowAccess() {
        return true;
    }

    @Override
    public IActionContainer getParentContainer() {
        return parentContainer;
    }

    @Override
    public void setParentContainer(IActionContainer parent) {
        // Set by whoever opens a child dialog, as YJLoginDialog does for registration; nothing
        // clears it on dismiss.
        this.parentContainer = parent;
    }
}
