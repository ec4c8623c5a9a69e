/*
 * Shows step history as a bar chart that switches between hourly, daily and weekly views, plus a
 * seek-arc with the step count of the chosen day. State arrives as a JSON object through
 * onDashboardDetailStateChanged. An AsyncTask turns its history maps into three lists off the main
 * thread. Then rebuildChart redraws the checked view, and updateUIComponents scrolls the chart and
 * sets the arc for currentDate. Date changes are debounced through a shared counter, onPause
 * cancels pending parse tasks, and onResume replays the cached state; upperLine is shared between
 * rebuildChart and the Y-axis label formatter, so the labels match the last chart built.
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
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonThreeIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.stepindicator.StepSeekArcIndicator;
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

public class DetailStepMainFragment extends DashboardBaseFragment implements Store.StateChangeListener {

    /**
     * Used as the screen name and as the first two arguments of every analytics event logged in
     * this class.
     */
    private String screenName = "walking_step";
    protected RadioButtonThreeIndicator radio_group_indicator;
    protected BarChartIndicator barchart_indicator;
    protected StepSeekArcIndicator seekArc_indicator;

    /**
     * Passed as the second argument to barchart_indicator.getUpper for the hourly, daily and
     * weekly lists, with a larger base for each coarser view.
     */
    private final int RoundHourlyBase = 100;
    private final int RoundDailyBase = 1000;
    private final int RoundWeeklyBase = 10000;
    /**
     * Top of the Y axis for the chart on screen. Every branch of rebuildChart sets it, and the
     * Y-axis formatter from initView reads it. It holds the weekly base until the first build.
     */
    private int upperLine = RoundWeeklyBase;
    /**
     * Step target drawn as a limit line in the daily view and in every empty view. In the daily
     * view it is also the lowest value upperLine can take.
     */
    private int targetLine = 10000;

    /**
     * Fallback axis tops read from integer resources in onCreate. They are used when a list is
     * empty or getUpper returns 0.
     */
    protected int default_max_step_total_weekly;
    protected int default_max_step_total_hourly;
    protected int default_max_step_total_daily;

    /**
     * View last built by rebuildChart. It is reported to dashboardBaseFragmentListener after each
     * radio change.
     */
    private DetailSelectedType selectedType = DetailSelectedType.HOUR;
    /**
     * Date that the arc and the chart scroll follow. It starts at construction time and is
     * replaced by onDateChanged.
     */
    private Date currentDate = Calendar.getInstance().getTime();

    /**
     * Bound to the main looper so setSteps can be called from any thread and still update the arc
     * on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Chart data filled by the background parse task. Each list stays null until its key first
     * appears in a state, and a later state without that key keeps the previous list.
     */
    private List<DetailDummyData> hourlyList;
    private List<DetailDummyData> dailyList;
    private List<DetailDummyData> weeklyList;


    // Pending background updates, cancelled when the fragment pauses.
    private ArrayList<AsyncTask> updateTasks = new ArrayList<>();

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.GREEN;
    }

    /**
     * The fallback tops are read here, before onViewCreated can reach rebuildChart, which needs
     * them for empty or all-zero data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        default_max_step_total_weekly = getResources().getInteger(R.integer.default_max_step_total_weekly);
        default_max_step_total_hourly = getResources().getInteger(R.integer.default_max_step_total_hourly);
        default_max_step_total_daily = getResources().getInteger(R.integer.default_max_step_total_daily);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the view from the base class when it returns one, and inflates the seek-arc layout
        // only when it returns null.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_seekarc, container, false);
        }

        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before initView, which configures them and installs the radio listener
        // that leads to rebuildChart.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        radio_group_indicator = (RadioButtonThreeIndicator) view.findViewById(R.id.radio_group_indicator);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        seekArc_indicator = (StepSeekArcIndicator) view.findViewById(R.id.seekArc_indicator);

        initStatusBar();
        initActionBar();
        initView();
    }

    /**
     * Checks the radio button that matches the requested type, then rebuilds from the checked id,
     * so the chart and selectedType follow the radio group rather than pType directly.
     */
    @Override
    public void setDetailSelectedType(DetailSelectedType pType) {
        this.selectedType = pType;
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
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_walk_stats_details_pop_up_number_of_step_label));

        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();

        // Labels only three Y values: 0, half of upperLine (integer division) and upperLine. With
        // upperLine 10000 the axis shows 0, 5000 and 10000, and every other gridline gets empty
        // text.
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                return upperLine == value || upperLine / 2 == value || value == 0f ? String.valueOf((int) value) : "";
            }
        });

        seekArc_indicator.setUnit("");

        // The screen visit is logged once for each view creation, because initView runs from
        // onViewCreated.
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    /**
     * rebuildChart runs first because it updates selectedType, which the listener then reports.
     * The analytics label comes from getRadioButtonName for the checked id.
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

    /**
     * Each branch checks its radio button, clears old limit lines and sets selectedType. It then
     * builds from its list, or, when the list is null or empty, builds an empty chart at the
     * default top with the target line. An id matching no case changes nothing.
     */
    private void rebuildChart(int id) {
        switch (id) {
            case R.id.rb_hour: {
                radio_group_indicator.setHourChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.HOUR;
                if (hourlyList != null && hourlyList.size() > 0) {
                    // When hourly data exists, no target line is drawn, unlike the daily view.
                    upperLine = barchart_indicator.getUpper(hourlyList, RoundHourlyBase);
                    //workaround if all data is zero.
                    upperLine = upperLine == 0 ? default_max_step_total_hourly : upperLine;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(hourlyList, selectedType);
                    // A new selection listener is installed on each rebuild. It only logs which
                    // view the tapped bar belongs to.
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
                    upperLine = default_max_step_total_hourly;
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            }
            case R.id.rb_day: {
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;

                if (dailyList != null && dailyList.size() > 0) {
                    // The top is raised to at least targetLine, so the target line fits on the
                    // axis. A getUpper result of 7000 becomes 10000, while 12000 stays 12000. A
                    // result of zero uses the daily default instead.
                    upperLine = barchart_indicator.getUpper(dailyList, RoundDailyBase);
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
                    //workaround if all data is zero.
                    upperLine = upperLine == 0 ? default_max_step_total_daily : Math.max(upperLine, targetLine);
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
                    upperLine = default_max_step_total_daily;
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
                    // As in the hourly branch, no target line is drawn when weekly data exists.
                    upperLine = barchart_indicator.getUpper(weeklyList, RoundWeeklyBase);
                    //workaround if all data is zero.
                    upperLine = upperLine == 0 ? default_max_step_total_weekly : upperLine;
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
                    upperLine = default_max_step_total_weekly;
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            }
        }

    }

    /**
     * Debounces date changes. Each call schedules a check 100 ms later and raises
     * unhandledDateChanges. A check refreshes only when it brings the counter to 0 and the
     * calendar is idle. Three changes within 100 ms raise the counter to 3; the checks lower it to
     * 2, 1 and 0, and only the last one refreshes, using the newest currentDate.
     */
    @Override
    public void onDateChanged(Date pDate) {
        currentDate = pDate;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int changes = unhandledDateChanges.decrementAndGet();
                if (changes == 0 && isCalendarIdle()) {
                    updateUIComponents();
                }
            }
        }, 100);

        // Raising the counter after posting still works, because the runnable runs on this
        // thread's looper and cannot start before this method returns.
        unhandledDateChanges.incrementAndGet();
    }

    /**
     * Scrolls the chart before setting the arc. Both read currentDate, and setSteps defers its
     * work to the main handler.
     */
    private void updateUIComponents() {
        moveChart(currentDate);
        setSteps(currentDate);
    }

    public void setSteps(final Date pDate) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setStepsFunction(pDate);
            }
        });
    }

    /**
     * Scans dailyList from the end, so the latest entry on the same day wins. With no match or no
     * list, the arc shows 0.
     */
    private void setStepsFunction(Date pDate) {
        Logger.log("get steps");
        if (dailyList != null) {
            for (int dailyListIndex = dailyList.size() - 1; dailyListIndex >= 0; dailyListIndex--) {
                if (RecordUtil.getInstance().isSameDay(pDate, dailyList.get(dailyListIndex).getDate())) {
                    seekArc_indicator.setStep(dailyList.get(dailyListIndex).getValue());
                    Logger.log("get steps" + dailyList.get(dailyListIndex).getValue());
                    return;
                }
            }
        } else {
            seekArc_indicator.setStep(0);
        }
        seekArc_indicator.setStep(0);
    }

    /**
     * Scrolls the chart to the entry that matches nextDate in the checked view. With no match or
     * no list, the chart stays where it is.
     */
    protected void moveChart(Date nextDate) {
        boolean matchFound = false;
        Logger.log(nextDate.toString());
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_hour: {
                if (barchart_indicator != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(nextDate);
                    // The hourly view targets hour 0 of the chosen date: 14:30 becomes 00:30 on
                    // the same day, which isSameHour matches to that day's first hourly entry.
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    nextDate = cal.getTime();
                    if (hourlyList != null) {
                        for (int i = 0; i < hourlyList.size(); i++) {
                            if (RecordUtil.getInstance().isSameHour(nextDate, hourlyList.get(i).getDate())) {
                                barchart_indicator.moveData(i);
                                matchFound = true;
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case R.id.rb_day: {
                if (barchart_indicator != null && dailyList != null) {
                    for (int i = 0; i < dailyList.size(); i++) {
                        if (RecordUtil.getInstance().isSameDay(nextDate, dailyList.get(i).getDate())) {
                            matchFound = true;
                            //we need to show section info on the first label
                            if ((i - DetailSelectedType.DAY.getMax()) >= 0) {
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
            case R.id.rb_week:
                if (barchart_indicator != null && weeklyList != null) {
                    for (int i = 0; i < weeklyList.size(); i++) {
                        if (RecordUtil.getInstance().isSameWeek(nextDate, weeklyList.get(i).getDate())) {
                            matchFound = true;
                            //we need to show section info on the first label
                            if ((i - DetailSelectedType.WEEK.getMax()) >= 0) {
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
    }

    /**
     * Clears the cached state before replaying it, so deepEquals sees a change and a cached state
     * is parsed again, replacing any task that onPause cancelled.
     */
    @Override
    public void onResume() {
        super.onResume();
        JSONObject state = jsonObject;
        jsonObject = null;
        onDashboardDetailStateChanged(state);
    }

    /**
     * Cancels each pending parse task with interruption. Each task removes itself from updateTasks
     * in onCancelled.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!updateTasks.isEmpty()) {
            for (AsyncTask task : updateTasks) {
                task.cancel(true);
            }
        }
    }

    /**
     * Last state accepted by onDashboardDetailStateChanged. A deeply equal state arriving later
     * skips the reparse.
     */
    JSONObject jsonObject = null;

    /**
     * Parses the history maps through RecordUtil on a background thread, then rebuilds and scrolls
     * on the main thread in onPostExecute.
     */
    @Override
    public void onDashboardDetailStateChanged(final JSONObject latestState) {
        if (!DeepEquals.deepEquals(jsonObject, latestState)) {
            jsonObject = latestState;

            AsyncTask<Void, Void, Void> updateTask = new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // opt returns null for an absent key, so a list is replaced only when its
                        // history is present. If the daily history exists but its start timestamp
                        // key does not, get throws JSONException. That exception is logged, and
                        // the daily and weekly lists stay unchanged.
                        if (latestState.opt(Payload.HourlyHistory.key) != null) {
                            hourlyList = RecordUtil.getInstance().getHourlyData((HashMap) latestState.get(Payload.HourlyHistory.key), RecordUtil.StepChartType.Step);
                        }
                        if (latestState.opt(Payload.DailyHistory.key) != null) {
                            long startDailyTimestamp = (long) latestState.get(Payload.DailyHistoryStartDateTimestamp.key);
                            dailyList = RecordUtil.getInstance().getStepDailyData((NavigableMap) latestState.get(Payload.DailyHistory.key), RecordUtil.StepChartType.Step, startDailyTimestamp);
                        }
                        if (latestState.opt(Payload.WeeklyHistory.key) != null) {
                            weeklyList = RecordUtil.getInstance().getWeeklyData((TreeMap) latestState.get(Payload.WeeklyHistory.key), RecordUtil.StepChartType.Step);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The task removes itself first, so updateTasks holds only tasks still
                    // pending. The null check skips the redraw when the views have not been bound
                    // yet.
                    DetailStepMainFragment.this.updateTasks.remove(this);
                    if (radio_group_indicator != null) {
                        rebuildChart(radio_group_indicator.getChecked());
                        updateUIComponents();
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    DetailStepMainFragment.this.updateTasks.remove(this);
                }
            };
            // Tasks are tracked so onPause can cancel them.
            updateTasks.add(updateTask);
            updateTask.execute();
        }
    }
}
