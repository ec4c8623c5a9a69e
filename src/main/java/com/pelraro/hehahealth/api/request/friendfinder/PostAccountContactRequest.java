/*
 * Posts a list of phone numbers as account contacts. The constructor fixes contact_type at 1, and
 * setContact_type can change it.
 */
package com.pelraro.hehahealth.api.request.friendfinder;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

import java.util.ArrayList;
import java.util.List;

public class PostAccountContactRequest extends BaseHehaRequest {
int contact_type;
List<String> phoneList;

    public PostAccountContactRequest(List<String> phoneList){
        contact_type = 1;
        this.phoneList = new ArrayList<>();
        // Keeps a reference to the caller's list itself, so later changes to that list show up in
        // this request.
        this.phoneList = phoneList;
    }

    public int getContact_type() {
        return contact_type;
    }

    public void setContact_type(int contact_type) {
        this.contact_type = contact_type;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }
}
