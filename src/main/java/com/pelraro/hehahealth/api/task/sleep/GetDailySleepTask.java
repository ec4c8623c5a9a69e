/*
 * Fetches per-day sleep summaries for the date range of a GetDailySleepRequest and turns them into
 * SleepHistory records tagged with the DAILY mode. invokeApi builds its query from the private
 * parameter helpers. Only getReqWhere reads the request, through getRequest(), so the request must
 * be attached to the task before invokeApi runs. convertResponse maps each returned SleepDay to a
 * SleepHistory, and getAction wraps the resulting list in an UPDATE_SLEEP_DAILY_HISTORY action
 * under the SleepHistory payload key.
 */
package com.pelraro.hehahealth.api.task.sleep;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.sleep.GetDailySleepRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.sleep.GetDailySleepResponse;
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
import io.swagger.client.model.SleepDay;
import io.swagger.client.model.SuccessResultSleepDayMetaWithPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * To get the daily sleep history list from server
 *
 * request:
 *      start date, end date
 * return:
 *      list of SleepHistory ............................... flux.classes.SleepHistory
 *
 */
public class GetDailySleepTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = GetDailySleepTask.class.getSimpleName();

    public GetDailySleepTask(Context context) {
        api = new HehaSleepcontrollerApi(context);
    }

    public BasicResult invokeApi(HehaRequest request) throws ApiException {

        // The request argument is not read here; the date range comes from getRequest() inside
        // getReqWhere, while skip, limit and total are the fixed strings "0", "0" and "false".
        return ((HehaSleepcontrollerApi) api).listByDayUsingGET(
                getReqWhere(),
                getReqSort(),
                getReqSkip(),
                getReqLimit(),
                getTotal());
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    public HehaResponse convertResponse(BasicResult result) {

        GetDailySleepResponse response = new GetDailySleepResponse();

        SuccessResultSleepDayMetaWithPage swaggerCards = (SuccessResultSleepDayMetaWithPage)result;
        List<SleepDay> swaggerlist = swaggerCards.getData();
        // A missing data list is treated as an empty one, so the response then carries an empty
        // history list rather than null.
        if (swaggerlist == null) {
            swaggerlist = new ArrayList<SleepDay>();
        }
        List<SleepHistory> array = new ArrayList<SleepHistory>();

        Logger.log("!!! - size: " + (swaggerlist != null ? swaggerlist.size(): 0));

        for (SleepDay sleep : swaggerlist) {

            SleepHistory sleepHistory = new SleepHistory();
            // The ordinal of SleepMode.DAILY is stored as the type, so the stored value changes if
            // that enum's constants are reordered.
            sleepHistory.setType(SleepStore.SleepMode.DAILY.ordinal());

            Calendar c = Calendar.getInstance();
            // The day string from the server becomes the end time, and the start time is derived
            // by stepping back the full bed time.
            c.setTime(ApiUtils.instance().getDate(sleep.getDate()));
            sleepHistory.setEndTime(c.getTime());

            // For example, a sleepDuration of 480 puts the start time 480 minutes, eight hours,
            // before the parsed end time.
            c.add(Calendar.MINUTE, -sleep.getSleepDuration());
            sleepHistory.setStartTime(c.getTime());

            // The server's sleepDuration is stored as total bed time, qualitySleepDuration becomes
            // the sleep duration, and turns become the awake count.
            sleepHistory.setTotalBedTime(sleep.getSleepDuration());
            sleepHistory.setSleepDuration(sleep.getQualitySleepDuration());
            sleepHistory.setEfficiency(sleep.getSleepEfficiency());
            sleepHistory.setAwakeCount(sleep.getTurns());
            // Records built from server data are flagged as already synced.
            sleepHistory.setSyncAPI(true);

            array.add(sleepHistory);
        }

        response.setSleepHistories(array);
        return response;
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;

        try {
            action = new Action(Action.ActionType.UPDATE_SLEEP_DAILY_HISTORY);
            GetDailySleepResponse getSleepResponse = (GetDailySleepResponse) response;
            // The cast holds because convertResponse stores an ArrayList; any exception here,
            // including a failed cast, is logged and turns into a null action.
            ArrayList<SleepHistory> array = (ArrayList<SleepHistory>) getSleepResponse.getSleepHistories();
            action.addPayload(Payload.SleepHistory, array);
        }
        catch (Exception ex) {
            Log.e(TAG, ex.toString());
            action = null;
        }

        return action;
    }

    //---------------------------------------------------------------------
    // SleepController.listByDay() for getting daily sleep history
    //---------------------------------------------------------------------

    /* parameters */
    private String getReqWhere() {
        String where;

        GetDailySleepRequest req = (GetDailySleepRequest) getRequest();
        String startDate = ApiUtils.instance().getDateString(req.getStartDate());
        String endDate = ApiUtils.instance().getDateString(req.getEndDate());
        SleepWhereParams sleepWhereParams = new SleepWhereParams(startDate, endDate);
        // The where filter is the Gson JSON of the start and end day strings, passed through
        // getHtmlFormatString before it is sent as a query value.
        String tmpWhere = new Gson().toJson(sleepWhereParams);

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
        int req_limit = 0;
        return String.valueOf(req_limit);
    }

    private String getTotal() {
        boolean get_total = false;
        return String.valueOf(get_total);
    }
}
