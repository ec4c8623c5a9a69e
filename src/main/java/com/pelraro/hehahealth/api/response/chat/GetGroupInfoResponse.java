/*
 * Wraps one GroupChat as a HehaResponse through a plain getter and setter; the group stays null
 * until setGroup is called.
 */
package com.pelraro.hehahealth.api.response.chat;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.GroupChat;

public class GetGroupInfoResponse implements HehaResponse{

    private GroupChat group;

    public GroupChat getGroup() {
        return group;
    }

    public void setGroup(GroupChat group) {
        this.group = group;
    }
}
