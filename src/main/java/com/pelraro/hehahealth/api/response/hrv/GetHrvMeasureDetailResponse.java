package com.pelraro.hehahealth.api.response.hrv;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;

import java.util.ArrayList;

public class GetHrvMeasureDetailResponse implements HehaResponse {
    /**
     * Null until setQuanotraHRVEKGList; the setter keeps the caller's list itself, so later edits to
     * it show here.
     */
    ArrayList<RealmableQuanotraHRVEKG> mList;

    public ArrayList<RealmableQuanotraHRVEKG> getQuanotraHRVEKGList() {
        return this.mList;
    }

    public void setQuanotraHRVEKGList(ArrayList<RealmableQuanotraHRVEKG> mHrvList) {
        this.mList = mHrvList;
    }

    @Override
    public String toString() {
        return "[HrvHistory: " + mList;
    }
}
