/*
 * Wraps a request callback so that a failed request is shown to the user as a toast before the
 * subclass gets the result in onResult.
 */
package com.selvora.game.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.net.model.BaseResultBean;

/**
 * Shows the server's error, or getNullTips() when there is no answer, then hands the result on.
 */
public abstract class DefaultCallback<T> implements RequestCallback<T> {

    @Override
    public void onRequestFinished(String requestTag, T result) {
        Context context = YJState.get().getContext();
        if (isShowErrorTip() && context != null) {
            // A null result covers a request that produced no reply, such as one that threw inside
            // YJConnector.doRequest, so the generic network-error text is shown.
            if (result == null) {
                ToastUtils.toastShow(context, getNullTips());
            } else if (result instanceof BaseResultBean && ((BaseResultBean<?>) result).ret != 1
                    && !TextUtils.isEmpty(((BaseResultBean<?>) result).msg)) {
                // Only a BaseResultBean whose ret is not 1 and whose msg is non-empty shows its
                // msg; ret 1 counts as success and gets no toast.
                ToastUtils.toastShow(context, ((BaseResultBean<?>) result).msg);
            }
        }
        // Reached in every case, including when the toast was skipped or no context was available.
        onResult(requestTag, result);
    }

    public abstract void onResult(String tag, T result);

    /**
     * A subclass returns false here to suppress both toasts while still getting onResult.
     */
    public boolean isShowErrorTip() {
        return true;
    }

    public String getNullTips() {
        return "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";
    }
}
