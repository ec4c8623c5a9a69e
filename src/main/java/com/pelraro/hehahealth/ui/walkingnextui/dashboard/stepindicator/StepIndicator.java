/*
 * Dashboard card that shows one day's walking figures: a step arc, calorie, distance and
 * active-time columns, and a right-hand drawer holding a share action. While its window is visible
 * it subscribes to StepStore, and each store change is posted to the main thread. There the merged
 * daily record for the selected date is read, compared with the last applied state, and written
 * into the views only when it differs. Tapping the card dispatches a real-time step request for
 * the linked device. Choosing share uploads the current figures and sends the returned URL through
 * an ACTION_SEND intent. Child views exist only after onFinishInflate, so the setters and drawer
 * methods need it to have run first.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard.stepindicator;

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
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.share.UpdateShareInfoRequest;
import com.pelraro.hehahealth.api.task.share.UpdateShareInfoTask;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.classes.Share;
import com.pelraro.hehahealth.flux.classes.StepDaily;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.flux.store.StepStore;
import com.pelraro.hehahealth.ui.theme.BaseTheme;
import com.pelraro.hehahealth.ui.theme.ThemeManager;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.DashboardMenuType;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.DrawerMenuAdapter;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenu;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.viewholder.SeekArcMenuFinder;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.DialogUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the StepStore listener and the drawer adapter's listener, so the adapter gets its
 * type, menu entries and click handling from this view.
 */
public class StepIndicator extends RelativeLayout implements Store.StateChangeListener, DrawerMenuAdapter.DrawerMenuListener {

    /**
     * Passed as both the first and second argument of every analytics event logged here.
     */
    private String screenName = "dashboard";
    protected final static ThemeManager.ThemeType COLOR_THEME_TYPE = ThemeManager.ThemeType.GREEN;

    protected StepSeekArcIndicator seekarc_indicator;
    protected ImageView iv_icon;

    protected TextView tv_title;

    protected TextView tv_col_1_title;
    protected TextView tv_col_1_value;
    protected TextView tv_col_2_title;
    protected TextView tv_col_2_value;
    protected TextView tv_col_3_title;
    protected TextView tv_col_3_value;

    protected DrawerLayout drawer_layout;
    protected RecyclerView rv_right_menu_container;
    protected DrawerMenuAdapter adapter;
    protected SeekArcMenuFinder stepMenuFinder;

    protected BaseTheme colorTheme;

    /**
     * Last state written into the views; it is null until the first refresh, so the first
     * comparison finds a difference and fills the views.
     */
    private JSONObject _state;
    /**
     * The three current values are kept so share() can send them without parsing the formatted
     * text back out of the views.
     */
    protected int _currentCalories = 0;
    protected double _currentDistance = 0;
    protected int _currentActiveTime = 0;

    private final String calories_format = "<b>%d</b><small> %s</small>";
    private final String distance_format = "<b>%.2f</b><small> %s</small>";
    private final String activeTime_format = "<b>%d</b><small> %s</small>";

    /**
     * Selected day; it starts as the construction time and is replaced through setDate.
     */
    private Date date = new Date(System.currentTimeMillis());
    private boolean alreadyInflated = false;
    /**
     * Bound to the main looper so store callbacks, whichever thread sends them, update views on
     * the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onFinishInflate() {
        // The guard makes the layout inflate into this view and wire up once, even if
        // onFinishInflate is called again.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.dashboard_step_indicator, this);
            initView();
        }
        super.onFinishInflate();
    }

    /**
     * Runs in the constructor, before any child view exists, so it only prepares the adapter, the
     * menu source and the store preload.
     */
    private void init() {
        adapter = new DrawerMenuAdapter(getContext());
        stepMenuFinder = new StepMenuFinderImpl();
        preloadStepData();
    }

    protected void initView() {
        tv_col_1_value = (TextView) findViewById(R.id.tv_col_1_value);
        rv_right_menu_container = (RecyclerView) findViewById(R.id.rv_right_menu_container);
        tv_col_3_title = (TextView) findViewById(R.id.tv_col_3_title);
        tv_col_2_value = (TextView) findViewById(R.id.tv_col_2_value);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_col_1_title = (TextView) findViewById(R.id.tv_col_1_title);
        seekarc_indicator = (StepSeekArcIndicator) findViewById(R.id.seekarc_indicator);
        tv_col_2_title = (TextView) findViewById(R.id.tv_col_2_title);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tv_col_3_value = (TextView) findViewById(R.id.tv_col_3_value);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // initColor must run first because initHolder and initDrawer both read colorTheme.
        initColor();
        initHolder();

        initDrawer();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRealTimeStep();
                GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,
                        "click", "walking");

            }
        });
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,
                        "swipe", "walking_swipe");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // While the drawer is being dragged, parents are told not to intercept touches so
                // a scrolling container cannot take over the swipe; any other state gives
                // interception back.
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
        tv_title.setText(R.string.dashboard_main_walk_walking_label);
        tv_title.setTextColor(getResources().getColor(colorTheme.getColorPrimaryDark2ResId()));
        iv_icon.setImageResource(R.drawable.dashboard_icon_walking);
        tv_col_1_title.setText(R.string.dashboard_main_walk_calorie_label);
        tv_col_2_title.setText(R.string.dashboard_main_walk_distance_label);
        tv_col_3_title.setText(R.string.dashboard_main_walk_active_time_label);
    }

    private void initDrawer() {

        adapter.setDrawerMenuListener(this);
        rv_right_menu_container.setBackgroundColor(getResources().getColor(colorTheme.getColorPrimaryDark1ResId()));
        rv_right_menu_container.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_right_menu_container.setAdapter(adapter);
        adapter.setDrawerLayout(drawer_layout);

        int numberOfMenu = adapter.getItemCount();

        ViewGroup.LayoutParams params = rv_right_menu_container.getLayoutParams();
        // The drawer width grows with the menu count at 80dp per entry, e.g. one entry at density
        // 2.0 gives 160px.
        params.width = dp2px(numberOfMenu * 80);
        rv_right_menu_container.setLayoutParams(params);

    }

    //======= setting functions (Start)
    public void setCalories(int value) {
        _currentCalories = value;
        // Html.fromHtml renders the number bold and the unit small; the value is also stored for
        // share().
        tv_col_1_value.setText(Html.fromHtml(String.format(calories_format, value, getContext().getString(R.string.dashboard_main_walk_number_of_carlorie_label))));
    }

    public void setDistance(double value) {
        _currentDistance = value;
        // Two decimals are kept, e.g. 1.5 is shown as "1.50" followed by the km label.
        tv_col_2_value.setText(Html.fromHtml(String.format(distance_format, value, getContext().getString(R.string.dashboard_main_walk_unit_km_label))));
    }

    public void setActiveTime(int value) {
        _currentActiveTime = value;
        tv_col_3_value.setText(Html.fromHtml(String.format(activeTime_format, value, getContext().getString(R.string.dashboard_main_walk_unit_min_label))));
    }

    public void setStep(int step) {
        seekarc_indicator.setStep(step);
    }
    //======= setting functions (End)


    public String changeToHexString(int color) {
        // The mask drops the alpha byte, and toHexString adds no leading zeros, e.g. 0xFF00FF00
        // gives "ff00".
        return Integer.toHexString(0xffffff & color);
    }

    //======== recycler view interface functions (Start)
    public boolean isMenuOpen() {
        if (drawer_layout.isDrawerOpen(rv_right_menu_container))
            return true;
        else
            return false;
    }

    public void closeDrawer() {
        drawer_layout.closeDrawers();
    }

    public void setDrawerLayoutOnTouchListener(OnTouchListener listener) {
        drawer_layout.setOnTouchListener(listener);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    public void setDate(Date date) {
        // The comparison runs against the old date before it is replaced, so only a change of
        // calendar day triggers a refresh; a new time on the same day just updates the stored
        // date.
        boolean isSameDay = DateUtil.isSameDay(date, this.date);

        this.date = date;
        if (!isSameDay) {
            onDateChanged();
        }
    }

    public void onDateChanged() {
        onStateChanged();
    }


    //======= request data (Start)
    protected void requestRealTimeStep() {
        // Nothing is dispatched when no device is linked; the device type goes into the payload.
        if (DeviceStore.instance().getLinkedDeviceCopy() != null) {
            Action action = new Action(Action.ActionType.WRISTBAND_SDK_GET_REAL_TIME_STEP);
            action.addPayload(Payload.DeviceType, DeviceStore.instance().getLinkedDeviceCopy().getDeviceType());
            Dispatcher.instance().dispatch(action);
        }

    }
    //======= request data (End)

    //=========Store listener (Start)
    private JSONObject getStateFromStore() {
        JSONObject state = new JSONObject();

        try {
            //put real time step data into JSON state
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The merged daily record for the selected date's millisecond time is stored under the
            // RealTimeStep key.
            state.put(Payload.RealTimeStep.key, StepStore.instance().getStepDailyMergedCopy(cal.getTime().getTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return state;
    }
    //=========Store listener (End)

    @Override
    public void onStateChanged() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    public void onStateChangedFunction() {
        JSONObject currentState = _state;
        JSONObject latestState = getStateFromStore();

        // Views are rewritten only when the newly read state differs from the last applied one, so
        // repeated store notifications with the same data cause no redraw.
        if (!DeepEquals.deepEquals(currentState, latestState)) {
            if (latestState.has(Payload.RealTimeStep.key)) {
                try {
                    // A null record leaves the views unchanged, but _state is still replaced
                    // below.
                    StepDaily data = (StepDaily) latestState.get(Payload.RealTimeStep.key);
                    if (data != null) {
                        setStep((int) data.getSteps());
                        setCalories((int) data.getCalories());
                        setActiveTime((int) data.getDuration());
                        // The record's distance is divided by 1000 before display, e.g. 1500
                        // becomes 1.5 under the km label.
                        setDistance(data.getDistance() / 1000.0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                // With no record key at all, every figure is reset to zero.
                setStep(0);
                setCalories(0);
                setActiveTime(0);
                setDistance(0);
            }
            _state = latestState;
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Subscribing happens only while the window is visible, and an immediate refresh catches
        // changes made while hidden; any other visibility unsubscribes.
        if (visibility == View.VISIBLE) {
            StepStore.instance().subscribe(this);
            onStateChanged();
        } else {
            StepStore.instance().unsubscribe(this);
        }
    }

    @Override
    public DashboardMenuType getType() {
        return DashboardMenuType.MENU_STEP;
    }

    @Override
    public List<SeekArcMenu> loadMenu() {
        return stepMenuFinder.findAll();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position 0 maps to SHARE; any other position gives null and the click does nothing.
        StepMenuType type = StepMenuType.getType(position);
        if (type != null) {
            switch (type) {
                case SHARE:
                    share();
                    break;
            }
        }
    }

    private void share() {
        try {
            JSONObject sharing = new JSONObject();
            sharing.put("created_at", DateUtil.convertDateToISOString(date));
            sharing.put("step", seekarc_indicator.getStep());
            sharing.put("calorie", _currentCalories);
            sharing.put("distance", _currentDistance);
            sharing.put("active_time", _currentActiveTime);
            // The payload combines the selected date as an ISO string, the arc's current step
            // count, the last values passed to the setters and the user id.
            sharing.put("member_id", WalkingManager.getInstance().userId);

            //send data with api
            UpdateShareInfoTask task = new UpdateShareInfoTask(getContext());
            task.setListener(new Share.UpdateShareInfoTaskListener() {
                @Override
                public void onUrlGet(final String url) {
                    // The result is posted to the main looper so hiding the loading dialog and
                    // starting the send activity happen on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(getContext());
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                            getContext().startActivity(sharingIntent);
                        }
                    });
                }

                @Override
                public void onShareFailed() {
                    // A failure only removes the loading dialog; no message is shown.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.hideLoading(getContext());
                        }
                    });
                }
            });
            UpdateShareInfoRequest request = new UpdateShareInfoRequest(Share.ShareType.STEP_DASHBOARD.value(), sharing.toString());
            task.setRequest(request);


            // The loading dialog is shown after the task is queued, and both listener callbacks
            // hide it. A JSONException skips both the request and the dialog, but the analytics
            // event below is still logged.
            ApiManager.instance().addRequest(task);
            DialogUtil.showLoading(getContext());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        GoogleAnalyticsHandler.instance().logEvent(screenName,screenName,
                "click", "walking_share");
    }

    /**
     * Each ordinal value matches a position in the list from StepMenuFinderImpl, where index 0 is
     * the share entry.
     */
    private static enum StepMenuType {

        SHARE(0);

        private final int value;

        private StepMenuType(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        public static StepMenuType getType(int value) {

            StepMenuType type = null;
            switch (value) {
                case 0:
                    type = SHARE;
                    break;
            }

            return type;
        }
    }

    // preload step data.
    public void preloadStepData(){
        // Called from the constructor with today's date; the copy returned by the store is not
        // kept.
        Date currentDate = new Date();
        String rangeEndDate = StepStore.instance().convertToBasicDateStr(currentDate);
        StepStore.instance().getStepHourlyMergedCopy(rangeEndDate, 5);
    }

}
