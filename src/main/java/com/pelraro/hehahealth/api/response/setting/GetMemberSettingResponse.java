/*
 * Takes a snapshot of the member's settings when it is created. It reads the dashboard display
 * set, the display order and the per-holder visibility map from the DashboardStore singleton. It
 * reads the height unit, weight unit, push flag and language from the self profile in
 * UserProfileStore. Field initializers run before the constructor body, so displaySet and
 * dashboardHolder are read first and the constructor fills in the rest. Setters let a caller
 * override any value afterwards without touching the stores.
 */
package com.pelraro.hehahealth.api.response.setting;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.UserProfileStore;

import java.util.ArrayList;
import java.util.HashMap;

public class GetMemberSettingResponse implements HehaResponse {
    /**
     * The empty map created here is replaced in the constructor by the map that
     * getUserShowHoldersCopy returns.
     */
    HashMap<DashboardStore.Holder, Boolean> userShowHolder = new HashMap<>();

    /**
     * These two initializers read the store when the object is built. Later store changes do not
     * show up here unless setDisplaySet or setHolder is called.
     */
    DashboardStore.DisplaySet displaySet = DashboardStore.instance().getCurrentDisplaySet();
    ArrayList<DashboardStore.Holder> dashboardHolder = DashboardStore.instance().getDisplayOrderCopy();

    UserProfile.HeightUnit heightUnit;
    UserProfile.WeightUnit weightUnit;
    boolean isUserPush;
    UserProfile.Language userLanguage;

    public GetMemberSettingResponse() {
        // Each profile value is fetched through its own getSelfProfileCopy call and kept in a
        // field, so units, push flag and language stay fixed after construction unless a setter
        // changes them.
        userShowHolder = DashboardStore.instance().getUserShowHoldersCopy();
        heightUnit = UserProfileStore.instance().getSelfProfileCopy().getHeightUnit();
        weightUnit = UserProfileStore.instance().getSelfProfileCopy().getWeightUnit();
        isUserPush = UserProfileStore.instance().getSelfProfileCopy().isUserPush();
        userLanguage = UserProfileStore.instance().getSelfProfileCopy().getUserLanguage();
    }

    public UserProfile.Language getUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(UserProfile.Language userLanguage) {
        this.userLanguage = userLanguage;
    }

    public boolean isUserPush() {
        return isUserPush;
    }

    public void setIsUserPush(boolean isUserPush) {
        this.isUserPush = isUserPush;
    }

    public UserProfile.WeightUnit getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(UserProfile.WeightUnit weightUnit) {
        this.weightUnit = weightUnit;
    }

    public UserProfile.HeightUnit getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(UserProfile.HeightUnit heightUnit) {
        this.heightUnit = heightUnit;
    }

    /**
     * getHolder and setHolder read and replace the display order list kept in dashboardHolder.
     */
    public ArrayList<DashboardStore.Holder> getHolder() {
        return dashboardHolder;
    }

    public void setHolder(ArrayList<DashboardStore.Holder> holder) {
        this.dashboardHolder = holder;
    }

    public DashboardStore.DisplaySet getDisplaySet() {
        return displaySet;
    }

    public void setDisplaySet(DashboardStore.DisplaySet displaySet) {
        this.displaySet = displaySet;
    }

    public HashMap<DashboardStore.Holder, Boolean> getUserShowHolder() {
        return userShowHolder;
    }

    public void setUserShowHolder(HashMap<DashboardStore.Holder, Boolean> userShowHolder) {
        this.userShowHolder = userShowHolder;
    }


}
