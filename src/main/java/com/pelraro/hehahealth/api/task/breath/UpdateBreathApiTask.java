/*
 * Uploads locally stored breath-training records and reports which of them the server did not
 * reject. invokeApi converts the UpdateBreathRequest records into a PostBodyDataBreathTraining,
 * adds timestamp-to-appDbId pairs to appDbIdMap, and posts through createUsingPOST.
 * convertResponse reads the server's per-record errors and filters the records of the task's
 * request field. This relies on that field still holding the request that was posted. getAction
 * wraps the kept list in an UPDATE_BREATH_TRAINING_RECORDS_SYN_STATUS action.
 */
package com.pelraro.hehahealth.api.task.breath;

import android.content.Context;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.breath.UpdateBreathRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.breath.UpdateBreathRecordResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaBreathcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.BreathTrainingRecord;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraCPCEKG;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.BreathTraining;
import io.swagger.client.model.BreathTrainingDetail;
import io.swagger.client.model.ErrorWithAppDbId;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.PostBodyDataBreathTraining;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class UpdateBreathApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = UpdateBreathApiTask.class.getSimpleName();
    /**
     * Accumulates across every invokeApi call on this task instance. A repeated timestamp keeps
     * the appDbId added last. In this class it is only logged.
     */
    HashMap<Long,String> appDbIdMap = new HashMap<>();

    public UpdateBreathApiTask(Context context) {
        this.api = new HehaBreathcontrollerApi(context);
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        UpdateBreathRecordResponse recordResponse = new UpdateBreathRecordResponse();
        MixResultIdMapDataErrorWithAppDbIdMetaWithCount responseMeta = (MixResultIdMapDataErrorWithAppDbIdMetaWithCount) basicResult;
        // Reads the inherited request field rather than anything in the result, so the kept list
        // is drawn from what was sent.
        ArrayList<BreathTrainingRecord> list = ((UpdateBreathRequest)request).getBreathRecord();

        int duplicateCount = 0;
        List<String> rejectedAppDbIds = new ArrayList<>();
        // POST_DUPLICATE errors are counted, and the count is only logged; every other error
        // marks its record as rejected.
        if (responseMeta.getErrors() != null && responseMeta.getErrors().size() > 0){
            for (ErrorWithAppDbId e : responseMeta.getErrors()){
                if (e.getStatusCode().equals("POST_DUPLICATE")) {
                    duplicateCount++;
                } else {
                    rejectedAppDbIds.add(e.getAppDbId());
                }
            }
        }

        Logger.log("!!! - upload duplicated record - duplicateCount: "+duplicateCount);

        // Every submitted record is returned except those the server rejected; duplicates are
        // included.
        ArrayList<BreathTrainingRecord> acceptedList = new ArrayList<>();
        // Matching is by appDbId. For example, if A, B and C are sent and the server returns
        // POST_DUPLICATE for B and another error for C, the list holds A and B. Records sharing a
        // rejected appDbId are all dropped.
        for (BreathTrainingRecord record : list) {
            if (!rejectedAppDbIds.contains(record.getAppDbId())) {
                acceptedList.add(record);
            }
        }
        recordResponse.setBreathTrainingRecordArrayList(acceptedList);

        return recordResponse;
    }

    @Override
    public BasicResult testApi() throws ApiException {
        // Returns an empty result object without contacting the server.
        return new MixResultIdMapDataErrorWithAppDbIdMetaWithCount();
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // Conversion runs before the map is filled and the post is made, so a failure during
        // conversion sends nothing and leaves appDbIdMap unchanged.
        PostBodyDataBreathTraining rawData = convertRequest((UpdateBreathRequest)request);
        appDbIdMap.putAll(convertToMap(((UpdateBreathRequest) request).getBreathRecord()));
        Logger.log(TAG + "appDBIDMAP" + appDbIdMap);
        Log.w(TAG, rawData.toString());
        return ((HehaBreathcontrollerApi)api).createUsingPOST(rawData);
    }

    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;

        try {
            action = new Action(Action.ActionType.UPDATE_BREATH_TRAINING_RECORDS_SYN_STATUS);
            action.addPayload(Payload.BreathTrainingRecordList, ((UpdateBreathRecordResponse)response).getBreathTrainingRecordArrayList());
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            action = null;
        }

        return action;
    }

    /**
     * Keys by timestamp. If two records share a timestamp, the last record's appDbId wins.
     */
    private HashMap<Long,String> convertToMap(List<BreathTrainingRecord> recordList){
        HashMap<Long, String> appDbIdMap = new HashMap<>();
        for(BreathTrainingRecord breathTrainingRecord:recordList){
            appDbIdMap.put(breathTrainingRecord.getTimestamp(),breathTrainingRecord.getAppDbId());
        }
        return appDbIdMap;
    }

    private PostBodyDataBreathTraining convertRequest(UpdateBreathRequest request) {
        PostBodyDataBreathTraining rawData = new PostBodyDataBreathTraining();
        List<BreathTrainingRecord> breathRecord =  request.getBreathRecord();
        List<BreathTraining> swaggerList = new ArrayList<>();
        // Set values
        for (BreathTrainingRecord fluxRecord : breathRecord) {
            BreathTraining swaggerRecord = new BreathTraining();
            RealmableQuanotraCPCEKG finalRecord = fluxRecord.getFinalRecord();

            // get recorded dates
            Date createDate = fluxRecord.getCreatedAt();
            Date updateDate = fluxRecord.getUpdatedAt();
            // The timestamp is sent as the record's date. GetBreathRawDataTask reads that date
            // back into the timestamp, so the two stay consistent.
            Date startEKGDate = new Date(fluxRecord.getTimestamp());

            swaggerRecord.setAppDbId(fluxRecord.getAppDbId());
            swaggerRecord.setCreatedAt(ApiUtils.instance().getDetailedDateString(createDate));
            swaggerRecord.setUpdatedAt(ApiUtils.instance().getDetailedDateString(updateDate));
            swaggerRecord.setDate(ApiUtils.instance().getDetailedDateString(startEKGDate));
            // Sends the ordinal of QI, so reordering the DeviceType enum changes the value
            // uploaded.
            swaggerRecord.setDeviceType(Device.DeviceType.QI.ordinal());
            swaggerRecord.setDeviceId(fluxRecord.getSerialNumber());
            // The member id comes from the api client rather than from the record.
            swaggerRecord.setMemberId(((HehaBreathcontrollerApi)api).memberId);
            // Requires a non-null training level. The numeric value is sent as a string, which
            // GetBreathRawDataTask parses back with Integer.parseInt.
            swaggerRecord.setLevel(String.valueOf(fluxRecord.getTrainingLevel().value));
            swaggerRecord.setGoodCount(finalRecord.getGoodCount());
            swaggerRecord.setPerfectCount(finalRecord.getPerfectCount());
            swaggerRecord.setPoorCount(finalRecord.getPoorCount());
            swaggerRecord.setMatching(finalRecord.getMatching());
            swaggerRecord.setCatchUp(finalRecord.getCatchUp());
            swaggerRecord.setAnsAge(finalRecord.getAnsAge());
            swaggerRecord.setBalance(finalRecord.getBalance());
            swaggerRecord.setEnergy(finalRecord.getEnergy());
            swaggerRecord.setHeartRate(finalRecord.getHeartRate());
            swaggerRecord.setStress(finalRecord.getStress());
            swaggerRecord.setScore(finalRecord.getScore());

            //set measure detail
            List<RealmableQuanotraCPCEKG> measureList = fluxRecord.getHistoryRecord();
            List<BreathTrainingDetail> detailList = new ArrayList<>();
            // Each history entry becomes one detail. Its date comes from the entry's createdAt,
            // but its level is copied from the parent record.
            for(RealmableQuanotraCPCEKG measureDetail:measureList) {
                BreathTrainingDetail detail = new BreathTrainingDetail();
                detail.setAnsAge(measureDetail.getAnsAge());
                detail.setBalance(measureDetail.getBalance());
                detail.setCatchUp(measureDetail.getCatchUp());
                detail.setDate(ApiUtils.instance().getDetailedDateString(measureDetail.getCreatedAt()));
                detail.setEnergy(measureDetail.getEnergy());
                detail.setGoodCount(measureDetail.getGoodCount());
                detail.setHeartRate(measureDetail.getHeartRate());
                detail.setMatching(measureDetail.getMatching());
                detail.setLevel(String.valueOf(fluxRecord.getTrainingLevel().value));
                // If serialization fails, only a stack trace is printed, and the detail is still
                // added without its measure-detail string.
                try {
                    detail.setMeasureDetail(measureDetail.toJsonString());
                } catch (IllegalAccessException | JSONException e) {
                    e.printStackTrace();
                }
                detail.setPerfectCount(measureDetail.getPerfectCount());
                detail.setPoorCount(measureDetail.getPoorCount());
                detail.setScore(measureDetail.getScore());
                detail.setStress(measureDetail.getStress());

                detailList.add(detail);
            }
            swaggerRecord.setMeasureDetail(detailList);

            swaggerList.add(swaggerRecord);
        }
        Logger.log("!!! - swaggerList.size(): "+swaggerList.size());
        rawData.setData(swaggerList);
        return rawData;
    }
}
