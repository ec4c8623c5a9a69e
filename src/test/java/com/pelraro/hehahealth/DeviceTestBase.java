package com.pelraro.hehahealth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;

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

    /** The user turns Bluetooth on, as the screens that need it ask. */
    protected static void bluetoothOn() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
