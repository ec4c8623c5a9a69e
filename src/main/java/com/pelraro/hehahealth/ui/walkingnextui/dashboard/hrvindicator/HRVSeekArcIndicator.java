/*
 * Specializes the shared seek-arc indicator to show the HRV health index on a 0–100 arc in the
 * orange theme. It inflates its own layout into itself once, binds the inherited fields and sets
 * the unit, range, labels and mode. setHealthIndex then moves the arc, and the SeekArcInterface
 * callback keeps the value text in step with the reported progress.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.hrvindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArc;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArcInterface;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcIndicator;

public class HRVSeekArcIndicator extends SeekArcIndicator {
    protected static final ThemeManager.ThemeType COLOR_THEME_TYPE = ThemeManager.ThemeType.ORANGE;
    private boolean alreadyInflated = false;

    public HRVSeekArcIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        // Prevents a second inflation and rebinding if the framework calls onFinishInflate again.
        if (!alreadyInflated) {
            alreadyInflated = true;

            inflate(getContext(), R.layout.dashboard_seekacr_indicator, this);
            initView();
        }

        super.onFinishInflate();
    }

    protected void initView() {
        tv_min = (TextView) findViewById(R.id.tv_min);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        seekArc = (SeekArc) findViewById(R.id.seekArc);
        tv_max = (TextView) findViewById(R.id.tv_max);
        tv_value = (TextView) findViewById(R.id.tv_value);

        setUnit(R.string.dashboard_main_hrv_heha_health_index_label);
        // The arc maximum and the "0" and "100" labels are set separately, so a range change must
        // update all three.
        setSeekArcMax(100);
        setMinValue("0");
        setMaxValue("100");
        setColorThemeType(COLOR_THEME_TYPE);
        setSleepMode(true);

        // Shows "0" until the arc first reports progress.
        updateTextValue("0");
        setInterface(new SeekArcInterface() {
            @Override
            public void onUpdate(int progress) {
                updateTextValue("" + progress);
            }
        });
    }

    public void setHealthIndex(int score) {
        // Only the arc is set here; the value text follows through the onUpdate callback installed
        // in initView.
        seekArc.setProgress(score);
    }
}
