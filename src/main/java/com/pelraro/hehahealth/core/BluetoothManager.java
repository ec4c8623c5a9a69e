/*
 * Keeps one process-wide flag for whether the Bluetooth adapter is on. The constructor reads it
 * once from the default adapter, and receiver overwrites it on each state-change broadcast it is
 * given. getInstance is synchronized so that only one instance is ever made, but isConnected
 * itself is a plain public field with no locking.
 */
package com.pelraro.hehahealth.core;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Whether the phone's Bluetooth is on. Screens that care register receiver for
 * BluetoothAdapter.ACTION_STATE_CHANGED, which keeps isConnected up to date.
 */
public class BluetoothManager {
    private static BluetoothManager _instance = null;

    public boolean isConnected;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // A broadcast without the state extra yields ERROR, which is not STATE_ON, so the
                // flag turns false; the turning-on and turning-off states also read as false.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                isConnected = state == BluetoothAdapter.STATE_ON;
            }
        }
    };

    private BluetoothManager() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device with no Bluetooth adapter returns null here and counts as off.
        isConnected = adapter != null && adapter.isEnabled();
    }

    public static synchronized BluetoothManager getInstance() {
        if (_instance == null) {
            _instance = new BluetoothManager();
        }
        return _instance;
    }
}
