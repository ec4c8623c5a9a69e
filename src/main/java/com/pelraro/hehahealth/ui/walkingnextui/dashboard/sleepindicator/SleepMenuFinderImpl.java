/*
 * Builds the sleep card's drawer menu on each call: a new list holding only the share button, made
 * from a drawable and a string resource.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.sleepindicator;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenuFinder;

import java.util.ArrayList;
import java.util.List;

public class SleepMenuFinderImpl implements SeekArcMenuFinder {
    @Override
    public List<SeekArcMenu> findAll() {
        List<SeekArcMenu> menuList = new ArrayList<>();
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_share_btn, R.string.dashboard_main_swipes_hrv_share_button));
        return menuList;
    }
}
