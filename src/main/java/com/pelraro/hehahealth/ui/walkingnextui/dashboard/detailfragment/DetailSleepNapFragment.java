/*
 * Shows sleep awake counts (read from the payload with the AwakeCount chart type) as a bar chart
 * that switches between daily and weekly bars, plus one number for the selected calendar date.
 * onDashboardDetailStateChanged turns the payload maps into dailyList and weeklyList through
 * RecordUtil. rebuildChart then sets the chart's upper line from the list that matches the checked
 * radio button and builds the chart. updateUIComponents scrolls the chart to currentCalendarDate
 * and shows that day's count. The views are bound in onViewCreated, and setDetailSelectedType,
 * rebuildChart and moveChart dereference them, so those calls need the view to exist first.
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
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.DashboardDetailValue;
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

public class DetailSleepNapFragment extends DashboardBaseFragment implements Store.StateChangeListener {
    /**
     * Reused as both the screen and the category name in every analytics call below.
     */
    private String screenName = "sleeping_movement";
    /**
     * Passed to getUpper as the rounding base and also used as the floor for a non-zero upper
     * line. The weekly base below plays the same roles for the week view.
     */
    private final int RoundDailyBase = 10;
    private final int RoundWeeklyBase = 10;
    protected BarChartIndicator barchart_indicator;
    protected RadioButtonTwoIndicator radio_group_indicator;


    protected DashboardDetailValue detail_value_indicator;
    /**
     * Read from resources in onCreate. Used as the chart maximum when a list is null or empty, or
     * when getUpper returns 0.
     */
    protected int default_max_sleep_movements_weekly;
    protected int default_max_sleep_movements_daily;
    /**
     * Shared with the Y-axis formatter, which labels only 0, the half value and this top value.
     */
    private int upperLine;
    private List<DetailDummyData> dailyList = new ArrayList<>();
    private List<DetailDummyData> weeklyList = new ArrayList<>();
    private DetailSelectedType selectedType = DetailSelectedType.DAY;
    /**
     * Picks both the bar the chart scrolls to and the day whose count is shown. It starts at the
     * time of construction.
     */
    private Date currentCalendarDate = new Date();
    private String endDate = "";
    private String startDate = "";
    /**
     * Holds the last payload passed to onDashboardDetailStateChanged.
     */
    JSONObject currentState = null;

    int dateBefore = 30;
    int weekBefore = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so both defaults are set before any rebuildChart call can read them.
        default_max_sleep_movements_weekly = getResources().getInteger(R.integer.default_max_sleep_movements_weekly);
        default_max_sleep_movements_daily = getResources().getInteger(R.integer.default_max_sleep_movements_daily);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The base class may supply the view; this layout is inflated only when it returns null.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit_and_two_radio
                    , container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);

        // Runs after the findViewById calls because initView uses the bound indicator views.
        initActionBar();
        initStatusBar();
        initView();
    }

    private void initView() {
        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_sleep_stats_details_pop_up_number_of_times_label));
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Integer division gives the midpoint. For example, with upperLine 20 the labels
                // are 0, 10 and 20; with 15 they are 0, 7 and 15. Every other tick gets an empty
                // label.
                return upperLine == value || upperLine / 2 == value || value == 0 ? String.valueOf((int) value) : "";
            }
        });
        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        // The listener is set before defaultCheck, so any check change that defaultCheck fires
        // reaches rebuildChart.
        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();
        detail_value_indicator.setColorThemeType(getFragmentThemeType());
        // An empty unit leaves the value shown as a bare count.
        detail_value_indicator.setUnit("");
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.VIOLET;
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType detailSelectedType) {
        selectedType = detailSelectedType;
        // Types other than DAY and WEEK leave the radio group as it is. The chart is then rebuilt
        // from the button that is actually checked, and rebuildChart overwrites selectedType to
        // match it.
        if (selectedType == DetailSelectedType.DAY) {
            radio_group_indicator.setDayChecked();
        } else if (selectedType == DetailSelectedType.WEEK) {
            radio_group_indicator.setWeekChecked();
        }
        rebuildChart(radio_group_indicator.getChecked());
    }

    private void setNapTime(int num) {
        detail_value_indicator.setValue(String.valueOf(num));
    }

    /**
     * Chooses a list by radio id; any id other than rb_day or rb_week does nothing. Each branch
     * re-checks its radio button, clears old limit lines, sets a new max line and rebuilds the
     * chart.
     */
    private void rebuildChart(int checkId) {
        switch (checkId) {
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                if (dailyList != null && dailyList.size() > 0) {
                    upperLine = barchart_indicator.getUpper(dailyList, RoundDailyBase);
                    // A getUpper result of 0 falls back to the resource default. Otherwise the
                    // result is raised to at least 10. For example, 6 becomes 10 and 30 stays 30.
                    upperLine = upperLine != 0 ? Math.max(upperLine, RoundDailyBase) : default_max_sleep_movements_daily;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(dailyList, selectedType);
                    // A new listener replaces the old one on every rebuild. It only logs a daily
                    // "onfocus" analytics event and ignores the selected entry.
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus",
                                    "figure", null, "figure", "daily");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    // With no daily data, the chart is built from null using the default maximum.
                    upperLine = default_max_sleep_movements_daily;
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
                    upperLine = upperLine != 0 ? Math.max(upperLine, RoundWeeklyBase) : default_max_sleep_movements_weekly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(weeklyList, selectedType);
                    // The weekly listener matches the daily one except that it logs "weekly".
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus",
                                    "figure", null, "figure", "weekly");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    upperLine = default_max_sleep_movements_weekly;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
        }
    }

    /**
     * Handles user and programmatic toggles alike. It rebuilds first so that selectedType is
     * already updated when the parent is notified.
     */
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, final int checkedId) {
            rebuildChart(checkedId);
            if (dashboardBaseFragmentListener != null) {
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            }

            // Logs the click under the name returned for the checked id.
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click",
                    getRadioButtonName(checkedId));
        }
    };

    @Override
    public void onDateChanged(Date now) {
        // The date is stored so that later payload updates scroll to and show the same day.
        currentCalendarDate = now;
        updateUIComponents();
    }

    private void updateUIComponents() {
        // moveChart runs at once; setSleep only queues its update on the main thread, so the count
        // is set afterwards.
        moveChart(currentCalendarDate);
        setSleep(currentCalendarDate);
    }

    @Override
    public void onDashboardDetailStateChanged(JSONObject payloadData) {
        currentState = payloadData;
        try {
            // JSONObject.get throws when the key is absent, and a map of another type fails the
            // cast. Either case jumps to the catch and skips the weekly part as well.
            NavigableMap<Long, SleepHistory> map = (NavigableMap) currentState.get(Payload.SleepHistory.key);
            // When the fragment is not attached, the previous lists are kept unchanged.
            if (isAdded() && map != null) {
                dailyList = RecordUtil.getInstance().getSleepDailyList(map, RecordUtil.SleepChartType.AwakeCount);
            }
            HashMap<Long, SleepHistory> map1 = (HashMap) currentState.get(Payload.SleepWeeklyHistory.key);
            if (isAdded() && map1 != null) {
                weeklyList = RecordUtil.getInstance().getSleepWeeklyList(map1, RecordUtil.SleepChartType.AwakeCount);
            }
            // Before the view exists, the lists are only stored and nothing is drawn.
            if (radio_group_indicator != null) {
                rebuildChart(radio_group_indicator.getChecked());
                updateUIComponents();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }


    public void setSleep(final Date date) {
        // Posting to the main-looper handler makes the view update run on the main thread,
        // whatever thread calls this method.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setSleepFunction(date);
            }
        });
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Searches from the end so that, among entries on the same day, the last one wins. With no
     * match or a null list, the count shows 0. It always reads dailyList, even in week mode.
     */
    protected void setSleepFunction(Date date) {
        if (dailyList != null) {
            for (int i = dailyList.size() - 1; i >= 0; i--) {
                if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                    setNapTime(dailyList.get(i).getValue());
                    Logger.log("get sleeps" + dailyList.get(i).getValue());
                    return;
                }
            }
        }
        setNapTime(0);
    }

    protected void moveChart(final Date date) {
        // Scrolls so that the matching bar is the last of the visible window. For example, with a
        // getMax() of 7 and a match at index 10, moveData(3) is called; a match at index 4 is
        // clamped to 0.
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_day:
                if (barchart_indicator == null || dailyList == null) {
                    return;
                }
                for (int i = 0; i < dailyList.size(); i++) {
                    if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                        if (i - DetailSelectedType.DAY.getMax() >= 0) {
                            barchart_indicator.moveData(i - DetailSelectedType.DAY.getMax());
                        } else {
                            barchart_indicator.moveData(0);
                        }
                        // Stops at the first match; if no entry matches, the chart stays where it
                        // was.
                        break;
                    }
                }
                break;
            case R.id.rb_week:
                if (barchart_indicator == null || weeklyList == null) {
                    return;
                }
                for (int i = 0; i < weeklyList.size(); i++) {
                    // The week case matches by isSameWeek and offsets by WEEK.getMax().
                    if (RecordUtil.getInstance().isSameWeek(date, weeklyList.get(i).getDate())) {
                        if (i - DetailSelectedType.WEEK.getMax() >= 0) {
                            barchart_indicator.moveData(i - DetailSelectedType.WEEK.getMax());
                        } else {
                            barchart_indicator.moveData(0);
                        }
                        break;
                    }
                }
                break;
        }
    }

    /**
     * onResume and onPause only delegate to the base class.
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
