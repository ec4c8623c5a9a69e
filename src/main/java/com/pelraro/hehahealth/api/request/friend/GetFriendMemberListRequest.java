/*
 * Requests a member's friend list. The member id comes from the current self profile in
 * UserProfileStore at construction, and setMemberId can replace it later.
 */
package com.pelraro.hehahealth.api.request.friend;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.flux.store.UserProfileStore;

public class GetFriendMemberListRequest extends BaseHehaRequest {

    private String memberId;

    public GetFriendMemberListRequest() {
        // The store must already hold a self profile here, because getId() is called on the copy
        // without a null check.
        memberId = UserProfileStore.instance().getSelfProfileCopy().getId();

    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
