/*
 * Shows a text message that another member posted in a group chat, with the sender's name and
 * avatar. updateMessage fills the body and date and stores the message. It also looks up the
 * sender in FriendListStore by nickname, falling back to the raw nickname and a null avatar when
 * no friend matches. Each action method uses the stored message, so updateMessage must run before
 * any of them.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.flux.Action;
import com.pelraro.flux.Action.ActionType;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatReceivedGroupMessageView extends ChatMessageAbstractView {

    private GroupMessage message;

    public ChatReceivedGroupMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMessage(GroupMessage message){
        updateTextView(message.getBody());
        updateDateView(message.getTimeStamp());
        this.message = message;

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
    protected TextView findDateTextView() {
        return (TextView) findViewById(R.id.dateTextView);
    }

    @Override
    protected TextView findTextView() {
        return (TextView) findViewById(R.id.textView);
    }

    @Override
    protected ACTION[] getActions() {
        ACTION[] actions = {ACTION.COPY, ACTION.FORWARD};
        return actions;
    }

    @Override
    protected void performResendAction() {

        // The stored entry is removed through the dispatcher first. The body and type are then
        // sent again to the group's jid through the multi-user chat client.
        Action action = new Action(ActionType.REMOVE_GROUP_MESSAGE);
        action.addPayload(Payload.GroupMessage, message);
        Dispatcher.instance().dispatch(action);
        HehaXMPPManager.instance().getMUCClient().sendMessage( message.getGroupJid(),
                message.getBody(), message.getType());
    }

    @Override
    protected void performCopyAction() {
        // Copies the raw body text.
        copyToClipboard(message.getBody());
    }

    @Override
    protected void performDeleteAction() {
        Action action = new Action(ActionType.REMOVE_GROUP_MESSAGE);
        action.addPayload(Payload.GroupMessage, message);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    protected Object getForwardData() {
        return message;
    }

}
