/*
 * Holds the options for a friend step ranking request: a size limit plus two integer fields that
 * the constructor sets to 1.
 */
package com.pelraro.hehahealth.api.request.ranking;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;

public class GetFriendStepRankRequest extends BaseHehaRequest {
    /**
     * Starts at Integer.MAX_VALUE, so a cap only takes effect when a caller sets a smaller value.
     */
    private int ranking_limit;
    private int get_self_ranking;
    private int get_steps;

    public GetFriendStepRankRequest() {
        ranking_limit = Integer.MAX_VALUE;  // no limit
        get_self_ranking = 1;
        get_steps = 1;
    }

    public int getRanking_limit() {
        return ranking_limit;
    }

    public void setRanking_limit(int ranking_limit) {
        this.ranking_limit = ranking_limit;
    }

    public int getGet_self_ranking() {
        return get_self_ranking;
    }
    public void setGet_self_ranking(int get_self_ranking) {
        this.get_self_ranking = get_self_ranking;
    }

    public int getGet_steps() {
        return get_steps;
    }
    public void setGet_steps(int get_steps) {
        this.get_steps = get_steps;
    }

}
