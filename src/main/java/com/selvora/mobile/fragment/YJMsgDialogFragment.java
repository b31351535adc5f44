/*
 * Lists the server's messages as radio buttons with a tip mark, and shows a message's content in
 * the text view when it is tapped. setupView requests ACTION_MESSAGE_LIST, and notifyDataChanged
 * rebuilds the list from each reply. A tap on an unread message also sends ACTION_MESSAGE_READ
 * with its id. Replies of any other type, and replies with null data, are ignored here.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.mobile.widget.TipRadioButton;

import java.util.List;
import java.util.Map;

/**
 * The message box: the user's messages from the server, the unread ones with a tip. Opening one
 * shows its content and, if it was unread, marks it read; the list then comes again.
 */
public class YJMsgDialogFragment extends YJBaseDialogFragment {
    private LinearLayout list;
    private TextView content;

    @Override
    protected String getLayoutName() {
        return "yj_fragment_msg";
    }

    @Override
    protected void setupView(View view) {
        setupHeader(view, loadString("yj_float_msg_title"), null);
        list = (LinearLayout) view.findViewById(loadId("yj_msg_list"));
        content = (TextView) view.findViewById(loadId("yj_msg_text"));
        sendAction(ActionCode.ACTION_MESSAGE_LIST, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void notifyDataChanged(int type, Object data) {
        // Only list replies are handled, and a reply passes once its data is non-null, whatever
        // its ret.
        if (type != ActionCode.ACTION_MESSAGE_LIST || data == null || ((BaseResultBean<?>) data).data == null) {
            return;
        }
        list.removeAllViews();
        for (final Map<String, String> message : ((BaseResultBean<List<Map<String, String>>>) data).data) {
            TipRadioButton item = new TipRadioButton(list.getContext());
            // Removing the radio circle makes each item look like a plain row, and the text colour
            // is borrowed from the content view so the two match.
            item.setButtonDrawable(null);
            item.setText(message.get("title"));
            item.setTextColor(content.getTextColors());
            // The tip shows for every read value except the string "1", including a missing one.
            item.changeTipStatus(!"1".equals(message.get("read")));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(message);
                }
            });
            list.addView(item);
        }
    }

    private void open(Map<String, String> message) {
        content.setText(message.get("content"));
        // A message already marked "1" is only shown, and no request is sent.
        if (!"1".equals(message.get("read"))) {
            Bundle args = new Bundle();
            args.putString(ActionCode.Argument.ID, message.get("id"));
            sendAction(ActionCode.ACTION_MESSAGE_READ, args);
        }
    }
}
