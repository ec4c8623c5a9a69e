/*
 * Shows the alarm settings screen for one linked device as a list grouped under sticky day
 * headers, with rows supplied by AlarmManagerAdapter. On creation it dispatches a request to read
 * alarms from the wristband. While resumed it is subscribed to AlarmStore and redraws only when
 * the store's alarms for the serial number differ deeply from the last snapshot. setSerialNumber
 * must be called before onCreate, or the wristband request is skipped and the adapter is keyed to
 * null. While the store holds no alarms a loading dialog is shown, and a 10-second timer hides it
 * and shows an error toast.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.AlarmStore;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.utility.DialogUtil;
import com.pelraro.libcore.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AlarmListSettingMainFragment extends BaseFragment implements Store.StateChangeListener {
    private String serialNumber;

    private String screenName = "device_alarm_setting";
    protected StickyListHeadersListView alarmList;
    protected AlarmManagerAdapter adapter;

    private boolean isShowLoading = false;
    private CountDownTimer countDownTimer = null;
    private boolean isBindData = false;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    public AlarmListSettingMainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initData runs before super.onCreate, so the adapter already exists when the view and
        // state callbacks first use it.
        initData();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Only when the base class supplies no view is the alarm layout inflated here.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_alarm_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);    // Don't move this line after initActionBar()
        alarmList = (StickyListHeadersListView) view.findViewById(R.id.alarmList);
        initStatusBar();
        initActionBar();

        init();
        // onStateChanged only posts work to the main handler, so the posted refresh runs after
        // bindAdapter below. Its own bindAdapter call is then a no-op.
        onStateChanged();
        bindAdapter();
    }

    private void initData() {
        adapter = new AlarmManagerAdapter(getActivity());
        getAlarmsFromWristband();
    }

    protected void init() {
        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onHomeClick() {
        super.onHomeClick();
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setActionBarTitle(R.string.device_manager_my_device_setting_alerm_setting_table_cell_title_label);
    }


    @Override
    public void onResume() {
        super.onResume();
        // After subscribing, state is read once, so the list reflects the store even if no change
        // event arrives.
        AlarmStore.instance().reset();
        AlarmStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        AlarmStore.instance().unsubscribe(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer here keeps its onFinish from running after destruction, when
        // getContext would no longer give this screen's context.
        stopLoadingTimer();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected void bindAdapter() {
        // The guard sets the serial number and attaches the adapter only once. setSerialNumber on
        // the adapter also loads its rows.
        if (!isBindData) {
            adapter.setSerialNumber(serialNumber);
            alarmList.setAdapter(adapter);
            isBindData = true;
        }
    }


    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }


    @Override
    protected JSONObject getStateFromStore() {
        // The snapshot is the base state plus a copy of this device's alarms under the
        // WristbandAlarms key. onStateChangedFunction compares it with the previous one.
        JSONObject jsonObject = super.getStateFromStore();
        try {
            jsonObject.put(Payload.WristbandAlarms.key, AlarmStore.instance().getDeviceAlarmsCopy(serialNumber));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Last snapshot applied to the list, null until the first refresh. deepEquals(null, snapshot)
     * is false, so the first refresh always redraws.
     */
    private JSONObject _state;

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        // The refresh is posted to a main-looper handler so adapter and dialog work runs on the UI
        // thread, whichever thread the store notifies from.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    private void onStateChangedFunction() {
        JSONObject currentState = _state;
        JSONObject latestState = getStateFromStore();

        if (!DeepEquals.deepEquals(currentState, latestState)) {
            adapter.initAdapter();
            bindAdapter();
            adapter.notifyDataSetChanged();
            // Example: on first refresh the store has 0 alarms and no dialog is showing, so the
            // loading dialog appears and the 10 s timer starts. When a later change brings alarms,
            // the else branch hides the dialog and cancels the timer.
            if (AlarmStore.instance().getDeviceAlarmsCopy(serialNumber).size() == 0 && !isShowLoading) {
                DialogUtil.showLoading(getContext());
                isShowLoading = true;
                startLoadingTimer();
            } else {
                DialogUtil.hideLoading(getContext());
                isShowLoading = false;
                stopLoadingTimer();
            }
            _state = latestState;
        }
    }

    protected void getAlarmsFromWristband() {
        Logger.log("");
        // A request is dispatched only when the serial number, its linked device and that device's
        // type are all present. A missing device or type is logged.
        if (serialNumber != null) {
            Device device = DeviceStore.instance().getLinkedDeviceWithSerialNumberCopy(serialNumber);
            if (device != null) {
                Device.DeviceType deviceType = device.getDeviceType();
                if (deviceType != null) {
                    Action action = new Action(Action.ActionType.WRISTBAND_SDK_GET_WRISTBAND_ALARM);
                    action.addPayload(Payload.DeviceType, deviceType);
                    Dispatcher.instance().dispatch(action);
                } else {
                    Logger.error("null deviceType");
                }
            } else {
                Logger.error("null device");
            }
        }
    }

    private void startLoadingTimer() {
        // set show period 10 s
        long countDown = 10000;
        // Interval equals the total, so onTick does nothing useful and only onFinish matters,
        // after 10000 ms.
        countDownTimer = new CountDownTimer(countDown, countDown) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                DialogUtil.hideLoading(getContext());
                DialogUtil.showToast(getContext(), R.string.hrv_hrv_signal_disconnected_sorry_upload_data_error_label);
            }
        };
        countDownTimer.start();
    }

    /**
     * Nulling the field makes repeated calls no-ops, as from both onStateChangedFunction and
     * onDestroy.
     */
    private void stopLoadingTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
