/*
 * Queries a page of contacts filtered by contact_type and status, paged by req_skip and req_limit.
 * All four fields can be changed through setters.
 */
package com.pelraro.hehahealth.api.request.friendfinder;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetContactListRequest extends BaseHehaRequest {
    private int contact_type;
    private int status;
    private int req_skip;
    private int req_limit;


    /**
     * Defaults to the first page of up to 100 rows. contact_type and status stay 0 unless set. For
     * example, fetching the third page of 100 means setting req_skip to 200 and leaving req_limit
     * at 100.
     */
    public GetContactListRequest() {
        req_skip = 0;
        req_limit = 100;
    }

    public int getContact_type() {
        return contact_type;
    }

    public void setContact_type(int contact_type) {
        this.contact_type = contact_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReq_skip() {
        return req_skip;
    }

    public void setReq_skip(int req_skip) {
        this.req_skip = req_skip;
    }

    public int getReq_limit() {
        return req_limit;
    }

    public void setReq_limit(int req_limit) {
        this.req_limit = req_limit;
    }
}
