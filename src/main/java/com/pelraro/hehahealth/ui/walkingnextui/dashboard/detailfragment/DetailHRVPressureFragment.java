/*
 * Shows daily or weekly stress as a bar chart of whole-number levels, named by the pressureIndex
 * string array, with the name for the chosen date shown as a text value.
 * onDashboardDetailStateChanged turns the daily and weekly record maps into dailyList and
 * weeklyList. It then rebuilds the chart for the checked radio button, scrolls the chart to
 * currentDate and sets the text. onDateChanged repeats only the scroll and text step. Radio checks
 * and setDetailSelectedType rebuild the chart, and the new selectedType is reported to the
 * dashboard listener. Text updates are posted to a main-looper Handler.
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

public class DetailHRVPressureFragment extends DashboardBaseFragment {
    private String screenName = "hrv_stress";

	/**
	 * upperLine is passed to setMaxLine as the top level of the chart. labelCount is passed to
	 * setYLabelCount.
	 */
	private int upperLine = 4;
	private int labelCount = 5;
	private List<DetailDummyData> dailyList;
	private List<DetailDummyData> weeklyList;

	/**
	 * Level n, counted from 1, is named pressureIndex[n - 1]. Level 0 means no record.
	 */
	protected String[] pressureIndex;

	private DetailSelectedType selectedType = DetailSelectedType.DAY;

	private Date currentDate = Calendar.getInstance().getTime();

	protected BarChartIndicator barchart_indicator;
	protected RadioButtonTwoIndicator radio_group_indicator;
    protected TextView empty_message;
    protected DashboardDetailValue detail_value_indicator;
	private Handler handler_ = new Handler(Looper.getMainLooper());

	JSONObject latestState = null;

	/**
	 * rebuildChart runs before the listener call, so the reported selectedType matches the button
	 * just checked.
	 */
	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			rebuildChart(checkedId);
			if (dashboardBaseFragmentListener != null)
				dashboardBaseFragmentListener.onDetailSelectedTypeChanged(selectedType);

            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", getRadioButtonName(checkedId));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded in onCreate so the names exist before initView installs the marker format and the
		// Y formatter that index into them.
		pressureIndex = getResources().getStringArray(R.array.pressureIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only when the base class returns no view.
		View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null)
			contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_with_unit_and_two_radio, container, false);
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
		barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
		radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
        empty_message = (TextView) view.findViewById(R.id.empty_message);
        detail_value_indicator = (DashboardDetailValue) view.findViewById(R.id.detail_value_indicator);

		initStatusBar();
		initActionBar();
		// initView uses the views looked up above, so it must run after them.
		initView();
	}

	@Override
	public void setDetailSelectedType(DetailSelectedType type) {
		selectedType = type;
		if (selectedType == DetailSelectedType.DAY)
			radio_group_indicator.setDayChecked();
		else if (selectedType == DetailSelectedType.WEEK)
			radio_group_indicator.setWeekChecked();
		// The rebuild reads the radio group's checked id. A type other than DAY or WEEK rebuilds
		// whichever button is already checked.
		rebuildChart(radio_group_indicator.getChecked());
	}

	private void initView() {
        barchart_indicator.setColorThemeType(getFragmentThemeType());
		barchart_indicator.setYLabelCount(labelCount);
		barchart_indicator.setMarkerDisplayFormat(pressureIndex);
        barchart_indicator.setMarkerZeroValueText(
                getString(R.string.stats_details_hrv_stats_details_pop_up_stress_level_no_record_label));

		radio_group_indicator.setColorThemeType(getFragmentThemeType());
		radio_group_indicator.setOnCheckChangeListener(listener);
		// The listener is set before defaultCheck, so any check change that defaultCheck raises
		// goes through rebuildChart.
		radio_group_indicator.defaultCheck();

        detail_value_indicator.setColorThemeType(getFragmentThemeType());

		// Y axis values 1..n map to the pressure level names
		barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				if (value > 0) {
					// The float is truncated to an int before indexing. A value of 2.0 gives
					// pressureIndex[1], and 1.5 gives pressureIndex[0]; zero and negative values
					// get no label.
					return pressureIndex[(int) value - 1];
				} else
					return "";
			}
		});

		//GA
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
	}

	@Override
	protected ThemeManager.ThemeType getFragmentThemeType() {
		return ThemeManager.ThemeType.ORANGE;
	}

    /**
     * Zero clears and hides the value and shows the no-heart-rate message instead. Any other level
     * n shows pressureIndex[n - 1] and hides the message.
     */
    private void setTextFromIndex(int pressureIndex_) {
        if (pressureIndex_ == 0) {
            detail_value_indicator.setValue("");
            detail_value_indicator.setVisibility(View.INVISIBLE);
            empty_message.setText(R.string.stats_details_hrv_stats_details_without_heart_rate_record_label);
            empty_message.setVisibility(View.VISIBLE);
        } else {
            detail_value_indicator.setValue(pressureIndex[pressureIndex_ - 1]);
            empty_message.setVisibility(View.GONE);
            detail_value_indicator.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onDateChanged(Date targetDate) {
		currentDate = targetDate;
		updateUIComponents();
	}

	/**
	 * moveChart follows the checked radio button. setPressure always reads dailyList, even in week
	 * mode.
	 */
	private void updateUIComponents() {
		moveChart(currentDate);
		setPressure(currentDate);

	}

	@Override
	public void onDashboardDetailStateChanged(JSONObject currentState_) {
		latestState = currentState_;
		try {
			// JSONObject.get throws JSONException for a missing key, which is caught below. If
			// only the weekly key is missing, dailyList has already been replaced by then.
			NavigableMap<Long, HeartRateVariabilityRecord> daily_map =
                    (NavigableMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVDailyList.key);
                    // A null map keeps the previous daily list.
                    if(daily_map != null){
                        dailyList = HrvUtils.getInstance(getContext())
                                .convertDailyList(daily_map, HrvUtils.DataType.PRESSURE);
                    }

			HashMap<Long, HeartRateVariabilityRecord> weekly_map =
                    (HashMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVWeeklyList.key);
                    // A null map keeps the previous weekly list.
                    if(weekly_map != null){
                        weeklyList = HrvUtils.getInstance(getContext())
                                .convertWeeklyList(weekly_map, HrvUtils.DataType.PRESSURE);
                    }
			// Before onViewCreated the views are null, so state that arrives early only stores the
			// lists.
			if (radio_group_indicator != null) {
				rebuildChart(radio_group_indicator.getChecked());
				updateUIComponents();
			}
		} catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
		}

	}

	public void setPressure(final Date date) {
		// Posting to the main looper keeps the view changes in setTextFromIndex on the UI thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				setPressureFunction(date);
			}
		});
	}

	/**
	 * The scan runs from the end, so the last entry with a matching day sets the text, and the
	 * method returns there. With a null list or no matching day, the text falls back to the
	 * no-record state.
	 */
	private void setPressureFunction(Date date) {
        if (dailyList != null) {
            for (int i = dailyList.size() - 1; i >= 0; i--) {
                if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
                    int y_value = dailyList.get(i).getValue();
                    setTextFromIndex(y_value);
                    return;
                }
            }
        } else {
            setTextFromIndex(0);
        }
        setTextFromIndex(0);

	}

	/**
	 * Finds the first entry on the same day or week and passes i - getMax(), clamped at 0, to
	 * moveData, so the matching bar ends the visible window. For example, a match at index 3 with
	 * a max of 6 gives moveData(0). If nothing matches, the chart does not move.
	 */
	protected void moveChart(Date date_) {
		switch (radio_group_indicator.getChecked()) {
		case R.id.rb_day:
			if (barchart_indicator != null && dailyList != null) {
				for (int i = 0; i < dailyList.size(); i++) {
					if (RecordUtil.getInstance().isSameDay(date_, dailyList.get(i).getDate())) {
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
		case R.id.rb_week:
			if (barchart_indicator != null && weeklyList != null) {
				for (int i = 0; i < weeklyList.size(); i++) {
					if (RecordUtil.getInstance().isSameWeek(date_, weeklyList.get(i).getDate())) {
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
	 * Only the maximum line is set here, with no target limit line. clearAllLimitLine still
	 * removes any lines from an earlier build.
	 */
	private void rebuildChart(int id_) {
		switch (id_) {
		case R.id.rb_day:
			// The check is set again so that calls from code keep the radio group in sync with the
			// chart.
			radio_group_indicator.setDayChecked();
			barchart_indicator.clearAllLimitLine();
			selectedType = DetailSelectedType.DAY;
			// A null or empty list still builds the chart with null so the axes are drawn. The
			// selection listener is attached only when there is data.
			if (dailyList != null && dailyList.size() > 0) {
				barchart_indicator.setMaxLine(upperLine);
				barchart_indicator.buildChart(dailyList, selectedType);
				barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
						GoogleAnalyticsHandler.instance()
								.logEvent(screenName, screenName, "onfocus", "figure", null, "figure", "daily");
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
				barchart_indicator.setChartValueSelectedListener(new OnChartValueSelectedListener() {
					@Override
					public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
						GoogleAnalyticsHandler.instance()
								.logEvent(screenName, screenName, "onfocus", "figure", null, "figure", "weekly");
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
}
