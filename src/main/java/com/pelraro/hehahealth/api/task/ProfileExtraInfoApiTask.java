/*
 * Fetches the current user's extra profile settings through findExtraInfoUsingGET and extracts the
 * migration status; invokeApi does not read the request. convertResponse scans the Setting list
 * for "migration_status" and maps its integer value through MigrationStatus.fromValue. getAction
 * hands the response to an optional ProfileExtraInfoApiTaskListener and returns null.
 */
package com.pelraro.hehahealth.api.task;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.ProfileExtraInfoResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaProfilecontrollerApi;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.Setting;
import io.swagger.client.model.SuccessResultSettingMetaWithCount;

import java.net.UnknownHostException;
import java.util.List;

public class ProfileExtraInfoApiTask extends GeneralApiTask implements HehaApiTask {

    public void setEventListener(ProfileExtraInfoApiTaskListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Receives the converted response itself.
     */
    public interface ProfileExtraInfoApiTaskListener {
        void onGetAction(ProfileExtraInfoResponse action);
    }

    private ProfileExtraInfoApiTaskListener mListener;

    @Override
    public Action getAction(HehaResponse HehaResponse) {
        if (mListener != null) {
            // The cast expects the response this task's convertResponse built; a null response is
            // passed through as null.
            mListener.onGetAction((ProfileExtraInfoResponse) HehaResponse);
        }
        return null;
    }

    public ProfileExtraInfoApiTask(Context _context)
    {
        super();
        api = new HehaProfilecontrollerApi(_context);
    }


    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        return  ((HehaProfilecontrollerApi) api).findExtraInfoUsingGET();
    }

    @Override
    public HehaResponse convertResponse(BasicResult rawResult) {
        ProfileExtraInfoResponse response = new ProfileExtraInfoResponse();
        // A raw result of another type, an empty list, or a list without a migration_status key
        // leaves the migration status unset.
        if (rawResult instanceof SuccessResultSettingMetaWithCount) {
            SuccessResultSettingMetaWithCount result = (SuccessResultSettingMetaWithCount) rawResult;
            if (result.getData() != null && result.getData().size() > 0) {
                List<Setting> data = result.getData();
                for (Setting setting : data) {
                    if (setting.getKey().equals("migration_status")) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric value,
                        // and runApiTask does not catch it. A repeated key overwrites the earlier
                        // status.
                        ProfileExtraInfoResponse.MigrationStatus migrationStatus = ProfileExtraInfoResponse.MigrationStatus.fromValue(Integer.parseInt(setting.getValue()));
                        response.setMigrationStatus(migrationStatus);
                    }
                }
            }
        }
        return response;
    }

    @Override
    public void handleException(ApiException ex) {
        super.handleException(ex);
        if (mListener != null) {
        }
    }

    @Override
    public void handleException(UnknownHostException ex) {
        super.handleException(ex);
        if (mListener != null) {
        }
    }
}
