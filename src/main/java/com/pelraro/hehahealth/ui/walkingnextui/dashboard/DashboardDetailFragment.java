/*
 * Shows the detail screen for one dashboard category (steps, sleep, breath training or heart rate
 * variability), chosen by an int argument, with a themed action bar, a scrolling calendar and a
 * pager of detail tabs. The category set in initActionBar decides the tab labels, the theme
 * colours, the store subscribed in onResume and the page fragments that initViewPager creates.
 * Store updates and calendar scrolls lead to getStateFromStore, which builds a JSONObject of
 * hourly, daily and weekly history. Each window is sized around the selected date and padded with
 * placeholder days. onStateChanged deep-compares that object with the cached copy and pushes it
 * only to the visible page. Switching pages hands the cached state, the date and the shared period
 * type to the newly shown page, and tab pages report back through the
 * DashboardBaseFragmentListener callbacks.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.BreathTrainingDailyRecord;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.classes.StepDaily;
import com.pelraro.hehahealth.flux.store.BreathTrainingStore;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.SleepStore;
import com.pelraro.hehahealth.flux.store.StepStore;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.breath.BreathMainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.BarChartIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailcomponent.DashboardActionContainer;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailBreathHeartRateFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailBreathMainFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailHRVAgeFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailHRVBalanceFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailHRVHeartRateFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailHRVMainFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailHRVPressureFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailHRVResilienceFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailSleepHighQualityFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailSleepHighQualityRatioFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailSleepMainFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailSleepNapFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailStepActiveTimeFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailStepCaloriesFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailStepDistanceFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.detailfragment.DetailStepMainFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.helper.TabLayoutHelper;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.indicator.CalendarIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.model.DetailSelectedType;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVActivity;
import com.pelraro.hehahealth.ui.walkingnextui.model.CustomDate;
import com.pelraro.hehahealth.utility.ChartUtils;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.breath.BreatheTrainingUtil;
import com.pelraro.hehahealth.utility.hrv.HRVAnalysisUtil;
import com.pelraro.libcore.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dashboard detail page
 */
public class DashboardDetailFragment  extends BaseFragment implements Store.StateChangeListener, DashboardBaseFragment.DashboardBaseFragmentListener {

    /**
     * Category shown by this screen. It is set from the fragment arguments in initActionBar and is
     * null before that. It selects the store subscribed in onResume, the theme, the options menu,
     * the tab set and which maps getStateFromStore builds.
     */
    private DashboardMenuType mDashboardType;

    /**
     * Pager adapter built in initViewPager. It holds one detail page per tab label, in the same
     * order as tab_arrays.
     */
    DashboardDetailPagerAdapter adapter;

    /**
     * Date picked on the calendar, starting as now. getStateFromStore sizes its history windows so
     * they reach back to this day, and pages receive it through onDateChanged.
     */
    private Date currentDate = new Date();

    /**
     * Last state pushed to the pages. It starts null, so the first non-null state from
     * getStateFromStore counts as a change. Newly selected pages receive this cached copy rather
     * than a freshly built one.
     */
    private JSONObject jsonObject = null;

    /**
     * Period type last reported by a tab page through onDetailSelectedTypeChanged, starting at
     * DAY. It is handed to each page as it becomes selected, so all tabs show the same period.
     */
    private DetailSelectedType lastDetailSelectedType = DetailSelectedType.DAY;

    /**
     * Couples the tab strip and the pager. It is created in initViewPager and released in
     * onDestroyView.
     */
    private TabLayoutHelper mTabLayoutHelper;

    /** invalid timestamp for pre-fetching data logic */
    private static final long INVALID_TIMESTAMP = -1;

    /** oldest record timestamp for pre-fetching data logic */
    private long oldestRecordTimestamp = INVALID_TIMESTAMP;

    /**
     * Start button below the pager. It is hidden for steps and sleep, and shown with a title and
     * the theme colour for breath and heart rate variability.
     */
    protected DashboardActionContainer rl_action_container;

    /**
     * Tab labels from the resource array of the current category. Its length sets the pager's
     * offscreen limit, and its entries label the pages in order.
     */
    protected String[] tab_arrays ;

    protected TabLayout tabs;

    protected NoSwipeableViewPager tabs_viewpager;

    protected CalendarIndicator calendarIndicator;

    /**
     * Year and month label inside the custom action bar view. It is looked up in initView, so it
     * exists only after initActionBar has installed that view.
     */
    protected TextView tv_year_and_month;

    protected BarChartIndicator barchartIndicator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the base fragment's view when it provides one, and inflates the detail layout only
        // when that returns null.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (v == null)
            v = inflater.inflate(R.layout.fragment_dashboard_detail, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up before initActionBar runs, because it changes the visibility of
        // rl_action_container and the mode of tabs.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        calendarIndicator = (CalendarIndicator) view.findViewById(R.id.calendar_indicator);
        rl_action_container = (DashboardActionContainer) view.findViewById(R.id.rl_action_container);
        tabs_viewpager = (NoSwipeableViewPager)view.findViewById(R.id.tabs_viewpager);
        tabs = (TabLayout)view.findViewById(R.id.tabs);
        barchartIndicator = (BarChartIndicator) view.findViewById(R.id.barchartIndicator);

        if (rl_action_container != null) {
            rl_action_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickActionConatiner();
                }
            });
        }

        // The order matters: initActionBar reads the arguments and sets mDashboardType and
        // tab_arrays, and initView and its initViewPager switch on both.
        initActionBar();
        initStatusBar();
        initView();
    }

    /**
     * Screen name for the category as a whole; it equals the name getScreenName(String) gives for
     * the category's first tab. A category not listed gives an empty string.
     */
    protected String getScreenName() {
        String screenName = "";
        switch (mDashboardType){
            case MENU_STEP:
                screenName = "walking_step";
                break;
            case MENU_SLEEP:
                screenName = "sleeping_time";
                break;
            case MENU_BREATH:
                screenName = "breath_training_grading";
                break;
            case MENU_HEARTRATE:
                screenName = "hrv_health_index";
                break;
        }

        return screenName;
    }

    /**
     * Maps a tab label to an analytics screen name by comparing it with the step, sleep, heart
     * rate variability and breath tab arrays, in that order. The first equal entry wins, and no
     * match gives an empty string. The arrays are read up to index 3, 3, 5 and 1, so each needs
     * that many entries by the time the chain reaches it.
     */
    protected String getScreenName(String tab_arrays) {
        String[] step_arrays = getResources().getStringArray(R.array.step_detail_tabs);
        String[] sleep_arrays = getResources().getStringArray(R.array.sleep_detail_tabs);
        String[] hrv_arrays = getResources().getStringArray(R.array.hrv_detail_tabs);
        String[] breath_arrays = getResources().getStringArray(R.array.breath_detail_tabs);

        String screenName = "";
        if(tab_arrays.equals(step_arrays[0])){
            screenName = "walking_step";
        } else if(tab_arrays.equals(step_arrays[1])){
            screenName = "walking_calorie";
        } else if(tab_arrays.equals(step_arrays[2])){
            screenName = "walking_distance";
        } else if(tab_arrays.equals(step_arrays[3])){
            screenName = "walking_time";
        } else if(tab_arrays.equals(sleep_arrays[0])){
            screenName = "sleeping_time";
        } else if(tab_arrays.equals(sleep_arrays[1])){
            screenName = "sleeping_quality_time";
        } else if(tab_arrays.equals(sleep_arrays[2])){
            screenName = "sleeping_quality_percentage";
        } else if(tab_arrays.equals(sleep_arrays[3])){
            screenName = "sleeping_movement";
        } else if(tab_arrays.equals(hrv_arrays[0])){
            screenName = "hrv_health_index";
        } else if(tab_arrays.equals(hrv_arrays[1])){
            screenName = "hrv_age";
        } else if(tab_arrays.equals(hrv_arrays[2])){
            screenName = "hrv_restoration";
        } else if(tab_arrays.equals(hrv_arrays[3])){
            screenName = "hrv_stress";
        } else if(tab_arrays.equals(hrv_arrays[4])){
            screenName = "hrv_balance";
        } else if(tab_arrays.equals(hrv_arrays[5])){
            screenName = "hrv_bpm";
        } else if(tab_arrays.equals(breath_arrays[0])){
            screenName = "breath_training_grading";
        } else if(tab_arrays.equals(breath_arrays[1])){
            screenName = "breath_training_heart_rate";
        }

        return screenName;
    }

    /**
     * Uses the same label matching as getScreenName(String), but returns the short button name
     * logged with a tab click. The fourth step tab and the first sleep tab both give "time", so
     * this name alone does not tell the category apart.
     */
    protected String getTabButtonName(String tab_arrays) {
        String[] step_arrays = getResources().getStringArray(R.array.step_detail_tabs);
        String[] sleep_arrays = getResources().getStringArray(R.array.sleep_detail_tabs);
        String[] hrv_arrays = getResources().getStringArray(R.array.hrv_detail_tabs);
        String[] breath_arrays = getResources().getStringArray(R.array.breath_detail_tabs);

        String TabButtonName = "";
        if(tab_arrays.equals(step_arrays[0])){
            TabButtonName = "step";
        } else if(tab_arrays.equals(step_arrays[1])){
            TabButtonName = "calorie";
        } else if(tab_arrays.equals(step_arrays[2])){
            TabButtonName = "distance";
        } else if(tab_arrays.equals(step_arrays[3])){
            TabButtonName = "time";
        } else if(tab_arrays.equals(sleep_arrays[0])){
            TabButtonName = "time";
        } else if(tab_arrays.equals(sleep_arrays[1])){
            TabButtonName = "quality_time";
        } else if(tab_arrays.equals(sleep_arrays[2])){
            TabButtonName = "quality_percentage";
        } else if(tab_arrays.equals(sleep_arrays[3])){
            TabButtonName = "movement";
        } else if(tab_arrays.equals(hrv_arrays[0])){
            TabButtonName = "health_index";
        } else if(tab_arrays.equals(hrv_arrays[1])){
            TabButtonName = "age";
        } else if(tab_arrays.equals(hrv_arrays[2])){
            TabButtonName = "restoration";
        } else if(tab_arrays.equals(hrv_arrays[3])){
            TabButtonName = "stress";
        } else if(tab_arrays.equals(hrv_arrays[4])){
            TabButtonName = "balance";
        } else if(tab_arrays.equals(hrv_arrays[5])){
            TabButtonName = "bpm";
        } else if(tab_arrays.equals(breath_arrays[0])){
            TabButtonName = "grading";
        } else if(tab_arrays.equals(breath_arrays[1])){
            TabButtonName = "heart_rate";
        }

        return TabButtonName;
    }

    @Override
    protected void initActionBar() {

        super.initActionBar();

        // The layout's toolbar becomes the activity's support action bar. The centred custom view
        // inflated here holds the year and month label that initView looks up.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(my_toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        View viewActionBar = getActivity().getLayoutInflater().inflate(R.layout.dashboard_actionbar_center_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        actionBar.setCustomView(viewActionBar, params);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        setDisplayHomeButton(true);

        actionBar.setElevation(0);

        // The int under "DashBoardDetailBundleKey" is compared with the enum ordinals, so the
        // caller must store DashboardMenuType.ordinal(). A value that matches no ordinal leaves
        // mDashboardType and tab_arrays unset.
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt("DashBoardDetailBundleKey");

            if (type == DashboardMenuType.MENU_STEP.ordinal()) {
                tab_arrays = getResources().getStringArray(R.array.step_detail_tabs);
                mDashboardType = DashboardMenuType.MENU_STEP;

                setActionBarTitle(R.string.stats_details_walk_stats_details_walk_title);

                rl_action_container.setVisibility(View.GONE);
            }
            else if (type == DashboardMenuType.MENU_SLEEP.ordinal()) {
                tab_arrays = getResources().getStringArray(R.array.sleep_detail_tabs);
                mDashboardType = DashboardMenuType.MENU_SLEEP;

                setActionBarTitle(R.string.stats_details_sleep_stats_details_sleep_time_title);

                rl_action_container.setVisibility(View.GONE);
            }
            else if (type ==  DashboardMenuType.MENU_BREATH.ordinal()) {
                tab_arrays = getResources().getStringArray(R.array.breath_detail_tabs);
                mDashboardType = DashboardMenuType.MENU_BREATH;

                setActionBarTitle(R.string.stats_details_breathing_training_stats_details_breathing_training_title);

                rl_action_container.setVisibility(View.VISIBLE);
                rl_action_container.setTitle(R.string.dashboard_main_breathing_trainning_start_trainining_button);
                // The button colour comes from getFragmentThemeType, which already sees the
                // mDashboardType set just above.
                rl_action_container.setBackground(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
            }
            else  if (type == DashboardMenuType.MENU_HEARTRATE.ordinal() ) {
                // Heart rate variability has six tabs, so its tab strip scrolls instead of fitting
                // fixed tabs.
                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                tab_arrays = getResources().getStringArray(R.array.hrv_detail_tabs);
                mDashboardType = DashboardMenuType.MENU_HEARTRATE;

                setActionBarTitle(R.string.stats_details_hrv_stats_details_hrv_title);

                rl_action_container.setVisibility(View.VISIBLE);
                rl_action_container.setTitle(R.string.dashboard_main_hrv_start_analysis_button);
                rl_action_container.setBackground(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId()));
            }
            // The screen visit is logged only when arguments are present.
            GoogleAnalyticsHandler.instance().visitScreen(getScreenName());
        }

        // This runs after mDashboardType is set, so the status bar takes the category's theme
        // rather than the base theme.
        initStatusBar();
    }

    @Override
    protected ThemeManager.ThemeType getFragmentThemeType() {
        // Before initActionBar sets the category, and for any category not listed, the base
        // fragment's theme is used.
        if (mDashboardType != null) {
            switch (mDashboardType) {
                case MENU_STEP:
                    return ThemeManager.ThemeType.GREEN;
                case MENU_SLEEP:
                    return ThemeManager.ThemeType.VIOLET;
                case MENU_BREATH:
                    return ThemeManager.ThemeType.BLUE;
                case MENU_HEARTRATE:
                    return ThemeManager.ThemeType.ORANGE;
                default:
                    break;
            }
        }

        return super.getFragmentThemeType();
    }

    public void initView() {

        ActionBar abar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (abar != null)
            tv_year_and_month = (TextView) abar.getCustomView().findViewById(R.id.tv_year_and_month);

        // The action bar background takes the primary colour of the category theme, matching the
        // start button.
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryResId())));

        // The label is first filled from the calendar indicator's own date; currentDate is only
        // updated from the calendar when a scroll is reported.
        tv_year_and_month.setText(DateUtil.formatDashboardDetailYearMonth(getContext(),calendarIndicator.getCurrentDate().getDate()));

        calendarIndicator.setTheme(mDashboardType);
        calendarIndicator.setOnDateChangeInterface(new OnDateChangeInterface() {
            @Override
            public void response(CustomDate selectedDate) {

            }

            @Override
            public void onScrollResponse(CustomDate calendarDate) {
                Calendar calendar = Calendar.getInstance();
                // CustomDate months are taken as 1-based and Calendar months are 0-based, so for a
                // day in March getMonth() gives 3 and the Calendar gets index 2. Hour, minute and
                // second keep the values from the moment getInstance was called.
                calendar.set(calendarDate.getYear(), calendarDate.getMonth() - 1, calendarDate.getDay());

                tv_year_and_month.setText(DateUtil.formatDashboardDetailYearMonth(getContext(), calendarDate.getDate()));
                currentDate = calendar.getTime();

                // currentDate is assigned first because prefetchHistory may call onStateChanged,
                // which builds state around currentDate.
                prefetchData(currentDate);

                //reload current page
                DashboardBaseFragment dashboardBaseFragment = (DashboardBaseFragment)adapter.getItem(tabs_viewpager.getCurrentItem());
                // Only the visible page is told the new date here; the other pages get it in
                // onPageSelected.
                dashboardBaseFragment.onDateChanged(currentDate);

                GoogleAnalyticsHandler.instance().logEvent(getScreenName(), getScreenName(), "click", "date", null, "date", DateUtil.formatDashboardDetailDate(getContext(),calendar.getTime()));
            }
        });

        initViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribes only to the store of this category, so updates from the other stores do not
        // reach onStateChanged. onPause removes exactly the same subscription.
        if (mDashboardType != null) {
            switch (mDashboardType) {
                case MENU_STEP:
                    StepStore.instance().subscribe(this);
                    break;
                case MENU_SLEEP:
                    SleepStore.instance().subscribe(this);
                    break;
                case MENU_BREATH:
                    BreathTrainingStore.instance().subscribe(this);
                    break;
                case MENU_HEARTRATE:
                    HeartRateVariabilityStore.instance().subscribe(this);
                    break;
                default:
                    break;
            }
        }

        // Listeners are set again before the state is pulled. onStateChanged then builds the state
        // at once instead of waiting for the next store update.
        setDashboardBaseFragmentListeners();
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // This pairs with the subscription in onResume, so no store calls onStateChanged while the
        // fragment is paused.
        if (mDashboardType != null) {
            switch (mDashboardType) {
                case MENU_STEP:
                    StepStore.instance().unsubscribe(this);
                    break;
                case MENU_SLEEP:
                    SleepStore.instance().unsubscribe(this);
                    break;
                case MENU_BREATH:
                    BreathTrainingStore.instance().unsubscribe(this);
                    break;
                case MENU_HEARTRATE:
                    HeartRateVariabilityStore.instance().unsubscribe(this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected JSONObject getStateFromStore() {
        // Adds this screen's history to the base fragment's state object and returns that same
        // object.
        JSONObject jsonObject = super.getStateFromStore();

        try {

            final Date now = new Date();
            // End bound of the step queries, as the store's basic date string of the current
            // moment.
            final String endDate = StepStore.instance().convertToBasicDateStr(now);
            final long uiDailyInterval = 86400000; //86400000 = 24*3600*1000
            final long weeklyInterval = 7 * uiDailyInterval;

            //hourly startDate, moved back week by week until it covers the selected date
            long hourlyStartDateTimestamp = DateUtil.formatDate(now).getTime() - 6 * uiDailyInterval;
            long selectedDateTimestamp = DateUtil.formatDate(currentDate).getTime();

            // weekNumber counts the weeks stepped back, starting at 1 for the current week. For
            // example, with the selected day 10 days before today's formatted value, the start
            // begins at today minus 6 days and moves once to today minus 13 days, and weekNumber
            // becomes 2.
            int weekNumber = 1;
            while (hourlyStartDateTimestamp > selectedDateTimestamp) {
                hourlyStartDateTimestamp -= weeklyInterval;
                weekNumber++;
            }

            // update to earliest record timestamp
            oldestRecordTimestamp = hourlyStartDateTimestamp;
            String hourlyStartDate = StepStore.instance().convertToBasicDateStr(new Date(hourlyStartDateTimestamp));

            //daily startDate
            long dailyStartDateTimestamp = DateUtil.formatDate(now).getTime() + uiDailyInterval - 35 * uiDailyInterval;
            // The daily window starts at the earlier of "tomorrow minus 35 days" (34 days before
            // today) and the hourly start. In the example above that gives today minus 34 days.
            dailyStartDateTimestamp = Math.min(dailyStartDateTimestamp, hourlyStartDateTimestamp);
            // Earliest day the selected period needs: DetailSelectedType.DAY.getMax() days before
            // the selected day. The minimum below is the earlier of this day and the daily start.
            long dailyStartDateTimestampUINeed = selectedDateTimestamp - uiDailyInterval* DetailSelectedType.DAY.getMax();
            long dailyStartDateTimestampMin = dailyStartDateTimestampUINeed<dailyStartDateTimestamp? dailyStartDateTimestampUINeed:dailyStartDateTimestamp;

            // step back whole weeks until the earliest needed day is covered
            while (dailyStartDateTimestamp > dailyStartDateTimestampMin) {
                // Because whole weeks are subtracted, the start keeps the weekday of the first
                // daily start and can land up to six days before the minimum.
                dailyStartDateTimestamp -= weeklyInterval;
            }

            // At least 13 weeks of weekly history are requested, and more when the selected date
            // lies further back.
            weekNumber = 13 > weekNumber ? 13 : weekNumber;

            Date dailyStartDate = new Date(dailyStartDateTimestamp);
            // The sleep, breath and heart rate variability branches bound their ranges with this
            // second reading of the clock, while the step branch uses now.
            Date endDateDate = new Date();

            if (mDashboardType != null) {
                switch (mDashboardType) {
                    case MENU_STEP:
                        // Hourly steps cover the hourly window, which is a whole number of weeks
                        // ending with the week up to today.
                        jsonObject.put(Payload.HourlyHistory.key,StepStore.instance().getStepHourlyMergedCopy(hourlyStartDate, endDate));

                        NavigableMap<Long, StepDaily> dailyHistoryResponse;
                        String startDate1 = StepStore.instance().convertToBasicDateStr(new Date(dailyStartDateTimestamp));
                        dailyHistoryResponse = StepStore.instance().getStepDailyMergedCopy(startDate1, endDate);

                        // Pads the daily map with an empty StepDaily for each day from the daily
                        // start up to now that has no entry. Each key comes from
                        // formatDailyEntryKey so that it matches the store's keys, and the charts
                        // get one entry per day.
                        for (long timestamp = dailyStartDateTimestamp; timestamp <= now.getTime(); timestamp += uiDailyInterval) {
                            long time = ChartUtils.getInstance().formatDailyEntryKey(timestamp);
                            if (dailyHistoryResponse.get(time) == null) {
                                StepDaily dailyData = new StepDaily();
                                dailyData.setDate(new Date(time));
                                dailyHistoryResponse.put(time, dailyData);
                            }
                        }
                        jsonObject.put(Payload.DailyHistory.key,dailyHistoryResponse);
                        // The start is passed along so pages know where the padded daily series
                        // begins.
                        jsonObject.put(Payload.DailyHistoryStartDateTimestamp.key,dailyStartDateTimestamp);

                        // Weekly step history of weekNumber weeks ending today.
                        jsonObject.put(Payload.WeeklyHistory.key,StepStore.instance().getStepWeeklyMergedCopy(endDate, weekNumber));
                        break;
                    case MENU_SLEEP:
                        Map<Long, SleepHistory> sleepDailyResponse = SleepStore.instance().getSleepDailyMap(dailyStartDate, endDateDate);

                        // A null map from the store becomes an empty sorted map, so the padding
                        // below still yields one entry per day.
                        if(sleepDailyResponse == null){
                            sleepDailyResponse = new TreeMap<>();
                        }

                        for (long timestamp = dailyStartDateTimestamp; timestamp <= endDateDate.getTime(); timestamp += uiDailyInterval) {

                            long time = ChartUtils.getInstance().formatDailyEntryKey(timestamp);

                            // A placeholder is added only when the normalised key also passes
                            // DateUtil.isBetween for the window, so keys shifted outside the
                            // window are skipped.
                            if (sleepDailyResponse.get(time) == null && DateUtil.isBetween(time, dailyStartDateTimestamp, endDateDate.getTime())) {
                                SleepHistory dailyData = new SleepHistory();
                                // Placeholders are marked as fake, typed as daily sleep and dated
                                // by their end time, so pages can tell them from recorded nights.
                                dailyData.setFakeData(true);
                                dailyData.setType(SleepStore.SleepMode.DAILY.ordinal());
                                dailyData.setEndTime(new Date(time));
                                sleepDailyResponse.put(time, dailyData);
                            }
                        }
                        jsonObject.put(Payload.SleepHistory.key,sleepDailyResponse);

                        // For weekly refresh chart
                        jsonObject.put(Payload.SleepWeeklyHistory.key, SleepStore.instance().getAverageSleepWeekMap(endDateDate, weekNumber));
                        break;
                    case MENU_BREATH:

                        // Breath records are daily averages from the daily start up to now; a null
                        // result becomes an empty sorted map.
                        Map<Long, BreathTrainingDailyRecord> breathDailyRecordMap = BreathTrainingStore.instance().getAverageBreathTrainingDailyRecord(dailyStartDateTimestamp, endDateDate.getTime());

                        if(breathDailyRecordMap == null){
                            breathDailyRecordMap = new TreeMap<>();
                        }

                        for (long timestamp = dailyStartDateTimestamp; timestamp <= endDateDate.getTime(); timestamp += uiDailyInterval) {

                            long time = ChartUtils.getInstance().formatDailyEntryKey(timestamp);

                            if (breathDailyRecordMap.get(time) == null) {
                                BreathTrainingDailyRecord dailyData = new BreathTrainingDailyRecord();
                                dailyData.setTimestamp(time);
                                breathDailyRecordMap.put(time, dailyData);

                                // Missing days get a record count of zero. The record is already
                                // in the map, so setting the count after put still changes the
                                // stored object.
                                dailyData.setRecordCount(0);
                            }
                        }

                        jsonObject.put(Payload.BreathDailyRecord.key,breathDailyRecordMap);
                        // Weekly breath averages over weekNumber weeks ending now.
                        jsonObject.put(Payload.BreathWeeklyRecord.key, BreathTrainingStore.instance().getAverageBreathTrainingWeeklyRecord(endDateDate.getTime(), weekNumber));
                        break;
                    case MENU_HEARTRATE:
                        // Daily heart rate variability history for the same window; a null result
                        // becomes an empty sorted map.
                        Map<Long, HeartRateVariabilityRecord> hvrResponse = HeartRateVariabilityStore.instance().getDailyRecordHistoryCopy(dailyStartDate, endDateDate);

                        if(hvrResponse == null){
                            hvrResponse = new TreeMap<>();
                        }

                        for (long timestamp = dailyStartDateTimestamp; timestamp <= endDateDate.getTime(); timestamp += uiDailyInterval) {

                            long time = ChartUtils.getInstance().formatDailyEntryKey(timestamp);

                            if (hvrResponse.get(time) == null) {
                                // A missing day is filled with the record returned by
                                // normalizedRecord and stamped with the day key.
                                HeartRateVariabilityRecord dailyData = HeartRateVariabilityRecord.normalizedRecord();
                                dailyData.setTimestamp(time);
                                hvrResponse.put(time, dailyData);
                            }
                        }
                        jsonObject.put(Payload.HRVDailyList.key,hvrResponse);

                        // For weekly refresh chart
                        jsonObject.put(Payload.HRVWeeklyList.key, HeartRateVariabilityStore.instance().getWeeklyRecordHistoryCopy(endDateDate, weekNumber));
                        break;
                }
            }
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed, and the object is returned with whatever
            // keys were put before the failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public void onStateChanged() {

        // Does nothing while the fragment is not attached to an activity.
        if(!isAdded()) return;

        super.onStateChanged();
        //compare jsonObject with current state
        JSONObject jsonObjectOld = jsonObject;
        JSONObject latestJsongObject = getStateFromStore();

        // Pages are notified only when the new state differs in deep content from the cached one,
        // so repeated store notifications with identical data cause no redraw.
        if (!DeepEquals.deepEquals(jsonObjectOld,latestJsongObject)) {
            Logger.log("state changed");

            jsonObject = latestJsongObject;
            if(adapter!=null) {
                // Only the visible page receives the new state here; the other pages get the
                // cached copy in onPageSelected.
                DashboardBaseFragment dashboardBaseFragment = (DashboardBaseFragment) adapter.getItem(tabs_viewpager.getCurrentItem());
                if (dashboardBaseFragment != null)
                    dashboardBaseFragment.onDashboardDetailStateChanged(jsonObject);
            }
        }
    }

    @Override
    public JSONObject requestLatestState() {
        // Builds fresh state for a page on request, without updating the cached copy or notifying
        // the other pages.
        return getStateFromStore();
    }

    @Override
    public boolean isCalendarIdle() {
        // Reports idle while the calendar view is not yet bound, so callers are not held back
        // before onViewCreated.
        return calendarIndicator == null || calendarIndicator.isIdle();
    }

    @Override
    public void onDetailSelectedTypeChanged(DetailSelectedType selectedType) {
        // The type is only stored here; it takes effect when the next page is selected.
        lastDetailSelectedType = selectedType;
    }

    /**
     *  Do data pre-fetching
     *  @param date : changed date
     */
    private void prefetchData(Date date) {
        // All four categories use the same history reload; any other value does nothing.
        if (mDashboardType != null) {
            switch (mDashboardType) {
                case MENU_STEP:
                case MENU_SLEEP:
                case MENU_BREATH:
                case MENU_HEARTRATE:
                    prefetchHistory(date);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     *  Reloads the state when the week ending at the changed date starts before the oldest loaded record
     *  @param date : changed date
     */
    private void prefetchHistory(Date date) {
        // Six days in milliseconds, so the week for a date runs from six days before it through
        // the date itself.
        long deltaTime = 1000L * 60 * 60 * 24 * 6;
        long leftmostDateTimestamp = DateUtil.formatDate(date).getTime() - deltaTime;
        // Without a recorded oldest start, the comparison uses today. For example, with the oldest
        // start 13 days back and a new date 10 days back, the leftmost day is 16 days back; that
        // is earlier, so the state is rebuilt.
        long oldestRecordDateTimestamp = DateUtil.formatDate(oldestRecordTimestamp != INVALID_TIMESTAMP ? new Date(oldestRecordTimestamp) : new Date(System.currentTimeMillis())).getTime();
        Log.d("onDateChanged!!!", "leftmostDateTimestamp: " + leftmostDateTimestamp + ", oldestRecordDateTimestamp: " + oldestRecordDateTimestamp);
        if (leftmostDateTimestamp < oldestRecordDateTimestamp) {
            long currentWeek = DateUtil.formatDate(new Date()).getTime() - deltaTime;
            long firstWindowStartDate = currentWeek;
            while (firstWindowStartDate > leftmostDateTimestamp) {
                firstWindowStartDate = firstWindowStartDate - (7 * 24 * 60 * 60 * 1000);
            }
            Log.d("onDateChanged!!!", "firstWindowStartDate: " + firstWindowStartDate);
            // onStateChanged rebuilds the state from currentDate, which the calendar callback has
            // already set. That rebuild also moves oldestRecordTimestamp back to the new hourly
            // start.
            onStateChanged();
        }
    }

    private void initViewPager(){

        Logger.log("init Type:"+ mDashboardType);


        // Clears views left on a reused pager before a new adapter is attached.
        tabs_viewpager.removeAllViews();//remove all fragment when re-use

        // Keeps every tab page alive, so switching tabs does not recreate pages.
        tabs_viewpager.setOffscreenPageLimit(tab_arrays.length);


        tabs.setSelectedTabIndicatorColor(getResources().getColor(ThemeManager.getInstance(getFragmentThemeType()).getColorPrimaryDark1ResId()));
        // The adapter uses the activity's support fragment manager, not this fragment's child
        // manager.
        adapter= new DashboardDetailPagerAdapter(getActivity().getSupportFragmentManager());

        // Pages are added in the order of tab_arrays, so page index and label index match. The
        // branches read four, four, two and six labels.
        switch (mDashboardType) {
            case MENU_STEP:
                adapter.addTab(new DetailStepMainFragment(), tab_arrays[0]);
                adapter.addTab(new DetailStepCaloriesFragment(), tab_arrays[1]);
                adapter.addTab(new DetailStepDistanceFragment(), tab_arrays[2]);
                adapter.addTab(new DetailStepActiveTimeFragment(), tab_arrays[3]);
                break;

            case MENU_SLEEP:
                adapter.addTab(new DetailSleepMainFragment(), tab_arrays[0]);
                adapter.addTab(new DetailSleepHighQualityFragment(), tab_arrays[1]);
                adapter.addTab(new DetailSleepHighQualityRatioFragment(), tab_arrays[2]);
                adapter.addTab(new DetailSleepNapFragment(), tab_arrays[3]);
                break;

            case MENU_BREATH:
                adapter.addTab(new DetailBreathMainFragment(), tab_arrays[0]);
                adapter.addTab(new DetailBreathHeartRateFragment(), tab_arrays[1]);
                break;

            case MENU_HEARTRATE:
                adapter.addTab(new DetailHRVMainFragment(), tab_arrays[0]);
                adapter.addTab(new DetailHRVAgeFragment(), tab_arrays[1]);
                adapter.addTab(new DetailHRVResilienceFragment(), tab_arrays[2]);
                adapter.addTab(new DetailHRVPressureFragment(), tab_arrays[3]);
                adapter.addTab(new DetailHRVBalanceFragment(), tab_arrays[4]);
                adapter.addTab(new DetailHRVHeartRateFragment(), tab_arrays[5]);
                break;
        }

        // Listeners are attached before the adapter is set, so pages already have this fragment as
        // their listener when the pager first shows them.
        setDashboardBaseFragmentListeners();
        tabs_viewpager.setAdapter(adapter);

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selected tab is logged with the screen name and button name derived from
                // its label text.
                GoogleAnalyticsHandler.instance().logEvent(getScreenName( (String)tab.getText()), getScreenName( (String)tab.getText()), "click", getTabButtonName( (String)tab.getText()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        tabs_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // A newly shown page receives the current date, the cached state and the shared
                // period type, in that order. This is how pages other than the visible one catch
                // up with changes; the cached state is still null if none has been built yet.
                if (adapter != null) {
                    DashboardBaseFragment dashboardBaseFragment = (DashboardBaseFragment) adapter.getItem(position);
                    dashboardBaseFragment.onDateChanged(currentDate);
                    dashboardBaseFragment.onDashboardDetailStateChanged(jsonObject);
                    dashboardBaseFragment.setDetailSelectedType(lastDetailSelectedType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The helper links the tab strip to the pager and adjusts the tab mode automatically.
        mTabLayoutHelper = new TabLayoutHelper(tabs, tabs_viewpager);
        mTabLayoutHelper.setAutoAdjustTabModeEnabled(true);
    }

    /**
     * Sets this fragment as the listener of every tab fragment in the adapter.
     * Called again on resume so the tab fragments report to this instance.
     */
    private void setDashboardBaseFragmentListeners() {
        // Before initViewPager has built the adapter this does nothing; pages that are not
        // DashboardBaseFragment are skipped.
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                Fragment fragment = adapter.getItem(i);
                if (fragment instanceof DashboardBaseFragment) {
                    ((DashboardBaseFragment) fragment).setDashboardBaseFragmentListener(this);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the helper before the view goes away; the next initViewPager creates a new one.
        if (mTabLayoutHelper != null) {
            mTabLayoutHelper.release();
            mTabLayoutHelper = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Steps and sleep get no options menu; breath and heart rate variability get the record
        // item.
        if (mDashboardType == DashboardMenuType.MENU_STEP || mDashboardType == DashboardMenuType.MENU_SLEEP) {

        } else {
            inflater.inflate(R.menu.menu_dashboard_detail, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up button is handled by the base fragment's onHomeClick.
                onHomeClick();
                return true;

            case R.id.action_dashboard_detail_record:

                // The record item opens the activity of the current category, and for any other
                // category it is still reported as handled.
                if (mDashboardType == DashboardMenuType.MENU_HEARTRATE) {

                    Intent intent = new Intent(getActivity(), HRVActivity.class);
                    startActivity(intent);

                    return true;
                } else if(mDashboardType == DashboardMenuType.MENU_BREATH) {

                    Intent intent = new Intent(getActivity(), BreathMainActivity.class);
                    // The breath activity is started with an "input" extra of zero.
                    intent.putExtra("input", 0x00);
                    startActivity(intent);

                    return true;
                }
                return true;
        }

        return false;
    }

    protected void onClickActionConatiner() {
        // The analytics event is logged only when the start helper reports that it started; steps
        // and sleep do nothing here.
        if (mDashboardType == DashboardMenuType.MENU_HEARTRATE) {
            boolean started = HRVAnalysisUtil.startAnalyzeHRV(getContext());
            if(started){
                GoogleAnalyticsHandler.instance().logEvent(getScreenName(), getScreenName(), "click", "hrv_analysis");
            }
        } else if(mDashboardType == DashboardMenuType.MENU_BREATH) {
            boolean started = BreatheTrainingUtil.startBreatheTraining(getContext());
            if(started){
                GoogleAnalyticsHandler.instance().logEvent(getScreenName(), getScreenName(), "click", "breath_training");
            }
        }
    }

    /**
     * Callback that passes on a newly selected date.
     */
    public interface DateChangeListener {
        void changeDate(Date selectDate);
    }
}
