/*
 * Holds the dashboard leaderboard as one shared store: the ranked member list, the user's own rank
 * entry and the time of the last sync. Writers replace the whole list through
 * setDashboardLeaderboardRanking, which sets a dirty flag and rebuilds a deep-cloned copy at once.
 * Readers such as getTopRanks sort and trim that copy, so the live list is never reordered. The
 * live list is what gets written to JSON or mapped to a Realm model through RealmParser;
 * isIgnoreForDB keeps the copy and its flag out of the database model.
 */
package com.pelraro.hehahealth.flux.store;

import android.graphics.Color;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingStore extends Store implements Realmable {
    /**
     * Created lazily by instance() and shared by every caller, so any change made through it is
     * seen app-wide.
     */
    private static RankingStore _instance;
    private String appDbId = "ranking_store";
    private RankMember selfRankInfo;
    private ArrayList<RankMember> dashboardLeaderboardRanking;
    private Date lastSyncDate;
    /**
     * Snapshot handed to readers; it is rebuilt only while the flag below is true and is left as
     * it was if cloning throws.
     */
    private ArrayList<RankMember> dashboardLeaderboardRankingCopy;
    /**
     * Set on every change to the live list and cleared only by a successful clone in
     * getDashboardLeaderboardRankingCopy.
     */
    private boolean isDashboardLeaderboardRankingModified;

    private RankingStore() {
        dashboardLeaderboardRanking = new ArrayList<>();
        dashboardLeaderboardRankingCopy = new ArrayList<>();
        isDashboardLeaderboardRankingModified = true;
        // reset() builds the same empty state again and primes the copy, so the flag ends
        // construction false unless cloning throws.
        reset();
    }

    public static synchronized RankingStore instance() {
        if (_instance == null) {
            _instance = new RankingStore();
        }
        return _instance;
    }

    public String getAppDbId() {
        return appDbId;
    }

    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    public RankMember getSelfRankInfo() {
        return selfRankInfo;
    }

    /**
     * The argument must be non-null because it is dereferenced at once. Display name, id and both
     * image URLs are then overwritten with the current user profile, so those fields never keep
     * what the caller passed.
     */
    public void setSelfRankInfo(RankMember selfRankInfo) {
        this.selfRankInfo = selfRankInfo;
        this.selfRankInfo.setDisplayName(UserProfileStore.instance().getSelfProfileCopy().getDisplayName());
        this.selfRankInfo.setId(UserProfileStore.instance().getSelfProfileCopy().getId());
        this.selfRankInfo.setCompressImg(UserProfileStore.instance().getSelfProfileCopy().getCompressImgUrl());
        this.selfRankInfo.setProfile_img(UserProfileStore.instance().getSelfProfileCopy().getProfileImgUrl());
    }

    /**
     * Returns up to numberofRank members in ascending rank order, taken from the cached copy.
     * Example: with 10 members and numberofRank 3, ranks 1 to 3 are returned; with numberofRank
     * 15, all 10 are returned. Collections.sort is stable, so equal ranks keep their order in the
     * copy.
     */
    public List<RankMember> getTopRanks(int numberofRank) {
        ArrayList<RankMember> topList = new ArrayList<>();
        topList.addAll(getDashboardLeaderboardRankingCopy());
        Collections.sort(topList, new Comparator<RankMember>() {
            public int compare(RankMember rank1, RankMember rank2) {
                if (rank1.getRank() < rank2.getRank()) {
                    return -1;
                }
                return rank1.getRank() > rank2.getRank() ? 1 : 0;
            }
        });
        if (numberofRank <= topList.size()) {
            // Wrapping the subList in a new ArrayList keeps the result from being a view over the
            // sorted list.
            topList = new ArrayList<>(topList.subList(0, numberofRank));
        }
        return topList;
    }

    ArrayList<RankMember> getDashboardLeaderboardRanking() {
        return dashboardLeaderboardRanking;
    }

    /**
     * Keys members by id; if two members share an id, the later one wins.
     */
    HashMap<String, RankMember> getDashboardLeaderboardRankingInMap() {
        HashMap<String, RankMember> map = new HashMap<>();
        for (RankMember member : dashboardLeaderboardRanking) {
            map.put(member.getId(), member);
        }
        return map;
    }

    // Returns a cached deep copy, re-cloned only after the ranking list has changed
    public ArrayList<RankMember> getDashboardLeaderboardRankingCopy() {
        // If cloning throws ConcurrentModificationException, it is logged, the flag stays set and
        // the previous copy is returned, so the next call tries again.
        if (isDashboardLeaderboardRankingModified) {
            try {
                dashboardLeaderboardRankingCopy = new HehaCloner().deepClone(getDashboardLeaderboardRanking());
                isDashboardLeaderboardRankingModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return dashboardLeaderboardRankingCopy;
    }

    /**
     * Each incoming member whose id is already in the live list takes over that member's appDbId,
     * so known members keep their database id across updates. New ids keep whatever appDbId they
     * already carry.
     */
    public void setDashboardLeaderboardRanking(ArrayList<RankMember> dashboardLeaderboardRanking) {
        HashMap<String, RankMember> rankingInMap = getDashboardLeaderboardRankingInMap();
        for (RankMember member : dashboardLeaderboardRanking) {
            if (rankingInMap.containsKey(member.getId())) {
                member.setAppDbId(rankingInMap.get(member.getId()).getAppDbId());
            }
        }
        // The given list becomes the live list by reference. The copy is rebuilt eagerly below
        // rather than on the next read.
        this.dashboardLeaderboardRanking = dashboardLeaderboardRanking;
        isDashboardLeaderboardRankingModified = true;
        getDashboardLeaderboardRankingCopy();
    }

    /**
     * Ranks 1 to 3 each get their own colour; every other value, including 0 and negatives, gets
     * the grey default.
     */
    public int getDashboardLeaderboardRankingColor(int rank) {
        switch (rank) {
            case 1:
                return Color.rgb(255, 188, 79);
            case 2:
                return Color.rgb(49, 182, 188);
            case 3:
                return Color.rgb(151, 114, 88);
            default:
                return Color.rgb(135, 135, 135);
        }
    }


    public String getStoreName() {
        return RankingStore.class.getSimpleName();
    }

    /**
     * Clears self info, the list and the sync date but leaves appDbId as it is, then primes the
     * copy so readers see an empty list.
     */
    public void reset() {
        selfRankInfo = new RankMember();
        dashboardLeaderboardRanking = new ArrayList<>();
        lastSyncDate = null;
        isDashboardLeaderboardRankingModified = true;
        getDashboardLeaderboardRankingCopy();
    }
    private void genDummyData () {
        for (int i = 1; i <= 10; i++) {
            RankMember member = new RankMember();
            member.setId(UUID.randomUUID().toString());
            member.setDisplayName("User"+i);
            member.setRank(i);
            // Example: for i = 3, steps falls between 8500 and 8999. The bands for different ranks
            // do not overlap, so steps strictly drop as rank grows.
            int steps = 10000 - i*500 + (int)(Math.random() * 500);
            member.setSteps(steps);
            dashboardLeaderboardRanking.add(member);
        }
        isDashboardLeaderboardRankingModified = true;
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        JSONObject jsonObject = new JSONObject();
        JSONArray dashboardLeaderboardRankingJSONArray = new JSONArray();
        for (int i = 0 ; i < dashboardLeaderboardRanking.size(); i++) {
            // Each member goes in as its own JSON string, so the array holds strings rather than
            // nested objects. selfRankInfo and lastSyncDate are not written.
            dashboardLeaderboardRankingJSONArray.put(dashboardLeaderboardRanking.get(i).toJsonString());
        }
        jsonObject.put("dashboardLeaderboardRanking", dashboardLeaderboardRankingJSONArray);
        return jsonObject;
    }

    public Date getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public RankingStore clone() {
        return (RankingStore) super.clone();
    }

    /**
     * This is an overload taking RankingStore, not an override of equals(Object). It compares the
     * two stores field by field through DeepEquals.
     */
    public boolean equals(RankingStore store) {
        return DeepEquals.deepEquals(this, store);
    }

    public static boolean equals(RankingStore store, RankingStore anotherStore) {
        // A null first store is never equal, even to a null second store.
        return store != null ? store.equals(anotherStore) : false;
    }

    @Override
    public String toJsonString() throws IllegalAccessException, JSONException {
        return toJsonObject().toString();
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return
                field.getName().equals("_context") ||
                        field.getName().equals("_listeners") ||
                        field.getName().equals("dashboardLeaderboardRankingCopy") ||
                        field.getName().equals("isDashboardLeaderboardRankingModified");
    }

    @Override
    public RealmParser getRealmParser() {
        // If building the parser throws NoSuchMethodException, the stack trace is printed and null
        // is returned.
        RealmParser parser = null;

        try {
            parser = new RealmParser(RankingStore.class, RankingStoreDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        RealmParser parser = getRealmParser();

        return (RealmModel) parser.toDBModel(this);
    }
}
