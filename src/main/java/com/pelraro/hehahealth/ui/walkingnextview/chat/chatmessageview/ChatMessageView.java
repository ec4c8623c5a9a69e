/*
 * Shows a text chat message, either direct or group, and carries out the copy, delete and resend
 * actions for it. Each updateMessage overload fills the body and date views, stores the message,
 * and shows the failed-message icon when isSuccess() is false. The action methods then branch on
 * the runtime type of the stored message. Delete and resend both dispatch a remove action through
 * the Flux Dispatcher. Resend then sends the same body and type again through the XMPP client that
 * matches the message kind.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.flux.Action;
import com.pelraro.flux.Action.ActionType;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;

public class ChatMessageView extends ChatMessageAbstractView {

    /**
     * Holds whichever DirectMessage or GroupMessage was last passed to updateMessage, and is null
     * until then. Each action method does nothing when the value is neither type.
     */
    private StoreModel message;

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMessage(DirectMessage message) {
        updateTextView(message.getBody());
        // Direct messages are dated by their receive time, while group messages below use their
        // timestamp.
        updateDateView(message.getReceivedAt());
        this.message = message;

        if (message.isSuccess()) {
            hideFailedMessageView();
        }else {
            showFailedMessageView();
        }
    }

    public void updateMessage(GroupMessage message) {
        updateTextView(message.getBody());
        updateDateView(message.getTimeStamp());
        this.message = message;

        if (message.isSuccess()) {
            hideFailedMessageView();
        }else {
            showFailedMessageView();
        }
    }

    @Override
    protected ImageView findFailedMessageView() {
        return (ImageView) findViewById(R.id.failedMessageView);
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

        // The failed entry is removed from the store first. The body and type are then sent again
        // to the group's jid through the multi-user chat client.
        if(message instanceof GroupMessage){

            GroupMessage messageToResend = (GroupMessage) message;


            Action action = new Action(ActionType.REMOVE_GROUP_MESSAGE);
            action.addPayload(Payload.GroupMessage, messageToResend);
            Dispatcher.instance().dispatch(action);

            HehaXMPPManager.instance().getMUCClient().sendMessage(messageToResend.getGroupJid(),
                    messageToResend.getBody(), messageToResend.getType());
        }else if(message instanceof DirectMessage){
            // Direct messages are resent through the one-to-one chat client instead, addressed by
            // the contact's jid.
            DirectMessage messageToResend = (DirectMessage) message;

            Action action = new Action(ActionType.REMOVE_DIRECT_MESSAGE);
            action.addPayload(Payload.DirectMessage, messageToResend);
            Dispatcher.instance().dispatch(action);

            HehaXMPPManager.instance().getChatClient().sendMessage(messageToResend.getJid(),
                    messageToResend.getBody(), messageToResend.getType());
        }

    }

    @Override
    protected void performCopyAction() {
        if(message instanceof GroupMessage) {
            copyToClipboard(((GroupMessage) message).getBody());
        }else if(message instanceof DirectMessage){
            copyToClipboard(((DirectMessage) message).getBody());
        }
    }

    @Override
    protected void performDeleteAction() {
        if(message instanceof GroupMessage) {
            Action action = new Action(ActionType.REMOVE_GROUP_MESSAGE);
            action.addPayload(Payload.GroupMessage, (GroupMessage) message);
            Dispatcher.instance().dispatch(action);
        }else if(message instanceof DirectMessage) {
            Action action = new Action(ActionType.REMOVE_DIRECT_MESSAGE);
            action.addPayload(Payload.DirectMessage, (DirectMessage) message);
            Dispatcher.instance().dispatch(action);
        }
    }

    @Override
    protected Object getForwardData() {
        // Returns the stored message object itself, of either type, or null if updateMessage has
        // not been called.
        return message;
    }


}
