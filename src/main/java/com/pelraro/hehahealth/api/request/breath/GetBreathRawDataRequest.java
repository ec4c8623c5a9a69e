/*
 * Asks for breath data between two dates, or for all records once the flag is set. The "Get"
 * prefix makes it a GET request, so it is not persisted. toString puts the simple class name in
 * front of a Gson dump of the fields.
 */
package com.pelraro.hehahealth.api.request.breath;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

import java.util.Date;

public class GetBreathRawDataRequest extends BaseHehaRequest {
    private Date endDate;
    private Date startDate;
    private boolean isAllRecords;

    /**
     * Takes the end date before the start date, so callers pass (end, start). The all-records flag
     * always starts false.
     */
    public GetBreathRawDataRequest(Date endDate, Date startDate) {
        this.isAllRecords = false;
        this.endDate = endDate;
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public boolean isAllRecords() {
        return isAllRecords;
    }

    public void setAllRecords(boolean allRecords) {
        isAllRecords = allRecords;
    }

    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
