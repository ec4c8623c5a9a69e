/*
 * Drives a firmware update screen. onCreate picks the band type from the extra or else from the
 * linked device, calls updateDlStatus(false) and queues a request for the latest firmware; after
 * that the activity only watches DeviceStore. It is subscribed to the store between onResume and
 * onPause, and each store change runs showProgress on the UI thread. showProgress reads the
 * store's download-failure flag and the linked device of the chosen type. The screen closes itself
 * when the download fails, or when a band that was seen in OTA mode reports it has left that mode.
 */
package com.pelraro.hehahealth.ui.walkingnextui.ota;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.firmware.GetFirmwareLatestVersionRequest;
import com.pelraro.hehahealth.api.task.firmware.GetFirmwareLatestVersionTask;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.flux.store.Payload;
import com.pelraro.hehahealth.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Updates the linked band's firmware: asks the server for the latest image, which the device
 * store handler downloads and sends to the band, and shows the progress until the band restarts.
 * Extras (all optional): "bundle_key_wristband_type" (DeviceType ordinal, default the linked
 * band's type), "bundle_key_recovery_mode" for a band already stuck in OTA mode.
 */
public class OTAActivity extends BaseActivity {

    public static final String BUNDLE_KEY_WRISTBAND_TYPE = "bundle_key_wristband_type";
    public static final String BUNDLE_KEY_RECOVERY_MODE = "bundle_key_recovery_mode";

    /**
     * Used when there is neither an extra nor a linked device. The type decides both which
     * firmware is requested and which linked device showProgress watches.
     */
    private Device.DeviceType type = Device.DeviceType.QI;
    /**
     * Set the first time the band reports OTA mode. Without it, a band that is not yet in OTA mode
     * when the screen opens would count as finished on the first showProgress.
     */
    private boolean started = false;
    private ProgressBar progressBar;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_update);
        progressBar = (ProgressBar) findViewById(R.id.ota_update_progress);
        statusText = (TextView) findViewById(R.id.ota_update_status);

        Bundle extras = getIntent().getExtras();
        // An explicit extra wins over the linked band. fromValue turns the stored int back into a
        // DeviceType.
        if (extras != null && extras.containsKey(BUNDLE_KEY_WRISTBAND_TYPE)) {
            type = Device.DeviceType.fromValue(extras.getInt(BUNDLE_KEY_WRISTBAND_TYPE));
        } else if (DeviceStore.instance().getLinkedDeviceCopy() != null) {
            type = DeviceStore.instance().getLinkedDeviceCopy().getDeviceType();
        }

        DeviceStore.instance().updateDlStatus(false);
        GetFirmwareLatestVersionTask task = new GetFirmwareLatestVersionTask(this);
        task.setRequest(new GetFirmwareLatestVersionRequest(type, true));
        ApiManager.instance().addRequest(task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While paused the screen gets no updates. The direct onStateChanged call then catches up
        // on any progress the band made in the meantime.
        DeviceStore.instance().subscribe(this);
        onStateChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceStore.instance().unsubscribe(this);
    }

    @Override
    protected JSONObject getStateFromStore() {
        // putOpt adds nothing when the value is null, so with no linked device of this type the
        // state has no device entry.
        JSONObject state = super.getStateFromStore();
        try {
            state.putOpt(Payload.Device.key, DeviceStore.instance().getLinkedDeviceCopy(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        // Store notifications are not assumed to come on the main thread, so the views are only
        // touched inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
    }

    /**
     * A failed download ends the screen; so does the band leaving OTA mode after it started.
     */
    private void showProgress() {
        Device device = DeviceStore.instance().getLinkedDeviceCopy(type);
        // The failure check comes before the null check, so a failed download ends the screen even
        // when no device of this type is linked.
        if (DeviceStore.instance().isDLFail()) {
            statusText.setText(R.string.ota_update_failed);
            finish();
            return;
        }
        if (device == null) {
            return;
        }
        // The band's progress value goes straight to the bar and into the formatted status text.
        // For example, 42 sets the bar to 42 and shows 42 in the text.
        if (device.isOtaMode()) {
            started = true;
            progressBar.setProgress(device.getOtaProgress());
            statusText.setText(getString(R.string.ota_update_progress, device.getOtaProgress()));
        } else if (started) {
            progressBar.setProgress(100);
            statusText.setText(R.string.ota_update_done);
            finish();
        }
    }
}
