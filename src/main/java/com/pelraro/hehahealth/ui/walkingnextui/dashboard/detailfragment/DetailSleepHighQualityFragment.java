/*
 * Shows a violet-themed detail screen with a bar chart of high-quality sleep time, by day or by
 * week, next to an hours-and-minutes readout for one date. The dashboard pushes state into
 * onDashboardDetailStateChanged. That method turns the sleep history maps into dailyList and
 * weeklyList, rebuilds the chart for the checked radio button, and then re-syncs the chart
 * position and the readout to the current calendar date. Radio clicks and setDetailSelectedType
 * also go through rebuildChart, which sets upperLine, the value the Y-axis formatter reads. Views
 * are bound in onViewCreated, so methods that touch them without a null check need that step to
 * have run first.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardBaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.BarChartIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.DashboardDetailTimeValue;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonTwoIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableMap;

import org.json.JSONObject;

public class DetailSleepHighQualityFragment extends DashboardBaseFragment implements Store.StateChangeListener{

    /**
     * Bound in onViewCreated and null before it; setDetailSelectedType and moveChart dereference
     * radio_group_indicator without a check.
     */
    protected RadioButtonTwoIndicator radio_group_indicator;
    protected BarChartIndicator barchart_indicator;
    protected DashboardDetailTimeValue detail_value_indicator;

    /**
     * Used as the screen name for the visit and as category and action in every analytics event
     * below.
     */
    private String screenName = "sleeping_quality_time";

    /**
     * Rounding base in minutes passed to getUpper, and also the floor for any nonzero upper line.
     */
    private final int RoundDailyBase = 60;
    private final int RoundWeeklyBase = 60;

    /**
     * Top of the Y axis in minutes, written by rebuildChart and read later by the axis formatter,
     * so it always reflects the last mode that was built.
     */
    private int upperLine;

    /**
     * Fallback maximums from integer resources, used when a list is empty or getUpper yields 0.
     */
    protected int default_max_sleep_quality_sleep_daily;
    protected int default_max_sleep_quality_sleep_weekly;

    /**
     * Chart entries whose values are minutes, as setSleepFunction splits them by 60;
     * onDashboardDetailStateChanged replaces each list whole.
     */
    private List<DetailDummyData> dailyList = new ArrayList<>();
    private List<DetailDummyData> weeklyList = new ArrayList<>();
    /**
     * Kept in step with the checked radio button by rebuildChart, before the change listener
     * reports it.
     */
    private DetailSelectedType selectedType = DetailSelectedType.DAY;

    /**
     * Date last received through onDateChanged; starts as the current time until one arrives.
     */
    private Date currentCalendarDate = new Date();

    private String endDate = "";
    private String startDate = "";

    int dateBefore = 30;
    int weekBefore = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        default_max_sleep_quality_sleep_weekly = getResources().getInteger(R.integer.default_max_sleep_quality_sleep_weekly);
        default_max_sleep_quality_sleep_daily  = getResources().getInteger(R.integer.default_max_sleep_quality_sleep_daily);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // my_toolbar is a base-class field; it is assigned together with the other views before
        // initActionBar, initStatusBar and initView run.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        detail_value_indicator = (DashboardDetailTimeValue) view.findViewById(R.id.detail_value_indicator);

        initActionBar();
        initStatusBar();
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may already supply a view; the detail layout is inflated only when it
        // returns null.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_time, container, false);
        }
        return contentView_;
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType selectedType){
        this.selectedType = selectedType;
        if (selectedType == DetailSelectedType.DAY){
            radio_group_indicator.setDayChecked();

        }else if (selectedType == DetailSelectedType.WEEK){

            radio_group_indicator.setWeekChecked();
        }

        rebuildChart(radio_group_indicator.getChecked());
    }


    private void initView(){
        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_sleep_stats_details_pop_up_value_label), true);
        // Because upperLine is read when each label is drawn, the labels follow the latest
        // rebuild. upperLine/2 uses integer division, so an upper line of 450 gives a half line of
        // 225.
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Only label zero, the half line and the upper line
                if (upperLine != value && upperLine/2 != value && value != 0)
                    return "";
                else
                    return barchart_indicator.minToTimeFormat((int)value);
            }
        });
        barchart_indicator.setDisplayTime(true);

        radio_group_indicator.setColorThemeType(getFragmentThemeType());


        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();

        detail_value_indicator.setColorThemeType(getFragmentThemeType());

        // Logged once each time the view is created.
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType(){
        return ThemeManager.ThemeType.VIOLET;
    }

    /**
     * The hour and minute are passed as plain integers, so 5 minutes shows as "5" with no zero
     * padding.
     */
    private void setHour(int hour){
        detail_value_indicator.setHour(String.valueOf(hour));
    }

    private void setMin(int min){
        detail_value_indicator.setMin(String.valueOf(min));
    }


    /**
     * The chart is rebuilt first so that selectedType already holds the new mode when it is passed
     * to the dashboard listener.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            rebuildChart(checkedId);
            if(dashboardBaseFragmentListener != null) {
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            }
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

    /**
     * Sets upperLine, clears old limit lines, draws the mode's list and re-registers a selection
     * listener whose analytics label matches the mode. Ids other than the day and week buttons
     * leave the chart and upperLine untouched.
     */
    public void rebuildChart(int checkedId){
        switch (checkedId) {
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                if (dailyList != null && dailyList.size() > 0) {
                    upperLine = barchart_indicator.getUpper(dailyList, RoundDailyBase);
                    // A result of 0 falls back to the resource default, and other results are
                    // raised to at least 60. If getUpper returned 45 the line would be 60; if it
                    // returned 480, the line stays 480.
                    upperLine = (upperLine != 0) ? Math.max(upperLine, RoundDailyBase) : default_max_sleep_quality_sleep_daily;

                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(dailyList, selectedType);
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "figure", null, "figure", "daily");
                        }

                        @Override
                        public void onNothingSelected() {
                        }
                    });
                }else{
                    // A null or empty list still builds the chart, with null data and the daily
                    // default as its maximum.
                    upperLine = default_max_sleep_quality_sleep_daily;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            case R.id.rb_week:
                radio_group_indicator.setWeekChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.WEEK;

                if (weeklyList != null && weeklyList.size() > 0) {
                    upperLine = barchart_indicator.getUpper(weeklyList, RoundWeeklyBase);
                    // Same rule as the daily branch, using the weekly base and the weekly default.
                    upperLine = (upperLine != 0) ? Math.max(upperLine, RoundWeeklyBase) : default_max_sleep_quality_sleep_weekly;

                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(weeklyList, selectedType);
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "figure", null, "figure", "weekly");
                        }

                        @Override
                        public void onNothingSelected() {
                        }
                    });
                }else{
                    upperLine = default_max_sleep_quality_sleep_weekly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            default:
                break;
        }
        Log.e("upper", "upper:" + upperLine);
    }
    @Override
    public void onDateChanged(Date date) {
        currentCalendarDate = date;
        updateUIComponents();
    }

    /**
     * The chart is scrolled first, and then the readout update is posted to the main thread.
     */
    private void updateUIComponents(){
        moveChart(currentCalendarDate);
        setSleep(currentCalendarDate);
    }

    /**
     * Latest state object received, kept for reference.
     */
    JSONObject currentState = null;
    @Override
    public void onDashboardDetailStateChanged(JSONObject state) {
        currentState = state;
        try {
            // JSONObject.get throws when the key is absent. A missing daily key therefore also
            // skips the weekly conversion, and the catch below takes over.
            NavigableMap<Long, SleepHistory> dailyMap = (NavigableMap) currentState.get(Payload.SleepHistory.key);
            // Conversion is skipped while the fragment is not attached, so the lists keep their
            // previous contents.
            if (isAdded() && dailyMap != null) {
                dailyList = RecordUtil.getInstance().getSleepDailyList(dailyMap, RecordUtil.SleepChartType.HighQualityBedTime);
            }

            HashMap<Long, SleepHistory> weekMap = (HashMap) currentState.get(Payload.SleepWeeklyHistory.key);
            if (isAdded() && weekMap != null) {
                weeklyList = RecordUtil.getInstance().getSleepWeeklyList(weekMap, RecordUtil.SleepChartType.HighQualityBedTime);
            }

            // Before the views are bound, only the lists are updated; drawing waits for a later
            // rebuild.
            if (radio_group_indicator != null) {
                rebuildChart(radio_group_indicator.getChecked());
                updateUIComponents();
            }
        } catch (Exception e){
            e.printStackTrace();

            Crashlytics.logException(e);
        }

    }

    /**
     * Bound to the main looper so setSleep can be called from any thread while the text views are
     * changed on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * The list is read when the posted task runs, not when setSleep is called.
     */
    public void setSleep(final Date date)
    {
        handler_.post(new Runnable()
        {
            @Override
            public void run()
            {
                setSleepFunction(date);
            }
        });

    }

    /**
     * Scans dailyList from its end, and the first same-day match sets the readout: a value of 452
     * shows 7 hours and 32 minutes. With no match the readout is 0 and 0. dailyList is used even
     * in weekly mode.
     */
    private void setSleepFunction(Date date){
        Logger.log("get steps");
        if (dailyList != null) {
            for (int i = dailyList.size() - 1; i >= 0; --i) {

                if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                    setHour(dailyList.get(i).getValue() / 60);
                    setMin(dailyList.get(i).getValue() % 60);
                    Logger.log("get steps"+dailyList.get(i).getValue());
                    return;
                }
            }
        }
        Logger.log("get steps = 0");
        setHour(0);
        setMin(0);
    }

    /**
     * Finds the first entry matching the date and scrolls the chart so that entry is about a page
     * from the left edge. If getMax returned 7 and the match were at index 40, moveData(33) is
     * called. A match near the start clamps to 0, and with no match the chart does not move.
     */
    protected void moveChart(Date date){
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_day:
                if (barchart_indicator != null && dailyList != null) {
                    for (int i = 0; i < dailyList.size(); i++) {
                        if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                            if (i - DetailSelectedType.DAY.getMax() >= 0)
                                barchart_indicator.moveData(i - DetailSelectedType.DAY.getMax());
                            else
                                barchart_indicator.moveData(0);
                            break;
                        }
                    }
                }
                break;
            case R.id.rb_week:
                if (barchart_indicator != null && weeklyList != null) {
                    for (int i = 0; i < weeklyList.size(); i++) {
                        // Weekly entries match by calendar week instead of by day.
                        if (RecordUtil.getInstance().isSameWeek(date, weeklyList.get(i).getDate())) {
                            if (i - DetailSelectedType.WEEK.getMax() >= 0)
                                barchart_indicator.moveData(i - DetailSelectedType.WEEK.getMax());
                            else
                                barchart_indicator.moveData(0);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both lifecycle hooks only delegate to the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
