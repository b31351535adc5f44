/*
 * Shows a prompt to follow an official account, reading its name and QR code text from the
 * arguments that putArgs stores.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The WeChat official account to follow: its name and QR code address from the server's extras.
 */
public class MHGzhDialogFragment extends YJBaseDialogFragment {

    @Override
    protected String getLayoutName() {
        return "yj_fragment_gzh";
    }

    @Override
    protected void setupView(View view) {
        setupHeader(view, loadString("yj_float_gzh_title"), null);
        // The arguments come only from putArgs, which must run before the fragment is shown;
        // otherwise getArguments returns null here.
        Bundle args = getArguments();
        ((TextView) view.findViewById(loadId("yj_gzh_name"))).setText(String.format(loadString("yj_float_gzh_name_text"), args.getString("gzhName")));
        ((TextView) view.findViewById(loadId("yj_gzh_qrcode"))).setText(args.getString("qrcode"));
    }

    public void putArgs(String gzhName, String qrcode, int gameId) {
        Bundle args = new Bundle();
        args.putString("gzhName", gzhName);
        args.putString("qrcode", qrcode);
        args.putInt("gameId", gameId);
        setArguments(args);
    }
}
