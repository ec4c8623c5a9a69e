/*
 * Holds a list of RealmableQuanotraCPCEKG entries, stored by reference through the setter and null
 * until set. toString uses the same label text as other breath responses, so log lines alone do
 * not tell them apart.
 */
package com.pelraro.hehahealth.api.response.breath;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;

import java.util.List;

public class GetBreathMeasureDetailResponse implements HehaResponse {

    List<RealmableQuanotraCPCEKG> ckcEKGList;

    public List<RealmableQuanotraCPCEKG> getCkcEKGList() {
        return ckcEKGList;
    }

    public void setCkcEKGList(List<RealmableQuanotraCPCEKG> ckcEKGList) {
        this.ckcEKGList = ckcEKGList;
    }

    @Override
    public String toString() {
        String text = "[BreathHistory: ";

        text += ckcEKGList;

        return text;
    }
}
