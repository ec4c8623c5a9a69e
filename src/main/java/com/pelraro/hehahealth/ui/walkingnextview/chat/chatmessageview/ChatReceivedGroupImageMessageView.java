/*
 * Shows an image posted in a group chat by another member, together with the sender's name and
 * avatar. updateMessage stores the message and reads the image address from the JSON body. That
 * address goes to the shared image view and to getImageData. The date and sender details come from
 * the message and from a FriendListStore lookup. Copying copies the image address as text, and
 * delete and forward act on the stored message.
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
import com.makeramen.roundedimageview.RoundedImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatReceivedGroupImageMessageView extends ChatMessageAbstractView {

    private GroupMessage message;
    /**
     * Holds the "url" value of the message body, or null when the body is not JSON with that key.
     * Copy and getImageData both use this value.
     */
    private String imageUri;

    public ChatReceivedGroupImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateMessage(GroupMessage message){

        this.message = message;

        imageUri = extractImageUri(message.getBody());
        updateImageView(imageUri);
        updateDateView(message.getTimeStamp());

        // The sender is looked up by nickname. If no friend matches, the nickname is shown and the
        // avatar placeholder.
        Friend friend = FriendListStore.instance().getByIdCopy(message.getSenderNickname());

        if(friend != null){
            updateAvatarView(friend.getCompressImg());
            updateNameTextView(friend.getName());
        } else {
            updateAvatarView(null);
            updateNameTextView(message.getSenderNickname());
        }
    }

    @Override
    protected TextView findDateTextView() {
        return (TextView) findViewById(R.id.dateTextView);
    }

    private String extractImageUri(String messageJson){

        String result = null;

        try {
            // A body such as {"url": "..."} yields that string. Invalid JSON or a missing key
            // throws JSONException, which is printed and leaves the result null.
            JSONObject messageJSONObject = new JSONObject(messageJson);
            result = messageJSONObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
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
    protected Object getImageData() {
        return imageUri;
    }

    @Override
    protected ACTION[] getActions() {
        ACTION[] actions = {ACTION.COPY, ACTION.FORWARD};
        return actions;
    }

    @Override
    protected void performCopyAction() {
        copyToClipboard(imageUri);
    }

    @Override
    protected void performDeleteAction() {
        // Needs updateMessage to have run first, since the payload is the stored message.
        Action action = new Action(ActionType.REMOVE_GROUP_MESSAGE);
        action.addPayload(Payload.GroupMessage, message);
        Dispatcher.instance().dispatch(action);
    }

    @Override
    protected Object getForwardData() {
        return message;
    }
}
