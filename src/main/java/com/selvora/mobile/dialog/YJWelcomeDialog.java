/*
 * Welcome dialog with login, register and guest entries, each passed on to an OnLoginClickListener
 * with this dialog as the container. A static field holds the last dialog built, so getInstance
 * can reuse it for the same context. setupView hides the left title button, sets the welcome title
 * and wires four clickable views to onClick, which matches them by reference.
 */
package com.selvora.mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selvora.game.sdk.base.IActionContainer;

public class YJWelcomeDialog extends YJBaseDialog implements View.OnClickListener {

    /**
     * Every constructor call overwrites this field, including direct "new" calls. getInstance only
     * builds a dialog when none exists for the context it is given.
     */
    private static YJWelcomeDialog instance;

    public YJWelcomeDialog(@NonNull Context context) {
        super(context);
        instance = this;
    }


    public static YJWelcomeDialog getInstance(Context context) {
        // Contexts are compared by reference, so a different context object gives a new dialog,
        // which the constructor then stores.
        if (instance == null || instance.mContext != context) {
            instance = new YJWelcomeDialog(context);
        }

        return instance;
    }

    private ImageView btnClose;
    private Button btnLogin;
    private Button btnRegister;
    private View viewGuestLogin;
    private OnLoginClickListener loginClickListener;

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().welcomeLayout());
    }

    @Override
    protected void setupView(View contentView) {
        contentView.findViewById(getLeftButtonId()).setVisibility(View.GONE);
        setTitleText(loadString("yj_welcome_comeback_text"));

        btnLogin = (Button) contentView.findViewById(loadId("yj_btn_login"));
        btnLogin.setOnClickListener(this);
        btnRegister = (Button) contentView.findViewById(loadId("yj_btn_register"));
        btnRegister.setOnClickListener(this);
        viewGuestLogin = contentView.findViewById(loadId("yj_layout_guest"));
        viewGuestLogin.setOnClickListener(this);

        btnClose = (ImageView) getCloseButton(contentView, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnClose.setOnClickListener(this);
    }

    @Override
    protected ViewGroup.LayoutParams getLayoutParams() {
        // Both width and height wrap the content.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
    }


    public void setLoginClickListener(OnLoginClickListener loginClickListener) {
        this.loginClickListener = loginClickListener;
    }

    @Override
    public void onClick(View view) {
        // instance is set by every constructor call, so this check passes once any dialog has been
        // built.
        if (view == btnClose) {
            if(instance != null){
                close();
            }


        } else if (view == btnLogin) {
            if(loginClickListener != null){
                loginClickListener.onClickLogin(this);
            }

        } else if (view == btnRegister) {
            if(loginClickListener != null){
                loginClickListener.onClickRegister(this);
            }

        }else if(view == viewGuestLogin){
            // Guest login first runs the close button's handler, which closes this dialog, and
            // only then notifies the listener.
            btnClose.performClick();
            if(loginClickListener != null){
                loginClickListener.onClickGuest(this);
            }
        }
    }


    /**
     * The caller implements this. onClick calls the login, register and guest methods, each with
     * the clicked dialog as the container.
     */
    public interface OnLoginClickListener {
        void onClickLogin(IActionContainer container);

        void onClickRegister(IActionContainer container);

        void onClickGuest(IActionContainer container);

        void onClickPhoneLogin(IActionContainer container, Dialog dialog);
    }
}
