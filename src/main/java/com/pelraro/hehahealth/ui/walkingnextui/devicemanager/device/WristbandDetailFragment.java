/*
 * Shows and manages one linked wristband, chosen by the int "Device" fragment argument. onCreate
 * asks the server for the latest firmware version through ApiManager. onViewCreated binds views
 * and click handlers, then init fills the header from a copy of the linked device in DeviceStore
 * and, if it is connected, dispatches actions to stop real-time steps and fetch firmware and
 * battery. While resumed the fragment listens to DeviceStore: each change is posted to the main
 * thread and turned into a JSON snapshot, and only a snapshot that differs from the last one
 * redraws the views and the update badge. User actions dispatch flux Actions or open other
 * screens, and most log an analytics event under screenName.
 */
package com.pelraro.hehahealth.ui.walkingnextui.devicemanager.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cedarsoftware.util.DeepEquals;
import com.pelraro.analytics.googleanalytics.GoogleAnalyticsHandler;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.firmware.GetFirmwareLatestVersionRequest;
import com.pelraro.hehahealth.api.task.firmware.GetFirmwareLatestVersionTask;
import com.pelraro.hehahealth.core.BluetoothManager;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.classes.Device.ConnectionState;
import com.pelraro.hehahealth.flux.classes.Device.DeviceType;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseFragment;
import com.pelraro.hehahealth.ui.walkingnextui.devicemanager.DeviceManagerActivity;
import com.pelraro.hehahealth.ui.walkingnextui.devicemanager.alarm.AlarmListSettingMainFragment;
import com.pelraro.hehahealth.ui.walkingnextui.ota.OTAActivity;
import com.pelraro.libcore.Logger;
import com.readystatesoftware.viewbadger.BadgeView;

import org.json.JSONException;
import org.json.JSONObject;

public class WristbandDetailFragment
        extends BaseFragment implements Store.StateChangeListener {

    /**
     * Header view holding name, picture, connection, battery and sync date; init and setupInfo
     * write to it.
     */
    WristbandDetailIndicator detail_indicator;
    protected TextView tv_ota_version;
    protected TextView tv_serial_no;
    protected TextView tv_sync_btn;
    protected TextView tv_latest_version;
    protected LinearLayout ll_remove_device;
    protected RelativeLayout rl_alarm_setting;
    protected ImageView iv_badge_holder;
    protected ImageView iv_ota_arrow;

    /**
     * Copy of the linked device, first from init, then replaced by the device in each new store
     * snapshot.
     */
    private Device device;
    /**
     * Set in getLatestFWVersion from the arguments, which runs before any view exists, so init and
     * the click handlers can rely on it.
     */
    private DeviceType type;

    /**
     * Set only in onStateChangedFunction; onFirmwareClick opens the OTA screen only while it is
     * true.
     */
    private boolean hasFwUpdate = false;
    /**
     * Created on the first update found and reused afterwards, so repeated snapshots only show or
     * hide it.
     */
    private BadgeView badge;
    /**
     * Bound to the main looper so store callbacks arriving on any thread touch views on the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * Stays null when no device is linked or the type is neither DAO nor QI; the analytics calls
     * then receive null.
     */
    private String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and reads getArguments(), so the arguments must be set before
        // the fragment is created; it also sets type, which init needs later.
        getLatestFWVersion();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The base class may supply the view; fragment_device_detail is inflated only when it
        // returns null.
        View contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_device_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        my_toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        tv_ota_version = (TextView) view.findViewById(R.id.tv_ota_version);
        detail_indicator = (WristbandDetailIndicator) view.findViewById(R.id.detail_indicator);
        tv_serial_no = (TextView) view.findViewById(R.id.tv_serial_no);
        tv_sync_btn = (TextView) view.findViewById(R.id.tv_sync_btn);
        tv_latest_version = (TextView) view.findViewById(R.id.tv_latest_version);
        ll_remove_device = (LinearLayout) view.findViewById(R.id.ll_remove_device);
        iv_badge_holder = (ImageView) view.findViewById(R.id.iv_badge_holder);
        iv_ota_arrow = (ImageView) view.findViewById(R.id.iv_ota_arrow);
        rl_alarm_setting = (RelativeLayout) view.findViewById(R.id.rl_alarm_setting);

        // Each listener is attached only when its view exists in the inflated layout.
        if (ll_remove_device != null) {
            ll_remove_device.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRemoveDevice();
                }
            });
        }

        if (rl_alarm_setting != null) {
            rl_alarm_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAlarmSetting();
                }
            });
        }

        View indicatorView = view.findViewById(R.id.firmware_indicator);
        if (indicatorView != null) {
            indicatorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFirmwareClick();
                }
            });
        }

        if (tv_sync_btn != null) {
            tv_sync_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onClickSyncBtn();
                }
            });
        }

        // init comes last because it writes to views found above.
        initStatusBar();
        initActionBar();
        init();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    protected void getLatestFWVersion() {
        int type_ = this.getArguments().getInt("Device");
        type = DeviceType.fromValue(type_);

        // Only the request is queued here; the fragment later reads a server version from
        // DeviceStore.getSerFwVersion().
        final GetFirmwareLatestVersionRequest request = new GetFirmwareLatestVersionRequest(type, false);
        GetFirmwareLatestVersionTask apiTask = new GetFirmwareLatestVersionTask(getContext());
        apiTask.setRequest(request);

        ApiManager.instance().addRequest(apiTask);
    }

    protected void init() {

        // Set before the device lookup so the header matches the type even when no device is
        // linked.
        detail_indicator.setMode(type);

        // A copy, so later changes reach this fragment only through onStateChanged.
        device = DeviceStore.instance().getLinkedDeviceCopy(type);

        if (device != null) {

            setupInfo();

            // Only a connected device is asked to stop real-time steps and report firmware and
            // battery. The replies reach the UI through onStateChanged(); the alarm screen reads
            // the alarms itself.
            if (device.isConnected()) {
                stopRealTimeStepCounting();

                updateDeviceInfo();
            }

            switch (type){
                case DAO:
                    screenName = "device_dao_setting";
                    break;
                case QI:
                    screenName = "device_qi_setting";
                    break;
                default:
                    break;
            }
        }

        GoogleAnalyticsHandler.instance().visitScreen(screenName);
    }

    /**
     * Fills the header and serial number from the current device; a missing firmware version is
     * shown as "-". Runs from init and again for every new snapshot that carries a device.
     */
    private void setupInfo() {
        detail_indicator.setConnectionStatus(device.isConnected());
        int batteryLevel = device.getBatteryLevel();
        detail_indicator.setBatteryLevel(batteryLevel);
        detail_indicator.setSyncDate(device.getSynchronizedDate());
        this.setSerialNo(device.getSerialNumber());

        if (device.getFirmwareVersion() != null) {
            this.setCurrentOTAVersion(device.getFirmwareVersion());
        } else {
            this.setCurrentOTAVersion("-");
        }
    }

    /**
     * Two separate actions, each tagged with the device type.
     */
    private void updateDeviceInfo() {

        Action getFirmwareAction = new Action(Action.ActionType.WRISTBAND_SDK_GET_WRISTBAND_FIRMWARE);
        getFirmwareAction.addPayload(Payload.DeviceType, device.getDeviceType());
        Dispatcher.instance().dispatch(getFirmwareAction);

        Action getBatteryLevelAction = new Action(Action.ActionType.WRISTBAND_SDK_GET_WRISTBAND_BATTERY_LEVEL);
        getBatteryLevelAction.addPayload(Payload.DeviceType, device.getDeviceType());
        Dispatcher.instance().dispatch(getBatteryLevelAction);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Subscribe first, then pull once at once, so changes made while paused are shown; an
        // unchanged snapshot redraws nothing.
        DeviceStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unsubscribed here so no store callbacks arrive once the fragment is off screen.
        DeviceStore.instance().unsubscribe(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHomeClick() {
        super.onHomeClick();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "back");
    }

    /**
     * Connected opens the alarm list in the host DeviceManagerActivity; synchronizing shows a
     * toast. Any other state toasts only when Bluetooth is off, and otherwise does nothing
     * visible. The click is logged in every case.
     */
    protected void onClickAlarmSetting() {

        ConnectionState connectionState = device.getConnectionState();

        if (connectionState == ConnectionState.CONNECTED) {
            AlarmListSettingMainFragment fragment = new AlarmListSettingMainFragment();
            fragment.setSerialNumber(device.getSerialNumber());

            ((DeviceManagerActivity) getActivity()).changeFragment(fragment);
        } else if (connectionState == ConnectionState.SYNCHRONIZING) {
            Toast.makeText(getContext(), R.string.device_is_synchronizing_try_later, Toast.LENGTH_SHORT).show();
        } else {
            if (!BluetoothManager.getInstance().isConnected) {
                Toast.makeText(getContext(), R.string.err_please_turn_on_bluetooth, Toast.LENGTH_SHORT).show();
            }
        }

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "alarm_setting");
    }

    protected void onClickRemoveDevice() {

        showRemoveAlertDialog();

        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click",
                "remove_" + type.toString());
    }

    /**
     * Picks the DAO or QI label to fill the placeholder in the confirm message.
     */
    private void showRemoveAlertDialog() {
        int typeString = 0;

        if (device.getDeviceType() == Device.DeviceType.DAO) {
            typeString = R.string.link_device_select_device_heha_dao_table_cell_title_label;
        } else if (device.getDeviceType() == Device.DeviceType.QI) {
            typeString = R.string.link_device_select_device_heha_qi_table_cell_title_label;
        }

        String message = getString(R.string.device_manager_confirm_unpair_alert_dialog_confirm_unpair_wristband_confirm_unpair_wristband_title, getString(typeString));
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.device_manager_confirm_unpair_alert_dialog_confirm_unpair_wristband_confirm_open_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Removal is dispatched with both type and device, then the whole activity
                // finishes rather than just this fragment.
                Action action = new Action(Action.ActionType.REMOVE_SELECTED_DEVICE);
                action.addPayload(Payload.DeviceType, type);
                action.addPayload(Payload.Device, device);
                Dispatcher.instance().dispatch(action);

                getActivity().finish();
                GoogleAnalyticsHandler.instance().logEvent("device_unpair_" + type.toString() + "_alert",
                        "device_unpair_" + type.toString() + "_alert", "click", "confirm", null);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.device_manager_confirm_unpair_alert_dialog_confirm_unpair_wristband_cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GoogleAnalyticsHandler.instance().logEvent("device_unpair_" + type.toString() + "_alert",
                        "device_unpair_" + type.toString() + "_alert", "click", "cancel", null);
            }
        });
        builder.show();

        GoogleAnalyticsHandler.instance().visitScreen("device_unpair_" + type.toString() + "_alert");
    }

    /**
     * Reads a fresh copy instead of the field, so the check uses the current connection state;
     * nothing happens unless the device is connected.
     */
    protected void onClickSyncBtn() {
        Device linkedDevice = DeviceStore.instance().getLinkedDeviceCopy(type);

        if (linkedDevice != null) {
            if (linkedDevice.getConnectionState() == Device.ConnectionState.CONNECTED) {

                GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "sync");
                Action syncAction = new Action(Action.ActionType.WRISTBAND_SDK_SYNCHRONIZE);
                syncAction.addPayload(Payload.Device, linkedDevice);
                Dispatcher.instance().dispatch(syncAction);

            }
        }
    }

    /**
     * The click is logged even when no update is known and nothing opens.
     */
    protected void onFirmwareClick() {
        if (hasFwUpdate) {
            Intent intent = new Intent(getContext(), OTAActivity.class);
            startActivity(intent);
        }
        GoogleAnalyticsHandler.instance().logEvent(screenName, screenName, "click", "check_update");
    }

    private void setSerialNo(String serialNo) {
        tv_serial_no.setText(serialNo);
    }

    private void setCurrentOTAVersion(String version) {
        tv_ota_version.setText(getString(R.string.device_manager_my_device_setting_current_framware_version_table_cell_title_label, version));
    }

    /**
     * True shows the arrow and badge and hides the latest-version text; false does the reverse.
     * INVISIBLE keeps the text's space so the row layout does not shift.
     */
    private void isNeedUpdate(boolean hasUpdate) {
        if (hasUpdate) {
            iv_ota_arrow.setVisibility(View.VISIBLE);

            tv_latest_version.setVisibility(View.INVISIBLE);

            if (badge == null) {
                badge = new BadgeView(getActivity(), iv_badge_holder);
                badge.setText(R.string.device_manager_my_device_setting_new_firmware_version_table_cell_content_label);
                badge.setBadgePosition(5);
            }
            badge.show();
        } else {
            iv_ota_arrow.setVisibility(View.INVISIBLE);

            tv_latest_version.setVisibility(View.VISIBLE);

            if (badge != null) {
                badge.hide();
            }
        }
    }

    ////////////////
    // Store
    ////////////////
    @Override
    protected org.json.JSONObject getStateFromStore() {

        // putOpt skips null values, so a null server version leaves its key out. The linked device
        // object itself is stored as a value, so the snapshot holds a device copy rather than JSON
        // text.
        org.json.JSONObject jsonObject = new org.json.JSONObject();

        try {
            jsonObject.putOpt(Payload.FirmwareVersion.key, DeviceStore.instance().getSerFwVersion());
            if (DeviceStore.instance().getLinkedDeviceCopy() != null)
                jsonObject.putOpt(Payload.LinkedDevice.key, DeviceStore.instance().getLinkedDeviceCopy());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Last applied snapshot; it starts null, so the first comparison always differs and the views
     * are filled once.
     */
    org.json.JSONObject jsonObject = null;
    @Override
    public void onStateChanged() {
        super.onStateChanged();

        // Posted rather than run directly so the work happens on the main thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                onStateChangedFunction();
            }
        });
    }

    public void onStateChangedFunction() {
        // Keep the previous state so it can be compared with the latest state from the store;
        // jsonObject is only replaced once they differ.
        org.json.JSONObject jsonObjectCurrent = jsonObject;
        org.json.JSONObject jsonObjectNew = getStateFromStore();

        // A deep comparison, since every snapshot holds new copies that would never be equal by
        // reference.
        if (!DeepEquals.deepEquals(jsonObjectCurrent, jsonObjectNew)) {
            jsonObject = jsonObjectNew;

            try {
                if (jsonObjectNew.has(Payload.LinkedDevice.key)) {
                    // The device in the snapshot replaces the field, so later clicks act on this
                    // newer copy.
                    device = (Device) jsonObjectNew.get(Payload.LinkedDevice.key);
                    if (device != null) {
                        setupInfo();
                    }
                }

                if (jsonObjectNew.has(Payload.FirmwareVersion.key)) {
                    String serFw =
                            jsonObjectNew.getString(Payload.FirmwareVersion.key);
                    // Versions are compared only when both are known and non-empty; otherwise
                    // hasFwUpdate and the badge keep their previous state.
                    if (device != null
                            && device.getFirmwareVersion() != null
                            && serFw != null
                            && !serFw.isEmpty()
                            && !device.getFirmwareVersion().isEmpty()) {
                        hasFwUpdate = needUpdateFirmware(device.getFirmwareVersion(), serFw);
                        isNeedUpdate(hasFwUpdate);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean needUpdateFirmware(String wristbandFirmwareVersion, String serverFirmwareVersion) {
        boolean needUpdate = false;

        // QI: positions are compared from the first, and the first position that differs decides:
        // true when the wristband's is lower. Example: wristband "1.2.3" becomes [3,2,1], server "3.2.4"
        // becomes [3,2,4], and the last position gives true. Arrays of different length give
        // false.
        if (device.getDeviceType() == Device.DeviceType.QI) {
            int[] wbFw = getFirmwareVersionArray(wristbandFirmwareVersion, true);
            int[] serFw = getFirmwareVersionArray(serverFirmwareVersion, false);

            if (wbFw != null
                    && serFw != null
                    && wbFw.length == serFw.length) {
                for (int i = 0; i < wbFw.length; i++) {
                    if (wbFw[i] != serFw[i]) {
                        needUpdate = wbFw[i] < serFw[i];
                        break;
                    }
                }
            }
        } else if (device.getDeviceType() == Device.DeviceType.DAO) {
            // DAO: any difference between the strings counts as an update, even when the server's
            // is lower. Other types always give false.
            if (!wristbandFirmwareVersion.equals(serverFirmwareVersion)) {
                needUpdate = true;
            }
        }

        return needUpdate;
    }

    /**
     * Splits on dots and parses each part; with isReverse the parts are written from the end of
     * the array. A part that is not a number stops the loop and later positions stay 0, so "1.x.3"
     * unreversed gives [1,0,0]. It never returns null.
     */
    private int[] getFirmwareVersionArray(String firmwareVersion, boolean isReverse) {
        String[] strArray = firmwareVersion.split("\\.");
        int[] intArray = new int[strArray.length];

        int index = 0;
        try {
            for (int i = 0; i < strArray.length; i++) {
                if (isReverse) {
                    index = strArray.length - 1 - i;
                } else {
                    index = i;
                }

                intArray[index] = Integer.parseInt(strArray[i]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return intArray;
    }

    protected void startRealTimeStepCounting() {
        // Start bluetooth real time step task
        switch (device.getConnectionState()) {
            case CONNECTED:
                Logger.log("startRealTimeStepCounting - device.getDeviceType(): " + device.getDeviceType());

                Action getRealTimeAction = new Action(Action.ActionType.WRISTBAND_SDK_GET_REAL_TIME_STEP);
                getRealTimeAction.addPayload(Payload.DeviceType, device.getDeviceType());
                Dispatcher.instance().dispatch(getRealTimeAction);

                break;
        }
    }

    protected void stopRealTimeStepCounting() {
        // Same rule as starting: only a connected device gets the stop action.
        switch (device.getConnectionState()) {
            case CONNECTED:
                Action getRealTimeAction = new Action(Action.ActionType.WRISTBAND_SDK_STOP_REAL_TIME_STEP);
                getRealTimeAction.addPayload(Payload.DeviceType, device.getDeviceType());
                Dispatcher.instance().dispatch(getRealTimeAction);

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // Home is handled here so the back click is logged; every other item goes to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            onHomeClick();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
