package com.selvora.mobile.fragment;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * (compile-only; filled by the pay/exit issue)
 */
public class YJExitDialogFragment extends DialogFragment {

    public void setExtra(Bundle extra) {
    }

    public void setOnExitListener(OnExitListener listener) {
    }

    public interface OnExitListener {
    }
}
