package com.pelraro.hehahealth.api.request.member;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

/**
 * Carries no fields: the task always asks for the calling member. Treated as GET through its
 * "Get" name prefix.
 */
public class GetMemberRequest extends BaseHehaRequest {

    public GetMemberRequest() {
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]";
    }
}
