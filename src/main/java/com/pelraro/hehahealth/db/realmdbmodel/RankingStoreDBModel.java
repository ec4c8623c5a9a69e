/*
 * Bundles a leaderboard snapshot for Realm storage: an ordered list of RankMemberDBModel entries,
 * one more RankMemberDBModel held in selfRankInfo, and the date of the last sync. The list and
 * selfRankInfo are links to RankMemberDBModel objects, not copies of their fields. As in the other
 * models, each public accessor forwards to a realmGet$ or realmSet$ method so that a managed proxy
 * can supply the stored values.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RankingStoreDBModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RankingStoreDBModel extends RealmObject implements RankingStoreDBModelRealmProxyInterface {

    /**
     * Realm requires this public no-argument constructor. It assigns no appDbId, unlike
     * RealmableQuanotraCPCEKGDBModel, so the caller must set the key.
     */
    public RankingStoreDBModel() {

    }



    /**
     * The primary key has no default, so two snapshots saved without setting it would both carry
     * the same null key and could not be stored as separate rows.
     */
    @PrimaryKey
    private String appDbId;
    /**
     * Null on a new unmanaged instance, so a caller must assign a RealmList before adding entries
     * through getDashboardLeaderboardRanking.
     */
    private RealmList<RankMemberDBModel> dashboardLeaderboardRanking;
    private RankMemberDBModel selfRankInfo;
    private Date lastSyncDate;

    public RealmList<RankMemberDBModel> getDashboardLeaderboardRanking() {
        return realmGet$dashboardLeaderboardRanking();
    }

    public void setDashboardLeaderboardRanking(RealmList<RankMemberDBModel> dashboardLeaderboardRanking) {
        realmSet$dashboardLeaderboardRanking(dashboardLeaderboardRanking);
    }

    public RankMemberDBModel getSelfRankInfo() {
        return realmGet$selfRankInfo();
    }

    public void setSelfRankInfo(RankMemberDBModel selfRankInfo) {
        realmSet$selfRankInfo(selfRankInfo);
    }

    public Date getLastSyncDate() {
        return realmGet$lastSyncDate();
    }

    public void setLastSyncDate(Date lastSyncDate) {
        realmSet$lastSyncDate(lastSyncDate);
    }

    public String getAppDbId() {

        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    // Realm proxy accessors

    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public RealmList realmGet$dashboardLeaderboardRanking() {
        return dashboardLeaderboardRanking;
    }

    @Override
    public Date realmGet$lastSyncDate() {
        return lastSyncDate;
    }

    @Override
    public RankMemberDBModel realmGet$selfRankInfo() {
        return selfRankInfo;
    }

    @Override
    public void realmSet$appDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    @Override
    public void realmSet$dashboardLeaderboardRanking(RealmList dashboardLeaderboardRanking) {
        this.dashboardLeaderboardRanking = dashboardLeaderboardRanking;
    }

    @Override
    public void realmSet$lastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    /**
     * Stores the reference as given; a null here leaves the snapshot with no self entry.
     */
    @Override
    public void realmSet$selfRankInfo(RankMemberDBModel selfRankInfo) {
        this.selfRankInfo = selfRankInfo;
    }
}
