package com.pelraro.libcore;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Arrays;

/**
 * A process-wide singleton. Until setApplicationContext is called, every device query returns 0,
 * false or "".
 */
public class Utilities {
    private static Utilities _instance = null;

    private Context _context = null;

    private Utilities() {
    }

    public static synchronized Utilities instance() {
        if (_instance == null) {
            _instance = new Utilities();
        }

        return _instance;
    }

    /**
     * Only the first non-null context is kept, and later calls are ignored.
     */
    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
        }
    }

    /**
     * Get the value of unit in pixels depending on the device density.
     *
     * @param unitInDp A unit float value to convert to the pixel format.
     *                 <p/>
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public float dpToPixel(float unitInDp) {
        if (_context == null) {
            return 0f;
        }

        DisplayMetrics displayMetrics = _context.getResources().getDisplayMetrics();

        // Scales by densityDpi over the 160 dpi baseline, so 10 dp on a 480 dpi screen is 30 px.
        return unitInDp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Get the value of units in dp depending on the device density.
     *
     * @param unitInPixel A unit float value to convert to the dp format.
     *                    <p/>
     * @return A float value to represent dp equivalent to pixel depending on device density
     */
    public float pixelToDp(float unitInPixel) {
        if (_context == null) {
            return 0f;
        }

        DisplayMetrics displayMetrics = _context.getResources().getDisplayMetrics();

        // This is the inverse of dpToPixel, so 30 px at 480 dpi is 10 dp.
        return unitInPixel / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Check if package is installed or not.
     *
     * @param packageName Package name to check.
     *                    <p/>
     * @return True if package is installed. Otherwise, False.
     */
    public boolean isPackageInstalled(String packageName) {
        boolean isPackageInstalled = false;

        if (_context == null) {
            return isPackageInstalled;
        }

        // Any failure of the lookup reports false, not only an unknown package name.
        try {
            _context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);

            isPackageInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {} catch (Exception e) {}

        return isPackageInstalled;
    }

    /**
     * Check if network are available or not.
     *
     * @return True if network is connected. Otherwise, False.
     */
    public boolean isNetworkAvailable() {
        if (_context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as unavailable. A connection still being set
        // up counts as available.
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The result has the runtime component type of first and holds first, then each rest array in
     * order. With no rest arrays, it is a copy of first.
     */
    public static <T> T[] concatArray(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }

        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;

        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }

    /**
     * Writes one "key value (class)" line per entry. A null bundle gives an empty string.
     */
    public static String bundleToString(Bundle bundle) {
        StringBuffer stringBuffer = new StringBuffer();

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);

                stringBuffer.append(String.format("%s %s (%s)", key, value, value == null ? "null" : value.getClass().getName()) + "\n");
            }
        }

        return stringBuffer.toString();
    }

    public String getDeviceMacAddress() {
        if (_context == null) {
            return "";
        }

        String macAddress = "";

        WifiManager wifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        macAddress = wifiInfo.getMacAddress();

        return macAddress;
    }

    public boolean isBatteryCharging() {
        boolean isBatteryCharging = false;

        if (_context == null) {
            return isBatteryCharging;
        }

        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast returns the last battery
        // intent without subscribing to later ones.
        Intent batteryStatus = _context.registerReceiver(null, ifilter);

        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        // A full battery also counts as charging.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL) {
            isBatteryCharging = true;
        }

        return isBatteryCharging;
    }

    /**
     * Get current battery remaining in percentage (%).
     *
     * @return float
     */
    public float getBatteryLevel() {
        if (_context == null) {
            return 0f;
        }

        Intent batteryIntent = _context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (level == -1 || scale == -1) {
            // Error, Give 50% of battery in default.
            return 50f;
        }

        // For example, level 45 on scale 50 gives 90.
        return ((float) level / (float) scale) * 100.0f;
    }

    public String getDeviceId() {
        if (_context == null) {
            return "";
        }

        // Without the phone-state permission this returns null, unlike the "" returned when no
        // context is set.
        int permissionCheck = ContextCompat.checkSelfPermission(_context, Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        TelephonyManager telephonyManager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);

        return telephonyManager.getDeviceId();
    }
}
