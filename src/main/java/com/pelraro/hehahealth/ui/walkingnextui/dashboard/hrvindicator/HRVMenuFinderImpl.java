/*
 * Supplies the four drawer menu entries for the HRV card, each pairing a drawable with a label
 * string. The list order carries meaning: HRVIndicator.onItemClick maps positions 0 to 3 through
 * HRVMenuType as guide, analysis, record and share, so reordering entries here changes which
 * action a tap runs.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.hrvindicator;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenuFinder;

import java.util.ArrayList;
import java.util.List;

public class HRVMenuFinderImpl implements SeekArcMenuFinder {

    @Override
    public List<SeekArcMenu> findAll() {
        // A new list is built on each call, so changes a caller makes never affect later calls.
        List<SeekArcMenu> menuList = new ArrayList<>();

        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_tutorial_btn,
                R.string.dashboard_main_swipes_breathe_training_beginnier_guide_button));
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_heartrate_btn,
                R.string.dashboard_main_swipes_hrv_start_analysis_button));
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_records_btn, R.string.dashboard_main_swipes_hrv_record_button));
        menuList.add(new SeekArcMenu(R.drawable.dashboard_drawer_share_btn, R.string.dashboard_main_swipes_hrv_share_button));

        return menuList;
    }
}
