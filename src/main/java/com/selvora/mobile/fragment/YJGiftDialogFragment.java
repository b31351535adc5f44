/*
 * Shows the server's gift packs as a column of buttons and, when one is tapped, asks for that
 * gift's code and prints it under the list. setupView sends ACTION_GIFT_LIST, and the reply comes
 * back through notifyDataChanged, which rebuilds the buttons. A tap stores the gift's name in
 * giftName and sends ACTION_GIFT_CODE with the gift's id, and the code reply is formatted with
 * that stored name. Both kinds of reply are handled only when ret is 1.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;

import java.util.List;
import java.util.Map;

/**
 * Gift packs: one button a gift from the server; taking one shows the user's code for it.
 */
public class YJGiftDialogFragment extends YJBaseDialogFragment {
    private LinearLayout list;
    private TextView codeText;
    /**
     * Set by a button's click handler and read when the ACTION_GIFT_CODE reply is formatted.
     */
    private String giftName;

    @Override
    protected String getLayoutName() {
        return "yj_fragment_gift";
    }

    @Override
    protected void setupView(View view) {
        setupHeader(view, loadString("yj_float_gift_title"), null);
        list = (LinearLayout) view.findViewById(loadId("yj_gift_list"));
        codeText = (TextView) view.findViewById(loadId("yj_gift_text"));
        sendAction(ActionCode.ACTION_GIFT_LIST, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void notifyDataChanged(int type, Object data) {
        // A null reply, or any ret other than 1, is dropped and leaves the list and the code text
        // as they were.
        if (data == null || ((BaseResultBean<?>) data).ret != 1) {
            return;
        }
        if (type == ActionCode.ACTION_GIFT_LIST) {
            // Clearing first means a repeated list reply replaces the buttons instead of adding
            // more.
            list.removeAllViews();
            for (final Map<String, String> gift : ((BaseResultBean<List<Map<String, String>>>) data).data) {
                Button item = new Button(list.getContext());
                item.setText(gift.get("name") + "\n" + gift.get("content"));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        giftName = gift.get("name");
                        Bundle args = new Bundle();
                        args.putString(ActionCode.Argument.ID, gift.get("id"));
                        sendAction(ActionCode.ACTION_GIFT_CODE, args);
                    }
                });
                list.addView(item);
            }
        } else if (type == ActionCode.ACTION_GIFT_CODE) {
            // The format string receives two values in order: the stored gift name, then the
            // reply's data.
            codeText.setText(String.format(loadString("yj_float_gift_code_text"), giftName, ((BaseResultBean<?>) data).data));
        }
    }
}
