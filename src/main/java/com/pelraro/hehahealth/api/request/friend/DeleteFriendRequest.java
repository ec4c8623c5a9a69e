package com.pelraro.hehahealth.api.request.friend;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

/**
 * memberId is sent to the API; serverDBId is the local friend record the caller removes on
 * success.
 */
public class DeleteFriendRequest extends BaseHehaRequest {

    private String memberId;
    private String serverDBId;

    public DeleteFriendRequest(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getServerDBId() {
        return serverDBId;
    }

    public void setServerDBId(String serverDBId) {
        this.serverDBId = serverDBId;
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: memberId=" + memberId;
    }
}
