/*
 * Wraps the device's BluetoothAdapter in a lazily created singleton for turning Bluetooth on and
 * off, classic discovery and Low Energy scans. The adapter is fetched on the first
 * setApplicationContext. Until then, or when no adapter is returned, every call returns false or
 * does nothing. For LE scans the caller subclasses LeScanCallback; each startLeScan wraps it in a
 * platform callback and stores that wrapper in it, and stopLeScan and flushPendingScanResults read
 * it back, so a scan must be stopped with the same object that started it.
 */
package com.pelraro.libcore;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import java.util.List;
import java.util.UUID;

public class BluetoothUtil {
    private static BluetoothUtil _instance = null;

    private Context _context = null;
    private BluetoothAdapter _bluetoothAdapter = null;

    // singleton class
    private BluetoothUtil() {
    }

    public static BluetoothUtil instance() {
        if(_instance == null) {
            _instance = new BluetoothUtil();
        }

        return _instance;
    }

    public void setApplicationContext(Context context) {
        if(_context == null) {
            _context = context;

            // get bluetooth adapter
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                _bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } else {
                _bluetoothAdapter = ((BluetoothManager)_context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            }
        }
    }

    public boolean setEnable(boolean isEnable) {
        boolean result = false;

        if(_bluetoothAdapter != null) {
            // enable and disable start an asynchronous change; true means the change began, not
            // that it finished.
            result = isEnable ? _bluetoothAdapter.enable() : _bluetoothAdapter.disable();
        }

        return result;
    }

    public boolean isEnabled() {
        boolean isEnabled = false;

        if(_bluetoothAdapter != null) {
            isEnabled = _bluetoothAdapter.isEnabled();
        }

        return isEnabled;
    }

    public boolean discoverDevice() {
        boolean result = false;

        if(_bluetoothAdapter != null) {
            // Devices that are found are reported by the system as broadcasts, not through this
            // class.
            result = _bluetoothAdapter.startDiscovery();
        }

        return result;
    }

    public boolean isDiscoveringDevice() {
        boolean isDiscovering = false;

        if(_bluetoothAdapter != null) {
            isDiscovering = _bluetoothAdapter.isDiscovering();
        }

        return isDiscovering;
    }

    public boolean stopDiscoverDevice() {
        boolean result = false;

        if(_bluetoothAdapter != null) {
            result = _bluetoothAdapter.cancelDiscovery();
        }

        return result;
    }

    public boolean startLeScan(final LeScanCallback callback) {
        boolean result = false;

        if(_bluetoothAdapter != null) {
            //noinspection DeprecatedIsStillUsed
            if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                BluetoothAdapter.LeScanCallback wrapper = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        callback.onLeScan(device, rssi, scanRecord);
                    }
                };
                // Stored so that stopLeScan can pass the same object back. Starting another scan
                // with this callback overwrites it.
                callback._wrapper = wrapper;
                result = _bluetoothAdapter.startLeScan(wrapper);
            }
            else {
                ScanCallback wrapper = new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        callback.onScanResult(callbackType, result);
                    }

                    @Override
                    public void onBatchScanResults(List<ScanResult> results) {
                        callback.onBatchScanResults(results);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        callback.onScanFailed(errorCode);
                    }
                };
                callback._wrapper = wrapper;
                // The LE scanner is only available while Bluetooth is on, so check isEnabled()
                // first.
                _bluetoothAdapter.getBluetoothLeScanner().startScan(wrapper);

                result = true;
            }
        }

        return result;
    }

    public boolean startLeScan(UUID[] serviceUuids, final LeScanCallback callback) {
        boolean result = false;

        if(_bluetoothAdapter != null) {
            //noinspection DeprecatedIsStillUsed
            BluetoothAdapter.LeScanCallback wrapper = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    callback.onLeScan(device, rssi, scanRecord);
                }
            };
            callback._wrapper = wrapper;
            // Uses the older adapter API on every level, reports only devices advertising the
            // given service UUIDs, and delivers results only through onLeScan.
            result = _bluetoothAdapter.startLeScan(serviceUuids, wrapper);
        }

        return result;
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public void startLeScan(List<ScanFilter> filters, ScanSettings settings, final LeScanCallback callback) {
        if(_bluetoothAdapter != null) {
            ScanCallback wrapper = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    callback.onScanResult(callbackType, result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    callback.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    callback.onScanFailed(errorCode);
                }
            };
            callback._wrapper = wrapper;
            // Lollipop scanner API with filters and settings from the caller. It returns nothing,
            // so failures come only through onScanFailed.
            _bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, wrapper);
        }
    }

    /**
     * Stops the scan through the API that started it, chosen by the wrapper that start registered.
     */
    public void stopLeScan(final LeScanCallback callback) {
        if(_bluetoothAdapter != null) {
            //noinspection DeprecatedIsStillUsed
            if(callback._wrapper instanceof BluetoothAdapter.LeScanCallback) {
                _bluetoothAdapter.stopLeScan((BluetoothAdapter.LeScanCallback) callback._wrapper);
            }
            else if(callback._wrapper instanceof ScanCallback) {
                _bluetoothAdapter.getBluetoothLeScanner().stopScan((ScanCallback) callback._wrapper);
            }
        }
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public void flushPendingScanResults(final LeScanCallback callback) {
        // Only scans started through the Lollipop scanner have results to flush; an adapter-API
        // wrapper is ignored.
        if(_bluetoothAdapter != null && callback._wrapper instanceof ScanCallback) {
            _bluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults((ScanCallback) callback._wrapper);
        }
    }

    @SuppressWarnings("unused")
    public abstract class LeScanCallback {
        /**
         * Holds the platform callback built by startLeScan; the outer class reads and writes it
         * directly.
         */
        private Object _wrapper = null;

        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {}

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        public void onScanResult(int callbackType, ScanResult result) {}

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        public void onBatchScanResults(List<ScanResult> results) {}

        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        public void onScanFailed(int errorCode) {}
    }
}
