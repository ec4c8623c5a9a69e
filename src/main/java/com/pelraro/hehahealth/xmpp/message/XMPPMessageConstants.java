package com.pelraro.hehahealth.xmpp.message;

/**
 * Element names and JSON keys of the custom extension carried in XMPP messages.
 * <p>
 * The extension is a "custom" element in the app namespace holding either:
 * <p>
 * - metadata: JSON of a user message (type, body, messageId)
 * - content: Base64 encoded JSON of a system message
 */
public class XMPPMessageConstants {

    /**
     * Matched together with the "custom" element name; an extension under any other namespace is
     * ignored by the decoder.
     */
    public static final String hehaXMPPNamespace = "http://xmpp-server.example/xmpp";

    public static final String customTagElementName = "custom";

    public static final String metadataElementName = "metadata";
    public static final String contentElementName = "content";

    /**
     * User metadata uses "type" and "messageId", while system content uses "message_type" and
     * "message_id", so the two key sets are not interchangeable.
     */
    public static final String MESSAGE_META_TYPE_KEY = "type";
    public static final String MESSAGE_META_BODY_KEY = "body";
    public static final String MESSAGE_META_CONTACT_BODY_USER_KEY = "user";
    /**
     * "text" is shared by contact bodies and image bodies.
     */
    public static final String MESSAGE_META_CONTACT_BODY_TEXT_KEY = "text";
    public static final String MESSAGE_META_CONTACT_USER_ID_KEY = "id";
    public static final String MESSAGE_META_CONTACT_USER_NAME_KEY = "display_name";
    public static final String MESSAGE_META_CONTACT_USER_PROFILE_KEY = "profile_img";
    public static final String MESSAGE_META_CONTACT_USER_COMPRESS_KEY = "compress_img";

    public static final String MESSAGE_META_IMAGE_MESSAGE_DIMENSION_KEY = "dimension";
    public static final String MESSAGE_META_IMAGE_MESSAGE_TEXT_KEY = "text";
    public static final String MESSAGE_META_IMAGE_MESSAGE_URL_KEY = "url";
    /**
     * Nested inside the image body, this "type" holds the file extension, not the message kind
     * kept under the outer "type".
     */
    public static final String MESSAGE_META_IMAGE_MESSAGE_TYPE_KEY = "type";

    public static final String MESSAGE_CONTENT_ID_KEY = "message_id";
    public static final String MESSAGE_CONTENT_TYPE_KEY = "message_type";

    public static final String MESSAGE_TYPE_TEXT_MESSAGE = "textMessage";
    public static final String MESSAGE_TYPE_CONTACT_MESSAGE = "contactMessage";
    public static final String MESSAGE_TYPE_IMAGE_MESSAGE = "imageMessage";

    public static final String MESSAGE_META_ID_KEY = "messageId";

}
