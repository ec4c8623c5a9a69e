/*
 * Renders a received group message that carries a contact card, with the sender's avatar and name
 * shown beside it. updateMessage decodes the body into a Friend for the card, looks the sender up
 * in the friend list store, keeps the message for later hooks and shows or hides the failed
 * marker. Resend, delete and forward all act on that kept message. Because it is typed as
 * GroupMessage only, these hooks need no type checks.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.store.FriendListStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageDecoder;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatContactReceivedGroupMessageView extends ChatMessageAbstractView {

    /**
     * Set by updateMessage. The resend, delete, forward and contact hooks all read it, so they
     * need a prior bind.
     */
    private GroupMessage message;

    public ChatContactReceivedGroupMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMessage(GroupMessage message) {
        Friend contact = extractFriendModel(message);
        if (contact != null) {
            updateTextView(contact.getName());
            updateContactImage(contact.getCompressImg());
        } else {
            updateTextView("");
            updateContactImage(null);
        }
        updateDateView(message.getTimeStamp());

        this.message = message;

        // The sender is looked up by nickname, used here as the friend id. If the sender is not
        // found, the avatar is cleared and the nickname is shown as the name.
        Friend friend = FriendListStore.instance().getByIdCopy(message.getSenderNickname());
        // The store is queried again on every bind, so a friend who is added later is picked up
        // the next time this message is bound.
        if (friend != null) {
            updateAvatarView(friend.getCompressImg());
            updateNameTextView(friend.getName());
        } else {
            updateAvatarView(null);
            updateNameTextView(message.getSenderNickname());
        }

        if (message.isSuccess()) {
            hideFailedMessageView();
        } else {
            showFailedMessageView();
        }
    }

    @Override
    protected void performResendAction() {
        // Removes the failed message from the store, then sends the same body and type again to
        // the group JID through the MUC client.
        Action action = new Action(Action.ActionType.REMOVE_GROUP_MESSAGE);
        action.addPayload(Payload.GroupMessage, message);
        Dispatcher.instance().dispatch(action);

        HehaXMPPManager.instance().getMUCClient().sendMessage(
                message.getGroupJid(),
                message.getBody(),
                message.getType());
    }

    @Override
    protected void performDeleteAction() {
        Action action = new Action(Action.ActionType.REMOVE_GROUP_MESSAGE);
        action.addPayload(Payload.GroupMessage, message);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * Called from the base constructor, so it returns a constant rather than reading fields; only
     * Forward is offered.
     */
    @Override
    protected ACTION[] getActions() {
        ACTION[] actions = {ACTION.FORWARD};
        return actions;
    }

    @Override
    protected Object getForwardData() {
        return message;
    }

    @Override
    protected Object getContactData() {
        return extractFriendModel(message);
    }

    @Override
    protected ImageView findFailedMessageView() {
        return (ImageView) findViewById(R.id.failedMessageView);
    }

    @Override
    protected LinearLayout findContactView() {
        return (LinearLayout) findViewById(R.id.contactView);
    }

    @Override
    protected RoundedImageView findContactImage() {
        return (RoundedImageView) findViewById(R.id.img_contact);
    }

    /**
     * Decodes the group message body into the Friend shown in the card; getContactData hands the
     * same decode result to the contact listener.
     */
    private Friend extractFriendModel(GroupMessage message) {
        String jsonString = message.getBody();
        return new XMPPMessageDecoder().decodeContactMessageToFriend(jsonString);
    }

    @Override
    protected TextView findDateTextView() {
        return (TextView) findViewById(R.id.dateTextView);
    }

    @Override
    protected TextView findTextView() {
        return (TextView) findViewById(R.id.textView);
    }

    /**
     * Only this view supplies a name view and an avatar view, which updateNameTextView and
     * updateAvatarView then fill. The other views here leave them null.
     */
    @Override
    protected TextView findNameTextView() {
        return (TextView) findViewById(R.id.nameTextView);
    }

    @Override
    protected RoundedImageView findAvatarView() {
        return (RoundedImageView) findViewById(R.id.img_avatar);
    }
}
