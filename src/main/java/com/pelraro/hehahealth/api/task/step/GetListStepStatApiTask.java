/*
 * Requests the step statistics of one member from the step controller and turns the first returned
 * record into a StepStatResponseInfo keyed by member id. invokeApi picks which member to ask for.
 * convertResponse reads the registration date, total steps and distance description rows, and
 * getAction sends the resulting map under the StepStats payload with UPDATE_PROFILE_STEP_STATS.
 * The conversion expects the SuccessResultStepStatBasicMeta returned by getStatUsingGET.
 */
package com.pelraro.hehahealth.api.task.step;

import android.content.Context;

import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.step.GetStepStatisticsRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.step.GetStepStatisticsResponse;
import com.pelraro.hehahealth.api.response.step.StepStatResponseInfo;
import com.pelraro.hehahealth.api.swagger.api.HehaStepcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.UserProfileStore;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.StepDistanceContrast;
import io.swagger.client.model.StepStat;
import io.swagger.client.model.SuccessResultStepStatBasicMeta;

import java.util.List;

public class GetListStepStatApiTask extends GeneralApiTask implements HehaApiTask {
    private static final String TAG = GetListStepStatApiTask.class.getSimpleName();

    public GetListStepStatApiTask(Context context) {
        api = new HehaStepcontrollerApi(context);
    }

    /**
     * For a GetStepStatisticsRequest the id is its member id, or the text me when that is null;
     * the self profile id read first is used only for other request types.
     */
    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        String memberId = UserProfileStore.instance().getSelfProfileCopy().getId();
        if(request instanceof GetStepStatisticsRequest){
            if( ((GetStepStatisticsRequest)request).getMemberId() != null)  //allows querying another member
                memberId = ((GetStepStatisticsRequest)request).getMemberId();
            else
                memberId = "me";
        }

        return ((HehaStepcontrollerApi) api).getStatUsingGET(memberId);
    }

    /**
     * No generated data here; the base task's testApi is used.
     */
    @Override
    public BasicResult testApi() throws ApiException {
        return super.testApi();
    }

    /**
     * Only the first element of the data list is read, and a null or empty list leaves the
     * response without entries.
     */
    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {
        GetStepStatisticsResponse response = new GetStepStatisticsResponse();

        SuccessResultStepStatBasicMeta responseMeta = (SuccessResultStepStatBasicMeta) basicResult;
        List<StepStat> swaggerlist = responseMeta.getData();
        if (swaggerlist != null && swaggerlist.size() > 0) {
            StepStat stepStat = swaggerlist.get(0);

            StepStatResponseInfo stepStatResponseInfo = new StepStatResponseInfo();

            stepStatResponseInfo.setRegisterDate(ApiUtils.instance().getDetailedDate(stepStat.getCreatedAt()));
            stepStatResponseInfo.setTotalSteps(stepStat.getStepsTotal());

            // Substituting an empty contrast object lets the language checks below simply find
            // nothing to copy.
            StepDistanceContrast distanceDescription;
            if (stepStat.getDistanceDescription() == null)  //if null, create new one
                distanceDescription = new StepDistanceContrast();
            else
                distanceDescription = stepStat.getDistanceDescription();

            // For each of English, simplified and traditional Chinese, row 2 becomes the times
            // text and row 3 the unit text. A missing language block leaves those fields unset.
            if (distanceDescription.getDistanceDescriptionEn() != null) {
                stepStatResponseInfo.setTimesOfDescriptions_en(distanceDescription.getDistanceDescriptionEn().getRow2());
                stepStatResponseInfo.setUnitOfDescriptions_en(distanceDescription.getDistanceDescriptionEn().getRow3());
            }
            if (distanceDescription.getDistanceDescriptionZhHans() != null) {
                stepStatResponseInfo.setTimesOfDescriptions_zhhans(distanceDescription.getDistanceDescriptionZhHans().getRow2());
                stepStatResponseInfo.setUnitOfDescriptions_zhhans(distanceDescription.getDistanceDescriptionZhHans().getRow3());
            }
            if (distanceDescription.getDistanceDescriptionZhHant() != null) {
                stepStatResponseInfo.setTimesOfDescriptions_ZhHant(distanceDescription.getDistanceDescriptionZhHant().getRow2());
                stepStatResponseInfo.setUnitOfDescriptions_ZhHant(distanceDescription.getDistanceDescriptionZhHant().getRow3());
            }

            // The entry is keyed by the member id the server returns, not the id that was
            // requested.
            response.addStatMap(stepStat.getMemberId(), stepStatResponseInfo);
        }

        return response;
    }

    /**
     * A failure, such as a response of another type, prints the stack trace and yields a null
     * action.
     */
    @Override
    public Action getAction(HehaResponse response) {
        Action action = null;
        try {
            action = new Action(Action.ActionType.UPDATE_PROFILE_STEP_STATS);
            action.addPayload(Payload.StepStats, ((GetStepStatisticsResponse)response).getStepStatMap());
        } catch (Exception e) {
            e.printStackTrace();
            action = null;
        }
        return action;
    }
}
