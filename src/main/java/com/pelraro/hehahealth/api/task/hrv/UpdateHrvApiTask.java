/*
 * Uploads HRV records to the server and reports which ones it kept. invokeApi turns each
 * HeartRateVariabilityRecord of an UpdateHrvRequest into a swagger HeartRateVariability, taking
 * the measures from its final RealmableQuanotraHRVEKG, and posts the whole batch in one call.
 * convertResponse matches the server's errors back to the request's records by appDbId, and
 * getAction puts the surviving list into an update action. testApi returns an empty result object
 * instead of calling the server.
 */
package com.pelraro.hehahealth.api.task.hrv;

import android.content.Context;
import android.util.Log;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.hrv.UpdateHrvRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.hrv.UpdateHrvResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaHRVcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.libcore.Logger;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.ErrorWithAppDbId;
import io.swagger.client.model.HeartRateVariability;
import io.swagger.client.model.MixResultIdMapDataErrorWithAppDbIdMetaWithCount;
import io.swagger.client.model.PostBodyDataHeartRateVariability;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateHrvApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = UpdateHrvApiTask.class.getSimpleName();

    public UpdateHrvApiTask(Context context) {
        this.api = new HehaHRVcontrollerApi(context);
    }





    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        UpdateHrvResponse response = new UpdateHrvResponse();
        MixResultIdMapDataErrorWithAppDbIdMetaWithCount responseMeta = (MixResultIdMapDataErrorWithAppDbIdMetaWithCount) basicResult;
        // The list passed on is the request's list, less the records the server rejected with an
        // error other than a duplicate.
        ArrayList<HeartRateVariabilityRecord> list = ((UpdateHrvRequest)request).getHrvRecord();
        // For example, records A, B and C with errors B POST_DUPLICATE and C some other code give
        // duplicateCount 1, rejected [C], and an accepted list of A and B. Duplicates stay in the
        // list and are only counted for the log.
        int duplicateCount = 0;
        List<String> rejectedAppDbIds = new ArrayList<>();
        // Null or empty errors leave every request record accepted.
        if (responseMeta.getErrors() != null && responseMeta.getErrors().size()>0) {
            for (ErrorWithAppDbId error : responseMeta.getErrors()) {
                if (error.getStatusCode().equals("POST_DUPLICATE")) {
                    duplicateCount++;
                } else {
                    rejectedAppDbIds.add(error.getAppDbId());
                }
            }
        }
        Logger.log("!!! - upload duplicated record - duplicateCount: " + duplicateCount);

        ArrayList<HeartRateVariabilityRecord> acceptedList = new ArrayList<>();
        // Matching is by appDbId, so each record's id must equal the one sent in convertRequest.
        // An error whose id matches no record removes nothing.
        for (HeartRateVariabilityRecord record : list) {
            if (!rejectedAppDbIds.contains(record.getAppDbId())) {
                acceptedList.add(record);
            }
        }
        response.setList(acceptedList);
        return response;
    }

    @Override
    public BasicResult testApi() throws ApiException {
        return new MixResultIdMapDataErrorWithAppDbIdMetaWithCount();
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // The request must be an UpdateHrvRequest, and its records are converted afresh on each
        // call.
        PostBodyDataHeartRateVariability rawData = convertRequest((UpdateHrvRequest) request);
        Log.w(TAG, rawData.toString());
        return ((HehaHRVcontrollerApi) api).createUsingPOST(rawData);
    }

    @Override
    public Action getAction(HehaResponse response) {
        // The action is built before the try, but any failure in the cast or the payload sets it
        // to null, so callers must handle a null action.
        Action action = new Action(Action.ActionType.UPDATE_HEARTRATE_VARIABILITY_RECORD_DETAIL);
        try {
            ArrayList<HeartRateVariabilityRecord> list = ((UpdateHrvResponse)response).getList();
            action.addPayload(Payload.HRVRecordList, list);
        }catch (Exception e){
            e.printStackTrace();
            action = null;
        }

        return action;
    }


    private PostBodyDataHeartRateVariability convertRequest(UpdateHrvRequest request) {

        PostBodyDataHeartRateVariability rawData = new PostBodyDataHeartRateVariability();
        List<HeartRateVariabilityRecord> hrvRecord =request.getHrvRecord();
        List<HeartRateVariability> swaggerList = new ArrayList<>();
        // Each record must have a final record, since every measure and both timestamps are read
        // from it.
        for (HeartRateVariabilityRecord fluxRecord: hrvRecord) {
            HeartRateVariability swaggerRecord = new HeartRateVariability();
            RealmableQuanotraHRVEKG finalRecord = fluxRecord.getFinalRecord();
            swaggerRecord.setAppDbId(fluxRecord.getAppDbId());
            swaggerRecord.setCreatedAt(ApiUtils.instance().getDetailedDateString(finalRecord.getCreatedAt()));
            swaggerRecord.setUpdatedAt(ApiUtils.instance().getDetailedDateString(finalRecord.getUpdatedAt()));
            // The server date comes from the outer record's timestamp, while createdAt and
            // updatedAt come from the final record.
            swaggerRecord.setDate(ApiUtils.instance().getDetailedDateString(new Date(fluxRecord.getTimestamp())));
            swaggerRecord.setIsGuest(fluxRecord.isGuestMode() ? 1 : 0);
            // Every record is tagged with the ordinal of DeviceType.QI, so reordering that enum
            // changes the number sent.
            swaggerRecord.setDeviceType(Device.DeviceType.QI.ordinal());
            swaggerRecord.setRrInterval(finalRecord.getFinalRRIntervalString());
            swaggerRecord.setAnsAge(finalRecord.getAnsAge());
            swaggerRecord.setBalance(finalRecord.getBalance());
            swaggerRecord.setDeviceId(fluxRecord.getSerialNumber());
            // The member id comes from the api object, not from the record, so every record in one
            // batch carries the same member.
            swaggerRecord.setMemberId(((HehaHRVcontrollerApi)api).memberId);
            swaggerRecord.setEnergy(finalRecord.getEnergy());
            swaggerRecord.setHeartRate(finalRecord.getHeartRate());
            swaggerRecord.setStress(finalRecord.getStress());
            swaggerRecord.setQiIndex(finalRecord.getQi());
            swaggerList.add(swaggerRecord);
        }
        Logger.log("!!! - swaggerList.size(): " + swaggerList.size());
        rawData.setData(swaggerList);
        return rawData;
    }


}
