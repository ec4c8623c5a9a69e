package com.pelraro.hehahealth.api.request.friend;

import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

/**
 * A friend invitation to one member. The request id is generated at construction, so the caller
 * can match the ADD_FRIEND answer to this request.
 */
public class AddFriendRequest extends BaseHehaRequest {

    private String friendId;
    private String message = "";
    private String requestId;

    public AddFriendRequest(String friendId) {
        this.friendId = friendId;
        this.requestId = String.valueOf(ApiUtils.instance().genRequestId());
    }

    public String getFriendId() {
        return friendId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: friendId=" + friendId + " requestId=" + requestId;
    }
}
