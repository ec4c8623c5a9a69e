/*
 * Takes the same snapshot of member settings as the get variant, but only through field
 * initializers and with no explicit constructor. Each field reads DashboardStore or
 * UserProfileStore once when the object is created. The display order can be reached through two
 * accessor pairs, getHolder/setHolder and getDashboardHolder/setDashboardHolder. Both pairs work
 * on the single dashboardHolder field, so a set through either pair changes what both getters
 * return. The push flag setter here is setUserPush, not setIsUserPush.
 */
package com.pelraro.hehahealth.api.response.setting;

import com.pelraro.hehahealth.api.response.HehaResponse;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.UserProfileStore;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateMemberSettingResponse implements HehaResponse {
    /**
     * Initializers run in declaration order at construction, so the three dashboard values are
     * read before the four profile values.
     */
    DashboardStore.DisplaySet displaySet = DashboardStore.instance().getCurrentDisplaySet();
    ArrayList<DashboardStore.Holder> dashboardHolder = DashboardStore.instance().getDisplayOrderCopy();
    HashMap<DashboardStore.Holder, Boolean> userShowHolder = DashboardStore.instance().getUserShowHoldersCopy();
    /**
     * The unit, push and language fields each call getSelfProfileCopy separately. Their values are
     * captured once and do not refresh on their own.
     */
    UserProfile.HeightUnit heightUnit = UserProfileStore.instance().getSelfProfileCopy().getHeightUnit();
    UserProfile.WeightUnit weightUnit = UserProfileStore.instance().getSelfProfileCopy().getWeightUnit();
    boolean userPush = UserProfileStore.instance().getSelfProfileCopy().isUserPush();
    UserProfile.Language userLanguage = UserProfileStore.instance().getSelfProfileCopy().getUserLanguage();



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
     * Returns the same list reference as getDashboardHolder.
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

    public ArrayList<DashboardStore.Holder> getDashboardHolder() {
        return dashboardHolder;
    }

    /**
     * Writes the same field as setHolder, so the last call to either one wins.
     */
    public void setDashboardHolder(ArrayList<DashboardStore.Holder> dashboardHolder) {
        this.dashboardHolder = dashboardHolder;
    }

    public HashMap<DashboardStore.Holder, Boolean> getUserShowHolder() {
        return userShowHolder;
    }

    public void setUserShowHolder(HashMap<DashboardStore.Holder, Boolean> userShowHolder) {
        this.userShowHolder = userShowHolder;
    }

    public boolean isUserPush() {
        return userPush;
    }

    public void setUserPush(boolean userPush) {
        this.userPush = userPush;
    }

    public UserProfile.Language getUserLanguage() {
        return userLanguage;
    }

    public void setUserLanguage(UserProfile.Language userLanguage) {
        this.userLanguage = userLanguage;
    }
}
