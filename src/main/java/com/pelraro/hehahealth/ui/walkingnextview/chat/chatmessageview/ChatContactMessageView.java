/*
 * Renders a chat message whose body carries a contact card, for either a direct or a group
 * message. A caller binds a message with one of the two updateMessage overloads. Each overload
 * decodes the body into a Friend, fills the name, contact image and date, keeps the message in a
 * field and shows or hides the failed marker. The base class later calls back into the overrides
 * here: the find methods during inflation, getContactData when the card is tapped,
 * performResendAction after the resend dialog is confirmed, and getForwardData from the long-press
 * menu.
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
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageDecoder;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatContactMessageView extends ChatMessageAbstractView {

    /**
     * The message last bound by updateMessage, held as StoreModel so both overloads can share it.
     * The resend, delete, forward and contact hooks branch on its runtime type, and it is null
     * until the first bind.
     */
    private StoreModel message;

    public ChatContactMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LinearLayout findContactView() {
        return (LinearLayout) findViewById(R.id.contactView);
    }

    @Override
    protected RoundedImageView findContactImage() {
        return (RoundedImageView) findViewById(R.id.img_contact);
    }

    @Override
    protected Object getContactData() {
        return extractFriendModel(message);
    }

    public void updateMessage(DirectMessage message) {
        Friend contact = extractFriendModel(message);
        // If the body does not decode to a friend, the name and image are cleared.
        if (contact != null) {
            updateTextView(contact.getName());
            updateContactImage(contact.getCompressImg());
        } else {
            updateTextView("");
            updateContactImage(null);
        }
        // Direct messages are dated by their received time, while the group overload uses the
        // message timestamp.
        updateDateView(message.getReceivedAt());

        // Stored only after the views are filled; the base-class hooks read this field later, when
        // the user acts on the view.
        this.message = message;
        if (message.isSuccess()) {
            hideFailedMessageView();
        } else {
            showFailedMessageView();
        }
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
        if (message.isSuccess()) {
            hideFailedMessageView();
        } else {
            showFailedMessageView();
        }
    }

    /**
     * Picks the body by runtime type. For null or any other StoreModel the body stays null and is
     * still passed to the decoder.
     */
    private Friend extractFriendModel(StoreModel message) {
        String jsonString = null;
        if (message instanceof DirectMessage) {
            jsonString = ((DirectMessage) message).getBody();
        } else if (message instanceof GroupMessage) {
            jsonString = ((GroupMessage) message).getBody();
        }
        return new XMPPMessageDecoder().decodeContactMessageToFriend(jsonString);
    }

    @Override
    protected void performResendAction() {
        // A failed group message is first removed from the store through the dispatcher, then its
        // body and type are sent again through the MUC client to its group JID.
        if (message instanceof GroupMessage) {
            GroupMessage messageToResend = (GroupMessage) message;
            Action action = new Action(Action.ActionType.REMOVE_GROUP_MESSAGE);
            action.addPayload(Payload.GroupMessage, messageToResend);
            Dispatcher.instance().dispatch(action);

            HehaXMPPManager.instance().getMUCClient().sendMessage(
                    messageToResend.getGroupJid(),
                    messageToResend.getBody(),
                    messageToResend.getType());
        } else if (message instanceof DirectMessage) {
            // Same remove-then-send flow for a direct message, using the chat client and the
            // message's JID.
            DirectMessage messageToResend = (DirectMessage) message;
            Action action = new Action(Action.ActionType.REMOVE_DIRECT_MESSAGE);
            action.addPayload(Payload.DirectMessage, messageToResend);
            Dispatcher.instance().dispatch(action);

            HehaXMPPManager.instance().getChatClient().sendMessage(
                    messageToResend.getJid(),
                    messageToResend.getBody(),
                    messageToResend.getType());
        }
    }

    @Override
    protected void performDeleteAction() {
        // Dispatches the removal action that matches the message type; a null or other message
        // does nothing.
        if (message instanceof GroupMessage) {
            Action action = new Action(Action.ActionType.REMOVE_GROUP_MESSAGE);
            action.addPayload(Payload.GroupMessage, (GroupMessage) message);
            Dispatcher.instance().dispatch(action);
        } else if (message instanceof DirectMessage) {
            Action action = new Action(Action.ActionType.REMOVE_DIRECT_MESSAGE);
            action.addPayload(Payload.DirectMessage, (DirectMessage) message);
            Dispatcher.instance().dispatch(action);
        }
    }

    @Override
    protected ACTION[] getActions() {
        ACTION[] actions = {ACTION.FORWARD};
        return actions;
    }

    @Override
    protected ImageView findFailedMessageView() {
        return (ImageView) findViewById(R.id.failedMessageView);
    }

    @Override
    protected Object getForwardData() {
        return message;
    }

    @Override
    protected TextView findDateTextView() {
        return (TextView) findViewById(R.id.dateTextView);
    }

    @Override
    protected TextView findTextView() {
        return (TextView) findViewById(R.id.textView);
    }
}
