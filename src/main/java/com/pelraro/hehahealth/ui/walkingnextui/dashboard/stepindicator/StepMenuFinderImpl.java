/*
 * Supplies the step card's drawer menu as a new list holding a single share entry. The entry's
 * index 0 is what StepIndicator maps to its share action.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.stepindicator;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenuFinder;

import java.util.ArrayList;
import java.util.List;

public class StepMenuFinderImpl implements SeekArcMenuFinder {
    @Override
    public List<SeekArcMenu> findAll() {
        List<SeekArcMenu> menuList = new ArrayList<>();
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_share_btn, R.string.dashboard_main_swipes_hrv_share_button));
        return menuList;
    }
}
