/*
 * Callers configure the dialog through its setters before show. setupView copies those values into
 * the views on first show, so later setter calls do not reach the fields. Login goes to
 * OnClickLoginListener together with the dialog, which must call hideProgress to re-enable the
 * button or close to dismiss it and its parent. Registration dialogs are created with this
 * dialog's action listener and with this dialog as their parent, so a successful registration
 * closes the login dialog and the screen behind it.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.AccountInfo;

import java.util.List;

/**
 * Account login: name and password (prefilled), the accounts of this device to pick from, the
 * auto-login check, and links to registration and to the forgotten password.
 */
public class YJLoginDialog extends YJBaseDialog implements View.OnClickListener {
    private String account;
    private String password;
    private boolean isAuto;
    private List<AccountInfo> list;
    /**
     * Stays 100 until setDefaultRegPattern changes it.
     */
    private int regPattern = 100;
    private OnClickLoginListener loginListener;

    private EditText etAccount;
    private EditText etPassword;
    private CheckBox cbAuto;
    private Button btnLogin;
    private View btnHistory;
    private LinearLayout llHistory;
    private View tvRegister;
    private View tvForget;

    public YJLoginDialog(Activity activity) {
        super(activity);
    }

    /**
     * Returns a new dialog on every call; nothing is cached.
     */
    public static YJLoginDialog getInstance(Activity activity) {
        return new YJLoginDialog(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().loginLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_login"));
        etAccount = (EditText) view.findViewById(loadId("yj_et_login_account"));
        // A null account leaves the field empty.
        etAccount.setText(account);
        etPassword = (EditText) view.findViewById(loadId("yj_et_login_password"));
        etPassword.setText(password);
        cbAuto = (CheckBox) view.findViewById(loadId("yj_cb_login_auto"));
        cbAuto.setChecked(isAuto);
        btnLogin = (Button) view.findViewById(loadId("yj_btn_login_submit"));
        btnHistory = view.findViewById(loadId("yj_btn_login_history"));
        llHistory = (LinearLayout) view.findViewById(loadId("yj_ll_login_history"));
        tvRegister = view.findViewById(loadId("yj_tv_login_register"));
        tvForget = view.findViewById(loadId("yj_tv_login_forget"));
        // All four views must exist in the theme's layout, or setting the listener throws.
        for (View v : new View[]{btnLogin, btnHistory, tvRegister, tvForget}) {
            v.setOnClickListener(this);
        }
        // The history button shows only when the device has accounts; each entry fills both fields.
        btnHistory.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
        // llHistory is filled once here; a later setList does not rebuild it.
        if (list != null) {
            for (final AccountInfo info : list) {
                TextView item = new TextView(mContext);
                item.setText(info.getName());
                item.setPadding(0, 12, 0, 12);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etAccount.setText(info.getName());
                        etPassword.setText(info.getPassword());
                        // Hides the list after a pick; the history button can show it again.
                        llHistory.setVisibility(View.GONE);
                    }
                });
                llHistory.addView(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnHistory) {
            llHistory.setVisibility(llHistory.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == btnLogin) {
            String name = etAccount.getText().toString().trim();
            // The password is trimmed too, so leading and trailing spaces are never sent.
            String pwd = etPassword.getText().toString().trim();
            // Empty fields only show a toast; with no listener set the click does nothing and the
            // button stays enabled.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                ToastUtils.toastShow(getContext(), "账号或密码不能为空");
            } else if (loginListener != null) {
                // The button stays disabled until hideProgress, so a login is sent once.
                btnLogin.setEnabled(false);
                loginListener.onClick(name, pwd, cbAuto.isChecked(), this);
            }
        } else if (v == tvRegister) {
            // The new dialog shares this one's action listener, so its actions reach the same
            // handler.
            YJBaseRegisterDialog dialog = regPattern == 100 ? new YJRegisterByAccountDialog(getActivity()) : new YJRegisterByPhoneDialog(getActivity());
            dialog.setActionListener(actionListener);
            // The parent link lets a successful registration call this dialog's close, which in
            // turn closes its own parent.
            dialog.setParentContainer(this);
            dialog.show();
        } else if (v == tvForget) {
            // The listener decides what to open next; this dialog stays open.
            sendAction(ActionCode.ACTION_FORGET_PASSWORD, null);
        }
    }

    public void setAccountText(String account) {
        this.account = account;
    }

    public void setPasswordText(String password) {
        this.password = password;
    }

    public void setOnClickLogin(OnClickLoginListener listener) {
        this.loginListener = listener;
    }

    public void setAuto(boolean auto) {
        this.isAuto = auto;
    }

    public void setList(List<AccountInfo> list) {
        this.list = list;
    }

    /**
     * The register link opens account registration for 100 and phone registration otherwise.
     */
    public void setDefaultRegPattern(int mode) {
        this.regPattern = mode;
    }

    public void hideProgress() {
        // The button is null before the first show, so an early call is ignored.
        if (btnLogin != null) {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * After a login the screen it was opened from (the welcome dialog) closes too.
     */
    @Override
    public void close() {
        dismiss();
        // The parent is null when the dialog is shown on its own; then only this dialog closes.
        if (getParentContainer() != null) {
            getParentContainer().close();
        }
    }

    public interface OnClickLoginListener {
        /**
         * The dialog is passed so the handler can call hideProgress or close on it.
         */
        void onClick(String name, String password, boolean isCheckAuto, YJLoginDialog dialog);
    }
}
