/*
 * Carries a member setting update made of a map from setting keys to string values, the dashboard
 * display order, and per-holder visibility flags. The constructor fills the last two from the
 * DashboardStore singleton at construction time. Callers then add changed settings with
 * addSettingMap, or replace either dashboard value through its setter. The request reports itself
 * as manually triggered.
 */
package com.pelraro.hehahealth.api.request.setting;

import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.task.setting.SettingType;
import com.pelraro.hehahealth.flux.store.DashboardStore;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateMemberSettingRequest extends BaseHehaRequest {
    HashMap<SettingType.Key, String> settingMap;
    ArrayList<DashboardStore.Holder> dashboardOrder;
    HashMap<DashboardStore.Holder, Boolean> userShowHolder;

    public UpdateMemberSettingRequest() {
        super();
        settingMap = new HashMap<>();
        dashboardOrder = DashboardStore.instance().getDisplayOrderCopy();
        userShowHolder = DashboardStore.instance().getUserShowHoldersCopy();
    }

    public ArrayList<DashboardStore.Holder> getDashboardOrder() {
        return dashboardOrder;
    }

    public void setDashboardOrder(ArrayList<DashboardStore.Holder> dashboardOrder) {
        this.dashboardOrder = dashboardOrder;
    }

    public HashMap<SettingType.Key, String> getSettingMap() {
        return settingMap;
    }

    /**
     * Adding the same key twice keeps only the latest value, because HashMap.put replaces the
     * earlier entry.
     */
    public void addSettingMap(SettingType.Key key, String value) {
        settingMap.put(key, value);
    }

    public HashMap<DashboardStore.Holder, Boolean> getUserShowHolder() {
        return userShowHolder;
    }

    public void setUserShowHolder(HashMap<DashboardStore.Holder, Boolean> userShowHolder) {
        this.userShowHolder = userShowHolder;
    }

    @Override
    public boolean isTriggeredManually() {
        return true;
    }
}
