/*
 * Answers a friend invitation. The constructor takes the invitation id and a
 * FriendType.RequestStatus, and keeps only the status's int value. An optional comment can be set
 * afterwards.
 */
package com.pelraro.hehahealth.api.request.friend;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.task.friend.FriendType;

public class AcceptDenyFriendRequest extends BaseHehaRequest {

    /**
     * Initialised to empty text, so an unset comment is never null.
     */
    private String comment = "";
    private int inviteId;
    /**
     * Holds the int from RequestStatus.getValue(), not the enum; setFeedback_result accepts any
     * raw int.
     */
    private int feedback_result;

    public AcceptDenyFriendRequest(int inviteId, FriendType.RequestStatus feedback_result) {
        this.inviteId = inviteId;
        this.feedback_result = feedback_result.getValue();
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getinviteId() {
        return inviteId;
    }

    public void setinviteId(int id) {
        this.inviteId = id;
    }

    public int getFeedback_result() {
        return feedback_result;
    }

    public void setFeedback_result(int feedback_result) {
        this.feedback_result = feedback_result;
    }

    /**
     * Overrides the base class with a fixed true.
     */
    @Override
    public boolean isTriggeredManually() { return true; }
}
