/*
 * Keys into the parsed id map: colon names are captured path segments, the others are query names.
 */
package com.pelraro.hehahealth.deeplink.config;

public class DeepLinkConfig {
    public static final String USER_ID = ":userId";
    public static final String GROUP_ID = ":groupId";
    public static final String TALKER_ID = ":takerId";
    public static final String XMPP_ID = ":xmppId";
    public static final String CHAT_NAME = "chat_name";
    public static final String CHAT_IMG = "chat_img";
}
