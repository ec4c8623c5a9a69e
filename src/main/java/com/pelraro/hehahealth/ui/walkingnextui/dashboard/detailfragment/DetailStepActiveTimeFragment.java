/*
 * Shows a user's walking active time in minutes as a bar chart with hour, day and week views, plus
 * the minute value for the selected date. Dashboard state arrives as a JSONObject in
 * onDashboardDetailStateChanged and is parsed on a background AsyncTask into three lists.
 * onPostExecute then redraws the chart for the checked radio button and refreshes the value and
 * scroll position. Radio changes go through rebuildChart, which also sets upperLine, the y-axis
 * top that the label formatter reads, and a shared counter debounces date changes so only the last
 * of a quick burst redraws.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cedarsoftware.util.DeepEquals;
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
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonThreeIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three lists and upperLine are written by the parse task and by rebuildChart, and read by the
 * drawing and label code on the main thread.
 */
public class DetailStepActiveTimeFragment extends DashboardBaseFragment implements Store.StateChangeListener {
    protected BarChartIndicator barchart_indicator;
    protected DashboardDetailValue detail_value_indicator;
    /**
     * Parsed series for each view; each is null until a state holding that history has been
     * parsed, and a state without the key keeps the previous list.
     */
    private List<DetailDummyData> hourlyList, dailyList, weeklyList;
    private String screenName = "walking_time";
    /**
     * Fallback y-axis tops, read from integer resources in onCreate and used when a list is empty
     * or getUpper returns 0.
     */
    protected int default_max_step_active_minutes_hourly, default_max_step_active_minutes_daily, default_max_step_active_minutes_weekly;
    /**
     * Current y-axis top, set by every rebuildChart branch and read by the formatter in initView,
     * so only 0, the middle and the top get labels.
     */
    private int upperLine;
    /**
     * Minimum y-axis top per view once data exists: if getUpper returned 10 on hourly data,
     * Math.max(10, 20) makes the top 20.
     */
    private final int RoundHourlyBase = 20, RoundDailyBase = 60, RoundWeeklyBase = 60;
    private DetailSelectedType selectedType = DetailSelectedType.HOUR;
    protected Date currentDate = new Date();
    /**
     * Bound to the main looper, so setSteps can be called from any thread and still touch views on
     * the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    protected RadioButtonThreeIndicator radio_group_indicator;

    /**
     * rebuildChart runs first because it updates selectedType, so the parent listener receives the
     * newly chosen type rather than the old one.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            rebuildChart(checkedId);
            if (dashboardBaseFragmentListener != null) {
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            }
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

    public DetailStepActiveTimeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resources are read here rather than in field initializers because getResources needs the
        // fragment to be attached.
        default_max_step_active_minutes_hourly = getResources().getInteger(R.integer.default_max_step_active_minutes_hourly);
        default_max_step_active_minutes_weekly = getResources().getInteger(R.integer.default_max_step_active_minutes_weekly);
        default_max_step_active_minutes_daily = getResources().getInteger(R.integer.default_max_step_active_minutes_daily);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply its own view; only when it returns null is the shared detail
        // layout with a unit field inflated.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up before initView, which dereferences each of them without null
        // checks.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);
        radio_group_indicator = (RadioButtonThreeIndicator) view.findViewById(R.id.radio_group_indicator);
        initActionBar();
        initStatusBar();
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType selectedType) {
        this.selectedType = selectedType;
        if (selectedType == DetailSelectedType.HOUR) {
            radio_group_indicator.setHourChecked();
        } else if (selectedType == DetailSelectedType.DAY) {
            radio_group_indicator.setDayChecked();
        } else if (selectedType == DetailSelectedType.WEEK) {
            radio_group_indicator.setWeekChecked();
        }
        rebuildChart(radio_group_indicator.getChecked());
    }

    private void initView() {
        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_walk_stats_details_pop_up_minute_label));
        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        // The listener is attached before defaultCheck so that a check change made by defaultCheck
        // can reach rebuildChart.
        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();
        detail_value_indicator.setColorThemeType(getFragmentThemeType());
        detail_value_indicator.setUnit(R.string.date_format_min);
        barchart_indicator.setDisplayTime(true);
        // Labels only the bottom, middle and top values. upperLine / 2 is integer division, so an
        // upperLine of 90 labels 0, 45 and 90, while an odd top such as 75 compares the middle
        // against 37.
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                if (upperLine == value || upperLine / 2 == value || value == 0)
                    return barchart_indicator.minToTimeFormat((int) value);
                else
                    return "";
            }
        });
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.GREEN;
    }

    private void setActiveTime(int mins) {
        // The panel shows the whole minute count as plain text; the unit comes from setUnit in
        // initView.
        detail_value_indicator.setValue(String.valueOf(mins));
    }

    /**
     * Each branch re-checks its button, clears old limit lines, sets selectedType and the y-axis
     * top, then draws. With data, the top is getUpper's result raised to at least the base, or the
     * resource default when getUpper returns 0; with a null or empty list an empty chart (null
     * data) is drawn under the default top. Unknown ids leave the chart untouched.
     */
    private void rebuildChart(int checkedId) {
        switch (checkedId) {
            case R.id.rb_hour:
                radio_group_indicator.setHourChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.HOUR;
                if (hourlyList != null && hourlyList.size()>0) {
                    upperLine = barchart_indicator.getUpper(hourlyList, RoundHourlyBase);
                    upperLine = upperLine != 0 ? Math.max(upperLine, RoundHourlyBase) : default_max_step_active_minutes_hourly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(hourlyList, selectedType);
                    // A fresh selection listener per rebuild tags analytics with the current view,
                    // so focusing a bar here logs "hourly".
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus", "figure", null, "figure", "hourly");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    upperLine = default_max_step_active_minutes_hourly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                if (dailyList != null && dailyList.size()>0) {
                    upperLine = barchart_indicator.getUpper(dailyList, RoundDailyBase);
                    upperLine = upperLine != 0 ? Math.max(upperLine, RoundDailyBase) : default_max_step_active_minutes_daily;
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
                    upperLine = default_max_step_active_minutes_daily;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            case R.id.rb_week:
                radio_group_indicator.setWeekChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.WEEK;
                if (weeklyList != null && weeklyList.size()>0) {
                    upperLine = barchart_indicator.getUpper(weeklyList, RoundWeeklyBase);
                    upperLine = upperLine != 0 ? Math.max(upperLine, RoundWeeklyBase) : default_max_step_active_minutes_weekly;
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
                    upperLine = default_max_step_active_minutes_weekly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateChanged(Date date) {
        // Stored at once so the delayed update reads the newest date.
        currentDate = date;
        // Each call posts a 100 ms delayed check on the calling thread's looper and bumps
        // unhandledDateChanges. Each check decrements it, and only the one that brings it to 0
        // redraws, and then only when isCalendarIdle. For three changes within 100 ms the count
        // reaches 3, the checks bring it to 2, 1 and 0, and only the third updates the chart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int changes = unhandledDateChanges.decrementAndGet();
                if(changes == 0 && isCalendarIdle()) {
                    updateUIComponents();
                }
            }
        }, 100);
        // The increment can follow the post because the runnable runs on this same looper thread,
        // at least 100 ms later, never before this method returns.
        unhandledDateChanges.incrementAndGet();
    }

    private void updateUIComponents() {
        // Scrolls the chart first, then posts the value update to the main thread.
        moveChart(currentDate);
        setSteps(currentDate);
    }

    public void setSteps(final Date date) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setStepsFunction(date);
            }
        });
    }

    protected void setStepsFunction(Date date) {
        Logger.log("get steps");
        // get current value by matching current date
        if (dailyList != null) {
            // The search runs from newest to oldest, so the last entry for the day wins. If the
            // list exists but has no entry for the date, the shown value is reset to 0.
            setActiveTime(0);
            for (int i = dailyList.size() - 1; i >= 0; i--) {
                if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                    setActiveTime(dailyList.get(i).getValue());
                    Logger.log("get steps" + dailyList.get(i).getValue());
                    break;
                }
            }
        }
        else {
            // With no daily data yet the panel shows 0 rather than a stale value.
            setActiveTime(0);
        }
    }

    /**
     * Scrolls to the bar for date in the checked view; if no entry matches, the chart stays where
     * it is.
     */
    protected void moveChart(Date date) {
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_hour:
                if (barchart_indicator != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // Only the hour field is zeroed, so minutes and seconds from date remain; the
                    // search looks for the bar in the same hour as the start of that day, and the
                    // first match from the list's start wins.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    Date hourStart = cal.getTime();
                    if (hourlyList != null) {
                        for (int i = 0; i < hourlyList.size(); i++) {
                            if (RecordUtil.getInstance().isSameHour(hourStart, hourlyList.get(i).getDate())) {
                                barchart_indicator.moveData(i);
                                break;
                            }
                        }
                    }
                }
                break;
            case R.id.rb_day:
                if (barchart_indicator != null && dailyList!=null) {
                    // 先同樣日期先找到

                    for (int i = 0; i < dailyList.size(); i++) {
                        if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                            // Passes the index DAY.getMax() before the match, clamped at 0: if
                            // getMax returned 6 and the match were at index 10, moveData gets 4; a
                            // match at index 3 gives 0.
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
                if (barchart_indicator != null && weeklyList!=null) {
                    for (int i = 0; i < weeklyList.size(); i++) {
                        if (RecordUtil.getInstance().isSameWeek(date, weeklyList.get(i).getDate())) {
                            // Same offset rule as the daily view, using WEEK.getMax().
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

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the stored state before handing it back makes the equality check in
        // onDashboardDetailStateChanged fail for a non-null state, so a state kept while paused,
        // including one whose parse was cancelled, is parsed and drawn again.
        JSONObject state = jsonObject;
        jsonObject = null;
        onDashboardDetailStateChanged(state);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled tasks skip onPostExecute, so no chart work runs on a paused fragment;
        // onCancelled later removes each from the list on the main thread.
        if (!updateTasks.isEmpty()) {
            for(AsyncTask task : updateTasks) {
                task.cancel(true);
            }
        }
    }

    /**
     * Last state accepted for parsing; each new state is compared deeply against it so an
     * identical state starts no new task.
     */
    JSONObject jsonObject = null;
    /**
     * Parse tasks still running, kept so onPause can cancel them; each removes itself when it
     * finishes or is cancelled.
     */
    private ArrayList<AsyncTask> updateTasks = new ArrayList<AsyncTask>();
    @Override
    public void onDashboardDetailStateChanged(final JSONObject latestState) {
        if (!DeepEquals.deepEquals(jsonObject, latestState)) {
            // Recorded before the task runs, so a repeat of the same state during parsing is
            // ignored too.
            jsonObject = latestState;
            AsyncTask<Void, Void, Void> updateTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Each history is parsed only when its key is present, so a partial state
                    // updates only those lists. The lists are assigned here on the background
                    // thread and read later on the main thread.
                    try {
                        if(latestState.opt(Payload.HourlyHistory.key) != null)
                            hourlyList = RecordUtil.getInstance().getHourlyData((HashMap) latestState.get(Payload.HourlyHistory.key), RecordUtil.StepChartType.ActiveTime);
                        if(latestState.opt(Payload.DailyHistory.key) != null) {
                            // Daily history also needs its start timestamp from the same state;
                            // get throws JSONException when that key is missing.
                            long startDailyTimestamp = (Long) latestState.get(Payload.DailyHistoryStartDateTimestamp.key);
                            dailyList = RecordUtil.getInstance().getStepDailyData((NavigableMap) latestState.get(Payload.DailyHistory.key), RecordUtil.StepChartType.ActiveTime, startDailyTimestamp);
                        }
                        if(latestState.opt(Payload.WeeklyHistory.key) != null) {
                            weeklyList = RecordUtil.getInstance().getWeeklyData((TreeMap) latestState.get(Payload.WeeklyHistory.key), RecordUtil.StepChartType.ActiveTime);
                        }
                    } catch (JSONException e) {
                        // A JSONException ends parsing for the remaining keys: if the daily part
                        // fails, hourlyList is already updated but weeklyList keeps its old value.
                        // The error is reported to Crashlytics.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    updateTasks.remove(this);
                    // radio_group_indicator is null until onViewCreated binds the views; in that
                    // case only the lists are updated and the next rebuild uses them.
                    if (radio_group_indicator != null) {
                        // The rebuild sets the axis and data first, then updateUIComponents
                        // scrolls to and shows the current date's value.
                        rebuildChart(radio_group_indicator.getChecked());
                        updateUIComponents();
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    updateTasks.remove(this);
                }
            };
            updateTasks.add(updateTask);
            updateTask.execute();
        }
    }
}
