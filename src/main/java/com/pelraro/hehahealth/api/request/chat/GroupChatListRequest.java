package com.pelraro.hehahealth.api.request.chat;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

/**
 * One page of the group chat list, starting at skip. The request id, when set, lets the caller
 * match the answer to this request.
 */
public class GroupChatListRequest extends BaseHehaRequest {

    private final int skip;
    private String requestId;

    public GroupChatListRequest(int skip) {
        this.skip = skip;
    }

    public int getSkip() {
        return skip;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The name lacks the "Get" prefix, so GET is set by overriding isGETRequest.
     */
    @Override
    public boolean isGETRequest() {
        return true;
    }
}
