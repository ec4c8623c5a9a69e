/*
 * Shows a bar chart of daily or weekly HRV health-index values and a seek-arc gauge with the value
 * for the chosen date. Store state reaches onDashboardDetailStateChanged, which turns the daily
 * and weekly record maps into dailyList and weeklyList. It then rebuilds the chart for the checked
 * radio button, scrolls the chart to currentDate and sets the gauge. onDateChanged repeats only
 * the scroll and gauge step. Radio checks and setDetailSelectedType rebuild the chart and update
 * selectedType, which the radio listener reports to the dashboard listener.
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
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.RadioButtonTwoIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.hrvindicator.HRVSeekArcIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailDummyData;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailHRVMainFragment extends DashboardBaseFragment {
    private String screenName = "hrv_health_index";

	protected HRVSeekArcIndicator seekArc_indicator;

	/**
	 * upperLine is the chart's maximum line and decides which Y labels are drawn. targetLine is
	 * drawn as a limit line whose label is its own number.
	 */
	private int upperLine = 100;
	private int targetLine = 70;

	private List<DetailDummyData> dailyList;
	private List<DetailDummyData> weeklyList;

	private DetailSelectedType selectedType = DetailSelectedType.DAY;

	/**
	 * Holds the moment the fragment was constructed until onDateChanged replaces it.
	 */
	private Date currentDate = Calendar.getInstance().getTime();

	protected BarChartIndicator barchart_indicator;
	protected RadioButtonTwoIndicator radio_group_indicator;
    protected TextView empty_message;
	private Handler handler_ = new Handler(Looper.getMainLooper());

	/**
	 * Keeps the last state passed to onDashboardDetailStateChanged; within this class it is read
	 * only inside that method.
	 */
	JSONObject latestState = null;

	/**
	 * rebuildChart runs first, so selectedType already matches the checked button when it is
	 * reported to the listener.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only when the base class returns no view.
		View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null)
			contentView_ = inflater.inflate(R.layout.fragment_dashboard_detail_hrv_seekarc, container, false);
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
		barchart_indicator = (BarChartIndicator) view.findViewById(R.id.barchart_indicator);
		radio_group_indicator = (RadioButtonTwoIndicator) view.findViewById(R.id.radio_group_indicator);
		seekArc_indicator = (HRVSeekArcIndicator) view.findViewById(R.id.seekArc_indicator);
        empty_message = (TextView) view.findViewById(R.id.empty_message);
		// initView uses every view found above, so it must run after these lookups.
		initView();
	}

	@Override
	public void setDetailSelectedType(DetailSelectedType type) {
		selectedType = type;
		if (selectedType == DetailSelectedType.DAY)
			radio_group_indicator.setDayChecked();
		else if (selectedType == DetailSelectedType.WEEK)
			radio_group_indicator.setWeekChecked();
		// The rebuild reads the radio group's checked id. A type other than DAY or WEEK leaves the
		// previous check in place and rebuilds that view.
		rebuildChart(radio_group_indicator.getChecked());
	}

	protected void initView() {
		//Init Actionbar
		initActionBar();

		//Init Statusbar
		initStatusBar();

		barchart_indicator.setColorThemeType(getFragmentThemeType());
		barchart_indicator.setMarkerDisplayFormat(
                getString(R.string.stats_details_hrv_stats_details_pop_up_number_of_step_label));
        barchart_indicator.setMarkerZeroValueText(
                getString(R.string.stats_details_hrv_stats_details_pop_up_heha_health_index_no_record_label));

		radio_group_indicator.setColorThemeType(getFragmentThemeType());
		radio_group_indicator.setOnCheckChangeListener(listener);
		// The listener is registered before defaultCheck, so any check change that defaultCheck
		// raises reaches rebuildChart.
		radio_group_indicator.defaultCheck();

		// Y axis shows labels only at zero, half and the upper line
		barchart_indicator.setCustomYaxisLabel(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				// With upperLine 100, labels appear only at 0, 50 and 100. upperLine / 2 is
				// integer division, so an upperLine of 75 would give a label at 37.
				if (upperLine == value || upperLine / 2 == value || value == 0) {
					return String.valueOf((int) value);
				} else
					return "";
			}
		});

		seekArc_indicator.setUnit("");

		GoogleAnalyticsHandler.instance().visitScreen(screenName);

		// The gauge starts at zero, which is the no-record value, until setQiIndex finds a daily
		// entry.
		seekArc_indicator.setHealthIndex(0);
	}

	@Override
	protected ThemeManager.ThemeType getFragmentThemeType() {
		return ThemeManager.ThemeType.ORANGE;
	}

	@Override
	public void onDateChanged(Date targetDate_) {
		currentDate = targetDate_;
		updateUIComponents();
	}

	/**
	 * moveChart follows the checked radio button. setQiIndex always reads dailyList, even in week
	 * mode.
	 */
	private void updateUIComponents() {
		moveChart(currentDate);
		setQiIndex(currentDate);
	}

	@Override
	public void onDashboardDetailStateChanged(JSONObject currentState_) {
		latestState = currentState_;
		try {
			// JSONObject.get throws JSONException for a missing key, which is caught below. If
			// only the weekly key is missing, dailyList has already been replaced by then.
			NavigableMap<Long, HeartRateVariabilityRecord> daily_map =
                    (NavigableMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVDailyList.key);
			// isAdded guards the getContext call. When the fragment is detached or the map is
			// null, the previous list is kept.
			if(isAdded() && daily_map != null){
				dailyList = HrvUtils.getInstance(getContext()).convertDailyList(daily_map, HrvUtils.DataType.QI);
			}

			HashMap<Long, HeartRateVariabilityRecord> weekly_map =
                    (HashMap<Long, HeartRateVariabilityRecord>) latestState.get(Payload.HRVWeeklyList.key);
			if(isAdded() && weekly_map != null){
				weeklyList = HrvUtils.getInstance(getContext()).convertWeeklyList(weekly_map, HrvUtils.DataType.QI);
			}
			// Before onViewCreated the views are null, so state that arrives early only stores the
			// lists and draws nothing.
			if (radio_group_indicator != null) {
				rebuildChart(radio_group_indicator.getChecked());
				updateUIComponents();
			}
		} catch (JSONException e) {
            e.printStackTrace();
			Crashlytics.logException(e);
		}

	}

	public void setQiIndex(final Date date) {
		// Posting to the main looper keeps the gauge and message view updates on the UI thread.
		handler_.post(new Runnable() {
			@Override
			public void run() {
				setQiIndexFunction(date);
			}
		});
	}

	private void setQiIndexFunction(Date date) {
		// The gauge is reset to the empty state first. The scan then runs from the end, so the
		// last entry with a matching day wins.
		setData(0);
		if (dailyList != null) {
			for (int i = dailyList.size() - 1; i >= 0; i--) {
				if (RecordUtil.getInstance().isSameDay(date, dailyList.get(i).getDate())) {
					setData(dailyList.get(i).getValue());
					return;
				}
			}
		}
	}

    /**
     * A value of zero means no record. The gauge becomes INVISIBLE, so it keeps its layout space,
     * and the empty message is shown.
     */
    private void setData(int value_) {
        seekArc_indicator.setHealthIndex(value_);
        if(value_ != 0) {
            empty_message.setVisibility(View.GONE);
            seekArc_indicator.setVisibility(View.VISIBLE);
        } else {
            seekArc_indicator.setVisibility(View.INVISIBLE);
            empty_message.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * Finds the first entry on the same day or week and scrolls the chart so that entry's bar ends
	 * the visible window. moveData gets i - getMax(), clamped at 0; for example, a match at index
	 * 10 with a max of 6 gives moveData(4). If nothing matches, the chart does not move.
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
	 * The check is set again so that calls from code keep the radio group in sync. Limit lines are
	 * cleared before they are re-added so they do not pile up. A null or empty list is still built
	 * with null so the axes and lines are drawn, but the selection listener is attached only when
	 * there is data.
	 */
	private void rebuildChart(int id_) {
		switch (id_) {
		case R.id.rb_day:
			radio_group_indicator.setDayChecked();
			barchart_indicator.clearAllLimitLine();
			selectedType = DetailSelectedType.DAY;
			if (dailyList != null && dailyList.size() > 0) {
				barchart_indicator.setLimitLine(targetLine, targetLine + "");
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
				barchart_indicator.setLimitLine(targetLine, targetLine + "");
				barchart_indicator.setMaxLine(upperLine);
				barchart_indicator.buildChart(null, selectedType);
			}
			break;
		case R.id.rb_week:
			radio_group_indicator.setWeekChecked();
			barchart_indicator.clearAllLimitLine();
			selectedType = DetailSelectedType.WEEK;
			if (weeklyList != null && weeklyList.size() > 0) {
				barchart_indicator.setLimitLine(targetLine, targetLine + "");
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
				barchart_indicator.setLimitLine(targetLine, targetLine + "");
				barchart_indicator.setMaxLine(upperLine);
				barchart_indicator.buildChart(null, selectedType);
			}
			break;
		}
	}
}
