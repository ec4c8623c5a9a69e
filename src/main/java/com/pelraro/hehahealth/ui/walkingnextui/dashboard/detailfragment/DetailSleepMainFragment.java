/*
 * Shows total bed time for a day or a week: a bar chart, and a seek arc that holds the selected
 * date's value. Data flows the same way as in the quality view. onDashboardDetailStateChanged
 * builds dailyList and weeklyList from the store state, rebuildChart draws the checked range, and
 * updateUIComponents scrolls the chart and posts the arc update. Unlike the percentage chart, the
 * Y axis maximum is recalculated on each rebuild from the data, a fixed target line and resource
 * defaults, and the values are printed with minToTimeFormat. onCreate loads the resource defaults
 * before any view or rebuild uses them.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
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
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonTwoIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.sleepindicator.SleepSeekArcIndicator;
import com.pelraro.libcore.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableMap;

import org.json.JSONObject;

/**
 * This Fragment is for Sleeping Time
 * Include BarChart Component and Sleep SeekArc Component
 */
public class DetailSleepMainFragment extends DashboardBaseFragment implements Store.StateChangeListener {

    /**
     * Screen name for the analytics screen visit, click events and chart focus events.
     */
    private String screenName = "sleeping_time";

    protected BarChartIndicator barchart_indicator;
    protected RadioButtonTwoIndicator radio_group_indicator;

    protected SleepSeekArcIndicator seekArc_indicator;

    /**
     * Rounding base that rebuildChart passes to getUpper for the daily and weekly lists.
     */
    private final int RoundDailyBase = 60;
    private final int RoundWeeklyBase = 60;

    /**
     * Y axis maximum. It starts at 480 and is recomputed by every rebuildChart branch that draws a
     * chart.
     */
    private int upperLine = 480;
    /**
     * Drawn as a labelled limit line on every rebuild, and used as the lowest axis maximum when
     * the data gives a non-zero upper value.
     */
    private int targetLine = 480;
    private DetailSelectedType selectedType = DetailSelectedType.DAY;
    private Date currentCalendarDate = Calendar.getInstance().getTime();
    private String endDate;
    private String startDate;

    JSONObject currentState = null;

    private List<DetailDummyData> dailyList;
    private List<DetailDummyData> weeklyList;

    /**
     * Integer resources used as the axis maximum when there is no data or getUpper returns 0.
     */
    protected int default_max_sleep_total_weekly;
    protected int default_max_sleep_total_daily;

    int dateBefore = 30;
    int weekBefore = 12;


    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before onViewCreated and so before any rebuild needs them.
        default_max_sleep_total_weekly = getResources().getInteger(R.integer.default_max_sleep_total_weekly);
        default_max_sleep_total_daily = getResources().getInteger(R.integer.default_max_sleep_total_daily);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //get the create view in the super class
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        // A view supplied by the base class is reused; otherwise the seek arc layout is inflated
        // without attaching it.
        if (contentView_ == null) {
            //inflate a new view, it is initialized here
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_sleep_seekarc, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //setting the content in the child view
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        seekArc_indicator = (SleepSeekArcIndicator) view.findViewById(R.id.seekArc_indicator);

        initActionBar();
        initStatusBar();
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType selectedType_) {
        // The type picks the checked button, then rebuildChart sets selectedType again from the
        // checked id. A type other than DAY or WEEK changes no button.
        selectedType = selectedType_;
        if (selectedType == DetailSelectedType.DAY) {
            radio_group_indicator.setDayChecked();
        } else if (selectedType == DetailSelectedType.WEEK) {
            radio_group_indicator.setWeekChecked();
        }
        rebuildChart(radio_group_indicator.getChecked());
    }

    /**
     * setup the views appearance and the listeners
     */
    private void initView() {
        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setDisplayTime(true);
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_sleep_stats_details_pop_up_value_label), true);
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // The formatter reads upperLine each time it is called, so the labels follow the
                // recalculated maximum. With upperLine 480, only 0, 240 and 480 are labelled, each
                // through minToTimeFormat; other values get an empty label.
                if (upperLine == value || upperLine / 2 == value || value == 0) {
                    return barchart_indicator.minToTimeFormat((int) value);
                } else return "";
            }

        });

        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        radio_group_indicator.setOnCheckChangeListener(listener);
        // The listener is attached before defaultCheck, so any change event it raises reaches
        // rebuildChart.
        radio_group_indicator.defaultCheck();


        // The arc is given an empty unit string.
        seekArc_indicator.setUnit("");

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.VIOLET;
    }

    private void rebuildChart(int checkedId) {

        // Each branch checks its button, clears the old limit lines, sets selectedType, computes
        // upperLine, and then draws the target line, the maximum and the chart, in that order.
        // Unknown ids do nothing.
        switch (checkedId) {
            case R.id.rb_day: {
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                if (dailyList != null && dailyList.size() > 0) {
                    //set the upper line
                    upperLine = barchart_indicator.getUpper(dailyList, RoundDailyBase);

                    // A non-zero upper value is raised to at least the target: 420 becomes 480,
                    // and 540 stays 540. A result of 0 falls back to the daily resource default.
                    if(upperLine != 0)
                        upperLine = Math.max(upperLine, targetLine);
                    else
                        upperLine = default_max_sleep_total_daily;
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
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
                } else {
                    //set the upper line
                    upperLine = default_max_sleep_total_daily;
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            }
            case R.id.rb_week: {

                radio_group_indicator.setWeekChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.WEEK;
                if (weeklyList != null && weeklyList.size() > 0) {
                    //set the upper line
                    upperLine = barchart_indicator.getUpper(weeklyList, RoundWeeklyBase);

                    // The weekly branch uses the same target of 480 and falls back to the weekly
                    // resource default when getUpper returns 0.
                    if(upperLine != 0)
                        upperLine = Math.max(upperLine, targetLine);
                    else
                        upperLine = default_max_sleep_total_weekly;
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(weeklyList, selectedType);

                    // The focus listener is set only when weekly data exists, and logs a "weekly"
                    // event.
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "figure", null, "figure", "weekly");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    //set the upper line
                    upperLine = default_max_sleep_total_weekly;
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onDateChanged(Date date) {
        // Stores the date before updateUIComponents reads it.
        currentCalendarDate = date;
        updateUIComponents();
    }

    private void updateUIComponents() {
        moveChart(currentCalendarDate);
        setSleep(currentCalendarDate);
    }


    @Override
    public void onDashboardDetailStateChanged(JSONObject jsonObject) {
        currentState = jsonObject;

        try {
            // The cast values come from the JSON state; a wrong type throws into the catch below
            // and is logged to Crashlytics. Lists are built with the TotalBedTime chart type, and
            // a missing map or a detached fragment keeps the previous list.
            NavigableMap<Long, SleepHistory> dailyMap = (NavigableMap<Long, SleepHistory>) currentState.get(Payload.SleepHistory.key);
            if (isAdded() && dailyMap != null)
                dailyList = RecordUtil.getInstance().getSleepDailyList(dailyMap, RecordUtil.SleepChartType.TotalBedTime);

            HashMap<Long, SleepHistory> weekMap = (HashMap<Long, SleepHistory>) currentState.get(Payload.SleepWeeklyHistory.key);
            if (isAdded() && weekMap != null)
                weeklyList = RecordUtil.getInstance().getSleepWeeklyList(weekMap, RecordUtil.SleepChartType.TotalBedTime);

            // Before onViewCreated the view is null, so only the lists are stored. The next
            // rebuild uses them.
            if (radio_group_indicator != null) {
                rebuildChart(radio_group_indicator.getChecked());
                updateUIComponents();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }

    public void setSleep(final Date currentCalendarDate) {
        // Posts to the main looper with the date captured at call time, so the arc is updated on
        // the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setSleepFunction(currentCalendarDate);
            }
        });
    }

    private void setSleepFunction(Date currentCalendarDate) {
        Logger.log("get sleeps");
        // Reset to zero first, so a date without an entry shows 0. A null list returns after that
        // reset.
        seekArc_indicator.setTotalSleepTime(0);
        if (dailyList != null) {
            // Searching from the end means the last matching entry wins when several fall on the
            // same day.
            for (int i = dailyList.size() - 1; i >= 0; i--) {
                if (RecordUtil.getInstance().isSameDay(currentCalendarDate, dailyList.get(i).getDate())) {
                    seekArc_indicator.setTotalSleepTime(dailyList.get(i).getValue());
                    Logger.log("get sleeps" + dailyList.get(i).getValue());
                    return;
                }
            }

        } else {
            return;
        }
    }

    protected void moveChart(Date currentCalendarDate) {

        // Scrolls to the first entry matching the date, offset by getMax(): if getMax() returned
        // 7, a match at index 10 gives moveData(3), and index 5 gives moveData(0). With no match,
        // or a null list, the chart stays where it is.
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_day: {
                if (barchart_indicator != null && dailyList != null) {
                    for (int i = 0; i < dailyList.size(); i++) {

                        if (RecordUtil.getInstance().isSameDay(currentCalendarDate, dailyList.get(i).getDate())) {
                            if (i - DetailSelectedType.DAY.getMax() >= 0) {
                                barchart_indicator.moveData(i - DetailSelectedType.DAY.getMax());
                            } else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case R.id.rb_week: {
                if (barchart_indicator != null && weeklyList != null) {
                    for (int i = 0; i < weeklyList.size(); i++) {
                        if (RecordUtil.getInstance().isSameWeek(currentCalendarDate, weeklyList.get(i).getDate())) {
                            if (i - DetailSelectedType.WEEK.getMax() >= 0) {
                                barchart_indicator.moveData(i - DetailSelectedType.WEEK.getMax());
                            } else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // rebuildChart updates selectedType before it is sent to the dashboard listener, and
            // the click is then logged with the button's name.
            rebuildChart(checkedId);

            if (dashboardBaseFragmentListener != null)
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);

            GoogleAnalyticsHandler.instance().
                    logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

}
