/*
 * Shows the heart-rate-variability resilience detail screen: a bar chart of recovery levels with a
 * day/week toggle, a text label for the selected date's level, and an empty-state message. Data
 * arrives through onDashboardDetailStateChanged as a JSONObject holding daily and weekly record
 * maps; HrvUtils converts them into the dailyList and weeklyList fields, which rebuildChart plots
 * for whichever radio button is checked. Date changes set currentDate, then moveChart scrolls the
 * chart to that date and setResilienceIndex looks up the date's value on the main thread. onCreate
 * must load the recoveryIndex labels before the view code or the chart formatters use them, and
 * state that arrives before onViewCreated only fills the lists.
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
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardBaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.BarChartIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.DashboardDetailValue;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonTwoIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHRVResilienceFragment extends DashboardBaseFragment {

    /**
     * Chart view, bound in onViewCreated, so it is null until then.
     */
    protected BarChartIndicator barchart_indicator;
    /**
     * Kept alongside dailyList and weeklyList but never assigned or read in this class.
     */
    private List<DetailDummyData> list;
    private List<DetailDummyData> dailyList;
    private List<DetailDummyData> weeklyList;

    protected DashboardDetailValue detail_value_indicator;
    protected TextView empty_message;
    private String screenName = "hrv_restoration";

    /**
     * Text labels for recovery levels, indexed by value minus one, because a recovery value of 0
     * means no record.
     */
    protected String[] recoveryIndex;
    protected RadioButtonTwoIndicator radio_group_indicator;

    /**
     * Passed to setMaxLine on every chart rebuild, for both day and week views.
     */
    private int upperLine = 5;
    /**
     * Number of Y-axis labels the chart is asked to draw.
     */
    private int labelCount = 6;
    private DetailSelectedType selectedType = DetailSelectedType.DAY;

    /**
     * Date the chart and value label follow; it starts as the moment the fragment was created and
     * is replaced by onDateChanged.
     */
    private Date currentDate = Calendar.getInstance().getTime();

    /**
     * Bound to the main looper so work posted from any thread touches views on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());


    /**
     * Last state bundle received, kept as it came in.
     */
    JSONObject latestState = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here so the marker format and Y-axis formatter set up in initView already have
        // their labels.
        recoveryIndex = getResources().getStringArray(R.array.recoveryIndex);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Uses the base class's view when it supplies one and inflates this screen's two-radio
        // layout only when it returns null.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit_and_two_radio, container, false);
        }


        return contentView_;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        empty_message = (TextView) view.findViewById(R.id.empty_message);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);

        // initView runs last because it configures the views bound just above.
        initStatusBar();
        initActionBar();
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType type) {
        selectedType = type;
        // Any type other than DAY or WEEK leaves the radio selection as it was, and the chart is
        // rebuilt for whatever button is currently checked.
        if(selectedType == DetailSelectedType.DAY) {
            radio_group_indicator.setDayChecked();
        } else if(selectedType == DetailSelectedType.WEEK) {
            radio_group_indicator.setWeekChecked();
        }
        rebuildChart(radio_group_indicator.getChecked());
    }





    private void initView() {

        //Bar chart
        barchart_indicator.setColorThemeType(getFragmentThemeType());
        // Chart, radio group and value indicator all take the same theme from
        // getFragmentThemeType.
        barchart_indicator.setYLabelCount(labelCount);
        barchart_indicator.setMarkerDisplayFormat(recoveryIndex);
        barchart_indicator.setMarkerZeroValueText(getString(R.string.stats_details_hrv_stats_details_pop_up_recover_ability_no_record_label));


        //Filter button
        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        radio_group_indicator.setOnCheckChangeListener(listener);

        // Sets the initial checked button after the listener is attached, so the initial selection
        // can go through the listener like a user tap.
        radio_group_indicator.defaultCheck();
        //DetailValue
        detail_value_indicator.setColorThemeType(getFragmentThemeType());

        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                if(value > 0 ) {
                    // Chart values are recovery levels, so a Y value of 2 shows recoveryIndex[1];
                    // a fractional value such as 2.5 is truncated to 2 and shows the same label.
                    return recoveryIndex[(int) value -1 ];
                }
                // Zero and negative axis values get no label, matching the no-record meaning of 0.
                return "";
            }
        });

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.ORANGE;
    }

    /**
     * A recovery of 0 hides the value and shows the no-record message; any other value n shows
     * recoveryIndex[n-1], so 3 shows the third label.
     */
    private void setData(int recovery) {
        if(recovery == 0) {
            detail_value_indicator.setValue("");
            // INVISIBLE rather than GONE keeps the value's space in the layout while the empty
            // message is shown.
            detail_value_indicator.setVisibility(View.INVISIBLE);
            empty_message.setText(R.string.stats_details_hrv_stats_details_without_heart_rate_record_label);
            empty_message.setVisibility(View.VISIBLE);
        } else {
            detail_value_indicator.setValue(recoveryIndex[recovery-1]);
            empty_message.setVisibility(View.GONE);
            detail_value_indicator.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDateChanged(Date date) {
        // Stored so a later state change can scroll and label the same date again.
        currentDate = date;

        updateUIComponents();
    }

    private void updateUIComponents() {
        // moveChart runs right away, while the value lookup in setResilienceIndex is posted and
        // runs later on the main thread.
        moveChart(currentDate);
        setResilienceIndex(currentDate);
    }

    @Override
    public void onDashboardDetailStateChanged(JSONObject bundle) {
        latestState = bundle;
        try {
            // opt returns null when the daily key is absent, and a null map leaves the previous
            // dailyList in place.
            NavigableMap<Long, HeartRateVariabilityRecord> params = (NavigableMap<Long, HeartRateVariabilityRecord>) latestState.opt(Payload.HRVDailyList.key);
            if (params != null) {
                dailyList = HrvUtils.getInstance(getContext()).convertDailyList(params, HrvUtils.DataType.RESILLIENCE);
            }

            // get, unlike opt, throws JSONException when the weekly key is absent; the catch then
            // skips the rebuild, although dailyList has already been replaced.
            HashMap<Long, HeartRateVariabilityRecord> params2 = (HashMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVWeeklyList.key);
            if (params2 != null) {
                weeklyList = HrvUtils.getInstance(getContext()).convertWeeklyList(params2, HrvUtils.DataType.RESILLIENCE);
            }

            // Before onViewCreated binds the views the lists are only stored, and the chart is
            // built later when initView sets the default check.
            if (radio_group_indicator != null) {
                rebuildChart(radio_group_indicator.getChecked());
                updateUIComponents();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void setResilienceIndex(Date date) {
        // Posting to the main-looper handler keeps the view updates in setData on the UI thread
        // whichever thread delivered the date.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setResilienceIndexFunction(date);
            }
        });
    }

    private void setResilienceIndexFunction(Date date) {
        // Start from the empty state until a record for the date is found
        setData(0);

        if (dailyList != null) {
            // Searches from the end, so when two entries fall on the same day the later one in the
            // list wins.
            for (int i = dailyList.size() - 1; i >= 0; i--) {
                if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                    setData(dailyList.get(i).getValue());
                    break;
                }
            }
        }
    }


    /**
     * Finds the first list entry on the same day (or same week) as the date and starts the visible
     * window that many bars before it, clamped at 0; with a max of 6 and a match at index 10 the
     * chart starts at index 4, while a match at index 3 starts it at 0. A date with no match
     * leaves the chart where it was.
     */
    protected void moveChart(Date date) {
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_day:
                if (barchart_indicator != null) {
                    if (dailyList != null) {
                        // find the list index of given date
                        for (int i = 0; i < dailyList.size(); i++) {
                            if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                                // find where to start the data
                                if (i - DetailSelectedType.DAY.getMax() >= 0) {
                                    barchart_indicator.moveData(i - DetailSelectedType.DAY.getMax());
                                } else {
                                    barchart_indicator.moveData(0);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            case R.id.rb_week:
                if (barchart_indicator != null) {
                    if (weeklyList != null) {
                        for (int i = 0; i < weeklyList.size(); i++) {
                            if (RecordUtil.getInstance().isSameWeek(date, weeklyList.get(i).getDate())) {
                                if (i - DetailSelectedType.WEEK.getMax() >= 0) {
                                    barchart_indicator.moveData(i - DetailSelectedType.WEEK.getMax());
                                } else {
                                    barchart_indicator.moveData(0);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }


    /**
     * Runs on every check change, including the default check set in initView.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {


            // rebuildChart updates selectedType first, so the parent listener is told the newly
            // chosen type.
            rebuildChart(checkedId);
            if (dashboardBaseFragmentListener != null) {
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            }
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

    /**
     * Clears old limit lines and redraws the chart from the list for the checked button; an empty
     * or null list still builds the chart with null so the axes and max line are drawn with no
     * data. Only a non-empty build attaches the analytics listener that logs bar selections.
     */
    private void rebuildChart(int checkedId) {
        switch (checkedId) {
            case R.id.rb_day:
                // Syncs the radio group when the rebuild comes from setDetailSelectedType or a
                // state change rather than a tap.
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                if (dailyList != null && dailyList.size() > 0) {
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(dailyList, selectedType);
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus","figure", null, "figure", "daily");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    // The max line is set on the empty chart as well, so the scale matches the
                    // filled chart.
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }

                break;
            case R.id.rb_week:
                radio_group_indicator.setWeekChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.WEEK;
                if (weeklyList != null && weeklyList.size() > 0) {
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(weeklyList, selectedType);
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "onfocus","figure", null, "figure", "weekly");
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
    }

    String endDate = "";
    String startDate = "";


}
