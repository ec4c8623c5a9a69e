/*
 * Shows average breath-training heart rate as a bar chart that switches between daily and weekly
 * views with a two-button radio group, plus a large number for the selected date. Store state
 * arrives through onDashboardDetailStateChanged, which rebuilds the daily and weekly lists from
 * two state maps, re-applies the current calendar date, then redraws the chart. A date change
 * scrolls the chart to the bar for that date and posts a lookup of that day's value to the main
 * looper, showing an empty message when no value is found. onViewCreated must bind the view fields
 * before setDetailSelectedType, rebuildChart or moveChart run, since those read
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
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardBaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.BarChartIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.DashboardDetailValue;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonTwoIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as a store state listener; onDateChanged calls onStateChanged only when the day
 * actually changes.
 */
public class DetailBreathHeartRateFragment extends DashboardBaseFragment implements Store.StateChangeListener {
    /**
     * Used as the screen name for the visit and as both category and action for every event logged
     * here.
     */
    private String screenName = "breath_training_heart_rate";

    protected BarChartIndicator barchart_indicator;
    protected TextView empty_message;
    protected DashboardDetailValue detail_value_indicator;
    /**
     * Read from an integer resource in onCreate; it is the lowest value the chart's top line may
     * take.
     */
    protected int default_max_breath_heart_rate;
    protected RadioButtonTwoIndicator radio_group_indicator;

    private List<DetailDummyData> dailyList;
    private List<DetailDummyData> weeklyList;
    /**
     * Current top line of the chart, also read by the y-axis formatter, which labels only 0,
     * upperLine and upperLine/2. With upperLine 125, integer division gives 62, so the labelled
     * values are 0, 62 and 125.
     */
    private int upperLine;
    /**
     * Rounding base passed to getUpper when sizing the daily chart; RoundWeeklyBase plays the same
     * role for the weekly chart.
     */
    private final int RoundDailyBase = 10;
    private final int RoundWeeklyBase = 10;

    /**
     * Starts as DAY; rebuildChart overwrites it from the checked radio id.
     */
    private DetailSelectedType selectedType = DetailSelectedType.DAY;

    /**
     * Last date passed to onDateChanged, kept so the next call can tell whether the day changed
     * and so state updates can re-apply it.
     */
    private Date currentCalendarDate = new Date();
    /**
     * Bound to the main looper so setBreath's view updates run on the UI thread, whatever thread
     * calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    JSONObject currentState = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before onViewCreated calls initView, which copies it into upperLine.
        default_max_breath_heart_rate = getResources().getInteger(R.integer.default_max_breath_heart_rate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to this fragment's own layout when the base class supplies no view.
        if(contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit_and_two_radio, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        empty_message = (TextView) view.findViewById(R.id.empty_message);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        // Every view is looked up before initView, which configures them.
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType type) {
        this.selectedType = type;
        // Checks the matching button, then rebuilds from whatever id the radio group now reports.
        // rebuildChart sets selectedType again from that id.
        if(type == DetailSelectedType.DAY) {
            radio_group_indicator.setDayChecked();
        } else if (type == DetailSelectedType.WEEK) {
            radio_group_indicator.setWeekChecked();
        }
        rebuildChart(radio_group_indicator.getChecked());
    }

    protected void initView() {
        initActionBar();
        initStatusBar();

        // Seeds upperLine so the y-axis formatter has a bound before any data arrives.
        upperLine = default_max_breath_heart_rate;

        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_breathing_training_stats_details_pop_up_score_label_hrv));
        barchart_indicator.setMarkerZeroValueText(getString(R.string.stats_details_breathing_training_stats_details_pop_up_bpm_no_record_label));

        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        radio_group_indicator.setOnCheckChangeListener(listener);
        // The listener is registered first, so a check change raised by defaultCheck reaches it.
        radio_group_indicator.defaultCheck();
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis ) {
                // Compares the float axis value with int bounds, so only exact matches get a label
                // and all other ticks are blank.
                if(upperLine == value || upperLine/2 == value || value == 0) {
                    return String.valueOf((int)value);
                } else {
                    return "";
                }
            }
        });

        detail_value_indicator.setColorThemeType(getFragmentThemeType());
        detail_value_indicator.setUnit(R.string.global_format_number_of_time_per_min);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType(){
        return ThemeManager.ThemeType.BLUE;
    }

    /**
     * Rebuilds before notifying the parent, so the parent receives the selectedType that
     * rebuildChart just set; for an unknown id selectedType stays unchanged.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group,
                                     int checkedId) {
            rebuildChart(checkedId);

            if(dashboardBaseFragmentListener != null) {
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            }

            // [Analytics][Log][Event] Record radio button changing in Breath Heart Rate
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

    /**
     * Each branch checks the matching button, clears old limit lines, sets selectedType, then
     * draws either the list or an empty chart with the default top line.
     */
    private void rebuildChart(int checkedId) {
        switch (checkedId) {
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                // bar chart
                if(dailyList != null && dailyList.size() > 0) {
                    // The top line never drops below the default. With a default of 100, getUpper
                    // returning 130 gives 130, and returning 80 gives 100.
                    upperLine = Math.max(default_max_breath_heart_rate, barchart_indicator.getUpper(dailyList, RoundDailyBase));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(dailyList, selectedType);
                    // Registered on every rebuild with data so a bar selection logs a "daily"
                    // focus event.
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            // [Analytics][Log][Event] Record Breath Heart Rate daily chart focused
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus","figure",null,"figure","daily");
                        }

                        @Override
                        public void onNothingSelected() {}
                    });
                } else {
                    // An empty or missing list draws a null chart, and no new selection listener
                    // is set in this branch.
                    Logger.log("build null chart");
                    upperLine = default_max_breath_heart_rate;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            case R.id.rb_week:
                radio_group_indicator.setWeekChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.WEEK;
                // bar chart
                if(weeklyList != null && weeklyList.size() > 0) {
                    // Same sizing rule as the daily branch, using the weekly list and its rounding
                    // base.
                    upperLine = Math.max(default_max_breath_heart_rate, barchart_indicator.getUpper(weeklyList, RoundWeeklyBase));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(weeklyList, selectedType);
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            // [Analytics][Log][Event] Record Breath Heart Rate weekly chart focused
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus","figure",null,"figure","weekly");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    upperLine = default_max_breath_heart_rate;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            default:
                break;
        }
    }



    @Override
    public void onDateChanged(Date nowDate) {
        boolean sameDay;
        // sameDay must be computed before currentCalendarDate is overwritten on the next line.
        if(DateUtil.isSameDay(nowDate, currentCalendarDate)) {
            sameDay = true;
        } else {
            sameDay = false;
        }
        currentCalendarDate = nowDate;
        // Scrolls the chart first, then queues the number update for the same date.
        moveChart(nowDate);
        // update breath
        setBreath(nowDate);
        if(!sameDay) {
            // When onDashboardDetailStateChanged calls this with currentCalendarDate, the dates
            // match, so onStateChanged is not triggered again.
            onStateChanged();
        }
    }

    public void setBreath(Date date) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setBreathFunction(date);
            }
        });
    }

    private void setBreathFunction(Date date) {
        Logger.log("get breath");
        // update breath
        setHeartRate(0);
        if(null != dailyList) {
            // Scans from the end and stops at the first hit, so the last matching entry in the
            // list is the one shown.
            for(int i = dailyList.size() - 1; i >= 0; i--) {
                if(RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                    setHeartRate(dailyList.get(i).getValue());
                    Logger.log("get breath" + dailyList.get(i).getValue());
                    break;
                }
            }
        }
    }

    private void setHeartRate(int value) {
        detail_value_indicator.setValue(String.valueOf(value));
        // Zero is treated as no record; a stored value of exactly 0 also shows the empty message.
        if(value != 0) {
            empty_message.setVisibility(View.GONE);
            detail_value_indicator.setVisibility(View.VISIBLE);

        } else {
            detail_value_indicator.setVisibility(View.INVISIBLE);
            empty_message.setText(R.string.stats_details_breathing_training_stats_details_without_breatheing_training_record_label);
            empty_message.setVisibility(View.VISIBLE);
        }
    }

    protected void moveChart(Date selectedDate) {
        // Uses the radio group's checked id rather than selectedType to pick the list.
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_day:
                if(barchart_indicator != null && dailyList != null) {
                    // bar chart
                    for(int i = 0; i < dailyList.size(); i++) {
                        if(RecordUtil.getInstance().isSameDay(selectedDate, dailyList.get(i).getDate())) {
                            // Scrolls so the matched bar lands getMax() positions from the left
                            // edge, clamped at 0. A match at index 40 with getMax() of 7 gives
                            // moveData(33); a match at index 3 gives moveData(0).
                            if((i - DetailSelectedType.DAY.getMax()) >= 0) {
                                barchart_indicator.moveData(i - DetailSelectedType.DAY.getMax());
                            } else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                break;
            case R.id.rb_week:
                if(barchart_indicator != null && weeklyList != null) {
                    // bar chart
                    for(int i = 0; i < weeklyList.size(); i++) {
                        // Weekly entries match on the same week, not the same day.
                        if(RecordUtil.getInstance().isSameWeek(selectedDate, weeklyList.get(i).getDate())) {
                            if((i - DetailSelectedType.WEEK.getMax()) >= 0) {
                                barchart_indicator.moveData(i - DetailSelectedType.WEEK.getMax());
                            } else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    int dateBefore = 30;
    int weekBefore = 12;
    @Override
    public void onDashboardDetailStateChanged(JSONObject state) {
        // State can arrive while the fragment is not attached, when its views and resources cannot
        // be used, so it is ignored then.
        if(isAdded()) {
            currentState = state;
            try {
                Logger.log("breath record " + state);
                // JSONObject.get throws JSONException for a missing key, which skips all later
                // steps in this block.
                dailyList = RecordUtil.getInstance().getDailyBreathData((Map) state.get(Payload.BreathDailyRecord.key),RecordUtil.BreathChartType.AvgHeartRate);
                weeklyList = RecordUtil.getInstance().getWeeklyBreathData((Map) state.get(Payload.BreathWeeklyRecord.key), RecordUtil.BreathChartType.AvgHeartRate);
                // Refreshes the number display and chart position for the current date, then
                // rebuildChart redraws the chart from the new lists.
                onDateChanged(currentCalendarDate);
                rebuildChart(radio_group_indicator.getChecked());
                currentState = state;
            } catch (JSONException exception) {
                // On failure the error is printed and reported to Crashlytics, and the lists keep
                // whatever values they held before the failing line.
                exception.printStackTrace();
                Crashlytics.logException(exception);
            }
        }
    }
}
