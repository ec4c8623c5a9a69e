/*
 * Holds the date range of a per-week step list query and prints both dates as JSON through
 * toString.
 */
package com.pelraro.hehahealth.api.request.step;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

import java.util.Date;

public class GetStepListWeekRequest extends BaseHehaRequest {
    private Date endDate;
    private Date startDate;

    /**
     * The order is (end, start), as in the day and hour step requests. The dates are kept by
     * reference.
     */
    public GetStepListWeekRequest(Date endDate, Date startDate) {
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
        // A null date is absent from the printed JSON.
        return "[" + this.getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }
}
