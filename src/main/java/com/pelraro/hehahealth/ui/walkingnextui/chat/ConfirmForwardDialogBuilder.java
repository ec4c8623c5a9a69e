/*
 * Builds a confirmation dialog for forwarding an existing direct or group message to a friend or a
 * group. Both public constructors first go through the private one, which sets the text naming the
 * receiver and adds a cancel button. Each then adds an OK button that sends the message body and
 * type over XMPP and opens the receiver's conversation screen. Friends are reached by jid through
 * the chat client and groups by xmpp id through the getMUCClient client. Body and type are read
 * from the message according to its runtime class.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;

public class ConfirmForwardDialogBuilder extends AlertDialog.Builder {
    public ConfirmForwardDialogBuilder(final Context context, final Friend friend, final StoreModel message) {
        this(context, friend.getName());

        // The forward is sent only when the user confirms; the same extras as the recent-chat list
        // then open the direct chat.
        super.setPositiveButton(R.string.chat_confirm_to_forward_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                HehaXMPPManager.instance().getChatClient().sendMessage(friend.getJid(), getMessageBody(message), getMessageType(message));

                Intent intent = new Intent(context, ChatDirectMessageActivity.class);
                intent.putExtra("is_official", false);
                intent.putExtra("user_id", friend.getServerDbId());

                context.startActivity(intent);
            }
        });
    }

    public ConfirmForwardDialogBuilder(final Context context, final GroupChat group, final StoreModel message) {
        this(context, group.getName());

        super.setPositiveButton(R.string.chat_confirm_to_forward_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Group forwards go to the room's xmpp id, and the group screen is opened by
                // server db id.
                HehaXMPPManager.instance().getMUCClient().sendMessage(group.getXmppId(), getMessageBody(message), getMessageType(message));

                Intent intent = new Intent(context, ChatGroupMessageActivity.class);
                intent.putExtra("group_id", group.getServerDbId());

                context.startActivity(intent);
            }
        });
    }

    private ConfirmForwardDialogBuilder(Context context, String name) {
        super(context);

        setMessage(name);

        setNegativeButton();
    }

    private void setMessage(String name) {
        // The receiver's name is placed into the formatted confirmation string.
        super.setMessage(getContext().getString(R.string.chat_confirm_to_forward, name));
    }

    private void setNegativeButton() {
        // The listener does nothing; tapping cancel only dismisses the dialog, and nothing is
        // sent.
        super.setNegativeButton(R.string.chat_confirm_to_forward_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
    }

    private String getMessageBody(StoreModel message) {
        // Only DirectMessage and GroupMessage carry a body here; any other StoreModel gives null.
        if (message instanceof DirectMessage) {
            return ((DirectMessage) message).getBody();
        } else if (message instanceof GroupMessage) {
            return ((GroupMessage) message).getBody();
        }
        return null;
    }

    private int getMessageType(StoreModel message) {
        if (message instanceof DirectMessage) {
            return ((DirectMessage) message).getType();
        } else if (message instanceof GroupMessage) {
            return ((GroupMessage) message).getType();
        }
        // Any StoreModel other than these two message classes is sent with type 100.
        return 100;
    }
}
