/*
 * Shows a breathing-training score for one chosen date on a seek-arc, with a bar chart of daily or
 * weekly scores beneath it. New data comes in through onDashboardDetailStateChanged, which turns
 * the daily and weekly record maps into lists and then calls onDateChanged and rebuildChart. The
 * radio group switches the chart between day and week. rebuildChart redraws the target and maximum
 * lines, and moveChart scrolls to the chosen date. The views are bound in onViewCreated, and most
 * other methods use them without a null check, so they must run only after that.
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
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.breathindicator.BreathSeekArcIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.BarChartIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonTwoIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.libcore.Logger;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailBreathMainFragment extends DashboardBaseFragment implements Store.StateChangeListener {
    /**
     * Functional Variables
     */
    private String screenName = "breath_training_grading";
    /**
     * Top of the chart's Y axis, passed to setMaxLine; the Y-axis formatter also labels this value
     * and its integer half.
     */
    private int upperLine = 100;
    /**
     * Score drawn as a limit line, labelled with its own number ("81"), on both the day and week
     * charts.
     */
    private int targetLine = 81;
    private DetailSelectedType selectedType = DetailSelectedType.DAY;
    private List<DetailDummyData> dailyList;
    private List<DetailDummyData> weeklyList;
    String startDate, endDate;
    private Date currentCalendarDate = new Date();
    /**
     * Both flags start true and are set true again in onDateChanged, just before onStateChanged,
     * whenever the chosen day changes.
     */
    private AtomicBoolean isForceReload = new AtomicBoolean(true);
    private AtomicBoolean isLoadDB = new AtomicBoolean(true);
    /**
     * Last app state handed to onDashboardDetailStateChanged; it is kept even if parsing that
     * state fails.
     */
    JSONObject currentState = null;
    /**
     * Bound to the main looper, so the arc update posted by setBreath always runs on the UI
     * thread, whichever thread calls it.
     */
    private Handler handler_;
    /**
     * UI element
     */
    protected BarChartIndicator barchart_indicator;
    protected TextView empty_message;
    protected BreathSeekArcIndicator seekArc_indicator;
    protected RadioButtonTwoIndicator radio_group_indicator;
    /**
     * Change Day
     */
    int dateBefore = 30;
    int weekBefore = 12;


    public DetailBreathMainFragment() {
        handler_ = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View frag = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to this fragment's own layout only when the base class supplies no view.
        if (null == frag) {
            frag = inflater.inflate(R.layout.fragment_dashboard_detail_breath_seekarc, container, false);
        }
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        empty_message = (TextView) view.findViewById(R.id.empty_message);
        seekArc_indicator = (BreathSeekArcIndicator) view.findViewById(R.id.seekArc_indicator);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        // initView uses all the views found above, so it must come after the findViewById calls.
        initView();
    }

    /**
     * Checks the matching radio button and rebuilds the chart.
     *
     * @param selectedType
     */
    @Override
    public void setDetailSelectedType(DetailSelectedType selectedType) {
        this.selectedType = selectedType;
        // A type other than DAY or WEEK leaves the radio group as it is, and the chart is rebuilt
        // for whatever is already checked.
        if(selectedType == DetailSelectedType.DAY){
            radio_group_indicator.setDayChecked();
        }else if(selectedType == DetailSelectedType.WEEK){
            radio_group_indicator.setWeekChecked();
        }
        // rebuildChart sets selectedType again from the checked button id, so the two stay in
        // step.
        rebuildChart(radio_group_indicator.getChecked());
    }

    protected void initView() {
        initActionBar();
        initStatusBar();

        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_breathing_training_stats_details_pop_up_score_label));
        barchart_indicator.setMarkerZeroValueText(getString(R.string.stats_details_breathing_training_stats_details_pop_up_score_no_record_label));
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // With upperLine 100 only 0, 50 and 100 get a label (100/2 is integer division); a
                // tick such as 75 gets an empty string.
                if(upperLine == value || upperLine/2 == value || value == 0){
                    return String.valueOf((int) value);
                }
                else{
                    return "";
                }
            }
        });

        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();

        seekArc_indicator.setUnit("");
        // Starts at zero, which setData treats as "no record", until data for a date arrives.
        seekArc_indicator.setBreathScore(0);

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.BLUE;
    }

    /**
     * when radio button changed
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The chart is rebuilt first because rebuildChart updates selectedType, which the
            // listener is then told about.
            rebuildChart(checkedId);
            if (dashboardBaseFragmentListener != null) {
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            }
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

    /**
     * rebuildChart by radio button check or change day
     */
    private void rebuildChart(int checkedId) {
        // Ids other than rb_day and rb_week leave the chart untouched.
        switch (checkedId) {
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                // Old limit lines are cleared before the target line is added again, so repeated
                // rebuilds don't stack duplicate lines.
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                // A null or empty list still builds an empty chart with the target and maximum
                // lines, but no value-selected listener is set in that case.
                if (dailyList != null && dailyList.size() > 0) {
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
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;

            case R.id.rb_week:
                radio_group_indicator.setWeekChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.WEEK;
                if (weeklyList != null && weeklyList.size() > 0) {
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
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
                    barchart_indicator.setLimitLine(targetLine, String.valueOf(targetLine));
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
        }
    }

    @Override
    public void onDateChanged(Date date) {
        // Must be computed before currentCalendarDate is overwritten on the next line, or the
        // comparison would always be true.
        boolean isSameDay = DateUtil.isSameDay(date, currentCalendarDate);
        currentCalendarDate = date;
        // moveChart runs at once, while the arc update is posted to the main looper and runs
        // later.
        moveChart(date);
        setBreath(date);
        // Only a move to a different day marks a reload and calls onStateChanged; picking the same
        // day again just moves the chart and refreshes the arc.
        if (!isSameDay) {
            isForceReload.set(true);
            isLoadDB.set(true);
            onStateChanged();
        }
    }


    public void setBreath(Date date){
        handler_.post(new Runnable(){
            @Override
            public void run(){
                setBreathFunction(date);
            }
        });
    }

    private void setBreathFunction(Date date){
        Logger.log("get breath");
        // Reset to zero first, so a date with no matching daily entry shows the empty message
        // rather than the previous score.
        setData(0);
        if(dailyList!=null){
            // Searches from the end of the list, so if several entries fall on the same day, the
            // last one's value is shown.
            for(int i = dailyList.size()-1;i>=0;i--){
                if(RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())){
                    setData(dailyList.get(i).getValue());
                    Logger.log("get breath" + dailyList.get(i).getValue());
                    break;
                }
            }
        }
    }

    private void setData(int value){
        seekArc_indicator.setBreathScore(value);
        // A score of 0 is treated the same as no record: the arc is hidden and the empty message
        // is shown.
        if(value!=0){
            empty_message.setVisibility(View.GONE);
            seekArc_indicator.setVisibility(View.VISIBLE);
        }else{
            seekArc_indicator.setVisibility(View.INVISIBLE);
            empty_message.setVisibility(View.VISIBLE);
        }
    }

    protected void moveChart(Date date) {
        // Uses the checked radio button, not selectedType, to choose which list to search.
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_day:
                if (barchart_indicator != null && dailyList != null) {
                    for (int i = 0; i < dailyList.size(); ++i) {
                        if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                            // The chart is scrolled so the matching entry is the last bar of the
                            // visible window; if getMax() were 7 and the match were at index 20,
                            // moveData(13) is called, while a match at index 3 would give a
                            // negative offset and is clamped to 0.
                            if (i - DetailSelectedType.DAY.getMax() >= 0) {
                                barchart_indicator.moveData(i - DetailSelectedType.DAY.getMax());
                            } else {
                                barchart_indicator.moveData(0);
                            }
                            break;
                        }
                    }
                }
                // If no entry matches the date, the chart is not moved.
                break;

            case R.id.rb_week:
                if (barchart_indicator != null && weeklyList != null) {
                    for (int i = 0; i < weeklyList.size(); ++i) {
                        // Weekly entries match by week, so any day within a week's span selects
                        // that week's bar.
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
                break;

        }
    }

    @Override
    public void onDashboardDetailStateChanged(JSONObject appState) {
        // Updates that arrive while the fragment is not attached are dropped, since the views and
        // resources it uses need an attached fragment.
        if( !isAdded() )
            return;
        currentState = appState;
        try {
            Logger.log("breath record " + appState);
            // Each record is read as a Map and turned into QiIndex values; if the weekly key
            // lookup throws, dailyList has already been replaced while weeklyList keeps its old
            // value.
            dailyList = RecordUtil.getInstance().getDailyBreathData((Map) appState.get(Payload.BreathDailyRecord.key), RecordUtil.BreathChartType.QiIndex);
            weeklyList = RecordUtil.getInstance().getWeeklyBreathData((Map) appState.get(Payload.BreathWeeklyRecord.key), RecordUtil.BreathChartType.QiIndex);
            // The date passed is the current one, so isSameDay is true and onStateChanged is not
            // called again; this only moves the chart and refreshes the arc for the new lists.
            onDateChanged(currentCalendarDate);
            rebuildChart(radio_group_indicator.getChecked());
            currentState = appState;
        } catch (JSONException e) {
            e.printStackTrace();
            // The parse error is printed and also reported to Crashlytics, and the fragment keeps
            // showing its previous data.
            Crashlytics.logException(e);
        }
    }
}
