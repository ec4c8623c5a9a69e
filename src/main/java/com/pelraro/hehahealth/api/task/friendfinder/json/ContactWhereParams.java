/*
 * Gson payload for the contact query filter, serialized with the keys contact_type and status.
 */
package com.pelraro.hehahealth.api.task.friendfinder.json;

public class ContactWhereParams {
    int contact_type;
    int status;

    public void setContact_type(int contact_type) {
        this.contact_type = contact_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
