/*
 * Pairs a list of GroupChat entries with the paging MetaWithPage passed to the constructor. The
 * meta is fixed for the object's life, while the list grows through add; get returns the live
 * list.
 */
package com.pelraro.hehahealth.api.response.chat;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.GroupChat;

import io.swagger.client.model.MetaWithPage;

import java.util.ArrayList;

public class GroupChatListResponse implements HehaResponse {

    private final ArrayList<GroupChat> list = new ArrayList<GroupChat>();
    private final MetaWithPage meta;

    public GroupChatListResponse(MetaWithPage meta) {
        this.meta = meta;
    }

    public void add(GroupChat chat) {
        list.add(chat);
    }

    public ArrayList<GroupChat> get() {
        return list;
    }

    public MetaWithPage getMeta() {
        return meta;
    }
    @Override
    public String toString() {
        // Defers to Object.toString, so this prints the class name and hash code, not the chats or
        // the paging data.
        return super.toString();
    }
}
