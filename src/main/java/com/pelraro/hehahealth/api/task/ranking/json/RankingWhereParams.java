/*
 * Holds the three where-clause integers that GetFriendStepRankingTask serializes with Gson, the
 * field names becoming the JSON keys.
 */
package com.pelraro.hehahealth.api.task.ranking.json;

public class RankingWhereParams {
    private int ranking_limit;
    private int get_self_ranking;
    private int get_steps;

    public RankingWhereParams(int ranking_limit, int get_self_ranking, int get_steps) {
        this.ranking_limit = ranking_limit;
        this.get_self_ranking = get_self_ranking;
        this.get_steps = get_steps;
    }
}
