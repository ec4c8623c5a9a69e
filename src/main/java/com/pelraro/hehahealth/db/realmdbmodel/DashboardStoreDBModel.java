/*
 * Stores one Realm record, keyed by appDbId, that holds two strings, an ordered list of
 * RealmString elements and a userChanged flag. As in the other models, each public accessor calls
 * a realmGet$/realmSet$ method that Realm's proxy overrides on managed objects. The public methods
 * therefore work on both managed and unmanaged instances.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import com.pelraro.db.realm.RealmString;

import io.realm.DashboardStoreDBModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DashboardStoreDBModel extends RealmObject implements DashboardStoreDBModelRealmProxyInterface {

    @PrimaryKey
    private String appDbId;
    private String displaySet;
    /**
     * A RealmList keeps its elements in insertion order, so the position of each RealmString is
     * the stored order. On an unmanaged object this field stays null until setDisplayOrder is
     * called.
     */
    private RealmList<RealmString> displayOrder;
    private String userShowHolder;
    /**
     * Defaults to false on a new object. No setter in this class changes it when the other fields
     * change.
     */
    private boolean userChanged;

    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public String getDisplaySet() {
        return realmGet$displaySet();
    }

    public void setDisplaySet(String displaySet) {
        realmSet$displaySet(displaySet);
    }

    public RealmList<RealmString> getDisplayOrder() {
        return realmGet$displayOrder();
    }

    public void setDisplayOrder(RealmList<RealmString> displayOrder) {
        realmSet$displayOrder(displayOrder);
    }

    public String getUserShowHolder() {
        return realmGet$userShowHolder();
    }

    public void setUserShowHolder(String userShowHolder) {
        realmSet$userShowHolder(userShowHolder);
    }

    public boolean isUserChanged() {
        return realmGet$userChanged();
    }

    public void setUserChanged(boolean userChanged) {
        realmSet$userChanged(userChanged);
    }

    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    /**
     * Returns the raw RealmList type, so the RealmList<RealmString> returned by getDisplayOrder is
     * an unchecked conversion with no check on the elements.
     */
    @Override
    public RealmList realmGet$displayOrder() {
        return displayOrder;
    }

    @Override
    public String realmGet$displaySet() {
        return displaySet;
    }

    @Override
    public boolean realmGet$userChanged() {
        return userChanged;
    }

    @Override
    public String realmGet$userShowHolder() {
        return userShowHolder;
    }

    @Override
    public void realmSet$appDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    @Override
    public void realmSet$displayOrder(RealmList displayOrder) {
        this.displayOrder = displayOrder;
    }

    @Override
    public void realmSet$displaySet(String displaySet) {
        this.displaySet = displaySet;
    }

    @Override
    public void realmSet$userChanged(boolean userChanged) {
        this.userChanged = userChanged;
    }

    @Override
    public void realmSet$userShowHolder(String userShowHolder) {
        this.userShowHolder = userShowHolder;
    }
}
