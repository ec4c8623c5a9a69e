/*
 * Shows the unsupported-message warning for a message another member posted in a group chat, along
 * with who sent it. updateMessage puts the fixed warning string in place of the body, dates it by
 * the message timestamp, and looks up the sender in FriendListStore by nickname.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatUnsupportedReceivedGroupMessageView extends ChatMessageAbstractView{

    public ChatUnsupportedReceivedGroupMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMessage(GroupMessage message){
        updateTextView(R.string.chat_msg_warning_app_version_not_support_your_msg);
        updateDateView(message.getTimeStamp());

        // When no friend matches, the raw nickname is shown as the name and a null avatar is
        // passed. Apart from the date and sender, nothing from the message is kept.
        Friend friend = FriendListStore.instance().getByIdCopy(message.getSenderNickname());

        if(friend != null){
            updateNameTextView(friend.getName());
            updateAvatarView(friend.getCompressImg());
        }else{
            updateNameTextView(message.getSenderNickname());
            updateAvatarView(null);
        }
    }

    @Override
    protected TextView findNameTextView() {
        return ((TextView) findViewById(R.id.nameTextView));
    }

    @Override
    protected RoundedImageView findAvatarView() {
        return ((RoundedImageView) findViewById(R.id.img_avatar));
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
