/*
 * Base for the SDK's dialog fragments. Subclasses name a layout and fill it in setupView; this
 * class inflates that layout through ResLoader, applies the shared no-title style and routes user
 * actions to an IActionListener. As an IActionContainer, it can receive results through
 * notifyDataChanged and be closed through close(). The default notifyDataChanged does nothing, so
 * subclasses that wait for results override it. Call setActionListener before any action is sent,
 * because sends without a listener are dropped.
 */
package com.selvora.mobile.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.base.IActionContainer;
import com.selvora.game.sdk.base.IActionListener;

/**
 * The SDK's dialog fragments: shown with show(Activity), laid out from the layout named by
 * getLayoutName(), sending their actions to actionListener.
 */
public abstract class YJBaseDialogFragment extends DialogFragment implements IActionContainer {
    protected IActionListener actionListener;
    private IActionContainer parentContainer;

    public void setActionListener(IActionListener listener) {
        this.actionListener = listener;
    }

    public void show(Activity activity) {
        // The simple class name is the fragment tag, so each subclass gets its own tag.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    protected abstract String getLayoutName();

    protected abstract void setupView(View view);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment reads it when it builds the dialog,
        // which happens after onCreate.
        setStyle(STYLE_NO_TITLE, ResLoader.get(getActivity()).style("yj_LoginDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since DialogFragment adds the returned view
        // itself.
        View view = inflater.inflate(ResLoader.get(getActivity()).layout(getLayoutName()), container, false);
        setupView(view);
        return view;
    }

    /**
     * The shared header (yj_dialog_header): the title, no left button, and the close button,
     * which closes the fragment when no listener is given.
     */
    protected void setupHeader(View view, String title, View.OnClickListener closeListener) {
        ((TextView) view.findViewById(loadId("yj_tv_dialog_title"))).setText(title);
        view.findViewById(loadId("yj_btn_dialog_left")).setVisibility(View.GONE);
        // A subclass that passes itself as the listener receives the close click in its own
        // onClick and must handle it there.
        view.findViewById(loadId("yj_iv_dialog_close")).setOnClickListener(closeListener != null ? closeListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    protected int loadId(String name) {
        return ResLoader.get(getActivity()).id(name);
    }

    protected String loadString(String name) {
        return ResLoader.get(getActivity()).getString(name);
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
    }

    @Override
    public void sendAction(int actionId, Bundle args) {
        // With no listener set, the action is dropped without any notice.
        if (actionListener != null) {
            actionListener.handleAction(actionId, this, args);
        }
    }

    @Override
    public void close() {
        // Allowing state loss lets a result that arrives after the activity saved its state still
        // close the dialog instead of throwing.
        dismissAllowingStateLoss();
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
        this.parentContainer = parent;
    }
}
