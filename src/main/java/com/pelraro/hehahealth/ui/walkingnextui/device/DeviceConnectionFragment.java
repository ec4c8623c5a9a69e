/*
 * Runs a four-page pairing wizard for a wristband of the kind named by the "device_type" argument:
 * check the battery, check Bluetooth, press the wristband button while the phone scans, then
 * finish. mCurrentStep decides which page is shown, and the next button, the back key, the toolbar
 * home button and both timers all switch on it. On step three a start-scan action is dispatched
 * and a 15-second timeout begins. DeviceStore changes reach onStateChanged, are posted to the main
 * thread and diffed against the cached _state. A new state may start a wait for a second matching
 * device, connect the single match, open OTA recovery or finish pairing. onPause unsubscribes and
 * stops scanning, and onResume subscribes again and resumes the remaining countdown when the
 * wizard is on step three.
 */
package com.pelraro.hehahealth.ui.walkingnextui.device;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cedarsoftware.util.DeepEquals;
import com.crashlytics.android.Crashlytics;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.core.BluetoothManager;
import com.pelraro.hehahealth.flux.DaoSDKHandler;
import com.pelraro.hehahealth.flux.QiSDKHandler;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.MainActivity;
import com.pelraro.hehahealth.ui.walkingnextui.device.DeviceMainFragment.DEVICE_TYPE;
import com.pelraro.hehahealth.ui.walkingnextui.ota.OTAActivity;
import com.pelraro.hehahealth.utility.device.ConnectionHelper;
import com.pelraro.hehahealth.utility.device.DaoConnectionHelper;
import com.pelraro.hehahealth.utility.device.QiConnectionHelper;
import com.pelraro.libcore.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to DeviceStore through Store.StateChangeListener between onResume and onPause, and keeps
 * the last handled store snapshot in _state so unchanged notifications are skipped.
 */
public class DeviceConnectionFragment extends BaseFragment implements Store.StateChangeListener {
    /**
     * Full scan timeout used when step three starts; resumeScanning may use a shorter remaining
     * time instead.
     */
    private static final long TIMER_SCAN_DEVICE_TIMEOUT = 15000; // in milliseconds
    /**
     * Tick period for both countdown timers; only the scan timer records the remaining time on
     * each tick.
     */
    private static final long TIMER_SCAN_DEVICE_INTERVAL = 1000; // in milliseconds
    private static final String TAG = "DeviceConnection";
    private DEVICE_TYPE deviceType;
    private ProgressDialog progressDialog;

    /**
     * Indexed by CONNECT_STEP.step and formatted with the lowercased device type name. Entries
     * without a format specifier come out unchanged, because String.format ignores the extra
     * argument.
     */
    private String[] screenNames = new String[]{"check_wristband_power","turn_on_bluetooth", "%s_paring", "complete_pairing"};
    /**
     * Each step value is both the view pager page index and the screenNames index, so the page
     * order built in initViewPager must match this order.
     */
    public enum CONNECT_STEP {
        STEP1_CONFIRM_BATTERY(0), STEP2_CONFIRM_BLUETOOTH(1), STEP3_PRESS_WRISTBAND_BUTTON(2), STEP4_CONNECT_COMPLETE(3);
        public int step;

        CONNECT_STEP(int step) {
            this.step = step;
        }

    }

    protected ViewPager viewpager;
    protected LinearLayout ll_indicator;
    protected TextView btn_next;
    private ImageView[] dots;
    /**
     * Null until init runs. Because init only sets it when it is null, a recreated view shows the
     * step the fragment had already reached.
     */
    private CONNECT_STEP mCurrentStep = null;

    // state
    private JSONObject _state = new JSONObject();
    /**
     * Makes sure the OTA recovery activity is started at most once for this fragment instance.
     */
    private AtomicBoolean isRedirect = new AtomicBoolean(false);
    /**
     * Lets start and stop scanning each take effect only once per scan, however many callers reach
     * them.
     */
    private AtomicBoolean isScanning = new AtomicBoolean(false);
    private CountDownTimer timer;
    /**
     * Remaining milliseconds from the last scan timer tick. It is set back to 0 when the timer
     * finishes, so resumeScanning then uses the full timeout.
     */
    private long countDownTime = 0;
    /**
     * Reset at the start of each scan so the "another wristband nearby" dialog is shown at most
     * once per scan.
     */
    private AtomicBoolean multiPairingDevicesFound = new AtomicBoolean(false);
    // hold selected devices here to connect when multi-device detection timed out
    private Device selectDevice = null;
    /**
     * Short wait started after a single match is found. It connects only if no second match has
     * appeared by the time it finishes.
     */
    private CountDownTimer multiDeviceCheckingTimer;
    /**
     * Size of the last filtered match list. The waiting timer reads it when it finishes to decide
     * whether to connect.
     */
    private int matchedDeviceCount = 0;
    private ConnectionHelper connectionHelper = null;
    /**
     * Bound to the main looper so state handling runs on the UI thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the view from the base class when it supplies one, and otherwise inflates the
        // wizard layout.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(
                    R.layout.fragment_device_connect, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // my_toolbar is an inherited field and has to be set before initActionBar runs.
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        ll_indicator = (LinearLayout) view.findViewById(R.id.ll_indicator);
        btn_next = (TextView) view.findViewById(R.id.btn_next);
        if (btn_next != null) {
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNextButton();
                }
            });
        }

        initActionBar();
        initStatusBar();
        // The key listener only receives the back key while the root view holds focus, which is
        // why overrideBackPressAction requests focus first.
        overrideBackPressAction();

        // init comes last because it uses the view pager and indicator found above.
        init();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.link_device_connect_wristband_setup_your_device_title);
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.setup_profile_background)));
    }

    protected void init() {
        // Falls back to 0 when the argument is missing.
        int type = getArguments().getInt("device_type", 0);
        deviceType = DEVICE_TYPE.parse(type);
        if (mCurrentStep == null) {
            mCurrentStep = CONNECT_STEP.STEP1_CONFIRM_BATTERY;
        }
        initViewPager();
        // Jumps without animation to the current step, which is step one on first creation.
        viewpager.setCurrentItem(mCurrentStep.step, false);
        GoogleAnalyticsHandler.instance().visitScreen(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()));
    }

    protected void overrideBackPressAction() {
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean consumed = true;
                    // Only the key-up of back steps back. Every other event, including the
                    // key-down of back, returns false and is passed on.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        backToPreviousStep();
                    } else {
                        consumed = false;
                    }
                    return consumed;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar home button pops the fragment back stack instead of stepping back through
        // the pages.
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onHomeClick() {
        getActivity().getSupportFragmentManager().popBackStack();
        GoogleAnalyticsHandler.instance().logEvent(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()) ,String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()),  "click", "back");
    }

    /**
     * Adds one page per step in step order, so a page index always equals CONNECT_STEP.step. Steps
     * one and three use layouts that depend on the device type.
     */
    private void initViewPager() {
        List<Linking> list = new ArrayList<Linking>();
        if (deviceType == DEVICE_TYPE.DAO) {
            list.add(new Linking(R.layout.device_linking_step1_dao, CONNECT_STEP.STEP1_CONFIRM_BATTERY));
        } else if (deviceType == DEVICE_TYPE.QI) {
            list.add(new Linking(R.layout.device_linking_step1_qi, CONNECT_STEP.STEP1_CONFIRM_BATTERY));
        }
        list.add(new Linking(R.layout.device_linking_step2, CONNECT_STEP.STEP2_CONFIRM_BLUETOOTH));
        if (deviceType == DEVICE_TYPE.DAO) {
            list.add(new Linking(R.layout.device_linking_step3_dao, CONNECT_STEP.STEP3_PRESS_WRISTBAND_BUTTON));
        } else if (deviceType == DEVICE_TYPE.QI) {
            list.add(new Linking(R.layout.device_linking_step3_qi, CONNECT_STEP.STEP3_PRESS_WRISTBAND_BUTTON));
        }

        list.add(new Linking(R.layout.device_linking_step4, CONNECT_STEP.STEP4_CONNECT_COMPLETE));

        DeviceConnectAdapter adapter = new DeviceConnectAdapter(getActivity(), list);
        viewpager.setAdapter(adapter);

        // Returning true swallows every touch, so the user cannot swipe and pages change only
        // through setCurrentItem.
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // One indicator dot per page, kept in step with the selected page by the listener below.
        dots = new ImageView[list.size()];

        //循环将点点加入到ll_indicator中
        for (int i = 0; i < list.size(); i++) {

            ImageView iv_dot = new ImageView(getActivity());
            // 20 by 20 with 10 on each side; LinearLayout.LayoutParams takes these values in
            // pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.leftMargin = 10;
            params.rightMargin = 10;

            iv_dot.setLayoutParams(params);

            dots[i] = iv_dot;
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.dot_selected);//第一个页面需要设置为选中状态
            } else {
                dots[i].setBackgroundResource(R.drawable.dot_unseleted);
            }
            ll_indicator.addView(iv_dot);
        }
        //设置滑动监听
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Also fires for programmatic setCurrentItem calls, which is the only way pages
                // change here.
                for (int i = 0; i < dots.length; i++) {
                    if (position != i) {
                        dots[i].setBackgroundResource(R.drawable.dot_unseleted);
                    } else {
                        dots[position].setBackgroundResource(R.drawable.dot_selected);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves forward by one step. Step two also needs Bluetooth on and starts scanning, step three
     * waits for the scan, and step four leaves the wizard.
     */
    protected void onClickNextButton() {
        switch (mCurrentStep) {
            case STEP1_CONFIRM_BATTERY:
                viewpager.setCurrentItem(1);
                mCurrentStep = CONNECT_STEP.STEP2_CONFIRM_BLUETOOTH;
                GoogleAnalyticsHandler.instance().visitScreen(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()));
                break;
            case STEP2_CONFIRM_BLUETOOTH:
                // Stays on step two with a toast until BluetoothManager reports itself connected.
                if (!checkBluetooth()) {
                    Toast.makeText(
                            getActivity(),
                            R.string.link_device_turn_on_bluetooth_turn_on_phone_bluetooth_label,
                            Toast.LENGTH_SHORT).show();
                } else {
                    viewpager.setCurrentItem(2);
                    mCurrentStep = CONNECT_STEP.STEP3_PRESS_WRISTBAND_BUTTON;
                    // The helper must exist before any found devices are handled, because the
                    // state handler filters through it.
                    initConnectionHelper();
                    // Starts the scan and its 15-second timeout. The progress dialog cannot be
                    // cancelled by the user, so it stays until hideProgressDialog runs on success
                    // or on leaving step three.
                    scanDevice(TIMER_SCAN_DEVICE_TIMEOUT);
                    showProgressDialog();
                    GoogleAnalyticsHandler.instance().visitScreen(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()));
                }
                break;
            case STEP3_PRESS_WRISTBAND_BUTTON:
                GoogleAnalyticsHandler.instance().logEvent(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()) ,String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()),  "click", "back");
                break;
            case STEP4_CONNECT_COMPLETE:
                GoogleAnalyticsHandler.instance().logEvent(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()) ,String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()),  "click", "complete");
                goMainActivity();
                break;
            default:
                break;
        }
    }

    private void showProgressDialog() {
        // Creates a new dialog each time, and hideProgressDialog dismisses whichever one was
        // created last.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.link_device_pairing_progress_dialog_message_content_label));
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() ) {
            progressDialog.dismiss();
        }
    }

    /**
     * The helper filters found devices down to pairing candidates and supplies the length of the
     * second-device wait.
     */
    private void initConnectionHelper() {
        switch (deviceType) {
            case DAO:
                connectionHelper = new DaoConnectionHelper();
                break;
            case QI:
                connectionHelper = new QiConnectionHelper();
                break;
            default:
                break;
        }
    }

    /**
     * Reached from the back key, the scan timeout and the multi-device dialog, so it has to cope
     * with the scan already being stopped.
     */
    void backToPreviousStep() {
        switch (mCurrentStep) {
            case STEP1_CONFIRM_BATTERY:
                // Stepping back from the first page leaves the wizard through the activity's own
                // back handling.
                getActivity().onBackPressed();
                break;
            case STEP2_CONFIRM_BLUETOOTH:
                viewpager.setCurrentItem(0);
                mCurrentStep = CONNECT_STEP.STEP1_CONFIRM_BATTERY;
                GoogleAnalyticsHandler.instance().visitScreen(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()));
                break;
            case STEP3_PRESS_WRISTBAND_BUTTON:
                viewpager.setCurrentItem(1);
                mCurrentStep = CONNECT_STEP.STEP2_CONFIRM_BLUETOOTH;
                // Stops the scan and both timers, then drops found devices from _state, so that
                // returning to step three does not treat the old found list as unchanged.
                stopScanDevice();
                clearFoundedDevicesFromState();
                GoogleAnalyticsHandler.instance().visitScreen(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()));
                hideProgressDialog();
                break;
            case STEP4_CONNECT_COMPLETE:
                // Back on the completion page behaves the same as the finish button.
                goMainActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Called once the selected device reaches SYNCHRONIZING. It closes the pairing dialog and
     * relabels the next button to finish.
     */
    void goCompleteStep() {
        hideProgressDialog();
        viewpager.setCurrentItem(3);
        mCurrentStep = CONNECT_STEP.STEP4_CONNECT_COMPLETE;
        btn_next.setText(R.string.link_device_pairing_completed_finish_button);
        GoogleAnalyticsHandler.instance().visitScreen(String.format(screenNames[mCurrentStep.step], deviceType.toString().toLowerCase()));
    }

    boolean checkBluetooth() {
        Log.d(TAG, "checkBluetooth");
        return BluetoothManager.getInstance().isConnected;
    }

    /**
     * compareAndSet makes a call a no-op while a scan is already running. For example,
     * resumeScanning with countDownTime 6000 starts a 6-second timer, and a second call before
     * stopScanDevice does nothing.
     */
    void scanDevice(long millisInFuture) {
        if (isScanning.compareAndSet(false, true)) {
            Log.d(TAG, "scanDevice = " + deviceType);
            multiPairingDevicesFound.set(false);
            timer = new CountDownTimer(millisInFuture, TIMER_SCAN_DEVICE_INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countDownTime = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    countDownTime = 0;
                    // On timeout isScanning is still true, so backToPreviousStep's stopScanDevice
                    // cancels the timers, dispatches the stop action and returns the wizard to
                    // step two.
                    backToPreviousStep();
                }
            };
            timer.start();

            // Tells the SDK layer through the dispatcher to scan for the matching wristband kind.
            if (deviceType == DEVICE_TYPE.DAO) {
                Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
                action.addPayload(Payload.DeviceType, Device.DeviceType.DAO);
                Dispatcher.instance().dispatch(action);
            } else if(deviceType == DEVICE_TYPE.QI) {
                Action action = new Action(Action.ActionType.WRISTBAND_SDK_START_SCAN_DEVICE);
                action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
                Dispatcher.instance().dispatch(action);
            }
        }
    }

    /**
     * Acts only while a scan is running. It cancels both timers before dispatching the stop
     * action, so neither timer can fire afterwards.
     */
    void stopScanDevice() {
        if (isScanning.compareAndSet(true, false)) {
            Log.d(TAG, "scanDevice = " + deviceType);
            stopTimer();
            stopMultiDeviceCheckingTimer();
            if (deviceType == DEVICE_TYPE.DAO) {
                Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_SCAN_DEVICE);
                action.addPayload(Payload.DeviceType, Device.DeviceType.DAO);
                Dispatcher.instance().dispatch(action);
            } else if(deviceType == DEVICE_TYPE.QI) {
                Action action = new Action(Action.ActionType.WRISTBAND_SDK_STOP_SCAN_DEVICE);
                action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
                Dispatcher.instance().dispatch(action);
            }
        }
    }

    /**
     * Synchronized and null after cancel, so repeated calls from several paths are harmless.
     */
    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized void stopMultiDeviceCheckingTimer() {
        if (multiDeviceCheckingTimer != null) {
            multiDeviceCheckingTimer.cancel();
            multiDeviceCheckingTimer = null;
        }
    }

    /**
     * Requests a connection through the dispatcher, carrying the device kind and the scanned
     * BluetoothDevice.
     */
    void connectDevice(Device device) {
        Log.d(TAG, "connectDevice = " + device.toString());
        Action action = new Action(Action.ActionType.WRISTBAND_SDK_CONNECT_DEVICE);
        if (this.deviceType == DEVICE_TYPE.DAO) {
            action.addPayload(Payload.DeviceType, Device.DeviceType.DAO);
        } else if(deviceType == DEVICE_TYPE.QI) {
            action.addPayload(Payload.DeviceType, Device.DeviceType.QI);
        }
        action.addPayload(Payload.BlueToothDevice, device.getBluetoothDevice());
        Dispatcher.instance().dispatch(action);
    }

    private boolean isRegister() {
        // A REQUEST_FLAG of 101 marks the flow that ends by opening MainActivity instead of
        // closing the host activity.
        return getArguments() != null && getArguments().getInt("REQUEST_FLAG") == 101;
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it either starts MainActivity in a
     * cleared task or finishes the host activity.
     */
    void goMainActivity() {
        Log.d(TAG, "goMainActivity");
        if (isAdded()) {
            if (isRegister()) {
                Intent myIntent = new Intent(getActivity(), MainActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
                getActivity().overridePendingTransition(0, 0);
            } else {
                getActivity().finish();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceStore.instance().subscribe(this);
        // Handles the store right away, so changes that happened while the fragment was paused are
        // picked up.
        onStateChanged();

        // Scanning was stopped in onPause, so it is restarted when the user returns to step three.
        if (CONNECT_STEP.STEP3_PRESS_WRISTBAND_BUTTON == mCurrentStep) {
            resumeScanning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DeviceStore.instance().unsubscribe(this);
        // Also cancels both timers through stopScanDevice, which is why onResume has to restart
        // them.
        stopScanDevice();
    }

    /**
     * Store notifications are posted to the main-thread handler, so UI changes and timer creation
     * happen there whatever thread the store calls from.
     */
    @Override
    public void onStateChanged() {
        super.onStateChanged();

        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    /**
     * Compares a fresh snapshot with _state and acts only when they differ. Linked-device changes
     * are checked first because they can end the flow, and found-device lists come second.
     */
    public void onStateChangedFunction() {
        JSONObject currentState = _state;
        JSONObject latestState = getStateFromStore();

        if (!DeepEquals.deepEquals(currentState, latestState)) {
            try {
                Logger.log("_Connect_:\nC:" + currentState);
                Logger.log("_Connect_:\nL:" + latestState);
                // The snapshot is cached before handling, so if handling throws below, the same
                // state is not handled again.
                _state = latestState;

                if (latestState.has(Payload.Device.key)) {
                    Device device = (Device) latestState.get(Payload.Device.key);
                    if (device.getMacAddress().equals(selectDevice.getMacAddress())) {
                        Logger.log("device found: " + device.getConnectionState() + " isOTA:" + device.isOtaMode());
                        if (device.isOtaMode()) {
                            // Later OTA-mode states for the same device fall through without
                            // starting a second OTA activity.
                            if (isRedirect.compareAndSet(false, true)) {
                                Intent intent = new Intent(getContext(), OTAActivity.class);
                                Bundle b = new Bundle();
                                b.putString("bundle_key_wristband_address",device.getMacAddress());

                                b.putString("bundle_key_serial_no", device.getSerialNumber());
                                b.putInt("bundle_key_wristband_type", device.getDeviceType().ordinal());
                                // Opens OTA in recovery mode for a wristband that is reporting OTA
                                // mode while pairing.
                                b.putBoolean("bundle_key_recovery_mode", true);
                                intent.putExtras(b);
                                startActivity(intent);
                                return;
                            }
                        } else {
                            // SYNCHRONIZING counts as successful pairing. The device's daily goal
                            // is first pushed to the SDK handler for its kind.
                            if (device.getConnectionState() == Device.ConnectionState.SYNCHRONIZING) {
                                switch (device.getDeviceType()) {
                                    case QI:
                                        QiSDKHandler.instance().setGoal(device.getDailyGoal());
                                        break;
                                    case DAO:
                                        DaoSDKHandler.instance().setGoal(device.getDailyGoal());
                                        break;
                                    default:
                                        break;
                                }

                                // Clears the flag and the scan timer directly rather than calling
                                // stopScanDevice, so no stop-scan action is dispatched and the
                                // second-device wait is not cancelled here.
                                isScanning.compareAndSet(true, false);
                                stopTimer();
                                goCompleteStep();

                                return;
                            }
                        }
                    }
                }

                // getStateFromStore adds the found list only on step three, so other steps skip
                // this block.
                if (latestState.has(Payload.FoundDevice.key)) {
                    // Found lists that arrive after the scan stops are ignored.
                    if (isScanning.get()) {
                        ArrayList<Device> devices = (ArrayList<Device>) latestState.get(Payload.FoundDevice.key);
                        Log.d(TAG, "FoundBluetoothDevice = " + devices.size());

                        if (devices.size() > 0 && connectionHelper != null) {
                            ArrayList<Device> filteredDevices = connectionHelper.getFilteredDevices((ArrayList<Device>) devices);
                            if (filteredDevices != null && !filteredDevices.isEmpty()) {
                                // Stored for the second-device wait timer, which reads it when it
                                // finishes.
                                matchedDeviceCount = filteredDevices.size();

                                if (filteredDevices.size() > 1) {
                                    // Once several matching devices are seen, the overall scan
                                    // timeout no longer applies.
                                    stopTimer();
                                    // isScanning was true at the check above, so stopScanDevice
                                    // here really stops the scan and dispatches the stop action.
                                    if (multiPairingDevicesFound.compareAndSet(false, true)) {
                                        showMultiDevicesDetectedDialog();
                                        stopScanDevice();

                                        stopMultiDeviceCheckingTimer();
                                    }
                                } else {
                                    // With one match, that device is remembered and a wait starts.
                                    // For example, if the helper timeout is 3000 ms and no state
                                    // with two matches arrives within 3 s, matchedDeviceCount is
                                    // still 1 at onFinish and the device is connected.
                                    selectDevice = filteredDevices.get(0);

                                    // Repeated single-match states do not restart the wait, so the
                                    // first match's countdown keeps running.
                                    if (multiDeviceCheckingTimer == null) {
                                        multiDeviceCheckingTimer = new CountDownTimer(connectionHelper.getTimerNextDeviceTimeout(), TIMER_SCAN_DEVICE_INTERVAL) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {

                                            }

                                            @Override
                                            public void onFinish() {
                                                if (1 == matchedDeviceCount) {
                                                    connectDevice(selectDevice);
                                                }

                                                // Cleared so a later single-match state can start a
                                                // fresh wait.
                                                multiDeviceCheckingTimer = null;
                                            }
                                        };
                                        multiDeviceCheckingTimer.start();
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            Logger.log("equal state");
        }
    }

    private void resumeScanning() {
        // Lets the current found list be handled again, so a cancelled single-device wait restarts.
        clearFoundedDevicesFromState();
        // Continues with the remaining time when a tick was recorded, and otherwise uses the full
        // 15 s. For example, pausing 9 s into a scan leaves about 6000 ms.
        scanDevice(countDownTime != 0 ? countDownTime : TIMER_SCAN_DEVICE_TIMEOUT);
    }

    /**
     * The dialog cannot be dismissed except by its button, which returns the wizard to step two.
     */
    private void showMultiDevicesDetectedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        builder.setMessage(R.string.link_device_another_wristband_nearby_alert_dialog_another_wristband_nearby_another_wristband_nearby_title);
        builder.setPositiveButton(R.string.link_device_another_wristband_nearby_alert_dialog_another_wristband_nearby_confirm_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                backToPreviousStep();
            }
        });
        builder.show();
    }

    /**
     * Keeps only the selected device in the state, dropping the found devices.
     */
    private void clearFoundedDevicesFromState() {
        // Runs only when _state holds a found list. The new state keeps only a clone of the linked
        // device, so the next snapshot differs and its found list is handled again.
        if (_state != null && _state.has(Payload.FoundDevice.key)) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (selectDevice != null && DeviceStore.instance().getLinkedDeviceCopy(selectDevice.getDeviceType()) != null) {
                    jsonObject.putOpt(Payload.Device.key, DeviceStore.instance().getLinkedDeviceCopy(selectDevice.getDeviceType()).clone());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Replaced even when no linked device exists, which leaves an empty state.
            _state = jsonObject;
        }
    }

    /**
     * Builds on the base snapshot. It adds the linked-device copy for the selected device's kind
     * once a device is selected, and adds the found list only on step three, so the state diff
     * follows the wizard step.
     */
    @Override
    protected JSONObject getStateFromStore() {
        JSONObject jsonObject = super.getStateFromStore();
        try {
            if (selectDevice != null && DeviceStore.instance().getLinkedDeviceCopy(selectDevice.getDeviceType()) != null) {
                jsonObject.putOpt(Payload.Device.key, DeviceStore.instance().getLinkedDeviceCopy(selectDevice.getDeviceType()));
            }

            if (this.mCurrentStep == CONNECT_STEP.STEP3_PRESS_WRISTBAND_BUTTON) {
                if (this.deviceType == DEVICE_TYPE.DAO) {
                    jsonObject.putOpt(Payload.FoundDevice.key, DeviceStore.instance().getFoundDevicesCopy(Device.DeviceType.DAO));
                } else if(deviceType == DEVICE_TYPE.QI) {
                    jsonObject.putOpt(Payload.FoundDevice.key, DeviceStore.instance().getFoundDevicesCopy(Device.DeviceType.QI));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
