package com.pelraro.hehahealth.api.request.step;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

/**
 * Without a member id the task asks for the calling member ("me").
 */
public class GetStepStatisticsRequest extends BaseHehaRequest {

    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    @Override
    public String toString() {
        return "[" + getClass().getSimpleName() + "]: memberId=" + memberId;
    }
}
