package com.pelraro.hehahealth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;
import com.pelraro.hehahealth.ui.walkingnextui.device.DeviceActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

/**
 * Base of the device job tests: a phone with its battery report and the Bluetooth permission, on
 * which the splash screen has started the device handlers.
 */
public abstract class DeviceTestBase extends ServerTestBase {

    protected static void startDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ServiceInitializer.initServiceWithPermissionGranted(app);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Links the simulated Dao band through the pairing screens. */
    protected static void pairDao() throws Exception {
        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.device_indicator_dao)).performClick();
        await(() -> screen.findViewById(R.id.btn_next)).performClick();
        bluetoothOn();
        screen.findViewById(R.id.btn_next).performClick();
        await(30, () -> DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.DAO));
    }

    /** Links the simulated Qi band through the pairing screens and waits until it is connected. */
    protected static void pairQi() throws Exception {
        DeviceActivity screen = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.device_indicator_qi)).performClick();
        await(() -> screen.findViewById(R.id.btn_next)).performClick();
        bluetoothOn();
        screen.findViewById(R.id.btn_next).performClick();
        await(60, () -> {
            Device qi = DeviceStore.instance().getLinkedDeviceCopy(Device.DeviceType.QI);
            return qi != null && qi.getConnectionState() == Device.ConnectionState.CONNECTED ? true : null;
        });
    }

    /**
     * Runs the main looper at the pace of real time until {@code value} gives non-null, for 10 s at most: the band's
     * queue sends the ECG start after real seconds, while the breath and HRV screens give the fingers 20 s of the
     * looper's clock.
     */
    protected static void awaitInRealTime(Callable<?> value) throws Exception {
        for (int i = 0; i < 100 && value.call() == null; i++) {
            Thread.sleep(100);
            runLooper();
        }
    }

    /** The phone loses or gets back its network, and the system says so. */
    protected static void network(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The user turns Bluetooth on, as the screens that need it ask. */
    protected static void bluetoothOn() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
