/*
 * Shows an HRV-derived age as a headline value and a bar chart, with a day/week radio toggle that
 * switches between daily and weekly series. The data path runs from onDashboardDetailStateChanged:
 * it receives a JSONObject state, turns its HRV daily and weekly maps into dailyList and
 * weeklyList through HrvUtils, rebuilds the chart for the checked radio button, then scrolls the
 * chart and refreshes the headline for currentDate. onDateChanged repeats only the scroll and
 * headline step for a new date. The headline update is posted to a main-looper Handler, so it runs
 * after the current UI message finishes.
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
import com.pelraro.hehahealth.utility.ChartUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHRVAgeFragment extends DashboardBaseFragment {
    /**
     * Used as both screen name and event category for every analytics call made here.
     */
    private String screenName = "hrv_ans_age";

    protected TextView empty_message;
    protected DashboardDetailValue detail_value_indicator;
    protected BarChartIndicator barchart_indicator;
    protected RadioButtonTwoIndicator radio_group_indicator;

    /**
     * Loaded from resources in onCreate; setAge shows any value at or below it as "<min" instead
     * of the number.
     */
    protected int default_min_hrv_age;
    private List<DetailDummyData> list;
    private final int RoundDailyBase = 10;
    private final int RoundWeeklyBase = 10;
    /**
     * rebuildChart overwrites this, and the radio listener reports it to
     * dashboardBaseFragmentListener.
     */
    private DetailSelectedType selectedType = DetailSelectedType.DAY;
    /**
     * Defaults to the time the fragment object was constructed, until onDateChanged supplies a
     * date.
     */
    private Date currentDate = Calendar.getInstance().getTime();
    protected int default_max_hrv_age;
    /**
     * Stays null until a state carrying the HRV daily map arrives; the headline and chart code
     * check for null before using it.
     */
    private List<DetailDummyData> dailyList;
    private List<DetailDummyData> weeklyList;

    /**
     * Bound to the main looper, so setDetailAge touches views on the UI thread whichever thread
     * calls it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Set once in initView from default_max_hrv_age; it drives both the chart's max line and which
     * y-axis labels are drawn.
     */
    private int upperLine;

    /**
     * Kept so that setAge can look up the raw daily record when the age value is zero.
     */
    JSONObject latestState = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before the view exists, because initView copies default_max_hrv_age into
        // upperLine.
        default_max_hrv_age = getResources().getInteger(R.integer.default_max_hrv_age);
        default_min_hrv_age = getResources().getInteger(R.integer.default_min_hrv_age);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class may supply the view; only when it returns null is the two-radio layout
        // with a unit inflated.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit_and_two_radio, container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);
        empty_message = (TextView) view.findViewById(R.id.empty_message);
        barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
        radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);

        // Must run after every findViewById above, because initView configures each of these
        // views.
        initView();
    }

    @Override
    public void setDetailSelectedType(DetailSelectedType detailSelectedType) {
        // A type other than DAY or WEEK leaves the radio state unchanged, but the chart is still
        // rebuilt for whichever button is checked.
        this.selectedType = detailSelectedType;

        if (detailSelectedType == DetailSelectedType.DAY) {
            radio_group_indicator.setDayChecked();
        } else if (detailSelectedType == DetailSelectedType.WEEK) {
            radio_group_indicator.setWeekChecked();
        }

        // The rebuild follows the radio group's actual checked id, not the passed type directly.
        rebuildChart(radio_group_indicator.getChecked());
    }

    private void initView() {
        initStatusBar();
        initActionBar();

        upperLine = default_max_hrv_age;

        //init barchart
        barchart_indicator.setColorThemeType(getFragmentThemeType());
        barchart_indicator.setMarkerDisplayFormat(getString(R.string.stats_details_hrv_stats_details_pop_up_age_label));
        barchart_indicator.setMarkerZeroValueText(getString(R.string.stats_details_hrv_stats_details_pop_up_biological_age_no_record_label));
        barchart_indicator.setAgeFormat(true);

        //init radiogroup
        radio_group_indicator.setColorThemeType(getFragmentThemeType());
        // The listener is attached before defaultCheck, so if defaultCheck fires a check change,
        // rebuildChart handles it.
        radio_group_indicator.setOnCheckChangeListener(listener);
        radio_group_indicator.defaultCheck();
        barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Only the 0, half and max gridlines get labels. Example: if upperLine were 81,
                // upperLine / 2 is integer 40, so labels appear at 0, 40 and 81 and all others are
                // blank.
                if (upperLine == value || (upperLine / 2 == value) || value == 0) {
                    return String.valueOf((int) value);
                } else {
                    return "";
                }
            }
        });

        detail_value_indicator.setColorThemeType(getFragmentThemeType());
        detail_value_indicator.setUnit(R.string.global_format_age);

        //track -> visit stats HRV age details
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        return ThemeManager.ThemeType.ORANGE;
    }

    /**
     * Clamps the shown text. A value at or above the max shows ">max", at or below the min shows
     * "<min", and anything between shows the number. A zero value still sets text, but the
     * indicator is then hidden.
     */
    private void setAge(int value, Date currentDate) {
        if (value >= default_max_hrv_age) {
            detail_value_indicator.setValue(">" + default_max_hrv_age);
        } else if (value <= default_min_hrv_age) {
            detail_value_indicator.setValue("<" + default_min_hrv_age);
        } else {
            detail_value_indicator.setValue(String.valueOf(value));
        }

        // Zero is treated as "no age for this date"; any other value is shown.
        if (value != 0) {
            empty_message.setVisibility(View.GONE);
            detail_value_indicator.setVisibility(View.VISIBLE);
        } else {
            detail_value_indicator.setVisibility(View.INVISIBLE);
            boolean hasValidData = false;

            // With no age, this chooses between "-" (a valid heart-rate record exists for that
            // day) and the no-record message. If the daily key is missing, get throws
            // JSONException, hasValidData stays false, and the no-record text is shown.
            if (latestState != null) {
                try {
                    NavigableMap<Long, HeartRateVariabilityRecord> dailyMap = (NavigableMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVDailyList.key);
                    // The date is turned into a key with formatDailyEntryKey so it matches how the
                    // daily map is keyed.
                    HeartRateVariabilityRecord heartRateVariabilityRecord = dailyMap.get(ChartUtils.getInstance().formatDailyEntryKey(currentDate.getTime()));
                    if (heartRateVariabilityRecord != null && heartRateVariabilityRecord.isValidRecord(false, false)) {
                        hasValidData = true;
                    } else {
                        hasValidData = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (hasValidData) {
                empty_message.setText("-");
            } else {
                empty_message.setText(R.string.stats_details_hrv_stats_details_without_heart_rate_record_label);
            }
            empty_message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the chart first, then queues the headline update for the same date.
     */
    private void updateUIComponents() {
        moveChart(currentDate);
        setDetailAge(currentDate);
    }

    @Override
    public void onDateChanged(Date date) {
        this.currentDate = date;
        updateUIComponents();
    }

    @Override
    public void onDashboardDetailStateChanged(JSONObject param) {
        latestState = param;
        try {
            // opt returns null for a missing daily key, so the previous dailyList is kept in that
            // case.
            NavigableMap<Long, HeartRateVariabilityRecord> dailyMap = (NavigableMap<Long, HeartRateVariabilityRecord>) latestState.opt(Payload.HRVDailyList.key);
            if (dailyMap != null) {
                dailyList = HrvUtils.getInstance(getContext()).convertDailyList(dailyMap, HrvUtils.DataType.AGE);
            }

            // get throws for a missing weekly key. By then dailyList may already be replaced, but
            // the rebuild below is skipped and the exception is logged.
            HashMap<Long, HeartRateVariabilityRecord> weekMap = (HashMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVWeeklyList.key);
            if (weekMap != null) {
                weeklyList = HrvUtils.getInstance(getContext()).convertWeeklyList(weekMap, HrvUtils.DataType.AGE);
            }

            // radio_group_indicator is null before onViewCreated, so state that arrives earlier is
            // only stored here.
            if (radio_group_indicator != null) {
                rebuildChart(radio_group_indicator.getChecked());
                updateUIComponents();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * currentDate is captured as final, so the posted task uses the date passed to this call even
     * if the field changes before it runs.
     */
    public void setDetailAge(final Date currentDate) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                setDetailAgeFunction(currentDate);
            }
        });
    }

    /**
     * Searches from the end of dailyList and uses the first entry on the same day as scrolledDate.
     * If nothing matches or the list is null, it falls through to setAge(0), which shows the empty
     * message.
     */
    private void setDetailAgeFunction(Date scrolledDate) {
        if (dailyList != null) {
            for (int i = dailyList.size() - 1; i >= 0; i--) {
                if (RecordUtil.getInstance().isSameDay(scrolledDate, dailyList.get(i).getDate())) {
                    setAge(dailyList.get(i).getValue(), scrolledDate);
                    return;
                }
            }
        } else {
            setAge(0, scrolledDate);
        }

        //mark as invalid value
        setAge(0, scrolledDate);
    }

    /**
     * Finds the first entry matching currentDate and scrolls so it sits getMax() positions into
     * the visible window. Example: if getMax() were 7, a match at index 10 gives moveData(3), and
     * a match at index 4 clamps to moveData(0). With no match, the chart is not moved.
     */
    protected void moveChart(Date currentDate) {

        int checkedRadioButtonId = radio_group_indicator.getChecked();
        switch (checkedRadioButtonId) {
            case R.id.rb_day:
                if (barchart_indicator != null && dailyList != null) {
                    for (int i = 0; i < dailyList.size(); i++) {
                        if (RecordUtil.getInstance().isSameDay(currentDate, dailyList.get(i).getDate())) {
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
                if (barchart_indicator != null && weeklyList != null) {
                    for (int i = 0; i < weeklyList.size(); i++) {
                        // The weekly series matches by week with isSameWeek rather than by day.
                        if (RecordUtil.getInstance().isSameWeek(currentDate, weeklyList.get(i).getDate())) {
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
     * Existing limit lines are cleared before setMaxLine, so each rebuild starts from the current
     * upperLine. A null or empty list still builds the chart, with null data and the same max
     * line. The selection listener is installed only when there is data. An id that is neither
     * button does nothing.
     */
    private void rebuildChart(int checkedRadioButtonId) {

        switch (checkedRadioButtonId) {
            case R.id.rb_day:
                // Keeps the radio group in step when the rebuild is triggered from
                // setDetailSelectedType or a state change.
                radio_group_indicator.setDayChecked();

                barchart_indicator.clearAllLimitLine();
                selectedType = DetailSelectedType.DAY;
                if (dailyList != null && dailyList.size() > 0) {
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
                    // Tapping a bar logs a focus event tagged "weekly"; the day branch tags it
                    // "daily".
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
                    barchart_indicator.setMaxLine(upperLine);
                    barchart_indicator.buildChart(null, selectedType);
                }
                break;

        }
    }

    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Rebuilding first updates selectedType, so the listener below receives the newly
            // chosen type.
            rebuildChart(checkedId);
            // The dashboard listener may be absent; when it is, only the chart and analytics react
            // to the toggle.
            if (dashboardBaseFragmentListener != null) {
                dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);
            }

            //track -> press Day & Week on stats HRV age details
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
        }
    };

}
