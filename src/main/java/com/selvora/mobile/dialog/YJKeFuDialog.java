/*
 * Setup wires the online button and then asks the listener for the contact details. The reply
 * arrives in notifyDataChanged and fills the phone and QQ lines through format strings loaded by
 * name.
 */
package com.selvora.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

import java.util.Map;

/**
 * Customer service: the phone number and QQ the server gives for this game, and the way to the
 * online service (ACTION_CUSTOMER_SERVICE with service type 1).
 */
public class YJKeFuDialog extends YJBaseDialog {
    private TextView tvPhone;
    private TextView tvQq;

    public YJKeFuDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().customerServiceLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_title_service"));
        tvPhone = (TextView) view.findViewById(loadId("yj_tv_service_phone"));
        tvQq = (TextView) view.findViewById(loadId("yj_tv_service_qq"));
        view.findViewById(loadId("yj_btn_service_online")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The service type travels under the CODE argument key as an int.
                args.putInt(ActionCode.Argument.CODE, 1);
                sendAction(ActionCode.ACTION_CUSTOMER_SERVICE, args);
            }
        });
        // Sent last in setup, after tvPhone and tvQq are assigned, so a reply delivered straight
        // back can be shown.
        sendAction(ActionCode.ACTION_CUSTOMER_SERVICE_CONTACT, null);
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        // Only an OK reply whose data is a Map is shown; otherwise both lines keep the layout's
        // text.
        if (type == ActionCode.ACTION_CUSTOMER_SERVICE_CONTACT && BaseResultBean.isOk(data)
                && ((BaseResultBean<?>) data).data instanceof Map) {
            Map<?, ?> contact = (Map<?, ?>) ((BaseResultBean<?>) data).data;
            // A missing key yields null, which String.format prints as "null".
            tvPhone.setText(String.format(loadString("yj_service_phone_text"), contact.get("phone")));
            tvQq.setText(String.format(loadString("yj_service_qq_text"), contact.get("qq")));
        }
    }
}
