/*
 * Dashboard card that shows one day's heart rate variability results: a health index on a seek
 * arc, an ANS age, and recovery and stress levels, plus a swipe drawer with four actions. While
 * its window is visible it subscribes to HeartRateVariabilityStore. Each store notification is
 * posted to the main thread. There the store's daily record for `date` is wrapped in a JSONObject
 * and deep-compared with the last snapshot `_state`, and the card re-renders only when the two
 * differ. setDate feeds the same path when the shown day changes. The cached `_qiIndex`,
 * `_ansAge`, `_energy` and `_stress` values set during rendering become the share payload.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.hrvindicator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.share.UpdateShareInfoRequest;
import com.pelraro.hehahealth.api.task.share.UpdateShareInfoTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.HeartRateVariabilityRecord;
import com.pelraro.hehahealth.flux.classes.RealmableQuanotraHRVEKG;
import com.pelraro.hehahealth.flux.classes.Share;
import com.pelraro.hehahealth.flux.store.HeartRateVariabilityStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.theme.BaseTheme;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardMenuType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.ButtonDrawerIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.DrawerMenuAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenuFinder;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.HRVActivity;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel.ENERGY;
import com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel.STRESS;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.hehahealth.utility.WebBrowserUtil;
import com.pelraro.hehahealth.utility.hrv.HRVAnalysisUtil;
import com.pelraro.libcore.Logger;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the store listener through onStateChanged and as the drawer menu's listener through
 * getType, loadMenu and onItemClick.
 */
public class HRVIndicator extends RelativeLayout implements Store.StateChangeListener, DrawerMenuAdapter.DrawerMenuListener {

    /**
     * initColor resolves this type into colorTheme, which colours the title, the drawer background
     * and the left button text.
     */
    protected static final ThemeManager.ThemeType COLOR_THEME_TYPE = ThemeManager.ThemeType.ORANGE;
    protected ImageView iv_icon;
    protected TextView tv_title;
    protected TextView tv_col_1_title;
    protected TextView tv_col_1_value;
    protected TextView tv_col_2_title;
    protected TextView tv_col_2_value;
    protected TextView tv_col_3_title;
    protected TextView tv_col_3_value;
    protected BaseTheme colorTheme;
    protected RecyclerView rv_right_menu_container;
    protected DrawerLayout drawer_layout;
    protected HRVSeekArcIndicator seekarc_indicator;

    protected DrawerMenuAdapter adapter;
    protected SeekArcMenuFinder hrvMenuFinder;

    protected ButtonDrawerIndicator button_indicator;

    /**
     * Last store snapshot that was compared and kept; it starts null and is replaced only when a
     * newer snapshot differs from it.
     */
    private JSONObject _state;
    /**
     * Set only by changeMode and read back through isHasData.
     */
    private boolean hasData;
    /**
     * The values match positions in the drawer menu list built by HRVMenuFinderImpl.findAll, in
     * the order guide, analysis, record, share.
     */
    private enum HRVMenuType {
        GUIDE(0),
        ANALYSIS(1),
        RECORD(2),
        SHARE(3);

        private final int value;

        HRVMenuType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a drawer position back to an action; any value outside 0..3 returns null, and
         * onItemClick then does nothing.
         */
        public static HRVMenuType getType(int value) {
            HRVMenuType result = null;
            switch (value) {
                case 0:
                    result = GUIDE;
                    break;
                case 1:
                    result = ANALYSIS;
                    break;
                case 2:
                    result = RECORD;
                    break;
                case 3:
                    result = SHARE;
                    break;
            }

            return result;
        }
    }

    /**
     * Passed as both of the first two arguments of every analytics event logged by this card.
     */
    private String screenName = "dashboard";
    /**
     * Day whose record is shown. It defaults to the creation time, and changeMode compares it with
     * today to choose between the start buttons and the empty message.
     */
    private Date date = new Date(System.currentTimeMillis());
    /**
     * Values of the last rendered record. changeMode(false) zeroes them and share sends them as
     * they are.
     */
    protected int _qiIndex = 0;
    protected int _ansAge = 0;
    protected int _energy = 0;
    protected int _stress = 0;
    /**
     * Set to true when the window becomes visible, and on a day change only when the new date is
     * today.
     */
    private AtomicBoolean isForceReload = new AtomicBoolean(false);
    /**
     * Guards onFinishInflate so the layout is inflated into this view and bound only once, even if
     * the framework calls it again.
     */
    private boolean alreadyInflated = false;
    /**
     * Bound to the main looper so that store notifications are handled on the thread that may
     * touch the views.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public HRVIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before inflation, so it only creates the adapter and the menu finder and asks the
        // store to prefetch raw records; no child view exists yet.
        init();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;

            // Inflates the card layout into this RelativeLayout itself. initView's findViewById
            // calls depend on this step having run first.
            inflate(getContext(), R.layout.dashboard_hrv_indicator, this);
            initView();
        }
        super.onFinishInflate();
    }

    private void init() {
        adapter = new DrawerMenuAdapter(getContext());
        hrvMenuFinder = new HRVMenuFinderImpl();
        HeartRateVariabilityStore.instance().prefetchRawRecordForCalculatingAnsAge();
    }

    /**
     * initColor must run before initHolder, initDrawer and initButtonView because all three read
     * colorTheme. The card then starts in empty mode until the store delivers a record.
     */
    protected void initView() {
        tv_col_1_title = (TextView) findViewById(R.id.tv_col_1_title);
        tv_col_2_value = (TextView) findViewById(R.id.tv_col_2_value);
        tv_col_1_value = (TextView) findViewById(R.id.tv_col_1_value);
        button_indicator = (ButtonDrawerIndicator) findViewById(R.id.button_indicator);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_col_2_title = (TextView) findViewById(R.id.tv_col_2_title);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rv_right_menu_container = (RecyclerView) findViewById(R.id.rv_right_menu_container);
        seekarc_indicator = (HRVSeekArcIndicator) findViewById(R.id.seekarc_indicator);
        tv_col_3_value = (TextView) findViewById(R.id.tv_col_3_value);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_col_3_title = (TextView) findViewById(R.id.tv_col_3_title);

        initColor();
        initHolder();
        initDrawer();
        initButtonView();

        changeMode(false);

        // Tapping the card body only logs an analytics event; the actions live in the buttons and
        // the drawer.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "hrv", null);
            }
        });

        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "swipe", "hrv_swipe", null);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            // While the drawer is being dragged, the drawer asks its parents not to intercept
            // touches so a scrolling parent cannot take over the swipe; every other state releases
            // that request.
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    drawer_layout.requestDisallowInterceptTouchEvent(true);
                } else {
                    drawer_layout.requestDisallowInterceptTouchEvent(false);
                }
            }
        });

    }

    private void initColor() {
        colorTheme = ThemeManager.getInstance(COLOR_THEME_TYPE);
    }

    private void initHolder() {
        iv_icon.setImageResource(R.drawable.dashboard_icon_heartrate);
        tv_title.setText(R.string.dashboard_main_hrv_hrv_analysis_label);
        tv_title.setTextColor(getResources().getColor(colorTheme.getColorPrimaryResId()));
        tv_col_1_title.setText(R.string.dashboard_main_hrv_biological_age_label);
        tv_col_2_title.setText(R.string.dashboard_main_hrv_recover_ability_label);
        tv_col_3_title.setText(R.string.dashboard_main_hrv_stress_label);
    }

    private void initDrawer() {
        adapter.setDrawerMenuListener(this);
        rv_right_menu_container.setBackgroundColor(getResources().getColor(colorTheme.getColorPrimaryResId()));
        rv_right_menu_container.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_right_menu_container.setAdapter(adapter);

        adapter.setDrawerLayout(drawer_layout);

        // The drawer is sized at 80dp per menu item; for example, 4 items give a width of
        // dp2px(320).
        int numberOfMenu = adapter.getItemCount();
        ViewGroup.LayoutParams params = rv_right_menu_container.getLayoutParams();
        params.width = dp2px(80 * numberOfMenu);
        rv_right_menu_container.setLayoutParams(params);
    }

    private void initButtonView() {
        button_indicator.setLeftButtonText(R.string.dashboard_main_hrv_beginner_guide_button, getResources().getColor(colorTheme.getColorPrimaryResId()));
        button_indicator.setLeftBackground(R.drawable.orangeoutline_btn);
        button_indicator.setLeftIcon(R.drawable.hrv_tips_icon);
        button_indicator.setRightButtonText(R.string.dashboard_main_hrv_start_analysis_button, getResources().getColor(R.color.white));
        button_indicator.setRightBackground(R.drawable.orange_btn);
        button_indicator.setRightIcon(R.drawable.dashboard_heartrate_btn);

        button_indicator.setLeftButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                watchTutorial();
            }
        });
        button_indicator.setRightButtonListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                analyzeHRV();
            }
        });
        button_indicator.setEmptyMessage(R.string.stats_details_hrv_stats_details_without_heart_rate_record_label);
    }

    /**
     * In empty mode the arc is hidden. Today gets the start buttons and any other day gets the
     * empty-record message, the text columns show "-", and the cached values are zeroed so that a
     * share sends zeros. Data mode only swaps visibility, and updateUI fills in the values.
     */
    public void changeMode(boolean hasData) {
        this.hasData = hasData;
        if (!hasData) {
            seekarc_indicator.setVisibility(View.GONE);

            if (DateUtil.isSameDay(date, new Date(System.currentTimeMillis()))) {
                button_indicator.showButtons();
            } else {
                button_indicator.showEmptyMessage();
            }
            button_indicator.setVisibility(View.VISIBLE);

            resetValue();
            _qiIndex = 0;
            _ansAge = 0;
            _energy = 0;
            _stress = 0;
        } else {
            seekarc_indicator.setVisibility(View.VISIBLE);
            button_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * The old date is compared before it is overwritten, so a reload happens only when the
     * calendar day actually changes; a new time on the same day only updates the field.
     */
    public void setDate(Date date) {
        boolean isSameDay = DateUtil.isSameDay(date, this.date);

        this.date = date;
        if (!isSameDay) {
            isForceReload.set(DateUtil.isSameDay(date, new Date()));
            onDateChanged();
        }
    }

    public boolean isHasData() {
        return hasData;
    }

    /**
     * The display is clamped to the resource bounds and the max check comes first. For example,
     * with a max of 70, an age of 75 shows ">=70". An age of 0 shows "-", and a negative age falls
     * through and prints as is.
     */
    private void setPhyAge(int age) {
        int default_min_hrv_age = getResources().getInteger(R.integer.default_min_hrv_age);
        int default_max_hrv_age = getResources().getInteger(R.integer.default_max_hrv_age);

        if (age >= default_max_hrv_age) {
            tv_col_1_value.setText(">=" + default_max_hrv_age);
        } else if (age > 0 && age <= default_min_hrv_age) {
            tv_col_1_value.setText("<=" + default_min_hrv_age);
        } else if (age == 0) {
            tv_col_1_value.setText("-");
        } else {
            tv_col_1_value.setText("" + age);
        }
    }

    private void setResilience(String level) {
        tv_col_2_value.setText(level);
    }

    private void setPressure(String level) {
        tv_col_3_value.setText(level);
    }

    private void setHealthIndex(int score) {
        seekarc_indicator.setHealthIndex(score);
    }

    /**
     * Leading zeros are dropped. For example, 0xFFFF8800 gives "ff8800", but 0xFF0000FF gives
     * "ff".
     */
    public String changeToHexString(int color) {
        // Drops the alpha channel, keeping only the RGB part
        return Integer.toHexString(color & 0xffffff);
    }

    /**
     * Reports whether the drawer that holds the menu RecyclerView is currently open.
     */
    public boolean isMenuOpen() {
        return drawer_layout.isDrawerOpen(rv_right_menu_container);
    }

    public void setDrawerLayoutOnTouchListener(OnTouchListener listener) {
        drawer_layout.setOnTouchListener(listener);
    }

    /**
     * Converts density-independent pixels with the display metrics; the int cast truncates any
     * fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void closeDrawer() {
        drawer_layout.closeDrawers();
    }

    /**
     * Wraps the store's daily record copy for `date` under HRVDailyList.key so the whole state can
     * be deep-compared with `_state`. If the store returns null, org.json's put leaves the key
     * absent; if put throws, an empty object is returned.
     */
    private JSONObject getStateFromStore() {
        JSONObject json = new JSONObject();
        try {
            Logger.log("get date: " + date);
            json.put(Payload.HRVDailyList.key, HeartRateVariabilityStore.instance().getDailyRecordHistoryCopy(date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void onDateChanged() {
        onStateChanged();
    }

    /**
     * Can be called by the store or by this view; the real work is always deferred to the main
     * thread through handler_.
     */
    @Override
    public void onStateChanged() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    /**
     * Re-renders only when the new snapshot differs from `_state`. A record flagged as temp data
     * switches to empty mode. A snapshot without the key leaves the current mode and values
     * untouched, but it is still stored as `_state`.
     */
    public void onStateChangedFunction() {
        JSONObject currentState = _state;
        JSONObject latestState = getStateFromStore();

        if (!DeepEquals.deepEquals(currentState, latestState)) {
            boolean hasData = false;
            try {
                if (latestState.has(Payload.HRVDailyList.key)) {
                    // getStateFromStore puts the record object itself into the JSON, so it is cast
                    // back here rather than parsed.
                    HeartRateVariabilityRecord hrvDailyList = (HeartRateVariabilityRecord)  latestState.get(Payload.HRVDailyList.key);
                    try {
                        Logger.error(hrvDailyList.toJsonString());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    if (!hrvDailyList.isTempData()) {
                        changeMode(true);
                        updateUI(hrvDailyList);
                        hasData = true;
                    }
                    if (!hasData) {
                        changeMode(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached even after a JSONException, so the same snapshot is not processed again on
            // the next notification.
            _state = latestState;
        }
    }

    /**
     * The energy and stress ids are 1-based indexes into their string arrays. For example, an
     * ENERGY id of 1 selects recoveryIndex[0], and a STRESS id of 3 selects pressureIndex[2].
     */
    private void updateUI(HeartRateVariabilityRecord report) {
        RealmableQuanotraHRVEKG finalRecord = report.getFinalRecord();
        setHealthIndex(finalRecord.getQi());
        _qiIndex = finalRecord.getQi();

        _ansAge = finalRecord.getFinalAnsAge();
        setPhyAge(_ansAge);

        int energyId = ENERGY.getEnergyId(finalRecord.getEnergy());
        _energy = energyId;
        String[] recoveryIndexValue = getResources().getStringArray(R.array.recoveryIndex);
        setResilience(recoveryIndexValue[energyId - 1]);

        int stressId = STRESS.getStressId(finalRecord.getStress());
        _stress = stressId;
        String[] stressIndexValue = getResources().getStringArray(R.array.pressureIndex);
        setPressure(stressIndexValue[stressId - 1]);
    }

    /**
     * Store updates are received only while the window is visible. Each time it becomes visible
     * again, a refresh for the current date is posted.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            HeartRateVariabilityStore.instance().subscribe(this);
            isForceReload.set(true);
            onStateChanged();
        } else {
            HeartRateVariabilityStore.instance().unsubscribe(this);
        }
    }

    /**
     * Identifies this card to the drawer menu as the heart rate menu.
     */
    @Override
    public DashboardMenuType getType() {
        return DashboardMenuType.MENU_HEARTRATE;
    }

    @Override
    public List<SeekArcMenu> loadMenu() {
        return hrvMenuFinder.findAll();
    }

    /**
     * The tapped position is turned into an action through HRVMenuType, so the position order must
     * follow HRVMenuFinderImpl's list.
     */
    @Override
    public void onItemClick(View v, int position) {
        HRVMenuType type = HRVMenuType.getType(position);
        if (type != null) {
            switch (type) {
                case GUIDE:
                    watchTutorial();
                    break;
                case ANALYSIS:
                    analyzeHRV();
                    break;
                case RECORD:
                    checkRecords();
                    break;
                case SHARE:
                    share();
                    break;
            }
        }
    }
    private void watchTutorial() {
        WebBrowserUtil.openUrl(getContext(), getContext().getString(R.string.hrv_webview_url_tutorial));
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "hrv_instruction");
    }
    /**
     * The analysis click is logged only when startAnalyzeHRV returns true.
     */
    private void analyzeHRV() {
        boolean rc = HRVAnalysisUtil.startAnalyzeHRV(getContext());
        if (rc) {
            GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "hrv_analysis");
        }
    }
    /**
     * Opens the HRV records screen with an "input_hrv" extra of 0.
     */
    private void checkRecords() {
        Intent intent = new Intent(getContext(), HRVActivity.class);
        intent.putExtra("input_hrv", 0);

        getContext().startActivity(intent);
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "hrv_record");
    }
    /**
     * Builds the share payload from the cached values, with ans_age floored at 0 through Math.max.
     * It queues the request and then shows a loading dialog. Both listener callbacks hide that
     * dialog on the main thread, and on success the returned text is handed to a plain-text
     * ACTION_SEND intent. The analytics event is logged even if building the JSON fails.
     */
    private void share() {
        try {
            JSONObject dashboardJson = new JSONObject();
            dashboardJson.put("created_at", DateUtil.convertDateToISOString(date));
            dashboardJson.put("qi_index", _qiIndex);
            dashboardJson.put("ans_age", Math.max(0, _ansAge));
            dashboardJson.put("energy", _energy);
            dashboardJson.put("stress", _stress);
            dashboardJson.put("member_id", WalkingManager.getInstance().userId);

            UpdateShareInfoTask apiTask = new UpdateShareInfoTask(getContext());
            apiTask.setListener(new Share.UpdateShareInfoTaskListener() {
                @Override
                public void onUrlGet(final String s) {
                    new Handler(Looper.getMainLooper())
                        .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.hideLoading(getContext());
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, s);
                                    getContext().startActivity(intent);
                                }
                            }
                        );
                }

                @Override
                public void onShareFailed() {
                    new Handler(Looper.getMainLooper())
                        .post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.hideLoading(getContext());
                                }
                            }
                        );
                }
            });
            apiTask.setRequest(new UpdateShareInfoRequest(
                Share.ShareType.HRV_DASHBOARD.value(),
                dashboardJson.toString()
            ));
            ApiManager.instance().addRequest(apiTask);
            DialogUtil.showLoading(getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "hrv_share");
    }

    /**
     * Blanks the three value columns to "-"; the seek arc is left as it is.
     */
    private void resetValue() {
        tv_col_1_value.setText("-");
        tv_col_2_value.setText("-");
        tv_col_3_value.setText("-");
    }
}
