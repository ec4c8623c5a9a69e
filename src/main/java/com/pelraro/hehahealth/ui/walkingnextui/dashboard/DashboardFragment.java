/*
 * Shows a scrollable dashboard of health cards (steps, sleep, heart-rate variability, breath,
 * leaderboard) with an optional linked-device card on top, all driven by DeviceStore and
 * DashboardStore. While resumed it listens to both stores; each notification is posted to the main
 * thread. There, onStateChangedFunction copies store state into a JSONObject and deep-compares it
 * with the previous copy in _state. It rebuilds the card list only when the display order, either
 * show-option map, or the presence of a linked device changed. Scrolling the calendar pushes the
 * new date into the dated cards. Device work (scanning, syncing, real-time steps) is requested by
 * dispatching flux Actions through Dispatcher.
 */
package com.pelraro.hehahealth.ui.walkingnextui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.ranking.GetFriendStepRankRequest;
import com.pelraro.hehahealth.api.task.ranking.GetFriendStepRankingTask;
import com.pelraro.hehahealth.core.BluetoothManager;
import com.pelraro.hehahealth.core.WalkingManager;
import com.pelraro.hehahealth.flux.InappSDKHandler;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DashboardStore;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.breathindicator.BreathIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.dashboardsetting.DashboardSettingActivity;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.hrvindicator.HRVIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.indicator.CalendarIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.leaderboard.LeaderboardIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.sleepindicator.SleepIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.dashboard.stepindicator.StepIndicator;
import com.pelraro.hehahealth.ui.walkingnextui.devicemanager.DeviceManagerActivity;
import com.pelraro.hehahealth.ui.walkingnextui.model.CustomDate;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileDeviceItemView;
import com.pelraro.hehahealth.ui.walkingnextview.profileitemview.ProfileDeviceSetItemView;
import com.pelraro.hehahealth.utility.BackgroundExecutor;
import com.pelraro.hehahealth.utility.DateUtil;
import com.pelraro.hehahealth.utility.DeviceStatusUtils;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Store.StateChangeListener so that DeviceStore and DashboardStore can call
 * onStateChanged while this fragment is subscribed between onResume and onPause.
 */
public class DashboardFragment extends BaseFragment implements Store.StateChangeListener {
    public static final String DASHBOARD_SP_KEY = "DashBoardMenuItem";
    public static final String DASHBOARD_SP_ORDER_KEY = "DashBoardMenuOrder";
    public static final int DASHBOARD_REQUEST_CODE = 10001;
    /**
     * Key under which a card's DashboardMenuType ordinal is passed to DashboardDetailActivity when
     * a card is tapped.
     */
    public static final String DASHBOARD_DETAIL_BUNDLE_KEY = "DashBoardDetailBundleKey";

    protected HRVIndicator hrv_holder;
    /**
     * Starts as the view from the layout, but rebuildDashBoardItems replaces it with a new
     * ProfileDeviceItemView when a device is linked, or sets it to null when none is linked.
     */
    protected ProfileDeviceItemView device_holder;
    protected BreathIndicator breath_holder;
    protected ScrollView scrollView;
    protected SleepIndicator sleep_holder;
    protected StepIndicator step_holder;
    protected LinearLayout ll_container_dashboard;
    protected LeaderboardIndicator leaderboard_holder;
    protected CalendarIndicator calendarIndicator;
    protected TextView tv_year_and_month;
    protected TextView action_bar_title;

    /**
     * Last state snapshot applied by onStateChangedFunction. It is null before the first pass and
     * after onDestroyView, so the next pass treats every section as new and rebuilds the cards.
     */
    private JSONObject _state;
    private final int max = 10000;
    /**
     * Set from calendar scrolls to the date the cards currently show.
     */
    private CustomDate currentDate = null;

    /**
     * Order in which cards are added to ll_container_dashboard. Guests get a list holding only
     * STEP_COUNT.
     */
    private ArrayList<DashboardStore.Holder> _displayHolder;
    /**
     * Per-card flags from the store's system show map. A card appears only if this map and
     * _userShowHolder both map it to true.
     */
    private HashMap<DashboardStore.Holder, Boolean> _systemShowHolder;
    private HashMap<DashboardStore.Holder, Boolean> _userShowHolder;
    /**
     * Copy of the linked device taken in updateShowDevice. Null means no device card is built.
     */
    private Device _showingDevice = null;
    /**
     * Set once startScanDeviceOnce has dispatched a scan, and never reset here, so that automatic
     * scan runs at most once per fragment instance.
     */
    private boolean isStartScanDevice = false;
    /**
     * Type and serial of _showingDevice, built in setDeviceInfo and read by the device card's
     * long-click handler.
     */
    private ProfileDeviceSetItemView.DeviceInfo mInfo;

    /**
     * Main-looper handler so store notifications, which may arrive on any thread, update views on
     * the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Paired with SingleTapConfirm so a card's touch listener can tell a tap from a scroll or
     * drag.
     */
    private GestureDetector gestureDetector;
    private String screenName = "dashboard";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class may already supply a view. The dashboard layout is inflated only when it
        // does not.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null)
            view = inflater.inflate(R.layout.fragment_dashboard_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Views are looked up first because initActionBar needs my_toolbar and the later init
        // steps use the cards.
        super.onViewCreated(v, savedInstanceState);
        my_toolbar = (Toolbar) v.findViewById(R.id.my_toolbar);
        hrv_holder = (HRVIndicator)v.findViewById(R.id.hrv_holder);
        device_holder = (ProfileDeviceItemView)v.findViewById(R.id.device_holder);
        breath_holder = (BreathIndicator)v.findViewById(R.id.breath_holder);
        scrollView = (ScrollView)v.findViewById(R.id.scrollView);
        sleep_holder = (SleepIndicator)v.findViewById(R.id.sleep_holder);
        step_holder = (StepIndicator)v.findViewById(R.id.step_holder);
        action_bar_title = (TextView)v.findViewById(R.id.action_bar_title);
        ll_container_dashboard = (LinearLayout)v.findViewById(R.id.ll_container_dashboard);
        leaderboard_holder = (LeaderboardIndicator)v.findViewById(R.id.leaderboard_holder);
        calendarIndicator = (CalendarIndicator)v.findViewById(R.id.calendar_indicator);

        initActionBar();
        initStatusBar();

        // Queues the friend step-ranking request on a background thread before the UI is set up.
        initRanking();

        // Must follow initActionBar, because initView reads tv_year_and_month from the action
        // bar's custom view inflated there.
        initView();
        init();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        ((AppCompatActivity)getActivity()).setSupportActionBar(my_toolbar);

        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        View viewActionBar = getActivity().getLayoutInflater().inflate(R.layout.
                dashboard_actionbar_center_layout, null);

        // The custom view is as wide as its content, fills the bar's height and is centred
        // horizontally.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        actionBar.setCustomView(viewActionBar, params);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        setDisplayHomeButton(true);
        actionBar.setElevation(0);
        setActionBarTitle(R.string.dashboard_dashboard_main_my_data_title);
        setDisplayHomeButton(false);
    }


    private void initView() {
        ActionBar abar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        // This TextView belongs to the custom action-bar view, not to the fragment layout, so it
        // is looked up through the action bar.
        tv_year_and_month = (TextView) abar.getCustomView().findViewById(R.id.tv_year_and_month);
        gestureDetector = new GestureDetector(getActivity(), new SingleTapConfirm());
        // The month header starts from the calendar's initial date and is updated again on every
        // scroll.
        tv_year_and_month.setText(DateUtil.
                formatDashboardYearMonth(getContext(), calendarIndicator.getCurrentDate().getDate()));
        calendarIndicator.setTheme(DashboardMenuType.MENU_STEP);

        // Only onScrollResponse reacts to a date change. It stores the date, reloads the cards for
        // it and logs the date to analytics.
        calendarIndicator.setOnDateChangeInterface(new OnDateChangeInterface() {
            @Override
            public void response(CustomDate newDate) {

            }

            @Override
            public void onScrollResponse(CustomDate newDate) {
                currentDate = newDate;
                loadDataOnSpecificDate(newDate);
                GoogleAnalyticsHandler.instance().logEvent(screenName,
                        screenName,
                        "click",
                        "date",
                        null,
                        "date",
                        newDate.getFormattedDate());
            }
        });
    }

    /**
     * Returning true from onSingleTapUp makes GestureDetector.onTouchEvent return true on the
     * release of a tap. The card touch listener uses that to open the detail screen.
     */
    private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    }

    /**
     * Passes the date to the four dated cards and refreshes the month header. The leaderboard card
     * is not given a date.
     */
    private void loadDataOnSpecificDate(CustomDate newDate) {
        Date date = newDate.getDate();
        step_holder.setDate(date);
        sleep_holder.setDate(date);
        hrv_holder.setDate(date);
        breath_holder.setDate(date);
        tv_year_and_month.setText(DateUtil.formatDashboardYearMonth(getContext(), newDate.getDate()));
    }

    /**
     * Does nothing when no device card exists. Any device type other than DAO is shown with the QI
     * name and image. The status text comes from DeviceStatusUtils for the current _showingDevice.
     */
    private void setDeviceInfo(){
        if(device_holder == null)
            return;

        if(_showingDevice != null){
            mInfo = new ProfileDeviceSetItemView.DeviceInfo(
                    _showingDevice.getDeviceType(),
                    _showingDevice.getConnectionState(),
                    _showingDevice.getSerialNumber());
            if(mInfo.type == Device.DeviceType.DAO){
                //dao
                device_holder.setDeviceName(R.string.link_device_select_device_heha_dao_table_cell_title_label);
                device_holder.setImage(R.drawable.devicemanager_dao);
            }else{
                //qi
                device_holder.setDeviceName(R.string.link_device_select_device_heha_qi_table_cell_title_label);
                device_holder.setImage(R.drawable.devicemanager_qi);
            }
            device_holder.setDeviceStatus(DeviceStatusUtils.getStringOfDeviceStatus(getActivity(), _showingDevice));
            device_holder.setVisibility(View.VISIBLE);
        }else {
            device_holder.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the container and adds the cards back in _displayHolder order, so a hidden card is
     * simply left out. It needs _displayHolder and both show maps to be set by
     * onStateChangedFunction first, and it stops early once the fragment is detached.
     */
    private void rebuildDashBoardItems(){
        if(isAdded() == false)
            return;

        ll_container_dashboard.removeAllViews();
        LinearLayout.LayoutParams itemParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The vertical margin is 5 dp converted to pixels. For example, at density 2.0 it is 10 px
        // above and below each card.
        int margin = (int) (5 * getResources().getDisplayMetrics().density);
        itemParams.setMargins(0, margin, 0, margin);

        // Refreshes _showingDevice first, because it decides whether a fresh device card is
        // created as the first item in the container.
        updateShowDevice();
        if(_showingDevice != null) {
            device_holder = new ProfileDeviceItemView(getActivity(), null);
            device_holder.setLayoutParams(itemParams);
            device_holder.setBackgroundColor(getResources().getColor(R.color.white));
            ll_container_dashboard.addView(device_holder);
            device_holder.setVisibility(View.VISIBLE);
        }else
            device_holder = null;

        // Holder values without a case here, or whose flags are not both true, are skipped.
        for(int i=0;i<_displayHolder.size();++i){
            DashboardStore.Holder h = _displayHolder.get(i);
            boolean show = isShowIndicator(h);
            if(show == false)
                continue;
            switch (h){
                case STEP_COUNT:
                    step_holder.setLayoutParams(itemParams);
                    ll_container_dashboard.addView(step_holder);
                    step_holder.setVisibility(View.VISIBLE);
                    break;
                case SLEEP_COUNT:
                    sleep_holder.setLayoutParams(itemParams);
                    ll_container_dashboard.addView(sleep_holder);
                    sleep_holder.setVisibility(View.VISIBLE);
                    break;
                case HEART_RATE_VARIABILITY:
                    hrv_holder.setLayoutParams(itemParams);
                    ll_container_dashboard.addView(hrv_holder);
                    hrv_holder.setVisibility(View.VISIBLE);
                    break;
                case BREATH_TRAINING:
                    breath_holder.setLayoutParams(itemParams);
                    ll_container_dashboard.addView(breath_holder);
                    breath_holder.setVisibility(View.VISIBLE);
                    break;
                case LEADERBOARD:
                    leaderboard_holder.setLayoutParams(itemParams);
                    ll_container_dashboard.addView(leaderboard_holder);
                    leaderboard_holder.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Listeners are attached after the cards are rebuilt because the device card is a new
        // instance on every rebuild. setDeviceInfo then fills in its name, image and status.
        initIndicator();
        setDeviceInfo();
    }

    /**
     * Returns true only when both maps contain the card and both map it to true. For example, user
     * true and system false hides it, and a card missing from either map is hidden.
     */
    private boolean isShowIndicator(DashboardStore.Holder item) {
        boolean isShow = false;
        if(_userShowHolder.containsKey(item) &&
                _systemShowHolder.containsKey(item)) {
            isShow = _userShowHolder.get(item) & _systemShowHolder.get(item);
        }
        return isShow;
    }

    /**
     * Besides refreshing the device copy, it asks connected wristbands (not the in-app pedometer)
     * for real-time steps and may start the one-time scan.
     */
    private void updateShowDevice(){
        _showingDevice = DeviceStore.instance().getLinkedDeviceCopy();
        startRealTimeStepCounting(false);
        startScanDeviceOnce();
    }

    /**
     * Gives the step, sleep, HRV and breath cards a touch listener that opens their detail screen;
     * the leaderboard gets none. Device-card listeners are set only when a device is linked, which
     * is exactly when rebuildDashBoardItems created that card.
     */
    public void initIndicator(){
        sleep_holder.setDrawerLayoutOnTouchListener(createOnTouchListener(DashboardMenuType.MENU_SLEEP));
        step_holder.setDrawerLayoutOnTouchListener(createOnTouchListener(DashboardMenuType.MENU_STEP));
        hrv_holder.setDrawerLayoutOnTouchListener(createOnTouchListener(DashboardMenuType.MENU_HEARTRATE));
        breath_holder.setDrawerLayoutOnTouchListener((createOnTouchListener(DashboardMenuType.MENU_BREATH)));
        if(_showingDevice != null){
            device_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goWristbandDetailView();
                }
            });
            // Reads _showingDevice when pressed, not when attached. A connected, synchronized or
            // sync-error device is asked to synchronize; a disconnected or unknown one is scanned
            // for with auto-connect. Type and serial come from mInfo.
            device_holder.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(_showingDevice != null){
                        switch (_showingDevice.getConnectionState()){
                            case CONNECTED:
                            case SYNCHRONIZED:
                            case SYNCHRONIZE_ERROR:
                            {
                                Action action = new Action(Action.ActionType.WRISTBAND_SDK_SYNCHRONIZE);
                                action.addPayload(Payload.Device, _showingDevice);
                                action.addPayload(Payload.DeviceType, mInfo.type);
                                action.addPayload(Payload.WristbandSerialNumber, mInfo.serialNumber);
                                Dispatcher.instance().dispatch(action);
                            }
                                break;
                            case DISCONNECTED:
                            case UNKNOWN:
                            {
                                Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
                                action.addPayload(Payload.Device, _showingDevice);
                                action.addPayload(Payload.DeviceType, mInfo.type);
                                action.addPayload(Payload.WristbandSerialNumber, mInfo.serialNumber);
                                action.addPayload(Payload.IsScanAutoConnect, true);
                                Dispatcher.instance().dispatch(action);
                            }
                                break;
                            default:
                                Logger.error("getConnectionState is not correct");
                                break;
                        }
                    }else {
                        Logger.error("device is null");
                    }
                    // Logged whichever branch ran. Returning true consumes the long press, so the
                    // click listener is not also fired.
                    GoogleAnalyticsHandler.instance().logEvent(screenName,
                            screenName,
                            "click",
                            "searching_device");
                    return true;
                }
            });
        }
    }

    /**
     * Uses a fresh copy from DeviceStore rather than _showingDevice, and does nothing when no
     * device is linked. Any non-DAO type is passed as the QI ordinal.
     */
    void goWristbandDetailView(){
        Bundle bundle = new Bundle();
        Device device = DeviceStore.instance().getLinkedDeviceCopy();

        if(device != null) {
            int deviceType = (device.getDeviceType() == Device.DeviceType.DAO) ?
                                Device.DeviceType.DAO.ordinal() :
                                Device.DeviceType.QI.ordinal();
            bundle.putInt("Device", deviceType);
            bundle.putString("Serial_Number", device.getSerialNumber());

            Intent intent = new Intent(getActivity(), DeviceManagerActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Guests get no menu inflated, so they never see the dashboard edit action.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(WalkingManager.getInstance().isGuest()) {
            // hide dashboard setting button for guest
        }
        else
            inflater.inflate(R.menu.menu_dashboard_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True for the home and edit items handled here; any other item's result comes from the
        // base class.
        boolean ret = true;
        int id = item.getItemId();

        if(id == android.R.id.home) {
            onHomeClick();
        } else if (id == R.id.action_dashboard_edit) {
            onClickSettingButton();
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    protected void onClickSettingButton() {
        Intent _intent = new Intent(getActivity(), DashboardSettingActivity.class);
        startActivity(_intent);

        GoogleAnalyticsHandler.instance().logEvent(screenName,
                screenName,
                "click",
                "menu");
    }

    /**
     * Subscribes before forcing onStateChanged, so the screen catches up on changes made while
     * paused and still receives later ones.
     */
    @Override
    public void onResume() {
        super.onResume();

        DeviceStore.instance().subscribe(this);
        DashboardStore.instance().subscribe(this);

        // Real-time steps stopped in onPause are started again here.
        startRealTimeStepCounting(false);

        // Applies the current store state at once, because notifications sent while paused were
        // not received.
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops real-time steps before unsubscribing, mirroring the start in onResume.
        stopRealTimeStepCounting();

        DeviceStore.instance().unsubscribe(this);
        DashboardStore.instance().unsubscribe(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the snapshot makes the first pass after the view is recreated rebuild every
        // card into the new views.
        _state = null;
    }

    /**
     * Guests, and users whose DeviceStore reports an in-app step count, start the phone's
     * pedometer. The screen visit is logged in every case.
     */
    protected void init() {
        if(WalkingManager.getInstance().isGuest() ||
                DeviceStore.instance().hasInappStepCount()) {
            enableInAppPedometer();
        }
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    /**
     * Dispatches a scan carrying only the in-app SDK's device type, with no serial or auto-connect
     * flag.
     */
    private void enableInAppPedometer() {
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
        Device.DeviceType inappDevice = InappSDKHandler.instance().getDeviceType();
        action.addPayload(Payload.DeviceType, inappDevice);
        Dispatcher.instance().dispatch(action);
    }

    /**
     * inAppDevice picks which devices are addressed: false for wristbands, true for the in-app
     * pedometer. Only CONNECTED ones get a real-time step request. For example, with a connected
     * DAO and a connected in-app device, passing false dispatches one action, for the DAO.
     */
    protected void startRealTimeStepCounting(boolean inAppDevice) {
        //start real time step counting.
        if(DeviceStore.instance().getLinkedDevicesCopy().size() > 0){
            for(Device device : DeviceStore.instance().getLinkedDevicesCopy()){
                if (device.isInapp() != inAppDevice)
                    continue;

                switch (device.getConnectionState()){
                    case CONNECTED:
                    {
                        Action getRealTimeAction = new Action(Action.ActionType.WRISTBAND_SDK_GET_REAL_TIME_STEP);
                        getRealTimeAction.addPayload(Payload.DeviceType, device.getDeviceType());
                        Dispatcher.instance().dispatch(getRealTimeAction);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sends a stop only to connected devices that are neither QI nor in-app, so real-time steps
     * started for those kinds are not stopped here.
     */
    protected void stopRealTimeStepCounting() {
        if(DeviceStore.instance().getLinkedDevicesCopy().size() > 0){
            for(Device device : DeviceStore.instance().getLinkedDevicesCopy()){
                // QI and in-app devices are skipped, and the loop goes on to the devices after
                // them.
                if (device.getDeviceType().equals(Device.DeviceType.QI) ||
                        device.isInapp())
                    continue;

                switch (device.getConnectionState()){
                    case CONNECTED:
                    {
                        Action getRealTimeAction = new Action(Action.ActionType.WRISTBAND_SDK_STOP_REAL_TIME_STEP);
                        getRealTimeAction.addPayload(Payload.DeviceType, device.getDeviceType());
                        Dispatcher.instance().dispatch(getRealTimeAction);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Values are stored as Java objects (lists, maps, Device copies), and onStateChangedFunction
     * casts them back. A missing device key means no such device, and that absence is what the
     * link check compares. The Bluetooth flag is read by no branch; it only makes the
     * deep-equality check see a change. A JSONException leaves a partly filled object.
     */
    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = super.getStateFromStore();

        try {
            jsonObject.put(Payload.DashboardDisplayOrder.key,
                    DashboardStore.instance().getDisplayOrderCopy());

            // The system show map is stored under the option key with a "System_" prefix so it
            // sits beside the user map without clashing.
            jsonObject.put("System_" + Payload.DashboardShowOption.key,
                    DashboardStore.instance().getSystemShowHolder());
            jsonObject.put(Payload.DashboardShowOption.key,
                    DashboardStore.instance().getUserShowHoldersCopy());

            if(DeviceStore.instance().getLinkedDeviceCopy() != null){
                jsonObject.put(Payload.LinkedDevice.key,
                        DeviceStore.instance().getLinkedDeviceCopy());
            }else{
                Logger.log("LinkedDevice is null");
            }

            if(DeviceStore.instance().getInappDeviceCopy() != null){
                jsonObject.put(Payload.InAppDevice.key,
                        DeviceStore.instance().getInappDeviceCopy());
            }else{
                Logger.log("InappDevice is null");
            }

            jsonObject.put(Payload.isBluetoothConnected.key,
                    BluetoothManager.getInstance().isConnected);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();

        if(isAdded() == false)
            return;

        // Posting moves the work onto the main thread even when the store notifies from another
        // one. By the time it runs the fragment may be detached, which rebuildDashBoardItems
        // checks again.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    /**
     * Takes a new snapshot, returns early if it deep-equals the previous one, and otherwise
     * updates only the sections that changed. It rebuilds the cards at most once, after all
     * sections are checked.
     */
    public void onStateChangedFunction() {
        DeviceStore.instance().logDevices();

        JSONObject lastState = _state;
        JSONObject newState = getStateFromStore();

        // When equal, nothing runs and _state keeps the earlier object.
        boolean equal = DeepEquals.deepEquals(lastState, newState);

        try {
            if(equal)
                return;

            boolean needBuild = false;

            if (newState.has(Payload.DashboardDisplayOrder.key)){
                boolean needUpdate = true;

                // With no earlier snapshot, each section present is taken as changed, which forces
                // a full build on the first pass.
                if(lastState != null){
                    ArrayList<DashboardStore.Holder> lastDisplay =
                            (ArrayList<DashboardStore.Holder>)
                                    lastState.get(Payload.DashboardDisplayOrder.key);
                    ArrayList<DashboardStore.Holder> newDisplay =
                            (ArrayList<DashboardStore.Holder>)
                                    newState.get(Payload.DashboardDisplayOrder.key);
                    needUpdate = !isSameDashboardDisplayOrder(lastDisplay, newDisplay);
                }

                if(needUpdate){
                        // Guests always see only the step card, whatever order the store holds.
                        if(WalkingManager.getInstance().isGuest()) {
                        _displayHolder = new ArrayList<>();
                        _displayHolder.add(DashboardStore.Holder.STEP_COUNT);
                    }
                    else
                        _displayHolder = (ArrayList<DashboardStore.Holder>)
                                newState.get(Payload.DashboardDisplayOrder.key);

                    needBuild = true;
                }
            }

            if (newState.has("System_" +
                    Payload.DashboardShowOption.key)){
                boolean needUpdate = true;

                if(lastState != null){
                    HashMap<DashboardStore.Holder, Boolean> lastShow =
                            (HashMap<DashboardStore.Holder, Boolean>)
                                    lastState.get("System_" +
                                            Payload.DashboardShowOption.key);
                    HashMap<DashboardStore.Holder, Boolean> newShow =
                            (HashMap<DashboardStore.Holder, Boolean>)
                                    newState.get("System_" +
                                            Payload.DashboardShowOption.key);
                    needUpdate = !isSameDashboardShowOption(lastShow, newShow);
                }

                if(needUpdate){
                    _systemShowHolder = (HashMap<DashboardStore.Holder, Boolean>)
                            newState.get("System_" +
                                    Payload.DashboardShowOption.key);
                    needBuild = true;
                }
            }

            if (newState.has(Payload.DashboardShowOption.key)){
                boolean needUpdate = true;

                if(lastState != null){
                    HashMap<DashboardStore.Holder, Boolean> lastShow =
                            (HashMap<DashboardStore.Holder, Boolean>)
                                    lastState.get(Payload.DashboardShowOption.key);
                    HashMap<DashboardStore.Holder, Boolean> newShow =
                            (HashMap<DashboardStore.Holder, Boolean>)
                                    newState.get(Payload.DashboardShowOption.key);
                    needUpdate = !isSameDashboardShowOption(lastShow, newShow);
                }

                if(needUpdate){

                    _userShowHolder = (HashMap<DashboardStore.Holder, Boolean>)
                            newState.get(Payload.DashboardShowOption.key);

                    needBuild = true;
                }
            }

            // A rebuild is needed when a device was linked or unlinked since the last snapshot.
            // Device field changes alone only refresh the card below.
            boolean linkNew = newState.has(Payload.LinkedDevice.key);
            if(lastState != null) {
                boolean linkLast = lastState.has(Payload.LinkedDevice.key);
                if(linkLast != linkNew)
                    needBuild = true;
            }

            // A connected in-app device that is neither deleted nor marked deleted gets a
            // real-time step request. This happens on every changed snapshot, so the request can
            // be repeated.
            if(newState.has(Payload.InAppDevice.key)){
                Device device = (Device) newState.get(Payload.InAppDevice.key);
                if(device != null) {
                    boolean connect = Device.ConnectionState.CONNECTED == device.getConnectionState();
                    boolean inValid = device.isDeleted() || device.getMarkDeleted();

                    if(connect && !inValid)
                        startRealTimeStepCounting(true);
                }
            }

            // Refreshes the existing device card's text. If a rebuild follows, it creates a new
            // card and fills it again.
            if(linkNew){
                updateShowDevice();
                setDeviceInfo();
            }

            if(needBuild)
                rebuildDashBoardItems();

            // Saved only after every step succeeded. After a JSONException the old snapshot stays,
            // so the next notification compares against it again.
            _state = newState;

        } catch (JSONException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Order-sensitive comparison; enum values are compared by identity. For example, [STEP_COUNT,
     * SLEEP_COUNT] and [SLEEP_COUNT, STEP_COUNT] are different, and lists of different sizes are
     * different.
     */
    private boolean isSameDashboardDisplayOrder(ArrayList<DashboardStore.Holder> _1,
                                                ArrayList<DashboardStore.Holder> _2){
        boolean same = false;

        if(_1.size() == _2.size()){
            same = true;
            for(int i=0;i<_1.size();++i){
                if(_1.get(i) != _2.get(i)){
                    same = false;
                    break;
                }
            }
        }

        return same;
    }

    /**
     * Maps are equal when sizes match, every key of _2 maps to the same object in _1 (compared
     * with !=, i.e. by reference), and every key of _1 exists in _2. For example,
     * {STEP_COUNT:true} versus {STEP_COUNT:false} gives false. A NullPointerException also yields
     * false.
     */
    private boolean isSameDashboardShowOption(HashMap<DashboardStore.Holder, Boolean> _1,
                                              HashMap<DashboardStore.Holder, Boolean> _2){
        boolean same = false;

        if(_1.size() != _2.size()) {
            return same;
        }

        try {
            Iterator<DashboardStore.Holder> it = _2.keySet().iterator();
            DashboardStore.Holder key;
            while (it.hasNext()){
                key = it.next();
                if(_1.get(key) != _2.get(key))
                    return same;
            }

            it = _1.keySet().iterator();
            while (it.hasNext()){
                key = it.next();
                if(_2.containsKey(key) == false)
                    return same;
            }
        }catch (NullPointerException e){
            return same;
        }
        same = true;

        return same;
    }

    /**
     * While the card's drawer is open, any touch just closes it and is consumed. Otherwise a
     * confirmed single tap opens DashboardDetailActivity with the type ordinal. Other events
     * return false so the card and scroll view still handle drags.
     */
    private View.OnTouchListener createOnTouchListener(final DashboardMenuType type){
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean drawerIsOpen = checkDrawerIsOpen(type);
                boolean eventHandling = true;
                if(drawerIsOpen == false){
                    if(gestureDetector.onTouchEvent(event)){
                        Intent intent = new Intent(getActivity(), DashboardDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt(DASHBOARD_DETAIL_BUNDLE_KEY, type.ordinal());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        eventHandling = false;
                    }
                }else{
                    closeDrawer(type);
                }
                return eventHandling;
            }
        };
        return onTouchListener;
    }

    /**
     * Types without a case here report closed.
     */
    private boolean checkDrawerIsOpen(DashboardMenuType dashboardMenuType) {
        boolean isOpen = false;
        switch (dashboardMenuType){
            case MENU_STEP:
                isOpen = step_holder.isMenuOpen();
                break;
            case MENU_SLEEP:
                isOpen = sleep_holder.isMenuOpen();
                break;
            case MENU_HEARTRATE:
                isOpen = hrv_holder.isMenuOpen();
                break;
            case MENU_BREATH:
                isOpen = breath_holder.isMenuOpen();
                break;
        }
        return isOpen;
    }

    /**
     * Types without a case here are left unchanged.
     */
    private void closeDrawer(DashboardMenuType dashboardMenuType) {
        switch (dashboardMenuType){
            case MENU_STEP:
                step_holder.closeDrawer();
                break;
            case MENU_SLEEP:
                sleep_holder.closeDrawer();
                break;
            case MENU_HEARTRATE:
                hrv_holder.closeDrawer();
                break;
            case MENU_BREATH:
                breath_holder.closeDrawer();
                break;
        }
    }

    private void initRanking() {
        getRankingAPI();
   }

    /**
     * The task builds a friend step-ranking request and hands it to ApiManager's queue. Anything
     * thrown is passed to the thread's default uncaught-exception handler instead of being
     * swallowed.
     */
    private void getRankingAPI() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    GetFriendStepRankRequest getFriendStepRankRequest = new GetFriendStepRankRequest();
                    GetFriendStepRankingTask getFriendStepRankingTask = new GetFriendStepRankingTask(DashboardFragment.this.getContext());
                    getFriendStepRankingTask.setRequest(getFriendStepRankRequest);
                    ApiManager.instance().addRequest(getFriendStepRankingTask);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }
            }
        });
    }

    /**
     * Runs only while no scan has been started, Bluetooth is connected and at least one device is
     * linked. Each disconnected or unknown device is scanned for with auto-connect. The flag is
     * set at the first such device, but the loop still covers the rest. If all devices are
     * connected, the flag stays false and a later call may scan.
     */
    private void startScanDeviceOnce(){
        if (!isStartScanDevice &&
                BluetoothManager.getInstance().isConnected &&
                DeviceStore.instance().getLinkedDevicesCopy().size() > 0) {
            for (Device device : DeviceStore.instance().getLinkedDevicesCopy()) {
                switch (device.getConnectionState()) {
                    case DISCONNECTED:
                    case UNKNOWN:
                    {
                        isStartScanDevice = true;
                        Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
                        action.addPayload(Payload.DeviceType, device.getDeviceType());
                        action.addPayload(Payload.WristbandSerialNumber, device.getSerialNumber());
                        action.addPayload(Payload.IsScanAutoConnect, true);
                        Dispatcher.instance().dispatch(action);
                    }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
