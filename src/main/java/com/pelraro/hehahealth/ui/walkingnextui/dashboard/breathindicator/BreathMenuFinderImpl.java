/*
 * Builds a new list of drawer menu entries on every call, each pairing an icon with a label. The
 * order is tutorial, start training, records, share, which lines up with the positions
 * BreathIndicator's onItemClick maps to GUIDE, PROCESS, RECORD and SHARE.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.breathindicator;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenuFinder;

import java.util.ArrayList;
import java.util.List;

public class BreathMenuFinderImpl implements SeekArcMenuFinder {

    @Override
    public List<SeekArcMenu> findAll() {
        List<SeekArcMenu> menuList = new ArrayList<>();
        // init default menu
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_tutorial_btn, R.string.dashboard_main_swipes_breathe_training_beginnier_guide_button ));
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_breath_btn, R.string.dashboard_main_swipes_breathe_training_start_analysis_button ));
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_records_btn, R.string.dashboard_main_swipes_hrv_record_button ));
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_share_btn, R.string.dashboard_main_swipes_hrv_share_button ));
        return menuList;
    }
}
