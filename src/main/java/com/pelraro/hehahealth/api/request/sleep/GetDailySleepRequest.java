/*
 * Holds the from/to range of a daily sleep query and prints it as JSON. It is the only range
 * request here whose constructor puts the start first.
 */
package com.pelraro.hehahealth.api.request.sleep;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

import java.util.Date;

public class GetDailySleepRequest extends BaseHehaRequest {
    private Date endDate;
    private Date startDate;

    /**
     * Takes the start date first, as SleepStoreHandler passes the range (from, to).
     */
    public GetDailySleepRequest(Date startDate, Date endDate) {
        // The fields are assigned the same way as in the end-first requests; only the parameter
        // order differs. Swapping the arguments would silently reverse the range.
        this.endDate = endDate;
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    @Override
    public String toString() {
        // A null date is missing from the JSON, because Gson skips nulls.
        return "[" + this.getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
