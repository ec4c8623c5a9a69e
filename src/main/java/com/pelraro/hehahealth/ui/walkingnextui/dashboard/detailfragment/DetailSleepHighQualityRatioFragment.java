/*
 * Shows sleep efficiency as a percentage: a bar chart of daily or weekly values, plus a single
 * percentage for the selected calendar date. Data arrives through onDashboardDetailStateChanged.
 * It converts the sleep history maps in the store's JSON state into dailyList and weeklyList,
 * rebuilds the chart for the checked radio button, then refreshes the parts that depend on the
 * date. The radio listener, setDetailSelectedType and onDateChanged all lead into rebuildChart or
 * updateUIComponents, which share the two lists, selectedType and currentCalendarDate. The view
 * fields are assigned in onViewCreated, and setDetailSelectedType and moveChart use
 * radio_group_indicator without a null check.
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
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.DashboardDetailVerticalValue;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonTwoIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.libcore.Logger;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableMap;

import org.json.JSONObject;

/**
 * This Fragment is for Sleeping Quality Percentage
 * Include BarChart Component and Detail Value Component
 */
public class DetailSleepHighQualityRatioFragment extends DashboardBaseFragment implements Store.StateChangeListener {

    /**
     * Screen name sent to analytics for the screen visit, the radio click events and the chart
     * focus events.
     */
    private String screenName = "sleeping_quality_percentage";

    protected BarChartIndicator barchart_indicator;
    protected DashboardDetailVerticalValue detail_value_indicator;
    protected RadioButtonTwoIndicator radio_group_indicator;

    /**
     * Fixed Y axis maximum for percentages. The axis formatter labels only 0, half of this value
     * and this value itself.
     */
    private int upperLine = 100;
    /**
     * rebuildChart overwrites this from the checked button id, and the radio listener reports it
     * to the dashboard listener.
     */
    private DetailSelectedType selectedType = DetailSelectedType.DAY;
    /**
     * Date whose percentage is shown and that the chart scrolls to; it starts at the current time.
     */
    private Date currentCalendarDate = new Date();
    private String endDate = "";
    private String startDate = "";

    int dateBefore = 30;
    int weekBefore = 12;

    JSONObject currentState = null;

    /**
     * Per-day efficiency values built from the store state. They stay null until the first state
     * arrives, and rebuildChart, moveChart and setSleepFunction treat null as no data.
     */
    private List<DetailDummyData> dailyList;
    private List<DetailDummyData> weeklyList;

    /**
     * Bound to the main looper, so the work that setSleep posts runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //get the create view in the super class
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        // A view supplied by the base class is reused; otherwise the vertical detail layout is
        // inflated without attaching it, because the framework attaches the returned view.
        if (contentView_ == null) {
            //inflate a new view, it is initialized here
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_vertical, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //setting the content in the child view
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        // The three indicators must be found before initView, which configures each of them.
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        detail_value_indicator = (DashboardDetailVerticalValue) view.findViewById(R.id.detail_value_indicator);

        initActionBar();
        initStatusBar();
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType selectedType_) {
        // The type picks which button to check, and rebuildChart then derives selectedType again
        // from the checked id. A type other than DAY or WEEK leaves the buttons as they are.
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
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.string_placeholder_format_percentage));

        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        // The listener is attached before defaultCheck, so any change event that defaultCheck
        // raises reaches rebuildChart.
        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();

        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // With upperLine 100, only the values 0, 50 and 100 get the labels "0", "50" and
                // "100"; every other grid value gets an empty label. upperLine / 2 uses integer
                // division.
                if (upperLine == value || upperLine / 2 == value || value == 0) {
                    return String.valueOf((int) value);
                } else return "";
            }

        });

        detail_value_indicator.setColorThemeType(getFragmentThemeType());
        detail_value_indicator.setUnit(R.string.stats_details_sleep_stats_details_quality_sleeping_and_sleeping_time_label);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.VIOLET;
    }

    /**
     * The integer gets a percent sign, so 85 is shown as "85%".
     */
    private void setPercent(int percent) {
        detail_value_indicator.setValue(percent + "%");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void rebuildChart(int checkedId) {

        // Limit lines are cleared on every rebuild so that lines from the previous range do not
        // pile up. With a null or empty list, the chart is still built, with null data and the
        // same maximum of 100.
        switch (checkedId) {
            case R.id.rb_day: {
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;

                if (dailyList != null && dailyList.size() > 0) {
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(dailyList, selectedType);
                    // The focus listener is set only when there is data. It logs an analytics
                    // event tagged "daily" or "weekly".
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
                } else {
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }

                break;
            }
            // An unknown id leaves the chart and selectedType unchanged.
            default:
                break;
        }

    }

    @Override
    public void onDateChanged(Date date) {
        // Stores the date first, because both updateUIComponents steps read the field.
        currentCalendarDate = date;
        updateUIComponents();
    }

    private void updateUIComponents() {
        // moveChart runs at once, while setSleep only posts its work, so the value updates after
        // the current main-thread message.
        moveChart(currentCalendarDate);
        setSleep(currentCalendarDate);
    }


    @Override
    public void onDashboardDetailStateChanged(JSONObject jsonObject) {
        currentState = jsonObject;

        try {
            // The values are cast from the JSON state. A value of the wrong type throws, the catch
            // below logs it to Crashlytics, and the list keeps its previous contents. The weekly
            // entry is cast to HashMap, not NavigableMap.
            NavigableMap<Long, SleepHistory> dailyMap = (NavigableMap<Long, SleepHistory>) currentState.get(Payload.SleepHistory.key);
            // If the fragment is not added, or the map is missing, the previous list is kept.
            if (isAdded() && dailyMap != null)
                dailyList = RecordUtil.getInstance().getSleepDailyList(dailyMap, RecordUtil.SleepChartType.Efficiency);

            HashMap<Long, SleepHistory> weekMap = (HashMap<Long, SleepHistory>) currentState.get(Payload.SleepWeeklyHistory.key);
            if (isAdded() && weekMap != null)
                weeklyList = RecordUtil.getInstance().getSleepWeeklyList(weekMap, RecordUtil.SleepChartType.Efficiency);

            // radio_group_indicator is null before onViewCreated. The lists are still stored then,
            // and the next rebuild uses them.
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
        // The date is captured when the call is made, so the posted task uses that date even if
        // currentCalendarDate changes before it runs.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setSleepFunction(currentCalendarDate);
            }
        });
    }

    private void setSleepFunction(Date currentCalendarDate) {
        Logger.log("get steps");
        if (dailyList != null) {
            // Searching from the end means the last entry matching the day wins if several match.
            for (int i = dailyList.size() - 1; i >= 0; i--) {
                if (RecordUtil.getInstance().isSameDay(currentCalendarDate, dailyList.get(i).getDate())) {
                    setPercent(dailyList.get(i).getValue());
                    Logger.log("get steps" + dailyList.get(i).getValue());
                    return;
                }
            }
        }
        // Reached when the list is null or no entry matches the date, and then shows "0%".
        setPercent(0);

    }

    protected void moveChart(Date currentCalendarDate) {

        // Uses the checked button rather than selectedType. It scrolls to the first entry matching
        // the date, minus getMax(): if getMax() returned 7, a match at index 40 gives
        // moveData(33), and a match at index 3 gives moveData(0). With no match the chart is not
        // moved.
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


    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // rebuildChart runs first because it updates selectedType, which is reported next.
            rebuildChart(checkedId);
            if (dashboardBaseFragmentListener != null)
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);

            // Logs a click event with the name of the checked button.
            GoogleAnalyticsHandler.instance().
                    logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

}
