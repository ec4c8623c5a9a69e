/*
 * Shows HRV heart rate in beats per minute as a day or week bar chart, with the value recorded on
 * the chosen date. State changes turn the HRV maps into dailyList and weeklyList. rebuildChart
 * then draws the list for the checked radio button, and updateUIComponents scrolls the chart and
 * shows the value for currentDate. rebuildChart also sets upperLine, from the data or from a
 * resource default, and the Y-axis formatter reads that same field, so the labels follow the
 * latest rebuild. A value of 0 is treated as no record.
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

public class DetailHRVHeartRateFragment extends DashboardBaseFragment {

    protected RadioButtonTwoIndicator radio_group_indicator;
    protected BarChartIndicator barchart_indicator;
    protected TextView empty_message;
    /**
     * Upper line used when the current list is null or empty; it is read from an integer resource
     * in onCreate.
     */
    protected int default_max_hrv_heart_rate;
    protected DashboardDetailValue detail_value_indicator;

    private List<DetailDummyData> list ;
    private List<DetailDummyData> dailyList ;
    private List<DetailDummyData> weeklyList ;

    private String screenName = "hrv_bpm";
    /**
     * Base passed to getUpper together with the daily list when upperLine is derived.
     */
    private final int RoundDailyBase = 10;
    /**
     * Base passed to getUpper together with the weekly list.
     */
    private final int  RoundWeeklyBase = 10;
    /**
     * Current maximum line. It is 0 until the first rebuild, so before then the Y-axis formatter
     * labels only the value 0.
     */
    private int upperLine;
    private DetailSelectedType selectedType = DetailSelectedType.DAY;
    /**
     * Date the chart is scrolled to and whose value is shown; replaced by onDateChanged.
     */
    private Date currentDate = Calendar.getInstance().getTime();
    /**
     * Main-looper handler through which setHeartRate(Date) posts its view updates.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    JSONObject latestState = null;

    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // rebuildChart sets selectedType, so it must run before the outer listener is
            // notified.
            rebuildChart(checkedId);
            if (dashboardBaseFragmentListener!=null) dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

    String endDate = "";
    String startDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view exists, so every fallback in rebuildChart has a value.
        default_max_hrv_heart_rate = getResources().getInteger(R.integer.default_max_hrv_heart_rate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to the two-radio detail layout when the base class returns no view.
        if (contentView_==null)
            contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit_and_two_radio, container, false);

        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        empty_message = (TextView) view.findViewById(R.id.empty_message);

        // initView uses each widget found above, so it must run after the lookups.
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType type) {
        // Stored first. A type other than DAY or WEEK leaves the radio state unchanged, and the
        // chart is rebuilt for the button that stays checked.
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
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_hrv_stats_details_pop_up_time_per_min_label));
        barchart_indicator.setMarkerZeroValueText(getString(R.string.stats_details_hrv_stats_details_pop_up_bpm_no_record_label));

        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        radio_group_indicator.setOnCheckChangeListener(listener);
        // The listener is registered before defaultCheck, so any change event that call raises
        // reaches rebuildChart.
        radio_group_indicator.defaultCheck();

        // only label zero, half of the upper line and the upper line
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                int newValue = (int)value;
                // The comparison is exact, so only a grid value equal to 0, upperLine or the
                // integer upperLine / 2 gets text. Example: with upperLine 120, the values 0, 60
                // and 120 are labelled and every other value is blank.
                if (upperLine == value || upperLine / 2 == value || (value == 0))
                    return String.valueOf(newValue);
                else
                    return "";
            }
        });

        detail_value_indicator.setColorThemeType(getFragmentThemeType());
        // An empty unit, so the value is shown as a bare number.
        detail_value_indicator.setUnit("");


        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.ORANGE;
    }

    /**
     * The text is set even for 0. In that case the value view is made INVISIBLE, keeping its
     * space, and the no-heart-rate message is shown instead.
     */
    private void setHeartRate(int bpm){
        detail_value_indicator.setValue(String.valueOf(bpm));

        if (bpm!=0) {
            empty_message.setVisibility(View.GONE);
            detail_value_indicator.setVisibility(View.VISIBLE);
        }else {
            detail_value_indicator.setVisibility(View.INVISIBLE);
            empty_message.setText(R.string.stats_details_hrv_stats_details_without_heart_rate_record_label);
            empty_message.setVisibility(View.VISIBLE);
        }
    }

    private void updateUIComponents(){
        moveChart(currentDate);
        // This is the Date overload, which posts a lookup; the int overload is the one that
        // changes the views.
        setHeartRate(currentDate);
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
            // get throws JSONException when a key is absent, which skips the remaining conversions
            // and the rebuild; the catch only logs it.
            NavigableMap<Long, HeartRateVariabilityRecord> dailyMap = (NavigableMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVDailyList.key);
            // A null map keeps the earlier daily list instead of clearing it.
            if (dailyMap!=null)
                dailyList = HrvUtils.getInstance(getContext()).convertDailyList(dailyMap, HrvUtils.DataType.HEARTRATE);
            HashMap<Long, HeartRateVariabilityRecord> weekMap = (HashMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVWeeklyList.key);
            if (weekMap!=null)
                weeklyList = HrvUtils.getInstance(getContext()).convertWeeklyList(weekMap, HrvUtils.DataType.HEARTRATE);

            // Before onViewCreated the widgets are null, so only the lists are stored; a later
            // rebuild uses them.
            if (radio_group_indicator!= null) {
                rebuildChart(radio_group_indicator.getChecked());

                // updateUIComponents runs after the rebuild so moveChart scrolls the newly built
                // chart.
                updateUIComponents();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The lookup is posted to the main looper, so it runs on the UI thread and may show its value
     * after moveChart has already moved the chart.
     */
    public void setHeartRate(final Date date){
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setHeartRateFunction(date);
            }
        });
    }

    private void setHeartRateFunction(Date date){
        if (dailyList != null) {
            // The scan runs backwards from the end of the list, so if two entries match the same
            // day, the later one wins. It returns at the first match.
            for (int currentDetailParams = dailyList.size() - 1; currentDetailParams >= 0; currentDetailParams--) {
                if (RecordUtil.getInstance().isSameDay(date, dailyList.get(currentDetailParams).getDate())) {
                    setHeartRate(dailyList.get(currentDetailParams).getValue());
                    return;
                }
            }
        }
        // Reached for a null list, an empty list or a date with no entry. A stored value of 0
        // looks exactly the same.
        setHeartRate(0);
    }

    /**
     * Finds the first index i on the same day as date and moves the chart to i minus DAY.getMax(),
     * but not below 0. Example: if getMax() returned 7, index 9 moves to 2 and index 5 moves to 0.
     * If nothing matches, the chart stays where it is.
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

    /**
     * Handles only rb_day and rb_week. Each one checks its button, clears limit lines, sets
     * selectedType and upperLine, and rebuilds the chart from the matching list.
     */
    private void rebuildChart(int checkedId){
        switch ( checkedId ) {
            case R.id.rb_day:
                radio_group_indicator.setDayChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;

                if (dailyList != null && dailyList.size() > 0) {

                    // upperLine is assigned before setMaxLine and buildChart, so the maximum line
                    // and the Y-axis labels both use the new value.
                    upperLine = barchart_indicator.getUpper(dailyList, RoundDailyBase);

                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(dailyList, selectedType);
                    // The selection listener is attached only when there is data; bar selections
                    // are logged as "daily".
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
                    // With no daily data, the resource default becomes the maximum line and the
                    // chart is built with null data.
                    upperLine = default_max_hrv_heart_rate;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
            case R.id.rb_week:
                radio_group_indicator.setWeekChecked();
                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.WEEK;

                if (weeklyList != null && weeklyList.size() > 0) {

                    // Derived from the weekly list with its own base, in the same way as the daily
                    // case.
                    upperLine = barchart_indicator.getUpper(weeklyList, RoundWeeklyBase);

                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(weeklyList, selectedType);
                    // Weekly bar selections are logged with the label "weekly".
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
                    // With no weekly data, the resource default sets the line and the Y-axis
                    // labels.
                    upperLine = default_max_hrv_heart_rate;
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;
        }
    }


}
