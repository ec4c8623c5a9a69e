/*
 * Pages through raw HRV data between a start date and an end date. limit and offset select the
 * slice and isAscending sets the sort direction. isAllRecords is off by default and can only be
 * switched on through its setter after construction.
 */
package com.pelraro.hehahealth.api.request.hrv;

import com.google.gson.Gson;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;

import java.util.Date;

public class GetHrvRawDataRequest extends BaseHehaRequest {
    private Date endDate;
    private Date startDate;
    private int limit;
    private int offset;
    private boolean isAscending;
    /**
     * Not a constructor argument; it stays false unless setAllRecords(true) is called.
     */
    private boolean isAllRecords = false;

    /**
     * The parameter order is end date first, then start date, so swapping the arguments reverses
     * the range without any error. limit and offset are stored as given, with no range check, so
     * zero or negative values pass straight through.
     */
    public GetHrvRawDataRequest(Date endDate, Date startDate, int limit, int offset, boolean isAscending) {
        this.endDate = endDate;
        this.startDate = startDate;
        this.limit = limit;
        this.offset = offset;
        this.isAscending = isAscending;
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
        return "[" + getClass().getSimpleName() + "]: " + new Gson().toJson(this);
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isAscending() {
        return isAscending;
    }

    public void setAscending(boolean ascending) {
        isAscending = ascending;
    }

}
