/*
 * Shows step calorie history as a bar chart that can be switched between hourly, daily and weekly
 * views, with a number for the chosen date beside it. New store state comes in through
 * onDashboardDetailStateChanged and is compared deeply with the last state. When it differs, an
 * AsyncTask parses the three history lists off the main thread. On the main thread, onPostExecute
 * then rebuilds the chart for the checked radio button, scrolls it to currentDate and refreshes
 * the number. Radio changes and debounced date changes reuse the same rebuildChart and
 * updateUIComponents path, which share the lists, upperLine and selectedType fields.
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

public class DetailStepCaloriesFragment extends DashboardBaseFragment implements Store.StateChangeListener {

    /**
     * Used as both the category and the action of every analytics event here, and as the screen
     * name reported by initView.
     */
    private String screenName = "walking_calorie";

    protected BarChartIndicator barchart_indicator;
    protected RadioButtonThreeIndicator radio_group_indicator;
    protected DashboardDetailValue detail_value_indicator;
    /**
     * These three defaults are read from integer resources in onCreate. They become the chart
     * maximum when a list is null or empty, or when getUpper returns 0.
     */
    protected int default_max_step_calories_hourly;
    protected int default_max_step_calories_daily;
    protected int default_max_step_calories_weekly;
    /**
     * The current Y axis maximum. rebuildChart writes it and the Y axis formatter in initView
     * reads it, so it must be set before the chart draws its labels.
     */
    private int upperLine;

    /**
     * The background task in onDashboardDetailStateChanged assigns these lists and the main thread
     * reads them. A history key missing from the state leaves the previous list in place.
     */
    private List<DetailDummyData> hourlyList;
    private List<DetailDummyData> dailyList;
    private List<DetailDummyData> weeklyList;
    /**
     * Each base is passed to getUpper and also acts as a floor. With hourly data whose getUpper
     * result is 10, the maximum becomes max(10, 20) = 20, while a result of 140 stays 140.
     */
    private final int RoundHourlyBase = 20;
    private final int RoundDailyBase = 100;
    private final int RoundWeeklyBase = 100;

    /**
     * Mirrors the checked radio button. rebuildChart overwrites it on every call, and it is what
     * the dashboard listener receives.
     */
    private DetailSelectedType selectedType = DetailSelectedType.HOUR;
    private Date currentDate = Calendar.getInstance().getTime();
    /**
     * Bound to the main looper, so setSteps can be called from any thread and the text view is
     * still touched only on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // rebuildChart runs first because it updates selectedType, which the listener call
            // below must report.
            rebuildChart(checkedId);
            if (dashboardBaseFragmentListener != null) {
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            }

            GoogleAnalyticsHandler.instance().logEvent(
                    screenName,
                    screenName,
                    "click",
                    getRadioButtonName(checkedId));
        }
    };

    /**
     * Android re-creates fragments through a public no-argument constructor, so one must exist.
     */
    public DetailStepCaloriesFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        default_max_step_calories_hourly = getResources().getInteger(R.integer.default_max_step_calories_hourly);
        default_max_step_calories_daily = getResources().getInteger(R.integer.default_max_step_calories_daily);
        default_max_step_calories_weekly = getResources().getInteger(R.integer.default_max_step_calories_weekly);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // The base class may already supply a view. Only when it returns null is the layout
        // inflated, unattached, because the fragment manager adds the returned view itself.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // my_toolbar is an inherited field and has to be assigned before initActionBar uses it.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);

        radio_group_indicator = (RadioButtonThreeIndicator) view.findViewById(R.id.radio_group_indicator);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);

        // These run after every findViewById above, because initView dereferences all three
        // indicators.
        initStatusBar();
        initActionBar();
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType selectedType) {
        // If the type matches none of the branches, the radio group keeps its current check.
        // rebuildChart then resets selectedType from whichever button is actually checked.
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
        // initialize chart
        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_walk_stats_details_pop_up_number_of_calorie_label));

        // initialize radio button
        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        // The listener is attached before defaultCheck, so a change event raised by the default
        // check reaches rebuildChart.
        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();

        // initialize text view
        detail_value_indicator.setColorThemeType(getFragmentThemeType());
        detail_value_indicator.setUnit(R.string.dashboard_main_walk_number_of_carlorie_label);

        // set chart value on line only
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Labels appear only at 0, half the maximum and the maximum, and every other tick
                // is blank. With upperLine 300 the labels are 0, 150 and 300. upperLine / 2 uses
                // integer division, so a maximum of 25 puts the middle label at 12.
                if (upperLine == value || upperLine / 2 == value || value == 0) {
                    return String.valueOf((int) value);
                } else {
                    return "";
                }

            }
        });

        // Reported each time the view is built, not once per fragment instance.
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.GREEN;
    }

    private void setCalories(int calories) {
        detail_value_indicator.setValue(String.valueOf(calories));
    }


    /**
     * Each branch clears the old limit lines, sets selectedType, picks a maximum and then builds
     * the chart. With an hourly list where getUpper returns 0, the maximum falls back to
     * default_max_step_calories_hourly. An id that matches no case changes nothing.
     */
    private void rebuildChart(int checkedId){
        switch (checkedId) {
            case R.id.rb_hour:
                radio_group_indicator.setHourChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.HOUR;
                if(hourlyList != null && hourlyList.size() > 0) {
                    upperLine = barchart_indicator.getUpper(hourlyList, RoundHourlyBase);
                    upperLine = (upperLine != 0) ? Math.max(upperLine, RoundHourlyBase):default_max_step_calories_hourly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(hourlyList, selectedType);

                    // A new selection listener replaces the chart's previous one on every rebuild
                    // with data. It only logs which period, hourly here, had a bar focused.
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(
                                    screenName,
                                    screenName,
                                    "onfocus",
                                    "figure",
                                    null,
                                    "figure",
                                    "hourly");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    // With no data the chart is still built, with null entries and the default
                    // maximum, so the axis keeps a sensible range.
                    upperLine = default_max_step_calories_hourly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                if(dailyList != null && dailyList.size() > 0) {
                    upperLine = barchart_indicator.getUpper(dailyList, RoundDailyBase);
                    upperLine = (upperLine != 0) ? Math.max(upperLine, RoundDailyBase):default_max_step_calories_daily;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(dailyList, selectedType);

                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(
                                    screenName,
                                    screenName,
                                    "onfocus",
                                    "figure",
                                    null,
                                    "figure",
                                    "daily");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    // Same fallback as the hourly case, using the daily default maximum.
                    upperLine = default_max_step_calories_daily;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            case R.id.rb_week:
                radio_group_indicator.setWeekChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.WEEK;
                if(weeklyList != null && weeklyList.size() > 0) {
                    upperLine = barchart_indicator.getUpper(weeklyList, RoundWeeklyBase);
                    upperLine = (upperLine != 0) ? Math.max(upperLine, RoundWeeklyBase):default_max_step_calories_weekly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(weeklyList, selectedType);

                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(
                                    screenName,
                                    screenName,
                                    "onfocus",
                                    "figure",
                                    null,
                                    "figure",
                                    "weekly");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    // Same fallback, using the weekly default maximum.
                    upperLine = default_max_step_calories_weekly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
        }
    }

    @Override
    public void onDateChanged(Date date) {
        // The field is stored at once so that whichever delayed callback finally runs uses the
        // newest date.
        currentDate = date;

        // ignore excessive UI updates, e.g. triggered by calendar swipe
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each call schedules one callback and adds one to the counter. Three quick
                // changes raise it to 3, and the callbacks count it down 2, 1, 0, so only the last
                // one updates. If the calendar is not idle at that moment, no update happens for
                // this burst.
                int changes = DetailStepCaloriesFragment.this.unhandledDateChanges.decrementAndGet();
                if (changes == 0 && isCalendarIdle()) {
                    updateUIComponents();
                }
            }
        }, 100);
        // Incrementing after posting is still seen first. new Handler() runs the callback on this
        // thread's looper, which cannot run it before this method returns and 100 ms have passed.
        unhandledDateChanges.incrementAndGet();
    }

    private void updateUIComponents() {
        // moveChart runs right away, but setSteps only posts its work, so the number changes after
        // the chart has scrolled.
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

    /**
     * The number always comes from dailyList, whichever period the chart is showing.
     */
    private void setStepsFunction(final Date date) {
        Logger.log("get steps");
        if(dailyList != null) {
            // Scans from the end, so the last entry matching the day wins. If no entry matches,
            // the shown value is reset to 0.
            setCalories(0);
            for(int i = dailyList.size()-1; i >= 0; i--) {
                if(RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                    setCalories(dailyList.get(i).getValue());
                    Logger.log("get steps" + dailyList.get(i).getValue());
                    break;
                }
            }
        } else
        {
            // A null daily list, for example before any state has been parsed, shows 0.
            setCalories(0);
        }
    }

    /**
     * The parameter shadows the currentDate field, so the hour truncation below never changes the
     * stored date. If no entry matches, the chart is not scrolled.
     */
    protected void moveChart(Date currentDate) {
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_hour:
                if (barchart_indicator != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(currentDate);
                    // Only the hour is set to 0 and the minutes are kept, so the search looks for
                    // the first hour of the selected day.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    currentDate = cal.getTime();
                    if(hourlyList != null) {
                        for(int i = 0; i < hourlyList.size(); i++) {
                            if(RecordUtil.getInstance().isSameHour(currentDate, hourlyList.get(i).getDate())) {
                                barchart_indicator.moveData(i);
                                break;
                            }
                        }
                    }
                }
                break;
            case R.id.rb_day:
                if (barchart_indicator != null && dailyList != null) {
                    for(int i = 0; i < dailyList.size(); i++) {
                        if(RecordUtil.getInstance().isSameDay(currentDate, dailyList.get(i).getDate())) {
                            // Scrolls so that the matching day sits about one visible window from
                            // the left, and clamps at 0. If getMax() were 7, a match at index 10
                            // gives moveData(3), and a match at index 4 gives moveData(0).
                            if(i - DetailSelectedType.DAY.getMax() >= 0) {
                                barchart_indicator.moveData(i - DetailSelectedType.DAY.getMax());
                            }
                            else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                break;
            case R.id.rb_week:
                if (barchart_indicator != null && weeklyList != null) {
                    for(int i = 0; i < weeklyList.size(); i++) {
                        if(RecordUtil.getInstance().isSameWeek(currentDate, weeklyList.get(i).getDate())) {

                            // Uses the same window offset and clamp as the daily case, with the
                            // weekly maximum.
                            if(i - DetailSelectedType.WEEK.getMax() >= 0) {
                                barchart_indicator.moveData(i - DetailSelectedType.WEEK.getMax());
                            }
                            else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Holds the last state handed to a parse task. It is the duplicate check for new states and
     * the state replayed in onResume.
     */
    JSONObject jsonObject = null;
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the field before replaying makes the deep comparison see a change, so a
        // non-null saved state is parsed again. A null saved state compares equal to null, and
        // nothing happens.
        JSONObject state = jsonObject;
        jsonObject = null;
        onDashboardDetailStateChanged(state);
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel all running AsyncTasks
        if (!updateTasks.isEmpty()) {
            for (AsyncTask task : updateTasks) {
                task.cancel(true);
            }
        }
    }

    /**
     * Tasks are added and removed only from main-thread callbacks, namely execute, onPostExecute
     * and onCancelled.
     */
    private ArrayList<AsyncTask> updateTasks = new ArrayList<>();

    @Override
    public void onDashboardDetailStateChanged(final JSONObject latestState) {

        // Identical consecutive states are skipped, so repeated store notifications do not reparse
        // the histories.
        if (!DeepEquals.deepEquals(jsonObject, latestState)) {
            jsonObject = latestState;

            AsyncTask <Void, Void, Void> updateTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {

                    try {
                        // Each history is optional. If reading the daily start timestamp throws,
                        // an hourly list that was already parsed keeps its new value, and the
                        // weekly history is not read in that run.
                        if (latestState.opt(Payload.HourlyHistory.key) != null) {
                            hourlyList = RecordUtil.getInstance().getHourlyData((HashMap) latestState.get(Payload.HourlyHistory.key), RecordUtil.StepChartType.Calories);
                        }
                        if (latestState.opt(Payload.DailyHistory.key) != null) {
                            // The daily history cannot be parsed without this start timestamp,
                            // which must be stored as a Long.
                            long startDailyTimestamp = (Long)latestState.get(Payload.DailyHistoryStartDateTimestamp.key);
                            dailyList = RecordUtil.getInstance().getStepDailyData((NavigableMap)latestState.get(Payload.DailyHistory.key), RecordUtil.StepChartType.Calories, startDailyTimestamp);
                        }
                        if (latestState.opt(Payload.WeeklyHistory.key) != null) {
                            weeklyList = RecordUtil.getInstance().getWeeklyData((TreeMap) latestState.get(Payload.WeeklyHistory.key), RecordUtil.StepChartType.Calories);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // radio_group_indicator is null until onViewCreated, so a state that arrives
                    // before the view exists is parsed but not drawn.
                    updateTasks.remove(this);
                    if (radio_group_indicator != null) {
                        rebuildChart(radio_group_indicator.getChecked());
                        // Runs after rebuildChart, so scrolling and the number use the freshly
                        // parsed lists.
                        updateUIComponents();
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    // Removing the task here as well keeps updateTasks from holding tasks that
                    // onPause has cancelled.
                    updateTasks.remove(this);
                }
            };
            // Tracked before it starts, so an onPause that comes at any point after this can still
            // cancel it.
            updateTasks.add(updateTask);
            updateTask.execute();
        }
    }
}
