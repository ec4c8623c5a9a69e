/*
 * Fills a DirectMessage or GroupMessage from either an incoming Smack Message or the strings
 * already stored on that model. Both decode overloads prefer user-message metadata and fall back
 * to a system-message content string. decodeUserMessage and decodeSystemMessage first set the
 * model's type, then store the raw string, body and message UUID. The other public methods turn a
 * contact body into a Friend, and turn system JSON into a SystemMessage subclass chosen by type.
 * The class has no fields, so one instance can be shared.
 */
package com.pelraro.hehahealth.xmpp.message;

import android.content.Context;
import android.util.Base64;

import com.pelraro.hehahealth.flux.classes.DirectMessage;
import com.pelraro.hehahealth.flux.classes.Friend;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.hehahealth.flux.classes.StoreModel;
import com.pelraro.libcore.Logger;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

public class XMPPMessageDecoder {

    /**
     * Decode XMPP message from server, could be user message or system message
     *
     * @param xmppMessage xmpp message
     * @param inAppMessage message in app which to be decode (DirectMessage/ GroupMessage)
     */
    public void decode(Message xmppMessage, StoreModel inAppMessage) {
        // Metadata takes precedence: if the custom element carries both a metadata value and a
        // content value, the content is never read.
        String metadata = getMetadata(xmppMessage);
        if (metadata != null) {
            decodeUserMessage(metadata, inAppMessage);
        } else {
            // getSystemMessage returns the Base64-decoded JSON text, so the stored system message
            // is plain JSON. If neither value is present, inAppMessage is left untouched.
            String content = getSystemMessage(xmppMessage);
            if (content != null) {
                decodeSystemMessage(content, inAppMessage);
            }
        }
    }

    /**
     * Rebuilds type, body and UUID from strings a model already holds, such as ones stored by the
     * other overload. No Base64 step is needed because the stored system message is already
     * decoded. For any StoreModel other than DirectMessage or GroupMessage, both strings stay null
     * and nothing changes.
     */
    public void decode(StoreModel inAppMessage) {

        String metadata = null;
        String content = null;

        if (inAppMessage instanceof DirectMessage) {
            DirectMessage message = (DirectMessage) inAppMessage;
            metadata = message.getMetadata();
            content = message.getSystemMessage();

        } else if (inAppMessage instanceof GroupMessage) {
            GroupMessage message = (GroupMessage) inAppMessage;
            metadata = message.getMetadata();
            content = message.getSystemMessage();
        }

        if (metadata != null) {
            decodeUserMessage(metadata, inAppMessage);
        } else if (content != null) {
            decodeSystemMessage(content, inAppMessage);
        }

    }

    /**
     * Decode user message
     *
     * @param messageMetadata user message meta data
     * @param message to put our decode xmpp meta data
     */
    private void decodeUserMessage(String messageMetadata, StoreModel message) {

        // The type is written before the switch, so even an undefined message gets its type
        // recorded. Its metadata, body and UUID are not set. The cases cover every value
        // getUserMessageType can return.
        if (message instanceof DirectMessage) {
            DirectMessage directMessage = (DirectMessage) message;
            directMessage.setType(getUserMessageType(messageMetadata));
            switch (directMessage.getType()) {
                case XMPPMessageType.plainText:
                case XMPPMessageType.imageMessage:
                case XMPPMessageType.contact:
                case XMPPMessageType.unsupported:  // un-support message
                    directMessage.setMetadata(messageMetadata);
                    // getCustomMessageMeta parses the whole metadata JSON again for each key. A
                    // missing key or bad JSON gives null, and a non-string body is ignored, so in
                    // those cases any earlier body on the model is kept.
                    Object body = getCustomMessageMeta(messageMetadata, XMPPMessageConstants.MESSAGE_META_BODY_KEY);
                    if (body instanceof String) {
                        directMessage.setBody((String) body);
                    }

                    Object messageUUID = getCustomMessageMeta(messageMetadata, XMPPMessageConstants.MESSAGE_META_ID_KEY);
                    if (messageUUID instanceof String) {
                        directMessage.setMessageUUID((String) messageUUID);
                    }
                    break;
                // Reached when the metadata is not valid JSON, or its "type" value is missing or
                // is not a string.
                case XMPPMessageType.undefined:  // undefined message
                    Logger.error("undefined xmpp message");
                    break;
            }
        } else if (message instanceof GroupMessage) {

            // Mirrors the DirectMessage branch step for step. A change to one branch needs the
            // same change in the other.
            GroupMessage groupMessage = (GroupMessage) message;
            groupMessage.setType(getUserMessageType(messageMetadata));
            switch (groupMessage.getType()) {
                case XMPPMessageType.plainText:
                case XMPPMessageType.imageMessage:
                case XMPPMessageType.contact:
                case XMPPMessageType.unsupported:  // un-support message
                    groupMessage.setMetadata(messageMetadata);
                    Object body = getCustomMessageMeta(messageMetadata, XMPPMessageConstants.MESSAGE_META_BODY_KEY);
                    if (body instanceof String) {
                        groupMessage.setBody((String) body);
                    }

                    Object messageUUID = getCustomMessageMeta(messageMetadata, XMPPMessageConstants.MESSAGE_META_ID_KEY);
                    if (messageUUID instanceof String) {
                        groupMessage.setMessageUUID((String) messageUUID);
                    }
                    break;
                case XMPPMessageType.undefined:  // undefined message
                    Logger.error("undefined xmpp message");
                    break;
            }
        }
    }

    /**
     * Decode system message
     *
     * @param messageContentData system message content
     * @param message to put our decode xmpp content data
     */
    private void decodeSystemMessage(String messageContentData, StoreModel message) {

        // getSystemMessageType yields undefined only when the JSON cannot be parsed or
        // message_type is missing or not an int. Any other int gives unsupported, which is still
        // stored.
        if (message instanceof DirectMessage) {
            DirectMessage directMessage = (DirectMessage) message;
            directMessage.setType(getSystemMessageType(messageContentData));
            switch (directMessage.getType()) {
                case XMPPMessageType.systemFriendMessage:
                case XMPPMessageType.systemGroupMessage:
                case XMPPMessageType.systemBattleMessage:
                case XMPPMessageType.systemUnfriendKickedMessage:
                case XMPPMessageType.unsupported:
                    directMessage.setSystemMessage(messageContentData);
                    try {
                        JSONObject jObj = null;
                        // If message_id is absent, getString throws and the UUID stays unset. The
                        // type and the raw system message are already stored at that point.
                        jObj = new JSONObject(messageContentData);
                        String messageUUID = jObj.getString(XMPPMessageConstants.MESSAGE_CONTENT_ID_KEY);
                        directMessage.setMessageUUID(messageUUID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case XMPPMessageType.undefined:  // undefined message
                    Logger.error("undefined xmpp message");
                    break;
            }
        } else if (message instanceof GroupMessage) {
            // Same steps as the DirectMessage branch above.
            GroupMessage groupMessage = (GroupMessage) message;
            groupMessage.setType(getSystemMessageType(messageContentData));
            switch (groupMessage.getType()) {
                case XMPPMessageType.systemFriendMessage:
                case XMPPMessageType.systemGroupMessage:
                case XMPPMessageType.systemBattleMessage:
                case XMPPMessageType.systemUnfriendKickedMessage:
                case XMPPMessageType.unsupported:
                    groupMessage.setSystemMessage(messageContentData);
                    try {
                        JSONObject jObj = null;
                        jObj = new JSONObject(messageContentData);
                        String messageUUID = jObj.getString(XMPPMessageConstants.MESSAGE_CONTENT_ID_KEY);
                        groupMessage.setMessageUUID(messageUUID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case XMPPMessageType.undefined:  // undefined message
                    Logger.error("undefined xmpp message");
                    break;
            }
        }
    }

    /**
     * Reads the "user" object written by XMPPMessageEncoder.generateContactMessageBody. The
     * sibling "text" value is not read. Returns null when the string is not JSON or has no "user"
     * object, and keys absent from "user" leave those Friend fields unset. If an exception occurs
     * after the Friend is created, the partly filled Friend is still returned.
     */
    public Friend decodeContactMessageToFriend(String contactUserMessageBody) {
        Friend contact = null;
        try {
            JSONObject userMessageBodyObj;
            userMessageBodyObj = new JSONObject(contactUserMessageBody);
            JSONObject userMetaDataObj = null;
            if (userMessageBodyObj.has(XMPPMessageConstants.MESSAGE_META_CONTACT_BODY_USER_KEY)) {
                userMetaDataObj = userMessageBodyObj.getJSONObject(XMPPMessageConstants.MESSAGE_META_CONTACT_BODY_USER_KEY);
            }
            if (userMetaDataObj == null) {
                contact = null;
            } else {
                contact = new Friend();
                if (userMetaDataObj.has(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_ID_KEY)) {
                    contact.setId(userMetaDataObj.getString(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_ID_KEY));
                }
                if (userMetaDataObj.has(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_NAME_KEY)) {
                    contact.setName(userMetaDataObj.getString(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_NAME_KEY));
                }
                if (userMetaDataObj.has(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_PROFILE_KEY)) {
                    contact.setProfileImg(userMetaDataObj.getString(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_PROFILE_KEY));
                }
                if (userMetaDataObj.has(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_COMPRESS_KEY)) {
                    contact.setCompressImg(userMetaDataObj.getString(XMPPMessageConstants.MESSAGE_META_CONTACT_USER_COMPRESS_KEY));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contact;
    }

    /**
     * type is expected to be one of the system XMPPMessageType codes, for example from
     * getSystemMessageType via the model's type. Any other value, including unsupported and
     * undefined, returns null. msg is handed unchanged to the chosen constructor.
     */
    public SystemMessage decodeSystemMessageJsonString(int type, String msg, Context context) {
        SystemMessage systemMessage = null;
        switch (type) {
            case XMPPMessageType.systemFriendMessage:
                systemMessage = new SystemFriendMessage(context, msg);
                break;
            case XMPPMessageType.systemGroupMessage:
                systemMessage = new SystemGroupMessage(context, msg);
                break;
            case XMPPMessageType.systemBattleMessage:
                systemMessage = new SystemBattleMessage(context, msg);
                break;
            case XMPPMessageType.systemUnfriendKickedMessage:
                systemMessage = new SystemUnfriendKickedMessage(context, msg);
                break;
            default:
                break;
        }
        return systemMessage;
    }

    /**
     * Get meta data of user message
     *
     * @param message xmpp message
     * @return meta data if have or null
     */
    private String getMetadata(Message message) {
        String metadata = null;
        // The extension is looked up by element name and namespace, then cast to
        // DefaultExtensionElement, which is the class XMPPMessageEncoder attaches.
        if (message.hasExtension(XMPPMessageConstants.customTagElementName,
                XMPPMessageConstants.hehaXMPPNamespace)) {
            DefaultExtensionElement defaultExtensionElement = (DefaultExtensionElement) message
                    .getExtension(XMPPMessageConstants.customTagElementName,
                            XMPPMessageConstants.hehaXMPPNamespace);

            // A null value means the element has no metadata child, which is what separates a
            // system message from a user message in decode.
            if (defaultExtensionElement.getValue(XMPPMessageConstants.metadataElementName) != null) {
                metadata = defaultExtensionElement.getValue(XMPPMessageConstants.metadataElementName);
            }
        }
        return metadata;
    }

    /**
     * Get content of system message
     *
     * @param message xmpp message
     * @return message content if have or null
     */
    private String getSystemMessage(Message message) {

        String content = null;

        if (message.hasExtension(XMPPMessageConstants.customTagElementName,
                XMPPMessageConstants.hehaXMPPNamespace)) {

            DefaultExtensionElement defaultExtensionElement = (DefaultExtensionElement) message
                    .getExtension(XMPPMessageConstants.customTagElementName,
                            XMPPMessageConstants.hehaXMPPNamespace);

            // Only runs when decode found no metadata.
            if (defaultExtensionElement.getValue(XMPPMessageConstants.contentElementName) != null) {
                String encodeBase64 = defaultExtensionElement.getValue(XMPPMessageConstants.contentElementName);
                // Base64.decode throws IllegalArgumentException on malformed input, and nothing
                // here catches it, so it leaves decode. The byte and String conversions use the
                // platform default charset.
                content = new String(Base64.decode(encodeBase64.getBytes(), Base64.DEFAULT));
            }
        }

        return content;
    }

    /**
     * Get user message meta data by key
     *
     * @param metadata user message metadata string
     * @param key meta data key
     * @return meta data value
     */
    private Object getCustomMessageMeta(String metadata, String key) {
        // JSONObject.get throws for a missing key, so a missing key and unparseable metadata both
        // return null. The value keeps its JSON type: a string, number, nested object and so on.
        JSONObject jObj;
        Object result = null;
        try {
            jObj = new JSONObject(metadata);
            result = jObj.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Get type of received message
     *
     * @param metadata metadata of received user message
     * @return Message type
     */
    private int getUserMessageType(String metadata) {
        // plainText is the starting value, so the textMessage case only has to break. Examples:
        // {"type":"imageMessage"} gives imageMessage (5), {"type":"video"} gives unsupported (99),
        // and {"type":1} is not a String and gives undefined (100).
        int resultMessageType = XMPPMessageType.plainText;

        Object typeObj = getCustomMessageMeta(metadata, XMPPMessageConstants.MESSAGE_META_TYPE_KEY);
        if (typeObj instanceof String) {
            switch ((String) (typeObj)) {
                case XMPPMessageConstants.MESSAGE_TYPE_TEXT_MESSAGE:
                    break;
                case XMPPMessageConstants.MESSAGE_TYPE_CONTACT_MESSAGE:
                    resultMessageType = XMPPMessageType.contact;
                    break;
                case XMPPMessageConstants.MESSAGE_TYPE_IMAGE_MESSAGE:
                    resultMessageType = XMPPMessageType.imageMessage;
                    break;
                default:
                    resultMessageType = XMPPMessageType.unsupported;
            }
        } else {
            resultMessageType = XMPPMessageType.undefined;
        }

        return resultMessageType;
    }

    /**
     * Get type of received message
     *
     * @param jsonString content of received system message
     * @return Message type
     */
    private int getSystemMessageType(String jsonString) {
        // Stays undefined when the JSON is invalid or message_type is missing or not an int.
        int resultMessageType = XMPPMessageType.undefined;
        try {
            JSONObject obj = new JSONObject(jsonString);
            int type = obj.getInt(XMPPMessageConstants.MESSAGE_CONTENT_TYPE_KEY);
            // Maps the wire codes 1 to 4 explicitly, even though they equal the XMPPMessageType
            // values. For example, {"message_type":3} gives systemBattleMessage and
            // {"message_type":7} gives unsupported.
            switch (type) {
                case 1:
                    resultMessageType = XMPPMessageType.systemFriendMessage;
                    break;
                case 2:
                    resultMessageType = XMPPMessageType.systemGroupMessage;
                    break;
                case 3:
                    resultMessageType = XMPPMessageType.systemBattleMessage;
                    break;
                case 4:
                    resultMessageType = XMPPMessageType.systemUnfriendKickedMessage;
                    break;
                default:
                    resultMessageType = XMPPMessageType.unsupported;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMessageType;
    }
}
