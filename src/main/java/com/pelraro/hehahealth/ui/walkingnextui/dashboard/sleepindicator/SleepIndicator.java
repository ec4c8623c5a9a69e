/*
 * Dashboard card that shows one day's sleep record: an arc for total bed time and quality sleep,
 * plus three columns for quality sleep time, efficiency percent and awake count. While attached to
 * a window it subscribes to SleepStore. Each store change or date change is posted to the main
 * thread, where the day's record is fetched and compared with the last rendered state. The arc and
 * text views are rewritten only when the two differ. A right-side drawer holds menu items whose
 * clicks come back to onItemClick, where the share item sends the cached values to the share API
 * and opens a send intent with the returned URL.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.sleepindicator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.pelraro.hehahealth.flux.classes.Share;
import com.pelraro.hehahealth.flux.classes.SleepHistory;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.SleepStore;
import com.pelraro.hehahealth.ui.theme.BaseTheme;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardMenuType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.DrawerMenuAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenuFinder;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.libcore.Logger;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepIndicator extends RelativeLayout
        implements Store.StateChangeListener, DrawerMenuAdapter.DrawerMenuListener {

    /**
     * Passed as both screen and category for every analytics event this view logs.
     */
    private String screenName = "dashboard";

    // seekArc
    protected SleepSeekArcIndicator seekarc_indicator;

    // Holder
    protected TextView          tv_col_2_value;
    protected TextView          tv_col_3_value;
    protected ImageView         iv_icon;
    protected TextView          tv_col_1_title;
    protected TextView          tv_title;
    protected TextView          tv_col_1_value;
    protected RecyclerView      rv_right_menu_container;
    protected TextView          tv_col_3_title;
    protected DrawerLayout      drawer_layout;
    protected TextView          tv_col_2_title;

    protected DrawerMenuAdapter adapter;

    /**
     * HTML templates rendered through Html.fromHtml: hours and minutes in bold with small unit
     * labels, efficiency as a bold number with a literal percent sign from %%, and the awake count
     * in bold.
     */
    private final String            high_quailty_sleep_unit  = "<b>%d</b><small>%s </small><b>%d</b><small>%s</small>";
    private final String            high_quailty_percent_unit= "<b>%d%%</b>";
    private final String            sway_unit                = "<b>%d</b>";
    /**
     * Bold dash shown in each of the three columns when the selected day has no record.
     */
    public static final String      DEFAULT_INVALID_VALUE    = "<b>-</b>";

    /** State **/
    private JSONObject _state;

    protected static final ThemeManager.ThemeType   COLOR_THEME_TYPE  = ThemeManager.ThemeType.VIOLET;
    /**
     * Resolved once from the VIOLET theme in initColor and read for the title colour and the
     * drawer background.
     */
    protected BaseTheme colorTheme;

    protected SeekArcMenuFinder sleepMenuFinder;
    /**
     * Day whose record is shown; it starts at the current time and changes only through setDate.
     */
    private Date date = new Date(System.currentTimeMillis());

    public SleepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Last rendered values, cached so share() can send them without reading the store again; all
     * are zero when the day has no record.
     */
    protected int _sleepDuration = 0;
    protected int _qualitySleepDuration = 0;
    protected int _sleepEfficiency = 0;
    protected int _awakeCount = 0;

    /**
     * Guards onFinishInflate so the layout is inflated and wired only once, even if the callback
     * runs again.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Main-looper handler that moves store callbacks onto the UI thread before any view is
     * touched.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Runs from the constructor, before inflation, so the menu finder and adapter already exist
     * when initDrawer attaches the adapter.
     */
    private void init() {
        sleepMenuFinder = new SleepMenuFinderImpl();
        adapter = new DrawerMenuAdapter(getContext());
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.dashboard_sleep_indicator, this);
            initView();
        }
        super.onFinishInflate();
    }

    /**
     * Finds the child views, then applies theme, labels and drawer setup; initHolder and
     * initDrawer both read colorTheme, so initColor must run first.
     */
    protected void initView() {
        seekarc_indicator = (SleepSeekArcIndicator)findViewById(R.id.seekarc_indicator);
        tv_col_2_value = (TextView)findViewById(R.id.tv_col_2_value);
        tv_col_3_value = (TextView)findViewById(R.id.tv_col_3_value);
        iv_icon = (ImageView)findViewById(R.id.iv_icon);
        tv_col_1_title = (TextView)findViewById(R.id.tv_col_1_title);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_col_1_value = (TextView)findViewById(R.id.tv_col_1_value);
        rv_right_menu_container = (RecyclerView)findViewById(R.id.rv_right_menu_container);
        tv_col_3_title = (TextView)findViewById(R.id.tv_col_3_title);
        drawer_layout = (DrawerLayout)findViewById(R.id.drawer_layout);
        tv_col_2_title = (TextView)findViewById(R.id.tv_col_2_title);

        initColor();
        initHolder();
        initDrawer();

        // A tap anywhere on the card only logs an analytics click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "sleeping");
            }
        });

        // Logs a swipe event each time the drawer finishes opening.
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "swipe", "sleeping_swipe");
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // While the drawer is being dragged, parents are told not to intercept touches so
                // an enclosing scroller cannot take the swipe; every other state clears that
                // request.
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
        tv_title.setText(R.string.dashboard_main_sleep_sleep_label);
        tv_title.setTextColor(getResources().getColor(colorTheme.getColorPrimaryDark1ResId()));

        iv_icon.setImageResource(R.drawable.dashboard_icon_sleep);
        tv_col_1_title.setText(R.string.dashboard_main_sleep_quality_sleep_time_label);
        tv_col_2_title.setText(R.string.dashboard_main_sleep_quality_sleep_ratio_label);
        tv_col_3_title.setText(R.string.dashboard_main_sleep_number_of_movement_label);
    }

    /**
     * Shows the adapter as a horizontal list and sizes the drawer at 80 dp per menu item; for
     * example, one item gives 80 dp, converted to pixels by dp2px.
     */
    private void initDrawer() {
        adapter.setDrawerMenuListener(this);

        rv_right_menu_container.setBackgroundColor(getResources().getColor(colorTheme.getColorPrimaryDark1ResId()));
        rv_right_menu_container.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_right_menu_container.setAdapter(adapter);
        adapter.setDrawerLayout(drawer_layout);

        int numberOfMenu = adapter.getItemCount();
        ViewGroup.LayoutParams params = rv_right_menu_container.getLayoutParams();
        params.width = dp2px(numberOfMenu * 80);
        rv_right_menu_container.setLayoutParams(params);
    }

    public boolean isMenuOpen() {
        return drawer_layout.isDrawerOpen(rv_right_menu_container);
    }

    public void setDrawerLayoutOnTouchListener(OnTouchListener tmpTouchListener) {
        drawer_layout.setOnTouchListener(tmpTouchListener);
    }

    /**
     * Multiplies dp by the display density and truncates; for example, 80 dp at density 2.0 gives
     * 160 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Ignored entirely while the view is not visible, so the stored date is not changed then. A
     * new date on the same day, as judged by DateUtil.isSameDay, is stored but triggers no
     * refresh.
     */
    public void setDate(Date date) {
        if (getVisibility() == VISIBLE) {
            Logger.log("sleep record set date = " + date);
            boolean isSameDay = DateUtil.isSameDay(date, this.date);
            this.date = date;
            if (!isSameDay) {
                onDateChanged();
            }
        }
    }

    /**
     * Reuses the store-change path, so the record for the new date is fetched and compared like
     * any other update.
     */
    public void onDateChanged() {
        onStateChanged();
    }

    /**
     * Subscribes and renders at once, so the card shows current data without waiting for the next
     * store change; onDetachedFromWindow removes the subscription.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SleepStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SleepStore.instance().unsubscribe(this);
    }

    public void closeDrawer() {
        drawer_layout.closeDrawers();
    }

    /**
     * Wraps the day's record under the SleepHistory key. If the store returns null, JSONObject.put
     * removes the key, which onStateChangedFunction treats as no record.
     */
    private JSONObject getStateFromStore() {
        JSONObject state = new JSONObject();
        try {
            state.put(Payload.SleepHistory.key, SleepStore.instance().getSleepOneDayRecord(date));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public void onStateChanged() {
        // Store callbacks may arrive on any thread, so rendering is always posted to the main
        // looper and runs after this call returns.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    /**
     * Renders only when the new state differs from the last rendered one by deep comparison. On
     * the first call _state is null, so the first state is always rendered. _state is replaced
     * after rendering and is left as it is when the two states match.
     */
    public void onStateChangedFunction() {
        JSONObject previous = _state;
        JSONObject latest = getStateFromStore();

        if (!DeepEquals.deepEquals(previous, latest)){
            try {
                if (latest.has(Payload.SleepHistory.key))
                {
                    SleepHistory sleepHistory = (SleepHistory) latest.get(Payload.SleepHistory.key);
                    try {
                        Logger.log("sleep history detail: " + sleepHistory.toJsonString());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                    // The arc total and the shared sleep_duration both come from total bed time,
                    // while the quality column and the arc's secondary progress use the
                    // sleep-duration value.
                    _sleepDuration = sleepHistory.getTotalBedTime();
                    _sleepEfficiency = sleepHistory.getEfficiency();

                    seekarc_indicator.setSleepQuality(
                            sleepHistory.getTotalBedTime(),
                            (int) sleepHistory.getSleepDuration());

                    int minute = (int) sleepHistory.getSleepDuration();
                    _qualitySleepDuration = minute;

                    // For example, 415 quality minutes renders as a bold 6, the hour label, a bold
                    // 55 and the minute label.
                    int hiQuaHour = minute/60;
                    int hiQuaMin = Math.round(minute%60);
                    tv_col_1_value.setText(Html.fromHtml(String.format(high_quailty_sleep_unit, hiQuaHour, getContext().getString(R.string.date_format_hh), hiQuaMin, getContext().getString(R.string.date_format_min))));
                    // Efficiency is printed as it is received, followed by a percent sign; for
                    // example, 87 shows as 87%.
                    tv_col_2_value.setText(Html.fromHtml(String.format(high_quailty_percent_unit, _sleepEfficiency)));

                    _awakeCount = sleepHistory.getAwakeCount();
                    tv_col_3_value.setText(Html.fromHtml(String.format(sway_unit, sleepHistory.getAwakeCount())));
                }
                else {
                    // With no record, the arc resets to zero and each column shows a dash. The
                    // cached fields used by share() are reset to zero.
                    _sleepDuration = 0;
                    _qualitySleepDuration = 0;
                    _sleepEfficiency = 0;
                    _awakeCount = 0;
                    seekarc_indicator.setSleepQuality(0,0);
                    tv_col_1_value.setText(Html.fromHtml(DEFAULT_INVALID_VALUE));
                    tv_col_2_value.setText(Html.fromHtml(DEFAULT_INVALID_VALUE));
                    tv_col_3_value.setText(Html.fromHtml(DEFAULT_INVALID_VALUE));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            _state = latest;
        }
    }

    @Override
    public DashboardMenuType getType() {
        return DashboardMenuType.MENU_SLEEP;
    }

    /**
     * The drawer's entries come from the sleep menu finder, which supplies a single share item.
     */
    @Override
    public List<SeekArcMenu> loadMenu() {
        return sleepMenuFinder.findAll();
    }

    /**
     * Positions map through SleepMenuType. Only position 0 (share) has an action; any other
     * position yields null and is ignored.
     */
    @Override
    public void onItemClick(View v, int position) {
        SleepMenuType type = SleepMenuType.getType(position);
        if (type != null) {
            switch (type) {
                case SHARE:
                    share();
                    break;
            }
        }
    }

    /**
     * Sends the cached values for the current date to the share API. The loading dialog is shown
     * after the request is queued, and either callback hides it on the main thread. On success, a
     * plain-text send intent carrying the returned URL is started. A JSONException skips the
     * request, but the analytics event is logged in every case.
     */
    private void share() {
        try {
            JSONObject shareData = new JSONObject();
            shareData.put("created_at", DateUtil.convertDateToISOString(date));
            shareData.put("sleep_duration", _sleepDuration);
            shareData.put("quality_sleep_duration", _qualitySleepDuration);
            shareData.put("sleep_efficiency", _sleepEfficiency);
            shareData.put("turns", _awakeCount);
            shareData.put("member_id", WalkingManager.getInstance().userId);

            UpdateShareInfoTask apiTask = new UpdateShareInfoTask(getContext());
            apiTask.setListener(new Share.UpdateShareInfoTaskListener() {
                @Override
                public void onUrlGet(final String url) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(getContext());
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, url);
                            getContext().startActivity(intent);
                        }
                    });
                }

                @Override
                public void onShareFailed() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(getContext());
                        }
                    });
                }
            });
            apiTask.setRequest(new UpdateShareInfoRequest(Share.ShareType.SLEEP_DASHBOARD.value(), shareData.toString()));
            ApiManager.instance().addRequest(apiTask);
            DialogUtil.showLoading(getContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "sleeping_share");
    }

    /**
     * Maps drawer positions to actions; getType switches on the raw position and returns null for
     * anything but 0.
     */
    public enum SleepMenuType {
        SHARE(0);

        private final int value;

        SleepMenuType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static SleepMenuType getType(int value) {
            switch (value) {
                case 0: return SHARE;
            }

            return null;
        }
    }
}
