/*
 * Keeps the signed-in user's profile and a map of friend profiles keyed by user id, and hands out
 * deep-cloned copies of them. Each live object has a cached copy and a modified flag; setters
 * raise the flag, and the copy getters clone again only while the flag is set, clearing it on
 * success. Setters carry the existing appDbId over to incoming profiles so that replacing a
 * profile keeps its database identity. Package-private getters return the live objects, while
 * public getters return the clones.
 */
package com.pelraro.hehahealth.flux.store;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.api.response.step.StepStatResponseInfo;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import java.util.ConcurrentModificationException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileStore extends Store {
    private static UserProfileStore _instance = null;

    /**
     * Not touched by reset, so a custom id survives a store reset.
     */
    private String appDbId = "userprofile_store";
    private UserProfile selfProfile = new UserProfile();
    private UserProfile selfProfileCopy = new UserProfile();
    /**
     * Starts true so the first copy request clones; it is cleared only after a clone succeeds.
     */
    private boolean isSelfProfileModified = true;
    private HashMap<String, UserProfile> friendProfiles = new HashMap<>();
    private HashMap<String, UserProfile> friendProfilesCopy = new HashMap<>();
    private boolean isfriendProfilesModified = true;

    private UserProfileStore() {
        reset();
    }

    public static synchronized UserProfileStore instance() {
        if (_instance == null) {
            _instance = new UserProfileStore();
        }
        return _instance;
    }

    public String getAppDbId() {
        return appDbId;
    }

    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    UserProfile getSelfProfile() {
        return selfProfile;
    }

    /**
     * If the clone throws ConcurrentModificationException, the exception is reported to the crash
     * reporter, the older copy is returned and the flag stays set, so the next call tries again.
     */
    public UserProfile getSelfProfileCopy() {
        if (isSelfProfileModified) {
            try {
                selfProfileCopy = new HehaCloner().deepClone(getSelfProfile());
                isSelfProfileModified = false;
            }catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return selfProfileCopy;
    }

    public void setSelfProfile(UserProfile selfProfile) {
        // The incoming profile takes over the previous profile's appDbId and is forced to the SELF
        // relationship before the copy is rebuilt right away.
        selfProfile.setAppDbId(this.selfProfile.getAppDbId());
        this.selfProfile = selfProfile;
        this.selfProfile.setRelationShip(UserProfile.Relationship.SELF);
        isSelfProfileModified = true;
        getSelfProfileCopy();
    }

    HashMap<String, UserProfile> getFriendProfiles() {
        return friendProfiles;
    }

    public HashMap<String, UserProfile> getFriendProfilesCopy() {
        if (isfriendProfilesModified) {
            try {
                friendProfilesCopy = new HehaCloner().deepClone(getFriendProfiles());
                isfriendProfilesModified = false;
            }catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return friendProfilesCopy;
    }

    UserProfile getFriendProfile(String id) {
        // A null id skips the self check and falls through to the map lookup, which HashMap
        // allows.
        if (id != null && id.equals(getSelfProfile().getId()))
            return getSelfProfile();
        else
            return friendProfiles.get(id);
    }

    public UserProfile getFriendProfileCopy(String id) {
        if (id != null && id.equals(getSelfProfile().getId()))
            return getSelfProfileCopy();
        else
            return getFriendProfilesCopy().get(id);
    }

    public void setFriendProfiles(HashMap<String, UserProfile> friendProfiles) {
        // For each key already stored, the new profile gets the old appDbId; new keys keep
        // whatever id they came with. The caller's map itself becomes the store's map, so later
        // changes to it also change the store.
        for (String userId : friendProfiles.keySet()) {
            if (this.friendProfiles.containsKey(userId)) {
                friendProfiles.get(userId).setAppDbId(this.friendProfiles.get(userId).getAppDbId());
            }
        }
        this.friendProfiles = friendProfiles;
        isfriendProfilesModified = true;
        getFriendProfilesCopy();
    }

    public void setFriendProfile(String userId, UserProfile userProfile) {
        // A null profile is stored as a null value, and toJsonObject later skips that entry.
        // Unlike setFriendProfiles, the copy is not rebuilt here; the next getFriendProfilesCopy
        // call does it.
        if (userProfile != null && this.friendProfiles.containsKey(userId)) {
            userProfile.setAppDbId(friendProfiles.get(userId).getAppDbId());
        }
        this.friendProfiles.put(userId, userProfile);
        isfriendProfilesModified = true;
    }

    public void setFriendStepStats(String id, StepStatResponseInfo stepStatResponseInfo) {
        // An unknown id gets a fresh profile, which is then stored. The response and its total
        // steps must be non-null, and the total is narrowed to an int.
        UserProfile userProfile = friendProfiles.get(id) == null ? new UserProfile() : friendProfiles.get(id);
        userProfile.setTotalSteps(stepStatResponseInfo.getTotalSteps().intValue());
        userProfile.setStartWalkingDate(stepStatResponseInfo.getRegisterDate());
        userProfile.setTimesOfDescriptions_en(stepStatResponseInfo.getTimesOfDescriptions_en());
        userProfile.setTimesOfDescriptions_zhhans(stepStatResponseInfo.getTimesOfDescriptions_zhhans());
        userProfile.setTimesOfDescriptions_ZhHant(stepStatResponseInfo.getTimesOfDescriptions_ZhHant());
        userProfile.setUnitOfDescriptions_en(stepStatResponseInfo.getUnitOfDescriptions_en());
        userProfile.setUnitOfDescriptions_zhhans(stepStatResponseInfo.getUnitOfDescriptions_zhhans());
        userProfile.setUnitOfDescriptions_ZhHant(stepStatResponseInfo.getUnitOfDescriptions_ZhHant());
        setFriendProfile(id, userProfile);
    }

    public void setSelfStepStats(StepStatResponseInfo stepStatResponseInfo) {
        this.selfProfile.setTotalSteps(stepStatResponseInfo.getTotalSteps().intValue());
        this.selfProfile.setStartWalkingDate(stepStatResponseInfo.getRegisterDate());
        this.selfProfile.setTimesOfDescriptions_en(stepStatResponseInfo.getTimesOfDescriptions_en());
        this.selfProfile.setTimesOfDescriptions_zhhans(stepStatResponseInfo.getTimesOfDescriptions_zhhans());
        this.selfProfile.setTimesOfDescriptions_ZhHant(stepStatResponseInfo.getTimesOfDescriptions_ZhHant());
        this.selfProfile.setUnitOfDescriptions_en(stepStatResponseInfo.getUnitOfDescriptions_en());
        this.selfProfile.setUnitOfDescriptions_zhhans(stepStatResponseInfo.getUnitOfDescriptions_zhhans());
        this.selfProfile.setUnitOfDescriptions_ZhHant(stepStatResponseInfo.getUnitOfDescriptions_ZhHant());
        // The live self profile is changed in place, so only the flag marks the cached copy as
        // stale.
        isSelfProfileModified = true;
    }

    public void setFriendProfileStatus(String id, UserProfile.Relationship relation) {
        UserProfile userProfile = friendProfiles.get(id) == null ? new UserProfile() : friendProfiles.get(id);
        userProfile.setRelationShip(relation);
        setFriendProfile(id, userProfile);
    }

    @Override
    public String getStoreName() {
        return UserProfileStore.class.getSimpleName();
    }

    @Override
    public void reset() {
        // Both live objects are replaced and both flags raised, and the copies are rebuilt at once
        // so the copy getters match the empty state.
        selfProfile = new UserProfile();
        friendProfiles = new HashMap<>();

        isSelfProfileModified = true;
        isfriendProfilesModified = true;

        getSelfProfileCopy();
        getFriendProfilesCopy();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        JSONObject jsonObject = new JSONObject();

        // Each profile is stored as a JSON string value rather than as a nested object.
        jsonObject.put("selfProfile", selfProfile.toJsonString());

        JSONObject friends = new JSONObject();
        for (String key : friendProfiles.keySet()) {
            UserProfile friendProfile = friendProfiles.get(key);
            if (friendProfile != null) {
                friends.put(key, friendProfile.toJsonString());
            }
        }
        jsonObject.put("friendProfiles", friends);

        return jsonObject;
    }

    @Override
    public UserProfileStore clone() {
        return (UserProfileStore)super.clone();
    }

    /**
     * This overloads rather than overrides equals(Object), so it is picked only when the
     * argument's static type is UserProfileStore; DeepEquals compares the two stores field by
     * field.
     */
    public boolean equals(UserProfileStore userProfileStore) {
        return DeepEquals.deepEquals(this, userProfileStore);
    }
    public static boolean equals(UserProfileStore userProfileStore, UserProfileStore anotherUserProfileStore) {
        // A null first store always gives false, even when the second one is also null.
        return userProfileStore != null ? userProfileStore.equals(anotherUserProfileStore) : false;
    }
}
