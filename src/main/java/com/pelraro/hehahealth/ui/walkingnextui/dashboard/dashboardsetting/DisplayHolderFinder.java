/*
 * Source of the settings screen's data: the ordered dashboard holders and each holder's show flag.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.dashboardsetting;

import com.pelraro.hehahealth.flux.store.DashboardStore;

import java.util.ArrayList;
import java.util.HashMap;

public interface DisplayHolderFinder {
    public ArrayList<DashboardStore.Holder> getHolderList();
    public HashMap<DashboardStore.Holder, Boolean> getUserDisplaySetting();
}
