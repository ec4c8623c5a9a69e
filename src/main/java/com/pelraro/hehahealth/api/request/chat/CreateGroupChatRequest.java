/*
 * Creates a group chat from a name, member ids and an icon URL, all fixed at construction. It is a
 * non-GET request, so needPersistent returns true, and it reports being triggered manually.
 */
package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

import java.util.List;

public class CreateGroupChatRequest extends BaseHehaRequest {

    private final String name;
    private final List<String> memberIds;
    private final String iconUrl;

    public CreateGroupChatRequest(String name, List<String> memberIds, String iconUrl) {
        this.name = name;
        this.memberIds = memberIds;
        this.iconUrl = iconUrl;
    }


    public List<String> getMemberIds() {
        return memberIds;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
