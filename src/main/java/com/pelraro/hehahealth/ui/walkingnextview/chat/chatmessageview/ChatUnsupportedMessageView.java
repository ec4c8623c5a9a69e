/*
 * Stands in for a direct or group message that this app cannot display. Each overload shows a
 * fixed warning string in place of the body. Only the date is taken from the message: the receive
 * time for direct messages and the timestamp for group messages.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.GroupMessage;

public class ChatUnsupportedMessageView extends ChatMessageAbstractView{

    public ChatUnsupportedMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMessage(DirectMessage message){
        updateTextView(R.string.chat_msg_warning_app_version_not_support_your_msg);
        updateDateView(message.getReceivedAt());
    }

    public void updateMessage(GroupMessage message){
        updateTextView(R.string.chat_msg_warning_app_version_not_support_your_msg);
        updateDateView(message.getTimeStamp());
    }

    @Override
    protected TextView findTextView() {
        return (TextView) findViewById(R.id.textView);
    }

    @Override
    protected TextView findDateTextView() {
        return (TextView) findViewById(R.id.dateTextView);
    }
}
