/*
 * Declares Realm read and write method pairs for a ranking store. It holds the own rank entry, a
 * last sync date, a list of rank members and an appDbId, but none of the other shared timestamp,
 * sync or deleted fields.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel;

import java.util.Date;

public interface RankingStoreDBModelRealmProxyInterface {
    public RankMemberDBModel realmGet$selfRankInfo();
    public void realmSet$selfRankInfo(RankMemberDBModel value);
    public Date realmGet$lastSyncDate();
    public void realmSet$lastSyncDate(Date value);
    public RealmList<RankMemberDBModel> realmGet$dashboardLeaderboardRanking();
    public void realmSet$dashboardLeaderboardRanking(RealmList<RankMemberDBModel> value);
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
}
