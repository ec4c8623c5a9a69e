/*
 * Fetches raw sleep records for a time range and follows pages until a short page arrives. It
 * converts them into SleepHistory entries of the ALL mode and pads each day in the range that has
 * no record with a placeholder. invokeApi calls getReqWhere, which builds the filter and also
 * copies the request's start and end dates into the startDate and endDate fields. convertResponse
 * reads those fields for the padding step, so it must run after invokeApi on the same instance.
 * getAction wraps the list in an UPDATE_SLEEP_RAW_HISTORY action.
 */
package com.pelraro.hehahealth.api.task.sleep;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.sleep.GetSleepRawDataRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.sleep.GetSleepRawDataResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaSleepcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.sleep.gson.SleepSortParams;
import com.pelraro.hehahealth.api.task.sleep.gson.SleepWhereParams;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.SleepStore;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Sleep;
import io.swagger.client.model.SuccessResultSleepMetaWithPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * To get the sleep raw data list from server
 * type ............................................. flux.store.SleepStore.SleepMode.ALL
 * request:
 *      start date, end date
 * return:
 *      list of SleepHistory ......................... flux.classes.SleepHistory
 *
 */
public class GetSleepRawDataTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = GetSleepRawDataTask.class.getSimpleName();

    /**
     * Set only in getReqWhere, so these stay null until invokeApi has run, and the padding loop in
     * convertResponse then throws on startDate.
     */
    protected Date startDate;
    protected Date endDate;

    public GetSleepRawDataTask(Context context) {
        api = new HehaSleepcontrollerApi(context);
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException {

        SuccessResultSleepMetaWithPage result = ((HehaSleepcontrollerApi) api).listUsingGET(
                getReqWhere(),
                getReqSort(),
                getReqSkip(),
                getReqLimit(),
                getTotal());
        List<Sleep> all = result.getData();
        // The first call uses skip 0 and limit 20, so the next page starts at skip 20.
        int limit = Integer.parseInt(getReqLimit());
        int skip = Integer.parseInt(getReqSkip()) + limit;
        List<Sleep> page = all;
        // Another page is requested only while the previous one was exactly full. For 45 matching
        // records, the calls return 20, 20 and 5 items at skips 0, 20 and 40, and the loop stops
        // after the third. A null first list skips paging entirely.
        while (all != null && page != null && page.size() == limit) {
            page = ((HehaSleepcontrollerApi) api).listUsingGET(
                    getReqWhere(), getReqSort(), String.valueOf(skip), getReqLimit(), getTotal()).getData();
            if (page != null) {
                // Later pages are appended to the first response's data list, so the single
                // returned result carries every page.
                all.addAll(page);
            }
            skip += limit;
        }
        return result;
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    public HehaResponse convertResponse(BasicResult result) {

        GetSleepRawDataResponse response = new GetSleepRawDataResponse();

        SuccessResultSleepMetaWithPage swaggerSleepRawDataList = (SuccessResultSleepMetaWithPage)result;
        List<Sleep> swaggerList = swaggerSleepRawDataList.getData();
        List<SleepHistory> array = new ArrayList<SleepHistory>();

        Logger.log("sleep history size: " + array);

        // A null data list is iterated as empty, which leaves only placeholder days in the result.
        for (Sleep sleep : swaggerList != null ? swaggerList : new ArrayList<Sleep>()) {

            SleepHistory sleepHistory = new SleepHistory();
            sleepHistory.setType(SleepStore.SleepMode.ALL.ordinal());
            sleepHistory.setAppDbId(sleep.getAppDbId());
            sleepHistory.setServerDbId(String.valueOf(sleep.getServerDbId()));
            sleepHistory.setCreatedAt(ApiUtils.instance().getDetailedDate(sleep.getCreatedAt()));
            sleepHistory.setUpdatedAt(ApiUtils.instance().getDetailedDate(sleep.getUpdatedAt()));
            sleepHistory.setSyncAPI(true);
            // Server records are flagged both synced and checked.
            sleepHistory.setCheckedAPI(true);
            sleepHistory.setSerialNumber(sleep.getDeviceId());

            Calendar c = Calendar.getInstance();
            // The date field is parsed as a detailed date-time and taken as the end of the sleep;
            // the start is that time minus sleepDuration minutes.
            c.setTime(ApiUtils.instance().getDateFromDetailedDateString(sleep.getDate()));
            sleepHistory.setEndTime(c.getTime());

            c.add(Calendar.MINUTE, -sleep.getSleepDuration());
            sleepHistory.setStartTime(c.getTime());

            // The mapping matches the daily task: server sleepDuration is the total bed time,
            // qualitySleepDuration is the sleep duration, and turns is the awake count.
            sleepHistory.setTotalBedTime(sleep.getSleepDuration());
            sleepHistory.setSleepDuration(sleep.getQualitySleepDuration());
            sleepHistory.setEfficiency(sleep.getSleepEfficiency());
            sleepHistory.setAwakeCount(sleep.getTurns());

            array.add(sleepHistory);
        }

        //add fake data if server missed some days data
        Date currentDate = new Date(startDate.getTime());
        // currentDate is a copy, so advancing it leaves startDate untouched. The loop walks from
        // startDate to endDate inclusive in steps of DateUtils.DAY_IN_MILLIS. Each step's year and
        // day of year are compared with the end time of every entry, including placeholders
        // already added. For a range from Monday to Wednesday with records ending only on Tuesday,
        // placeholders are added for Monday and Wednesday.
        while(!currentDate.after(endDate))
        {
            boolean isExistCurrentDate = false;
            Calendar current = Calendar.getInstance();
            current.setTime(currentDate);
            for (SleepHistory data : array) {
                Calendar recordDay = Calendar.getInstance();
                recordDay.setTime(data.getEndTime());
                if(recordDay.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                        && recordDay.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)){
                    isExistCurrentDate = true;
                    break;
                }
            }
            if (!isExistCurrentDate) {
                // A placeholder gets only an end time and the flags below; its durations,
                // efficiency and ids are not set here.
                SleepHistory sleepHistory = new SleepHistory();
                Calendar c = Calendar.getInstance();
                c.setTime(currentDate);
                sleepHistory.setEndTime(c.getTime());
                // Placeholders are marked both by the serial number "fakeData" and by
                // setFakeData(true).
                sleepHistory.setSerialNumber("fakeData");
                sleepHistory.setFakeData(true);
                sleepHistory.setSyncAPI(true);
                sleepHistory.setCheckedAPI(true);

                // Placeholders go after all real records, not into their date position.
                array.add(sleepHistory);
            }
            currentDate.setTime(currentDate.getTime() + DateUtils.DAY_IN_MILLIS);
        }

        response.setSleepHistories(array);
        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;

        try {
            action = new Action(Action.ActionType.UPDATE_SLEEP_RAW_HISTORY);
            GetSleepRawDataResponse getSleepRawDataResponse = (GetSleepRawDataResponse) response;
            // The cast holds for the ArrayList built in convertResponse; any exception is logged
            // and yields a null action.
            ArrayList<SleepHistory> array = (ArrayList<SleepHistory>) getSleepRawDataResponse.getSleepHistories();
            action.addPayload(Payload.SleepHistory, array);
        }
        catch (Exception ex) {
            Log.e(TAG, ex.toString());
            action = null;
        }

        return action;
    }

    //---------------------------------------------------------------------
    // For GET
    // SleepController.list() for getting sleep history and actual score
    //---------------------------------------------------------------------

    private String getReqWhere() {
        String where;

        GetSleepRawDataRequest sleepRawDataRequest = (GetSleepRawDataRequest) getRequest();

        String startDateTimeString = ApiUtils.instance().getDetailedDateString(sleepRawDataRequest.getStartDate());
        String endDateTimeString = ApiUtils.instance().getDetailedDateString(sleepRawDataRequest.getEndDate());

        // These fields feed the padding loop in convertResponse. Since getReqWhere runs for every
        // page request, they are re-set to the same values each time.
        startDate = sleepRawDataRequest.getStartDate();
        endDate = sleepRawDataRequest.getEndDate();

        String tmpWhere;
        SleepWhereParams sleepWhereParams = new SleepWhereParams( startDateTimeString,
                endDateTimeString);
        tmpWhere = new Gson().toJson(sleepWhereParams);

        tmpWhere = String.format(tmpWhere, startDateTimeString, endDateTimeString);

        where = ApiUtils.instance().getHtmlFormatString(tmpWhere);
        return where;
    }

    private String getReqSort() {
        String sort;

        SleepSortParams sleepSortParams = new SleepSortParams(1);
        String tmpSort = new Gson().toJson(sleepSortParams);

        sort = ApiUtils.instance().getHtmlFormatString(tmpSort);
        return sort;
    }

    private String getReqSkip() {
        int req_skip = 0;
        return String.valueOf(req_skip);
    }

    private String getReqLimit() {
        // Each page requests at most 20 records; the first page starts at offset 0.
        int req_limit = 20;
        // invokeApi compares each page's size against this value, so changing it changes both the
        // page size and the paging stop condition.
        return String.valueOf(req_limit);
    }

    private String getTotal() {
        boolean get_total = false;
        return String.valueOf(get_total);
    }
}
