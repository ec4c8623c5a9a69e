/*
 * Reads the order list and the show map out of a JSON state object and keeps them for the getters.
 * Both getters return null until setState has stored them.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.dashboardsetting;

import com.crashlytics.android.Crashlytics;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.Payload;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayHolderFinderImpl implements DisplayHolderFinder{
    private ArrayList<DashboardStore.Holder> _displayHolder;
    private HashMap<DashboardStore.Holder, Boolean> _userShowHolder;

    DisplayHolderFinderImpl() {
    }

    @Override
    public ArrayList<DashboardStore.Holder> getHolderList() {
        return _displayHolder;
    }

    @Override
    public HashMap<DashboardStore.Holder, Boolean> getUserDisplaySetting() {
        return _userShowHolder;
    }

    public void setState(JSONObject state) {
        try {
            // The values are cast back from the raw objects stored under the payload keys, so the
            // state must hold an ArrayList and a HashMap there. Removing DEVICE_INFO changes the
            // state's own list. If the second key is missing, the list is already set and trimmed
            // when the exception is caught.
            _displayHolder  = (ArrayList<DashboardStore.Holder>) state.get(Payload.DashboardDisplayOrder.key);
            _displayHolder.remove(DashboardStore.Holder.DEVICE_INFO);    //不顯示deviceInfo holder
            _userShowHolder = (HashMap<DashboardStore.Holder, Boolean>) state.get(Payload.DashboardShowOption.key);
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
