/*
 * Link kinds keying DeepLinkManager's handler map; UNDEFINED marks unmatched links.
 */
package com.pelraro.hehahealth.deeplink;

public enum DeepLinkType {PAGE_DASHBOARD , PAGE_FRIEND , GROUP , PAGE_RECENT_CHAT , CHAT_GROUP , CHAT_ONE_TO_ONE , QR_FRIEND , QR_GROUP , PAGE_SELF , UNDEFINED}
