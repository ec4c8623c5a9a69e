/*
 * Holds a list of RealmableQuanotraCPCEKG entries, which stays null until the setter stores a list
 * by reference. toString prints the list after the same label other breath responses use, giving
 * "null" when unset.
 */
package com.pelraro.hehahealth.api.response.breath;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;

import java.util.List;

public class GetBreathWeekRecordResponse implements HehaResponse {
    List<RealmableQuanotraCPCEKG> realmableQuanotraCPCEKGList;

    public List<RealmableQuanotraCPCEKG> getRealmableQuanotraCPCEKGList() {
        return realmableQuanotraCPCEKGList;
    }

    public void setRealmableQuanotraCPCEKGList(List<RealmableQuanotraCPCEKG> realmableQuanotraCPCEKGList) {
        this.realmableQuanotraCPCEKGList = realmableQuanotraCPCEKGList;
    }

    @Override
    public String toString() {
        String text = "[BreathHistory: ";

        text += realmableQuanotraCPCEKGList;

        return text;
    }
}
