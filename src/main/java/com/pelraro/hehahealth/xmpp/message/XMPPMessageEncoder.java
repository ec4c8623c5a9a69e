/*
 * Builds outgoing user-message payloads. encodeMessage puts a JSON of type name, body and UUID
 * into the metadata child of the custom extension, the same place XMPPMessageDecoder.getMetadata
 * reads from. No content element is written, so every encoded message decodes as a user message.
 * The other methods build body strings for contact and image messages; the contact body has the
 * shape decodeContactMessageToFriend reads.
 */
package com.pelraro.hehahealth.xmpp.message;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.pelraro.hehahealth.flux.classes.Friend;

import java.io.File;
import java.util.UUID;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XMPPMessageEncoder {
    /**
     * Gives each call a fresh random UUID. Use the four-argument form to set the id yourself.
     */
    public void encodeMessage(Message xmppMessage, String messageMetaBody, int messageType) {
        this.encodeMessage(xmppMessage, messageMetaBody, messageType, UUID.randomUUID().toString());
    }
    public void encodeMessage(Message xmppMessage, String messageMetaBody, int messageType, String newUUIDString) {
        DefaultExtensionElement packetExtension = new DefaultExtensionElement(XMPPMessageConstants.customTagElementName,
                XMPPMessageConstants.hehaXMPPNamespace);
        packetExtension.setValue(XMPPMessageConstants.metadataElementName, generateMessageMessageMetadata(messageMetaBody, messageType, newUUIDString));
        xmppMessage.addExtension(packetExtension);
    }

    private String generateMessageMessageMetadata(String body, int messageType, String newUUIDString) {

        // Any messageType other than imageMessage or contact is sent as textMessage, including
        // system types and unsupported.
        String type = XMPPMessageConstants.MESSAGE_TYPE_TEXT_MESSAGE;
        switch (messageType) {
            case XMPPMessageType.plainText:
                type = XMPPMessageConstants.MESSAGE_TYPE_TEXT_MESSAGE;
                break;
            case XMPPMessageType.imageMessage:
                type = XMPPMessageConstants.MESSAGE_TYPE_IMAGE_MESSAGE;
                break;
            case XMPPMessageType.contact:
                type = XMPPMessageConstants.MESSAGE_TYPE_CONTACT_MESSAGE;
                break;
            default:
                break;
        }

        JSONObject messageMessageMetaJSONObject = new JSONObject();
        try {
            messageMessageMetaJSONObject.put(XMPPMessageConstants.MESSAGE_META_TYPE_KEY, type);
            // Putting a null body into JSONObject removes the key instead. The decoder then finds
            // no body and leaves the model's body unchanged.
            messageMessageMetaJSONObject.put(XMPPMessageConstants.MESSAGE_META_BODY_KEY, body);
            messageMessageMetaJSONObject.put(XMPPMessageConstants.MESSAGE_META_ID_KEY, newUUIDString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageMessageMetaJSONObject.toString();
    }

    /**
     * contact must be non-null. A getter that returns null drops its key, and the decoder then
     * leaves that Friend field unset. text is stored next to "user" but is not read back by the
     * decoder.
     */
    public String generateContactMessageBody (Friend contact,String text) {
        JSONObject contactMessageBodyJSONObject = new JSONObject();
        try {
            JSONObject userJSONObject = new JSONObject();
            userJSONObject.put(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_ID_KEY,contact.getId());
            userJSONObject.put(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_NAME_KEY,contact.getName());
            userJSONObject.put(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_PROFILE_KEY,contact.getProfileImg());
            userJSONObject.put(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_COMPRESS_KEY,contact.getCompressImg());
            contactMessageBodyJSONObject.put(XMPPMessageConstants.MESSAGE_META_CONTACT_BODY_USER_KEY,userJSONObject);
            contactMessageBodyJSONObject.put(XMPPMessageConstants.MESSAGE_META_CONTACT_BODY_TEXT_KEY,text);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return contactMessageBodyJSONObject.toString();
    }

    /**
     * Static, unlike the other methods. inJustDecodeBounds reads only the image header, so no
     * bitmap is allocated. If decoding fails, outWidth and outHeight are -1, giving a dimension of
     * [-1,-1].
     */
    public static String generateImageMessageBody (String imageUrl,File imageFile) {
        // Takes the extension from the file URI. For example, photo.png gives "png", which is
        // stored under the "type" key; a name without an extension gives an empty string.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(imageFile).toString());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int[] dimension = {imageWidth,imageHeight};

        JSONObject imageMessageBodyJSONObject = new JSONObject();
        try {
            // Stored as [width, height]; a 1080 by 1920 photo becomes [1080,1920]. The text value
            // is always empty here.
            imageMessageBodyJSONObject.put(XMPPMessageConstants.MESSAGE_META_IMAGE_MESSAGE_DIMENSION_KEY,new JSONArray(dimension));
            imageMessageBodyJSONObject.put(XMPPMessageConstants.MESSAGE_META_IMAGE_MESSAGE_TEXT_KEY,"");
            imageMessageBodyJSONObject.put(XMPPMessageConstants.MESSAGE_META_IMAGE_MESSAGE_URL_KEY,imageUrl);
            imageMessageBodyJSONObject.put(XMPPMessageConstants.MESSAGE_META_IMAGE_MESSAGE_TYPE_KEY,extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return imageMessageBodyJSONObject.toString();
    }
}
