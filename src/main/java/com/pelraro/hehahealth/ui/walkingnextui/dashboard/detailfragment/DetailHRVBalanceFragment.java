/*
 * Shows heart-rate-variability balance levels as a day or week bar chart, with a text for the
 * level recorded on the chosen date. onDashboardDetailStateChanged turns the HRV maps in the state
 * object into dailyList and weeklyList. It then rebuilds the chart for the checked radio button
 * and scrolls the chart and refreshes the text for currentDate. The radio listener,
 * setDetailSelectedType and state changes all go through rebuildChart, which also keeps
 * selectedType and the radio group in step. Levels are 1-based indexes into string arrays, and 0
 * means no record.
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

public class DetailHRVBalanceFragment extends DashboardBaseFragment {

    protected RadioButtonTwoIndicator radio_group_indicator;
    protected BarChartIndicator barchart_indicator;
    protected TextView empty_message;
    protected DashboardDetailValue detail_value_indicator;
    /**
     * Level names from R.array.balanceIndex, where level n is shown as balanceIndex[n - 1]. It is
     * filled in onCreate, so initView must not run before onCreate: both the marker format and the
     * Y-axis formatter use it.
     */
    protected String [] balanceIndex;

    private List<DetailDummyData> list ;
    private List<DetailDummyData> dailyList ;
    private List<DetailDummyData> weeklyList ;

    private String screenName = "hrv_balance";
    /**
     * Fixed maximum line given to the chart on every rebuild, with or without data; it is not
     * derived from the records.
     */
    private int upperLine = 3;
    /**
     * Number of Y-axis labels requested from the chart in initView.
     */
    private int labelCount = 4;
    private DetailSelectedType selectedType = DetailSelectedType.DAY;
    /**
     * Date the chart is scrolled to and whose balance is shown; it starts as the current time and
     * is replaced by onDateChanged.
     */
    private Date currentDate = Calendar.getInstance().getTime();
    /**
     * Main-looper handler; setBalance posts through it so the text views are changed on the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    JSONObject latestState = null;

    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // rebuildChart runs first because it sets selectedType, so the outer listener is told
            // the new type, not the previous one.
            rebuildChart(checkedId);
            if (dashboardBaseFragmentListener!=null) dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);

            // The click is logged with the name getRadioButtonName returns for the checked id.
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before any view exists, so initView and the formatter can index it.
        balanceIndex = getResources().getStringArray(R.array.balanceIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the two-radio detail layout when the base class returns no view.
        if (contentView==null)
            contentView = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit_and_two_radio, container, false);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        empty_message = (TextView) view.findViewById(R.id.empty_message);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);

        // initView uses every widget found above, so it must stay after the lookups.
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType type) {
        // Stored first. A type other than DAY or WEEK leaves the radio state unchanged, and the
        // chart is then rebuilt for whichever button is checked.
        selectedType = type;
        if (selectedType == DetailSelectedType.DAY)
            radio_group_indicator.setDayChecked();
        else if (selectedType == DetailSelectedType.WEEK)
            radio_group_indicator.setWeekChecked();

        rebuildChart( radio_group_indicator.getChecked() );
    }

    protected void initView(){
        initActionBar();
        initStatusBar();

        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setYLabelCount(labelCount);
        barchart_indicator.setMarkerDisplayFormat(balanceIndex);
        barchart_indicator.setMarkerZeroValueText(getString(R.string.stats_details_hrv_stats_details_pop_up_balance_level_no_record_label));

        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        radio_group_indicator.setOnCheckChangeListener(listener);
        // The listener is registered before defaultCheck, so any change event that call raises
        // goes to rebuildChart.
        radio_group_indicator.defaultCheck();

        detail_value_indicator.setColorThemeType(getFragmentThemeType());

        // balance levels are 1-based; 0 means no record
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Example: value 2 gives balanceIndex[1]. A value of 0 or below gets an empty
                // label, because it has no level name.
                if (value >0)
                    return balanceIndex[(int)value - 1];
                else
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
     * Level 0 hides the value and shows the no-record message. Any other level n shows
     * balanceIndexForDetailValue[n - 1], so level 3 shows the array's third entry.
     */
    private void setTextFromIndex(int index){
        if (index == 0) {
            detail_value_indicator.setValue("");
            // INVISIBLE rather than GONE keeps the value's place in the layout while the message
            // is shown.
            detail_value_indicator.setVisibility(View.INVISIBLE);
            empty_message.setText(R.string.stats_details_hrv_stats_details_without_heart_rate_record_label);
            empty_message.setVisibility(View.VISIBLE);
        }else{
            detail_value_indicator.setValue(getResources().getStringArray(R.array.balanceIndexForDetailValue)[index - 1]);

            empty_message.setVisibility(View.GONE);
            detail_value_indicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateUIComponents(){

        // moveChart runs at once, while setBalance only posts its work, so the text can change
        // after the chart has moved.
        moveChart(currentDate); // set chart
        setBalance(currentDate); // set balance text
    }

    @Override
    public void onDateChanged(Date date) {
        currentDate = date;

        updateUIComponents();
    }

    @Override
    public void onDashboardDetailStateChanged(JSONObject jsonObject) {
        latestState = jsonObject;
        try {
            // The maps are stored in the JSONObject as Java objects and cast back here. get throws
            // JSONException if a key is absent, and that skips everything after it, including the
            // rebuild.
            NavigableMap<Long, HeartRateVariabilityRecord> dailyMap = (NavigableMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVDailyList.key);
            // A null map leaves the previously converted list in place rather than clearing it.
            if (dailyMap!=null)
                dailyList = HrvUtils.getInstance(getContext()).convertDailyList(dailyMap, HrvUtils.DataType.BALANCE);
            HashMap<Long, HeartRateVariabilityRecord> weekMap = (HashMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVWeeklyList.key);
            if (weekMap!=null)
                weeklyList = HrvUtils.getInstance(getContext()).convertWeeklyList(weekMap, HrvUtils.DataType.BALANCE);

            // Before onViewCreated the widgets are null, so only the lists are updated here; a
            // later rebuild draws them.
            if (radio_group_indicator!=null) {
                rebuildChart(radio_group_indicator.getChecked());

                // The chart is rebuilt first because moveChart scrolls the chart that rebuildChart
                // has just built.
                updateUIComponents();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Posting to the main looper runs the lookup on the UI thread, after any work already queued
     * there.
     */
    public void setBalance(final Date date){
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setBalanceFunction(date);
            }
        });
    }

    protected void setBalanceFunction(Date date){
        boolean hasRecord = false;

        if (dailyList != null) {
            // The scan runs backwards from the end of the list, so if two entries match the same
            // day, the later one wins. The first match stops the loop.
            for (int currentDetailParams = dailyList.size() - 1; currentDetailParams >= 0; currentDetailParams--) {
                if (RecordUtil.getInstance().isSameDay(date, dailyList.get(currentDetailParams).getDate())) {
                    hasRecord = true;

                    int y_value = dailyList.get(currentDetailParams).getValue();
                    setTextFromIndex(y_value);

                    break;
                }
            }
        }
        // A null list, an empty list and a date with no entry all end here and show the no-record
        // state.
        if (!hasRecord){
            setTextFromIndex(0);
        }
    }

    /**
     * Finds the first index i whose entry falls on the same day as date and moves the chart to i
     * minus DAY.getMax(), but not below 0. Example: if getMax() returned 7, a match at index 10
     * moves to 3, and a match at index 4 moves to 0. With no match, no data or an unknown button
     * id, the chart is not moved.
     */
    protected void moveChart(Date date){
        switch (radio_group_indicator.getChecked()) {
            case R.id.rb_day:
                if (barchart_indicator!=null && dailyList != null) {
                    for (int i = 0; i < dailyList.size(); i++) {
                        if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {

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
            case R.id.rb_week:
                // The same search over the weekly list, matched with isSameWeek and offset by
                // WEEK.getMax().
                if (barchart_indicator!=null && weeklyList != null) {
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
                break;
        }
    }

    String endDate = "";
    String startDate = "";
    /**
     * Only rb_day and rb_week do anything. Each one checks its own button, clears limit lines,
     * sets selectedType and rebuilds from the matching list. This keeps the radio group, the type
     * and the chart in step whichever caller supplies the id.
     */
    private void rebuildChart(int checkedId){
        switch (checkedId) {
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                // Limit lines are cleared before setMaxLine sets the upper line again for the new
                // chart.
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;

                if (dailyList != null && dailyList.size() > 0) {
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(dailyList, selectedType);
                    // The selection listener is attached only when there is data. Each bar
                    // selection is logged with the label "daily".
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance()
                                    .logEvent(screenName,screenName,
                                            "onfocus","figure",
                                            null,"figure","daily");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                }else {
                    barchart_indicator.setMaxLine(upperLine);
                    // A null or empty list still rebuilds the chart, with null data and the same
                    // upper line.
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
                    // Weekly selections are logged with the label "weekly".
                    barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
                        @Override
                        public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                            GoogleAnalyticsHandler.instance()
                                    .logEvent(screenName,screenName,
                                            "onfocus","figure",
                                            null,"figure","weekly");
                        }

                        @Override
                        public void onNothingSelected() {

                        }
                    });
                } else {
                    // A null or empty weekly list still rebuilds the chart with null data.
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
        }
    }
}
