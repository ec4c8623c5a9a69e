/*
 * Renders an image chat message, direct or group, in one of three states: sent, still uploading or
 * failed. Each updateMessage call resets the date, dim filter and uploading overlay. It then
 * chooses the image source and indicators from the message's success and uploading flags. The
 * remote URL is parsed from the JSON body and kept as imageUri, which the copy action and the base
 * class's image-tap callback share. Resend requests and overlay taps are not handled here but
 * handed to a listener set with setListener.
 */
package com.pelraro.hehahealth.ui.walkingnextview.chat.chatmessageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.hehahealth.flux.store.Payload;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatImageMessageView extends ChatMessageAbstractView {

    /**
     * Remote image URL taken from the body of a sent message. It is null while the message is
     * unsent or if the body cannot be parsed.
     */
    private String imageUri;
    private StoreModel message;
    private ChatImageMessageViewListener listener;
    /**
     * Optional overlay found in onFinishInflate. Every use is null-checked because a layout may
     * lack it.
     */
    private View uploadingWrapper;

    public ChatImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMessage(GroupMessage message) {
        this.message = message;
        updateDateView(message.getReceivedAt());

        // Resets to the default look first, so an earlier bind's uploading state, dim filter or
        // overlay does not carry over to this message.
        showDateView();
        clearImageFilter();

        if (uploadingWrapper != null) {
            uploadingWrapper.setVisibility(INVISIBLE);
        }

        if (message.isSuccess()) {
            this.imageUri = extractImageUri(message.getBody());
            updateImageView(imageUri);
            hideFailedMessageView();
        } else {
            // For an unsent message, the local file is shown as a preview when a path exists.
            // While uploading, the failed marker and date are hidden and the image is dimmed under
            // the overlay. Otherwise the failed marker appears so the user can resend.
            this.imageUri = null;
            if (message.getImageLocalPath() != null) {
                // Prefixes the local path with the file: scheme to form a URI; for example,
                // /a/b.jpg becomes file:/a/b.jpg.
                updateImageView("file:" + message.getImageLocalPath());
            }
            if (message.isUploading()) {
                hideFailedMessageView();
                hideDateView();
                addImageFilter();
                if (uploadingWrapper != null) {
                    uploadingWrapper.setVisibility(VISIBLE);
                }
            } else {
                showFailedMessageView();
            }
        }
    }

    /**
     * Same steps as the group overload, bound to a direct message.
     */
    public void updateMessage(DirectMessage message) {
        this.message = message;
        updateDateView(message.getReceivedAt());

        showDateView();
        clearImageFilter();

        if (uploadingWrapper != null) {
            uploadingWrapper.setVisibility(INVISIBLE);
        }

        if (message.isSuccess()) {
            this.imageUri = extractImageUri(message.getBody());
            updateImageView(imageUri);
            hideFailedMessageView();
        } else {
            this.imageUri = null;
            if (message.getImageLocalPath() != null) {
                updateImageView("file:" + message.getImageLocalPath());
            }
            if (message.isUploading()) {
                hideFailedMessageView();
                hideDateView();
                addImageFilter();
                if (uploadingWrapper != null) {
                    uploadingWrapper.setVisibility(VISIBLE);
                }
            } else {
                showFailedMessageView();
            }
        }
    }

    @Override
    protected TextView findDateTextView() {
        return (TextView) findViewById(R.id.dateTextView);
    }

    /**
     * Reads the url field of a JSON body such as {"url":"x"}, which gives "x". Malformed JSON or a
     * missing url key throws JSONException, which is printed and makes the method return null.
     */
    private String extractImageUri(String jsonString) {
        String imageUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            imageUrl = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return imageUrl;
    }

    @Override
    protected Object getImageData() {
        return imageUri;
    }

    @Override
    protected ImageView findFailedMessageView() {
        // Returns null unless the found view is an ImageView. In that case the base class attaches
        // no resend click handler.
        View view = findViewById(R.id.failedMessageView);
        if (view instanceof ImageView) {
            view = (ImageView) view;
        } else {
            view = null;
        }
        return (ImageView) view;
    }

    @Override
    protected ACTION[] getActions() {
        // Menu order is Copy then Forward, so row 0 copies and row 1 forwards.
        ACTION[] actions = {ACTION.COPY, ACTION.FORWARD};
        return actions;
    }

    @Override
    protected void performCopyAction() {
        copyToClipboard(imageUri);
    }

    @Override
    protected void performDeleteAction() {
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
    protected Object getForwardData() {
        return message;
    }

    @Override
    protected void performResendAction() {
        // Unlike the contact views, this view delegates resend to the listener and passes the
        // bound message. Without a listener, confirming the dialog does nothing.
        if (listener != null) {
            listener.resendClicked(message);
        }
    }

    @Override
    protected void onFinishInflate() {
        // The base class resolves its own views first. The overlay is looked up afterwards, and
        // its tap reports whatever message is bound at the moment of the tap.
        super.onFinishInflate();

        uploadingWrapper = findViewById(R.id.uploadingWrapper);

        if (uploadingWrapper != null) {
            uploadingWrapper.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.uploadingWrapperClicked(message);
                    }
                }
            });
        }
    }

    public void setListener(ChatImageMessageViewListener listener) {
        this.listener = listener;
    }

    public interface ChatImageMessageViewListener {
        void uploadingWrapperClicked(StoreModel message);

        void resendClicked(StoreModel message);
    }
}
