/*
 * Sleep-specific arc indicator built on SeekArcIndicator. It inflates its own layout, themes the
 * arc violet and shows sleep minutes against an 8-hour scale. setSleepQuality is the entry point
 * from SleepIndicator: it sets the arc max and progress from total sleep, and the secondary
 * progress from quality sleep. Each onUpdate received through the SeekArcInterface set in initView
 * rewrites the centre text as hours and minutes.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.sleepindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArc;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.seekarc.SeekArcInterface;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcIndicator;

public class SleepSeekArcIndicator extends SeekArcIndicator {

    protected ThemeManager.ThemeType colorThemeType = ThemeManager.ThemeType.VIOLET;
    private int currentTotalSleep = 0;

    /**
     * Default arc max in minutes (60 × 8 = 480), matching the 8-hour label set in initView.
     */
    private static final int DEAFULT_MAX_VALUE = 60 * 8;
    private static final int MAX_SLEEP_DURATION_IN_HOURS = 8;

    /**
     * Keeps onFinishInflate from inflating and wiring the layout a second time.
     */
    private boolean alreadyInflated = false;

    public SleepSeekArcIndicator(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if(!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.dashboard_seekacr_indicator, this);
            initView();
        }
        super.onFinishInflate();
    }

    /**
     * Finds the child views before any setter uses them. It then sets the unit, the 0-to-8-hour
     * scale and its labels, the theme, sleep mode and the initial text for zero minutes.
     */
    protected void initView(){

        seekArc = (SeekArc)findViewById(R.id.seekArc);
        tv_max = (TextView)findViewById(R.id.tv_max);
        tv_unit = (TextView)findViewById(R.id.tv_unit);
        tv_value = (TextView)findViewById(R.id.tv_value);
        tv_min = (TextView)findViewById(R.id.tv_min);

        setUnit(R.string.dashboard_main_sleep_sleep_time_label);
        setSeekArcMax(DEAFULT_MAX_VALUE);
        setMinValue("0");
        setMaxValue(Integer.toString(MAX_SLEEP_DURATION_IN_HOURS) + getContext().getString(R.string.stats_details_sleep_stats_details_hour_label));
        setColorThemeType(colorThemeType);
        setSleepMode(true);
        updateTextValue(minuteToString(0));
        setInterface(new SeekArcInterface() {
            @Override
            public void onUpdate(int minuteValue) {
                updateTextValue(minuteToString(minuteValue));
            }
        });
    }

    @Override
    public void setColorThemeType(ThemeManager.ThemeType themeType){
        setSeekArcPrimaryColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryLightResId()));
        setSeekArcSecondaryColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark1ResId()));
        setTextColor(getResources().getColor(ThemeManager.getInstance(themeType).getColorPrimaryDark2ResId()));
    }


    public void setHighQualitySleep(int efficiency){
        seekArc.setmSecondaryProgress(efficiency);
    }

    public void setTotalSleepTime(int totalMins) {
        currentTotalSleep = totalMins;

        // Above 480, the arc max grows to the total so the progress fits, and the 8-hour label is
        // hidden. Otherwise the max returns to 480 and the label is shown.
        if (totalMins > DEAFULT_MAX_VALUE) {
            setSeekArcMax(totalMins);
            tv_max.setVisibility(GONE);
        } else {
            setSeekArcMax(DEAFULT_MAX_VALUE);
            tv_max.setVisibility(VISIBLE);
        }

        seekArc.setProgress(totalMins);
    }

    /**
     * Applies the total minutes first, which chooses the arc max and progress, and then the
     * quality minutes as secondary progress.
     */
    public void setSleepQuality(int totalSleepInMinute, int qualitySleepInMinute){
        setTotalSleepTime(totalSleepInMinute);
        setHighQualitySleep(qualitySleepInMinute);
    }

    /**
     * Splits minutes into whole hours and the remainder for the time_format_single_colon string;
     * for example, 415 gives 6 and 55.
     */
    private String minuteToString(int minute){
        int displayHrs = minute/60;
        int displayMin = minute%60;
        String displayTime = getContext().getString(R.string.time_format_single_colon, displayHrs, displayMin);
        return displayTime;
    }

}
