/*
 * Wraps one GroupChat as a HehaResponse through a plain getter and setter; the chat stays null
 * until setChat is called.
 */
package com.pelraro.hehahealth.api.response.chat;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.GroupChat;

public class CreateGroupChatResponse implements HehaResponse {

    private GroupChat chat;

    public GroupChat getChat() {
        return chat;
    }

    public void setChat(GroupChat chat) {
        this.chat = chat;
    }
}
