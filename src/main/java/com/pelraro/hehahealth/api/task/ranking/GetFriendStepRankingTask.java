/*
 * Fetches the friends step-ranking leaderboard and turns it into a flux Action that updates the
 * ranking list, the user's own rank and the time of the update. invokeApi builds the query from
 * the request's where values plus fixed skip and limit strings, convertResponse flattens the
 * returned StepRanking objects into RankMember entries, and getAction packs them as payloads.
 * testApi supplies a canned result of the same shape for running without a server.
 */
package com.pelraro.hehahealth.api.task.ranking;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.pelraro.flux.Action;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.api.request.HehaRequest;
import com.pelraro.hehahealth.api.request.ranking.GetFriendStepRankRequest;
import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.api.response.ranking.GetFriendStepRankResponse;
import com.pelraro.hehahealth.api.swagger.api.HehaRankingcontrollerApi;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.HehaApiTask;
import com.pelraro.hehahealth.api.task.message.json.MessageSortParams;
import com.pelraro.hehahealth.api.task.ranking.json.RankingWhereParams;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.flux.store.Payload;

import pelraro.hehahealth.BasicResult;

import io.swagger.client.ApiException;
import io.swagger.client.model.MemberWithStepRanking;
import io.swagger.client.model.StepRanking;
import io.swagger.client.model.SuccessResultStepRankingBasicMeta;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * get friend stepRanking query all friend and order by rank
 *
 */
public class GetFriendStepRankingTask extends GeneralApiTask implements HehaApiTask {

    private static final String TAG = GetFriendStepRankingTask.class.getSimpleName();

    public GetFriendStepRankingTask(Context context) {
        api = new HehaRankingcontrollerApi(context);
    }

    @Override
    public BasicResult invokeApi(HehaRequest request) throws ApiException {
        // Paging is fixed: skip is always "0" and limit always "10", whatever the request carries;
        // only the where clause comes from the request.
        return ((HehaRankingcontrollerApi) api)
                .getFriendStepRanking(getReqWhere((GetFriendStepRankRequest) request),
                        getReqSkip(),
                        getReqLimit());
    }

    /**
     * Builds one StepRanking with three members, ranked 1 to 3 with 0, 1000 and 2000 steps and a
     * random numeric string as id, plus self steps 0 at self rank "1", so the conversion path runs
     * without a server.
     */
    @Override
    public BasicResult testApi() throws ApiException {
        // test code start
        SuccessResultStepRankingBasicMeta testResult = new SuccessResultStepRankingBasicMeta();

        List<StepRanking> stepRankings = new ArrayList<>();
        for (int i = 0;i <1;i++){
            StepRanking ranking = new StepRanking();
            List<MemberWithStepRanking> stepRanking = new ArrayList<>();
            for (int y = 0; y < 3; y++){
                MemberWithStepRanking memberWithStepRanking = new MemberWithStepRanking();
                memberWithStepRanking.setId(String.valueOf(Math.random()*1000));
                memberWithStepRanking.setDisplayName("name_"+y);
                memberWithStepRanking.setRank(y+1L);
                memberWithStepRanking.setSteps(1000L * y);

                stepRanking.add(memberWithStepRanking);
            }

            ranking.setRankings(stepRanking);
            ranking.setSelfSteps(0L);
            ranking.setSelfRanking("1");
            stepRankings.add(ranking);
        }

        testResult.setData(stepRankings);

        Log.w(getClass().getSimpleName(), "Test Api[" + getClass().getSimpleName() + "]: ");
        return testResult;
    }

    @Override
    public HehaResponse convertResponse(BasicResult basicResult) {

        GetFriendStepRankResponse response = new GetFriendStepRankResponse();

        // Requires the API to return this success type; any other BasicResult throws
        // ClassCastException here.
        SuccessResultStepRankingBasicMeta result = (SuccessResultStepRankingBasicMeta) basicResult;

        List<StepRanking> stepRankingList = result.getData();

        if (stepRankingList != null) {
            for (StepRanking stepRanking : stepRankingList) {
                if (stepRanking != null && stepRanking.getRankings() != null) {

                    // One personal rank is built per StepRanking that has rankings; if the list
                    // holds several, the last overwrites the earlier ones, while members from all
                    // of them go into the same list.
                    RankMember personalRank = new RankMember();

                    // Needs selfSteps non-null and selfRanking a decimal integer string, such as
                    // "1" becoming 1; otherwise this throws out of convertResponse.
                    personalRank.setSteps(stepRanking.getSelfSteps().intValue());
                    personalRank.setRank(new Integer(stepRanking.getSelfRanking()));

                    response.setPersonalRank(personalRank);

                    for (MemberWithStepRanking memberRank : stepRanking.getRankings()) {
                        RankMember member = new RankMember(memberRank);

                        response.addMember(member);

                    }
                }
            }
        }

        return response;
    }


    @Override
    public Action getAction(HehaResponse hehaResponse) {
        // The action is created before the null check, so a null response still yields an
        // UPDATE_RANKING_LEADERBOARD_RANKING action, just with no payloads.
        Action action = new Action(Action.ActionType.UPDATE_RANKING_LEADERBOARD_RANKING);
        if (hehaResponse != null) {
            try {
                try {
                    // If a cast or payload call throws, the trace is printed and the action is
                    // returned with only the payloads added before the failure.
                    action.addPayload(Payload.RankingList, ((GetFriendStepRankResponse) hehaResponse).getMemberList());
                    action.addPayload(Payload.SelfRanking, ((GetFriendStepRankResponse) hehaResponse).getPersonalRank());
                    action.addPayload(Payload.LastRankingUpdateTime, new Date());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
            }
        }
        return action;
    }

    /*
        wherePara = [{"ranking_limit":10,"get_self_ranking":1,"get_steps":1}]
     */
    private String getReqWhere(GetFriendStepRankRequest request) {
        RankingWhereParams params = new RankingWhereParams(request.getRanking_limit(),
                request.getGet_self_ranking(),
                request.getGet_steps());

        // Gson writes the fields under their declared names, so limit 10, self ranking 1 and steps
        // 1 give {"ranking_limit":10,"get_self_ranking":1,"get_steps":1}.
        String jsonString = new Gson().toJson(params);

        // The JSON serves as the format string; serialized int fields contain no percent sign, so
        // format returns it unchanged and the extra arguments are ignored.
        String str = String.format(jsonString, request.getRanking_limit(),
                request.getGet_self_ranking(),
                request.getGet_steps());

        return ApiUtils.instance().getHtmlFormatString(str);

    }

    /*
        sortPara = [{"updated_at":1,"created_at":1}]
     */
    private String getReqSort() {
        int reqUpdated_at = 1;
        int reqCreated_at = 1;

        MessageSortParams params = new MessageSortParams(reqUpdated_at, reqCreated_at);

        String jsonString = new Gson().toJson(params);

        return ApiUtils.instance().getHtmlFormatString(jsonString);
    }

    // skip = [0]
    private String getReqSkip() {
        int req_skip = 0;

        return String.valueOf(req_skip);
    }

    // limit = [10]
    private String getReqLimit() {
        int req_limit = 10;

        return String.valueOf(req_limit);
    }

    // total = [false]
    private String getTotal() {
        boolean get_total = false;

        return String.valueOf(get_total);
    }

}
