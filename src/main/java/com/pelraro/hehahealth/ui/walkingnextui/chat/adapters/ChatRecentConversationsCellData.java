package com.pelraro.hehahealth.ui.walkingnextui.chat.adapters;

/**
 * One row of the recent conversations list: a friend, a group or the official account, with the
 * text and time of its latest message or its draft.
 */
public class ChatRecentConversationsCellData {

    public enum ViewType {
        DIRECT_MESSAGE,
        GROUP_MESSAGE,
        OFFICIAL
    }

    /**
     * The friend id for a direct chat, the group XMPP id for a group chat.
     */
    public final String id;
    public final ViewType viewType;
    public String name;
    public String imageUrl;
    public String message;
    public String draftMessage;
    public long date;
    public int unreadCount;

    public ChatRecentConversationsCellData(String id, ViewType viewType) {
        this.id = id;
        this.viewType = viewType;
    }
}
