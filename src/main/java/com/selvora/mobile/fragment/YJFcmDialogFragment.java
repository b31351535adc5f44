package com.selvora.mobile.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Real-name verification (防沉迷): real name and id number. The close listener is told
 * BUTTON_POSITIVE after a verification, and the given index when the player closes it.
 */
public class YJFcmDialogFragment extends YJBaseDialogFragment implements View.OnClickListener {
    private boolean isRealName;
    private int index = DialogInterface.BUTTON_NEGATIVE;
    private int which = DialogInterface.BUTTON_NEGATIVE;
    private IDismissListener closeListener;
    private EditText etName;
    private EditText etIdCard;
    private View btnSubmit;

    @Override
    protected String getLayoutName() {
        return "yj_fragment_fcm";
    }

    @Override
    protected void setupView(View view) {
        // Only the close button ends it, so a required verification is not dismissed by mistake.
        setCancelable(false);
        which = index;
        setupHeader(view, loadString(isRealName ? "yj_title_real_name" : "yj_title_fcm"), this);
        etName = (EditText) view.findViewById(loadId("yj_et_fcm_name"));
        etIdCard = (EditText) view.findViewById(loadId("yj_et_fcm_id_card"));
        btnSubmit = view.findViewById(loadId("yj_btn_fcm_submit"));
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != btnSubmit) {
            dismissAllowingStateLoss();
            return;
        }
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtils.toastShow(getActivity(), "请填写真实姓名和身份证号码");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(ActionCode.Argument.REAL_NAME, name);
            bundle.putString(ActionCode.Argument.ID_CARD, idCard);
            sendAction(ActionCode.ACTION_REAL_NAME_VERIFY, bundle);
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        if (type == ActionCode.ACTION_REAL_NAME_VERIFY && BaseResultBean.isOk(data)) {
            which = DialogInterface.BUTTON_POSITIVE;
            ToastUtils.toastShow(getActivity(), "实名认证成功");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (closeListener != null) {
            closeListener.onDismiss(dialog, which);
        }
    }

    /**
     * isRealName: opened from the account menu rather than at login; index: the button reported
     * when the player closes it.
     */
    public void setDialogArguments(boolean isRealName, int index) {
        this.isRealName = isRealName;
        this.index = index;
    }

    public void setCloseListener(IDismissListener listener) {
        this.closeListener = listener;
    }
}
