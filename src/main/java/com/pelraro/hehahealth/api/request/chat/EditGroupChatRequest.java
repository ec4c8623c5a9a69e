/*
 * Sends an edited group chat. It is a non-GET request, so needPersistent returns true, and it
 * reports being triggered manually.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.classes.GroupChat;

public class EditGroupChatRequest extends BaseHehaRequest {

    private final GroupChat chat;

    public EditGroupChatRequest(GroupChat chat) {
        this.chat = chat;
    }

    public GroupChat getChat() {
        return chat;
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
