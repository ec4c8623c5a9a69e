/*
 * Provides the shared behaviour of the chat message views: finding optional child views, filling
 * text, date, images and failure markers, and routing taps and long presses to actions. Subclasses
 * override the find methods to supply views from their layout, and the get and perform methods to
 * supply data and actions. Every default returns null or does nothing, and each fill helper skips
 * a view that is null. The constructor builds the resend and long-press dialogs from getActions,
 * and onFinishInflate wires the click handlers. Outside listeners receive contact, image and
 * forward taps, with data taken from the subclass hooks.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.TextViewUtil;
import com.pelraro.hehahealth.utility.WebBrowserUtil;
import com.pelraro.libcore.Logger;
import com.klinker.android.link_builder.Link;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Date;

public abstract class ChatMessageAbstractView extends LinearLayout implements View.OnLongClickListener {
    /**
     * Confirmation dialog shown when the failed marker is tapped. Its positive button calls
     * performResendAction; the negative one only closes it.
     */
    private final AlertDialog resendDialog;
    private final AlertDialog longClickDialog;

    private TextView textView;
    private ImageView failedMessageView;
    private TextView dateTextView;
    private RoundedImageView contactImage;
    private TextView nameTextView;
    private RoundedImageView avatarView;
    private ChatContactMessageViewListener contactMessageListener;
    private ChatMessageWrapperView wrapper;
    private ChatMessageViewImageListener imageListener;
    private ChatMessageViewForwardListener forwardListener;

    public ChatMessageAbstractView(Context context, AttributeSet attrs) {
        super(context, attrs);

        AlertDialog.Builder resendDialogBuilder = new AlertDialog.Builder(context);
        resendDialogBuilder.setMessage(R.string.chat_confirm_resend)
                .setPositiveButton(R.string.chat_confirm_resend_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performResendAction();
                    }
                })
                .setNegativeButton(R.string.chat_confirm_resend_cancel, null);

        resendDialog = resendDialogBuilder.create();

        AlertDialog.Builder longClickDialogBuilder = new AlertDialog.Builder(context);
        // getActions runs here, inside the base constructor, before any subclass field initializer
        // or constructor body runs, so overrides must not read instance fields.
        final CharSequence[] longClickDialogItems = getLongClickDialogItems();
        longClickDialogBuilder.setItems(longClickDialogItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the tapped row back to an action by index, so getActions must return the
                // same actions in the same order on each call. For example, with [COPY, FORWARD],
                // which = 1 runs performForwardAction.
                switch (getActions()[which]) {
                    case COPY:
                        performCopyAction();
                        break;
                    case DELETE:
                        performDeleteAction();
                        break;
                    case FORWARD:
                        performForwardAction();
                        break;
                }
            }
        });

        longClickDialog = longClickDialogBuilder.create();
        // The view registers itself as its own long-click listener only when there is at least one
        // action; a null or empty list leaves long press unhandled. The call goes through super
        // because the override below refuses outside listeners.
        if (longClickDialogItems != null && longClickDialogItems.length > 0) {
            super.setOnLongClickListener(this);
        }
    }

    /**
     * Builds one label per action, in the same order, from string resources, and returns null when
     * getActions does.
     */
    private CharSequence[] getLongClickDialogItems() {
        CharSequence[] charSequences;
        ACTION[] actions = getActions();
        if (actions != null) {
            charSequences = new CharSequence[actions.length];
            for (int i = 0; i < actions.length; i++) {
                ACTION action = actions[i];
                switch (action) {
                    case COPY:
                        charSequences[i] = getContext().getString(R.string.chat_message_action_copy);
                        break;
                    case DELETE:
                        charSequences[i] = getContext().getString(R.string.chat_message_action_delete);
                        break;
                    case FORWARD:
                        charSequences[i] = getContext().getString(R.string.chat_message_action_forward);
                        break;
                }
            }
        } else {
            charSequences = null;
        }
        return charSequences;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Any find method may return null, and the fill helpers then skip that view. The subclass
        // find methods run here, after inflation, so findViewById can reach the children.
        textView = findTextView();
        dateTextView = findDateTextView();
        failedMessageView = findFailedMessageView();
        nameTextView = findNameTextView();
        avatarView = findAvatarView();

        if (failedMessageView != null) {
            failedMessageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resendDialog.show();
                }
            });
        }

        LinearLayout contactView = findContactView();
        contactImage = findContactImage();

        // The contact card tap calls getContactData when the tap happens, so the data reflects the
        // last bound message.
        if (contactView != null) {
            contactView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contactMessageListener != null) {
                        contactMessageListener.contactMessageClicked(getContactData());
                    }
                }
            });
        }

        // Only a messageWrapper of type ChatMessageWrapperView is kept. Without one, image taps go
        // nowhere, and updateImageView, clearImageFilter and addImageFilter cannot be used.
        View messageWrapper = findViewById(R.id.messageWrapper);
        if (messageWrapper instanceof ChatMessageWrapperView) {
            wrapper = (ChatMessageWrapperView) messageWrapper;

            wrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageListener != null) {
                        imageListener.imageClicked(getImageData());
                    }
                }
            });

            wrapper.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press on the wrapper shows the same action dialog as a long press on
                    // the view itself. It always returns true, so the press is consumed even if no
                    // actions exist.
                    ChatMessageAbstractView.this.onLongClick(v);
                    return true;
                }
            });
        }
    }

    /**
     * addLink runs again after every setText, because the new text replaces any earlier link
     * spans. Tapped links open in the in-app browser.
     */
    protected void updateTextView(int textResource) {
        if (textView != null) {
            textView.setText(textResource);
            addLink(textView);
        }
    }

    protected void updateTextView(String text) {
        if (textView != null) {
            textView.setText(text);
            addLink(textView);
        }
    }

    protected void updateDateView(Date date) {
        if (dateTextView != null) {
            dateTextView.setText(DateUtil.formatChatMessageDate(date));
        }
    }

    /**
     * INVISIBLE keeps the date's space in the layout, while hideFailedMessageView uses GONE and so
     * removes the marker's space.
     */
    protected void hideDateView() {
        if (dateTextView != null) {
            dateTextView.setVisibility(INVISIBLE);
        }
    }

    protected void showDateView() {
        if (dateTextView != null) {
            dateTextView.setVisibility(VISIBLE);
        }
    }

    protected void showFailedMessageView() {
        if (failedMessageView != null) {
            failedMessageView.setVisibility(VISIBLE);
        }
    }

    protected void hideFailedMessageView() {
        if (failedMessageView != null) {
            failedMessageView.setVisibility(GONE);
        }
    }

    protected void updateNameTextView(String name) {
        if (nameTextView != null) {
            nameTextView.setText(name);
        }
    }

    /**
     * A null or blank URL cancels any pending Picasso load into this view before setting the
     * placeholder, so an earlier load cannot finish later and replace it. Otherwise the image
     * loads resized to the thumbnail dimension, with the placeholder shown until it arrives.
     */
    protected void updateAvatarView(String compressedImg) {
        if (avatarView != null) {
            if (compressedImg == null || compressedImg.trim().isEmpty()) {
                Picasso.with(getContext()).cancelRequest(avatarView);
                avatarView.setImageResource(R.drawable.chat_avatar_placeholder);
            } else {
                Picasso.with(getContext())
                        .load(compressedImg)
                        .placeholder(R.drawable.chat_avatar_placeholder)
                        .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                        .into(avatarView);
            }
        }
    }

    /**
     * Same rules as updateAvatarView, applied to the contact card image.
     */
    protected void updateContactImage(String compressedImg) {
        if (contactImage != null) {
            if (compressedImg == null || compressedImg.trim().isEmpty()) {
                Picasso.with(getContext()).cancelRequest(contactImage);
                contactImage.setImageResource(R.drawable.chat_avatar_placeholder);
            } else {
                Picasso.with(getContext())
                        .load(compressedImg)
                        .placeholder(R.drawable.chat_avatar_placeholder)
                        .resizeDimen(R.dimen.imagesize_thumbnail, R.dimen.imagesize_thumbnail)
                        .into(contactImage);
            }
        }
    }

    /**
     * Places the text on the system clipboard as plain text.
     */
    protected void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager)
                getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", text);
        clipboardManager.setPrimaryClip(clip);
    }

    private void addLink(TextView textView) {
        TextViewUtil.addLink(textView, new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
                WebBrowserUtil.openUrlWithInAppBrowser(getContext(), clickedText, "");
            }
        });
    }

    /**
     * Outside long-click listeners are refused and only logged, so the action dialog cannot be
     * replaced; the constructor registers this view through super instead.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        Logger.warning("disabled");
    }

    @Override
    public boolean onLongClick(View v) {
        longClickDialog.show();
        return true;
    }

    private void performForwardAction() {
        if (forwardListener != null) {
            forwardListener.onForwardClicked(getForwardData());
        }
    }

    /**
     * Default hooks: find methods and data methods return null, and perform methods do nothing. A
     * subclass overrides only what its layout and message type support.
     */
    protected TextView findTextView() {
        return null;
    }

    protected TextView findDateTextView() {
        return null;
    }

    protected ImageView findFailedMessageView() {
        return null;
    }

    protected TextView findNameTextView() {
        return null;
    }

    protected RoundedImageView findAvatarView() {
        return null;
    }

    protected void performCopyAction() {

    }

    protected void performDeleteAction() {

    }

    protected void performResendAction() {

    }

    protected ACTION[] getActions() {
        return null;
    }

    protected Object getForwardData() {
        return null;
    }

    protected LinearLayout findContactView() {
        return null;
    }

    protected RoundedImageView findContactImage() {
        return null;
    }

    protected Object getContactData() {
        return null;
    }

    protected Object getImageData() {
        return null;
    }

    public void setContactMessageListener(ChatContactMessageViewListener listener) {
        this.contactMessageListener = listener;
    }

    public void setImageListener(ChatMessageViewImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void setOnForwardClickedListener(ChatMessageViewForwardListener listener) {
        this.forwardListener = listener;
    }

    /**
     * Needs the wrapper found in onFinishInflate. This method and the two filter methods do not
     * null-check it, so they must run after inflation, on a layout that has a
     * ChatMessageWrapperView.
     */
    public void updateImageView(String uri) {
        wrapper.setImageUri(uri);
    }

    public void clearImageFilter() {
        wrapper.clearFilter();
    }

    public void addImageFilter() {
        wrapper.addFilter();
    }

    /**
     * Long-press actions; the order in which a subclass returns them sets the menu order.
     */
    protected enum ACTION {
        COPY, DELETE, FORWARD
    }

    public interface ChatContactMessageViewListener {
        void contactMessageClicked(Object data);
    }

    public interface ChatMessageViewImageListener {
        void imageClicked(Object data);
    }

    public interface ChatMessageViewForwardListener {
        void onForwardClicked(Object data);
    }
}
