/*
 * Integer codes kept in the in-app message type: user types 0, 5 and 6, system types 1 to 4, and
 * the decoder's fallbacks unsupported (99) and undefined (100).
 */
package com.pelraro.hehahealth.xmpp.message;

public class XMPPMessageType {
    // user message
    public static final int plainText = 0;
    public static final int imageMessage = 5;
    public static final int contact = 6;

    // system message
    public static final int systemFriendMessage = 1;
    public static final int systemGroupMessage = 2;
    public static final int systemBattleMessage = 3;
    public static final int systemUnfriendKickedMessage = 4;


    public static final int unsupported = 99;
    public static final int undefined = 100;
}
