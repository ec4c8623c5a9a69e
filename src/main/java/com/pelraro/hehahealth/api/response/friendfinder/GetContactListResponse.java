/*
 * Gathers ContactInfo entries in a list that starts empty and grows through addContactInfo, in
 * insertion order. It also holds a ContactStore.ResultSource tag that stays null until
 * setResultSource is called. The getter returns the live list, so callers share it with this
 * response.
 */
package com.pelraro.hehahealth.api.response.friendfinder;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.ContactInfo;
import com.pelraro.hehahealth.flux.store.ContactStore;

import java.util.ArrayList;

public class GetContactListResponse implements HehaResponse {
    private ContactStore.ResultSource resultSource;
    private final ArrayList<ContactInfo> contactInfoArrayList = new ArrayList<ContactInfo>();

    public ArrayList<ContactInfo> getContactInfoArrayList() {
        return this.contactInfoArrayList;
    }

    public void addContactInfo (ContactInfo contactInfo) {
        this.contactInfoArrayList.add(contactInfo);
    }

    public ContactStore.ResultSource getResultSource() {
        return resultSource;
    }

    public void setResultSource(ContactStore.ResultSource resultSource) {
        this.resultSource = resultSource;
    }
}
