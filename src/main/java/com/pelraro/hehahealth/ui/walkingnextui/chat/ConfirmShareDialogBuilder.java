/*
 * Builds a confirmation dialog for sharing one friend's contact with another friend or with a
 * group. The private constructor sets text naming the shared person and adds a cancel button. Each
 * public constructor adds an OK button that encodes a contact body from the shared friend and
 * sentFrom with XMPPMessageEncoder. That body is sent to the friend's jid through the chat client,
 * or to the group's xmpp id through the getMUCClient client. Unlike forwarding, no conversation
 * screen is opened after sending.
 */
package com.pelraro.hehahealth.ui.walkingnextui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupChat;
import com.pelraro.hehahealth.xmpp.HehaXMPPManager;
import com.pelraro.hehahealth.xmpp.message.XMPPMessageEncoder;

public class ConfirmShareDialogBuilder extends AlertDialog.Builder {
    /**
     * to is the receiver; whoIsShared is the friend whose contact is sent, and its name is what
     * the dialog shows.
     */
    public ConfirmShareDialogBuilder(Context context, final Friend to, final Friend whoIsShared, final String sentFrom) {
        this(context, whoIsShared.getName());

        super.setPositiveButton(R.string.chat_share_contact_alert_dialog_confirm_share_contact_confirm_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 6 is the contact message type
                        HehaXMPPManager.instance().getChatClient().sendMessage(to.getJid(),
                                new XMPPMessageEncoder().generateContactMessageBody(whoIsShared, sentFrom),
                                6);
                    }
                });
    }

    public ConfirmShareDialogBuilder(Context context, final GroupChat to, final Friend whoIsShared, final String sentFrom) {
        this(context, whoIsShared.getName());

        super.setPositiveButton(R.string.chat_share_contact_alert_dialog_confirm_share_contact_confirm_button,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Uses the same contact message type as the friend constructor, addressed
                        // to the group's xmpp id.
                        HehaXMPPManager.instance().getMUCClient().sendMessage(to.getXmppId(),
                                new XMPPMessageEncoder().generateContactMessageBody(whoIsShared, sentFrom),
                                6);
                    }
                });
    }

    private ConfirmShareDialogBuilder(Context context, String whoIsShared) {
        super(context);

        setMessage(whoIsShared);

        setNegativeButton();
    }

    private void setMessage(String whoIsShared) {
        // The shared friend's name is placed into the formatted confirmation text.
        super.setMessage(getContext().getString(R.string.chat_share_contact_alert_dialog_confirm_share_contact_content_label, whoIsShared));
    }

    private void setNegativeButton() {
        // Empty listener: cancel only dismisses the dialog, and nothing is sent.
        super.setNegativeButton(R.string.chat_share_contact_alert_dialog_confirm_share_contact_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
    }
}
