/*
 * Asks the player to confirm leaving. The confirm button closes the fragment and then calls the
 * exit listener; the cancel button only closes it. The listener is optional and is read at click
 * time, so it can be set after the view is built.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.view.View;

/**
 * 退出弹窗: confirming hands on to the exit listener; cancelling closes it and the game goes on.
 */
public class YJExitDialogFragment extends YJBaseDialogFragment {
    private OnExitListener onExitListener;

    /**
     * Kept as the fragment's arguments.
     */
    public void setExtra(Bundle extra) {
        // Replaces any earlier arguments and, like any setArguments call, must happen before the
        // fragment is attached to its activity.
        setArguments(extra);
    }

    public void setOnExitListener(OnExitListener listener) {
        onExitListener = listener;
    }

    @Override
    protected String getLayoutName() {
        return "yj_fragment_exit";
    }

    @Override
    protected void setupView(View view) {
        view.findViewById(loadId("yj_exit_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing happens first, so the dialog is already being dismissed when the
                // listener runs.
                close();
                if (onExitListener != null) {
                    onExitListener.onExit();
                }
            }
        });
        view.findViewById(loadId("yj_exit_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public interface OnExitListener {
        void onExit();
    }
}
