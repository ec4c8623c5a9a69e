/*
 * Shows walking distance as a bar chart at hour, day or week granularity, with a radio group
 * choosing the granularity and a value view showing the selected day's total in kilometres.
 * Dashboard state arrives as a JSONObject in onDashboardDetailStateChanged. An AsyncTask turns its
 * hourly, daily and weekly histories into three lists, then, on the main thread, rebuilds the
 * chart for the checked button and refreshes the chart position and value for currentDate. Date
 * changes are debounced through the inherited unhandledDateChanges counter before the same refresh
 * runs. Radio changes go through rebuildChart, which sets selectedType and the chart's upper line,
 * and are reported to the parent listener and to analytics.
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
 * Its overrides setDetailSelectedType, onDateChanged and onDashboardDetailStateChanged are the
 * entry points through which the dashboard drives it; the lifecycle overrides bind views, cancel
 * pending parses and re-apply the last state.
 */
public class DetailStepDistanceFragment extends DashboardBaseFragment implements Store.StateChangeListener {

    protected BarChartIndicator barchart_indicator;

    protected DashboardDetailValue detail_value_indicator;
    protected RadioButtonThreeIndicator radio_group_indicator;

    /**
     * Fallback chart maxima read from integer resources in onCreate. rebuildChart uses them as the
     * upper line when a list is null or empty, or when getUpper returns 0.
     */
    protected int default_max_step_distance_weekly;
    protected int default_max_step_distance_hourly;
    protected int default_max_step_distance_daily;
    /**
     * The current chart maximum. rebuildChart assigns it before buildChart, and the Y-axis
     * formatter reads it to decide which ticks get labels.
     */
    private int upperLine;

    /**
     * Analytics screen name, used for the screen visit and as the category and action of every
     * event logged here.
     */
    private String screenName = "walking_distance";

    /**
     * Rounding bases passed to getUpper. Each is also the floor for a nonzero upper line, so the
     * hourly chart tops out at no less than 100 and the daily or weekly chart at no less than
     * 1000.
     */
    private final int RoundHourlyBase = 100;
    private final int RoundDailyBase = 1000;
    private final int RoundWeeklyBase = 1000;
    /**
     * Parsed histories. doInBackground replaces each one only when the state carries the matching
     * key, so an absent key keeps the previous list.
     */
    private List<DetailDummyData> hourlyList, dailyList, weeklyList;

    /**
     * Starts as HOUR. rebuildChart keeps it in step with the checked button, and it is passed to
     * buildChart and to the parent listener.
     */
    private DetailSelectedType selectedType = DetailSelectedType.HOUR;
    /**
     * The date last delivered through onDateChanged. updateUIComponents uses it to scroll the
     * chart and to pick the daily value shown.
     */
    private Date currentDate = new Date();
    /**
     * Bound to the main looper, so setSteps can reach the value view from whatever thread calls
     * it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Rebuilds first, so selectedType already matches checkedId when it is handed to the parent
     * listener; the click is then logged under the button's name.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The defaults are read here, before any view exists, because every empty-data branch of
        // rebuildChart falls back to them.
        default_max_step_distance_weekly = getResources().getInteger(R.integer.default_max_step_distance_weekly);
        default_max_step_distance_hourly = getResources().getInteger(R.integer.default_max_step_distance_hourly);
        default_max_step_distance_daily = getResources().getInteger(R.integer.default_max_step_distance_daily);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view supplied by the base class is kept. Only when it returns null is the layout with
        // a unit inflated.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView_ == null) {
            contentView_ =  inflater.inflate(R.layout.fragment_dashboard_detail_with_unit, container, false);
        }

        return contentView_;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three indicators are bound before initView and the later lifecycle calls, which
        // dereference them without null checks (except moveChart's chart check and onPostExecute's
        // radio check).
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);
        radio_group_indicator = (RadioButtonThreeIndicator) view.findViewById(R.id.radio_group_indicator);

        initActionBar();
        initStatusBar();

        initView();
    }

    /**
     * Checks the radio button that matches type, then rebuilds from whichever button is checked.
     * rebuildChart then sets selectedType again, from the button.
     */
    @Override
    public void setDetailSelectedType(DetailSelectedType type){
        selectedType = type;
        if (type == DetailSelectedType.HOUR){
            radio_group_indicator.setHourChecked();
        }
        else if (type == DetailSelectedType.DAY){
            radio_group_indicator.setDayChecked();
        }
        else if (type == DetailSelectedType.WEEK){
            radio_group_indicator.setWeekChecked();
        }

        rebuildChart(radio_group_indicator.getChecked());
    }

    /**
     * The change listener is attached before defaultCheck, so any check change that call makes
     * reaches rebuildChart.
     */
    private void initView() {

        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_walk_stats_details_pop_up_km_label));
        barchart_indicator.setDistanceFormat(true);

        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();
        detail_value_indicator.setColorThemeType(getFragmentThemeType());
        detail_value_indicator.setUnit(R.string.dashboard_main_walk_unit_km_label);
        // Labels only 0, half of upperLine and upperLine, divided by 1000; with upperLine 4000 the
        // ticks 0, 2000 and 4000 read 0.0, 2.0 and 4.0, and every other tick is blank. upperLine /
        // 2 is integer division, so for an odd upper line the half tick is compared against the
        // rounded-down value.
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                if(upperLine == value || upperLine / 2 == value || value == 0){
                    return String.valueOf(value / 1000);
                }else{
                    return "";
                }
            }
        });

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.GREEN;
    }

    /**
     * Divides by 1000 and keeps two decimals, so 1234 becomes "1.23", shown next to the km unit
     * set in initView.
     */
    private void setDistance(double value) {
        detail_value_indicator.setValue(String.format("%.2f",value / 1000d));
    }

    /**
     * Handles each granularity the same way: check its button, clear old limit lines, set
     * selectedType, pick the upper line and build the chart. An id that matches none of the three
     * buttons changes nothing.
     */
    private void rebuildChart(int id) {
        switch (id) {
            case R.id.rb_hour:
                radio_group_indicator.setHourChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.HOUR;

                if (hourlyList != null && hourlyList.size() > 0) {
                    // Example: if getUpper returns 50, the line is raised to 100; if it returns 0,
                    // the hourly resource default is used instead.
                    upperLine = barchart_indicator.getUpper(hourlyList, RoundHourlyBase);
                    upperLine = upperLine != 0 ? Math.max(upperLine, RoundHourlyBase) : default_max_step_distance_hourly;
                    barchart_indicator.setMaxLine(upperLine);

                    barchart_indicator.buildChart(hourlyList, selectedType);

                    // The selection listener is installed only when there is data. It logs a focus
                    // event tagged with the granularity.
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
                    //empty data
                    upperLine = default_max_step_distance_hourly;
                    // The empty case still sets the maximum and calls buildChart, passing null,
                    // with the resource default as the upper line.
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }

                break;
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;

                if (dailyList != null && dailyList.size() > 0) {
                    upperLine = barchart_indicator.getUpper(dailyList, RoundDailyBase);
                    // Example: a getUpper result of 600 is raised to 1000, while 2500 stays 2500.
                    upperLine = upperLine != 0 ? Math.max(upperLine, RoundDailyBase) : default_max_step_distance_daily;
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
                    //empty data
                    upperLine = default_max_step_distance_daily;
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
                    // Uses the same floor of 1000 as the daily case; a 0 result falls back to the
                    // weekly resource default.
                    upperLine = upperLine != 0 ? Math.max(upperLine, RoundWeeklyBase) : default_max_step_distance_weekly;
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
                    //empty data
                    upperLine = default_max_step_distance_weekly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
        }
    }

    /**
     * Debounces rapid date changes. Each call bumps the counter and schedules a decrement 100 ms
     * later, and only the run that brings it to 0, and only while the calendar is idle, refreshes.
     * Three calls 30 ms apart give counts 3, 2, 1 and then 0, so only the last one refreshes. The
     * Handler uses the calling thread's looper, so the increment after postDelayed is counted
     * before the runnable runs.
     */
    @Override
    public void onDateChanged(Date date) {
        currentDate = date;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int changes = unhandledDateChanges.decrementAndGet();
                if (changes == 0 && isCalendarIdle()) {
                    updateUIComponents();
                }
            }
        },100);
        unhandledDateChanges.incrementAndGet();
    }

    /**
     * Scrolls the chart before updating the value. Both steps read currentDate and the current
     * lists, so this runs after parsing finishes and after debounced date changes.
     */
    private void updateUIComponents() {
        moveChart(currentDate);
        setSteps(currentDate);
    }

    public void setSteps(final Date data) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setStepsFunction(data);
            }
        });
    }

    /**
     * Despite the step naming, the value shown is the matching day's distance from dailyList,
     * passed through setDistance.
     */
    protected void setStepsFunction(Date data){

        Logger.log("get steps");
        // Searches from the newest entry. If no day matches, or the list is null, the shown value
        // is reset to 0.
        if (dailyList != null) {
            setDistance(0);
            for (int i = dailyList.size() - 1; i >= 0; i--) {
                if (RecordUtil.getInstance().isSameDay(data, dailyList.get(i).getDate())) {

                    setDistance(dailyList.get(i).getValue());

                    Logger.log("get steps" + dailyList.get(i).getValue());
                    break;
                }
            }
        } else {
            setDistance(0);
        }
    }

    /**
     * Scrolls according to the button that is currently checked, not selectedType. If no entry
     * matches the date, the chart stays where it is.
     */
    protected void moveChart(Date data){

        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_hour:
                if (barchart_indicator != null) {
                    // Only HOUR_OF_DAY is zeroed, while minutes and seconds are kept. The first
                    // hourly entry that isSameHour accepts becomes the chart start.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(data);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    Date dataZeroHour = cal.getTime();
                    if(hourlyList != null) {
                        for (int i = 0; i < hourlyList.size(); i ++) {
                            if (RecordUtil.getInstance().isSameHour(dataZeroHour, hourlyList.get(i).getDate())) {
                                barchart_indicator.moveData(i);
                                break;
                            }
                        }
                    }
                }
                break;
            case R.id.rb_day:
                if (barchart_indicator != null && dailyList != null) {

                    for (int i = 0; i < dailyList.size(); i ++) {
                        if (RecordUtil.getInstance().isSameDay(data, dailyList.get(i).getDate())) {
                            // Moves the window back by DAY.getMax(). If getMax() returned 7 and
                            // the match were at index 10, the chart would start at 3; a match at
                            // index 4 is clamped to 0.
                            if(i - DetailSelectedType.DAY.getMax() >= 0){
                                barchart_indicator.moveData(i - DetailSelectedType.DAY.getMax());
                            }else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                break;
            case R.id.rb_week:
                if (barchart_indicator != null && weeklyList != null) {

                    for (int i = 0; i < weeklyList.size(); i ++) {
                        if (RecordUtil.getInstance().isSameWeek(data, weeklyList.get(i).getDate())) {
                            // Applies the same back-off and clamp as the daily case, using
                            // WEEK.getMax().
                            if(i - DetailSelectedType.WEEK.getMax() >= 0){
                                barchart_indicator.moveData(i - DetailSelectedType.WEEK.getMax());
                            }else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the stored state, clearing the field first so the deep comparison does not
        // skip it and an update cancelled in onPause runs again.
        JSONObject storedState = jsonObject;
        jsonObject = null;
        onDashboardDetailStateChanged(storedState);
    }

    /**
     * Cancels every pending parse task. Per AsyncTask, a cancelled task gets onCancelled instead
     * of onPostExecute, so no redraw reaches the views while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(!updateTasks.isEmpty()){
            for(AsyncTask task: updateTasks){
                task.cancel(true);
            }
        }
    }

    /**
     * The last state accepted by onDashboardDetailStateChanged; null means none has been accepted.
     * onResume clears it so the same state is parsed again.
     */
    JSONObject jsonObject = null;

    @Override
    public void onDashboardDetailStateChanged(final JSONObject latestState) {
        // Deep comparison skips re-parsing and redrawing when the same state is delivered again.
        if (!DeepEquals.deepEquals(jsonObject, latestState)) {
            jsonObject = latestState;

            // Parsing runs off the main thread. The task stays in updateTasks until onPostExecute
            // or onCancelled removes it.
            AsyncTask<Void, Void, Void> updateTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // opt returns null for an absent key, so each history is optional and
                        // parsed independently of the others.
                        if (latestState.opt(Payload.HourlyHistory.key) != null) {
                            hourlyList = RecordUtil.getInstance()
                                    .getHourlyData((HashMap) latestState.get(Payload.HourlyHistory.key), RecordUtil.StepChartType.Distance);
                        }
                        // If DailyHistory is present but the start timestamp is absent, get throws
                        // JSONException. The daily and weekly lists then keep their old values,
                        // while an hourly list parsed just before stays replaced.
                        if (latestState.opt(Payload.DailyHistory.key) != null) {
                            // The start timestamp is read from the same state as the history.
                            long startDailyTimestamp = (long) latestState.get(Payload.DailyHistoryStartDateTimestamp.key);
                            dailyList = RecordUtil.getInstance()
                                    .getStepDailyData((NavigableMap) latestState.get(Payload.DailyHistory.key), RecordUtil.StepChartType.Distance, startDailyTimestamp);
                        }
                        if (latestState.opt(Payload.WeeklyHistory.key) != null) {
                            weeklyList = RecordUtil.getInstance()
                                    .getWeeklyData((TreeMap) latestState.get(Payload.WeeklyHistory.key), RecordUtil.StepChartType.Distance);
                        }
                    } catch (JSONException e) {
                        // The error is logged and swallowed, so onPostExecute still runs and
                        // redraws from whatever lists are set.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Untracked before redrawing. The null check skips the redraw when the views
                    // were never bound.
                    updateTasks.remove(this);
                    if(radio_group_indicator != null) {
                        // The chart is rebuilt before updateUIComponents, so moveChart scrolls the
                        // new data.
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
    /**
     * Tasks started by onDashboardDetailStateChanged that have not yet finished or been cancelled;
     * onPause cancels each one.
     */
    private ArrayList<AsyncTask> updateTasks = new ArrayList<>();
}
