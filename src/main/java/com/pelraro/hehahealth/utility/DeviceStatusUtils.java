/*
 * Gates device-dependent features on the state of linked wearables, and turns a device's
 * connection state into a status label. The isDeviceConnected overloads each fill in null or
 * default arguments and pass on one step down the chain. The chain ends in the widest overload,
 * which reads the linked-device list from DeviceStore. It returns true only when a device of the
 * requested type is CONNECTED; otherwise it shows one of three alert dialogs and returns false.
 * getStringOfDeviceStatus maps a device's type, its connection state and BluetoothManager's
 * isConnected flag to a localized string, or to an empty string for combinations it does not
 * cover.
 */
package com.pelraro.hehahealth.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.pelraro.hehahealth.R;
import com.pelraro.hehahealth.core.BluetoothManager;
import com.pelraro.hehahealth.flux.classes.Device;
import com.pelraro.hehahealth.flux.store.DeviceStore;

import java.util.Calendar;

public class DeviceStatusUtils {
    /**
     * Default variant: it passes no titles and gives three resource strings as the messages of the
     * not-connected, incorrect-device and synchronizing dialogs, in that order. Each dialog gets
     * one button whose listener only dismisses it. The arguments fit the 16-parameter overload, so
     * the not-connected button label lands in its positive slot and its negative slot stays null.
     */
    public static boolean isDeviceConnected(Context context, Device.DeviceType deviceType) {
        return isDeviceConnected(context, deviceType,
                null, context.getString(R.string.dashboard_no_connected_device_alert_dialog_make_sure_connected_wristband_make_sure_connected_wristband_title),
                null, context.getString(R.string.dashboard_not_connected_qi_alert_dialog_not_correct_wristband_to_test_not_correct_wristband_to_test_title),
                null, context.getString(R.string.dashboard_alert_synchronizing_title_label),
                context.getString(R.string.dashboard_guest_inapp_counter_alert_dialog_confirm_enable_inapp_counter_confirm_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null,
                null,
                context.getString(R.string.dashboard_no_connected_device_alert_dialog_make_sure_connected_wristband_confirm_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                context.getString(R.string.dashboard_alert_confirm_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Variant without incorrect-device texts: it passes null title and content for that dialog, so
     * if that case is reached the dialog is shown with neither title, message nor buttons.
     */
    public static boolean isDeviceConnected(Context context, Device.DeviceType deviceType, String notConnectedDialogTitle, String notConnectedDialogContent, String deviceNotSyncDialogTitle, String deviceNotSyncDialogContent) {
        return isDeviceConnected(context, deviceType, notConnectedDialogTitle, notConnectedDialogContent, null, null, deviceNotSyncDialogTitle, deviceNotSyncDialogContent);
    }

    /**
     * Adds no buttons to any dialog. Each delegating overload below supplies null for the labels
     * and listeners it does not take, and a null label means that button is left off.
     */
    public static boolean isDeviceConnected(Context context, Device.DeviceType deviceType, String notConnectedDialogTitle, String notConnectedDialogContent, String incorrectDeviceDialogTitle, String incorrectDeviceDialogContent, String deviceNotSyncDialogTitle, String deviceNotSyncDialogContent) {
        return isDeviceConnected(context, deviceType, notConnectedDialogTitle, notConnectedDialogContent, incorrectDeviceDialogTitle, incorrectDeviceDialogContent, deviceNotSyncDialogTitle, deviceNotSyncDialogContent, null, null, null, null);
    }

    /**
     * Same as the next overload, with no negative button on the not-connected dialog.
     */
    public static boolean isDeviceConnected(Context context, Device.DeviceType deviceType, String notConnectedDialogTitle, String notConnectedDialogContent, String incorrectDeviceDialogTitle, String incorrectDeviceDialogContent, String deviceNotSyncDialogTitle, String deviceNotSyncDialogContent, String notConnectedDialogPositiveButton, DialogInterface.OnClickListener notConnectedDialogPositiveButtonCallback, String deviceNotSyncDialogPositiveButton, DialogInterface.OnClickListener deviceNotSyncDialogPositiveButtonCallback) {
        return isDeviceConnected(context, deviceType, notConnectedDialogTitle, notConnectedDialogContent, incorrectDeviceDialogTitle, incorrectDeviceDialogContent, deviceNotSyncDialogTitle, deviceNotSyncDialogContent, notConnectedDialogPositiveButton, notConnectedDialogPositiveButtonCallback, null, null, deviceNotSyncDialogPositiveButton, deviceNotSyncDialogPositiveButtonCallback);
    }

    /**
     * Same as the next overload, with no button on the incorrect-device dialog.
     */
    public static boolean isDeviceConnected(Context context, Device.DeviceType deviceType, String notConnectedDialogTitle, String notConnectedDialogContent, String incorrectDeviceDialogTitle, String incorrectDeviceDialogContent, String deviceNotSyncDialogTitle, String deviceNotSyncDialogContent, String notConnectedDialogPositiveButton, DialogInterface.OnClickListener notConnectedDialogPositiveButtonCallback, String notConnectedDialogNegativeButton, DialogInterface.OnClickListener notConnectedDialogNegativeButtonCallback, String deviceNotSyncDialogPositiveButton, DialogInterface.OnClickListener deviceNotSyncDialogPositiveButtonCallback) {
        return isDeviceConnected(context, deviceType, notConnectedDialogTitle, notConnectedDialogContent, incorrectDeviceDialogTitle, incorrectDeviceDialogContent, deviceNotSyncDialogTitle, deviceNotSyncDialogContent, notConnectedDialogPositiveButton, notConnectedDialogPositiveButtonCallback, notConnectedDialogNegativeButton, notConnectedDialogNegativeButtonCallback, null, null, deviceNotSyncDialogPositiveButton, deviceNotSyncDialogPositiveButtonCallback);
    }

    /**
     * Same as the full overload, with no negative button on the incorrect-device or synchronizing
     * dialog.
     */
    public static boolean isDeviceConnected(Context context, Device.DeviceType deviceType, String notConnectedDialogTitle, String notConnectedDialogContent, String incorrectDeviceDialogTitle, String incorrectDeviceDialogContent, String deviceNotSyncDialogTitle, String deviceNotSyncDialogContent, String notConnectedDialogPositiveButton, DialogInterface.OnClickListener notConnectedDialogPositiveButtonCallback, String notConnectedDialogNegativeButton, DialogInterface.OnClickListener notConnectedDialogNegativeButtonCallback, String incorrectDeviceDialogPositiveButton, DialogInterface.OnClickListener incorrectDeviceDialogPositiveButtonCallback, String deviceNotSyncDialogPositiveButton, DialogInterface.OnClickListener deviceNotSyncDialogPositiveButtonCallback) {
        return isDeviceConnected(context, deviceType, notConnectedDialogTitle, notConnectedDialogContent, incorrectDeviceDialogTitle, incorrectDeviceDialogContent, deviceNotSyncDialogTitle, deviceNotSyncDialogContent, notConnectedDialogPositiveButton, notConnectedDialogPositiveButtonCallback, notConnectedDialogNegativeButton, notConnectedDialogNegativeButtonCallback, incorrectDeviceDialogPositiveButton, incorrectDeviceDialogPositiveButtonCallback, null, null, deviceNotSyncDialogPositiveButton, deviceNotSyncDialogPositiveButtonCallback, null, null);
    }

    /**
     * Decides in three steps. With nothing usable linked, it shows the not-connected dialog.
     * Otherwise it looks for a linked device of the requested type: CONNECTED returns true, and
     * SYNCHRONIZING shows the synchronizing dialog. Every other outcome shows the incorrect-device
     * dialog, and every path but CONNECTED returns false. Dialogs are created and shown directly,
     * so call this on the UI thread with a context that can host an AlertDialog.
     */
    public static boolean isDeviceConnected(Context context, Device.DeviceType deviceType, String notConnectedDialogTitle, String notConnectedDialogContent, String incorrectDeviceDialogTitle, String incorrectDeviceDialogContent, String deviceNotSyncDialogTitle, String deviceNotSyncDialogContent, String notConnectedDialogPositiveButton, DialogInterface.OnClickListener notConnectedDialogPositiveButtonCallback, String notConnectedDialogNegativeButton, DialogInterface.OnClickListener notConnectedDialogNegativeButtonCallback, String incorrectDeviceDialogPositiveButton, DialogInterface.OnClickListener incorrectDeviceDialogPositiveButtonCallback, String incorrectDeviceDialogNegativeButton, DialogInterface.OnClickListener incorrectDeviceDialogNegativeButtonCallback, String deviceNotSyncDialogPositiveButton, DialogInterface.OnClickListener deviceNotSyncDialogPositiveButtonCallback, String deviceNotSyncDialogNegativeButton, DialogInterface.OnClickListener deviceNotSyncDialogNegativeButtonCallback) {
        // && binds tighter than ||, so this reads as: list null, or empty, or exactly one device
        // that is ANDROID_INAPP_NATIVE. Example: a list holding only that in-app entry counts as
        // nothing linked, while that entry plus a QI device passes on to the type search.
        if (DeviceStore.instance().getLinkedDevicesCopy() == null || DeviceStore.instance().getLinkedDevicesCopy().size() == 0 || DeviceStore.instance().getLinkedDevicesCopy().size() == 1 && DeviceStore.instance().getLinkedDevicesCopy().get(0).getDeviceType() == Device.DeviceType.ANDROID_INAPP_NATIVE) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (notConnectedDialogTitle != null) {
                builder.setTitle(notConnectedDialogTitle);
            }

            if (notConnectedDialogContent != null) {
                builder.setMessage(notConnectedDialogContent);
            }

            // A button with a null label is left off even when a listener is given; a non-null
            // label with a null listener still gives a button, and clicking it just closes the
            // dialog.
            if (notConnectedDialogPositiveButton != null) {
                builder.setPositiveButton(notConnectedDialogPositiveButton, notConnectedDialogPositiveButtonCallback);
            }

            if (notConnectedDialogNegativeButton != null) {
                builder.setNegativeButton(notConnectedDialogNegativeButton, notConnectedDialogNegativeButtonCallback);
            }

            builder.create().show();

            return false;
        }

        Device targetDevice = null;
        // Takes the first linked device whose type matches; any later device of the same type is
        // ignored.
        for (Device device : DeviceStore.instance().getLinkedDevicesCopy()) {
            if (device.getDeviceType() == deviceType) {
                targetDevice = device;
                break;
            }
        }

        if (targetDevice != null) {

            // Only CONNECTED counts as ready. Any state other than CONNECTED or SYNCHRONIZING,
            // such as DISCONNECTED or SYNCHRONIZED, leaves this block and ends at the
            // incorrect-device dialog below.
            if (targetDevice.getConnectionState() == Device.ConnectionState.CONNECTED) {
                return true;
            } else if (targetDevice.getConnectionState() == Device.ConnectionState.SYNCHRONIZING) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if (deviceNotSyncDialogTitle != null) {
                    builder.setTitle(deviceNotSyncDialogTitle);
                }

                if (deviceNotSyncDialogContent != null) {
                    builder.setMessage(deviceNotSyncDialogContent);
                }

                if (deviceNotSyncDialogPositiveButton != null) {
                    builder.setPositiveButton(deviceNotSyncDialogPositiveButton, deviceNotSyncDialogPositiveButtonCallback);
                }

                if (deviceNotSyncDialogNegativeButton != null) {
                    builder.setNegativeButton(deviceNotSyncDialogNegativeButton, deviceNotSyncDialogNegativeButtonCallback);
                }

                builder.create().show();

                return false;
            }
        }

        // Reached when no linked device has the requested type, or when the matching one is
        // neither CONNECTED nor SYNCHRONIZING. Example: with QI and DAO linked and DAO requested,
        // a DISCONNECTED DAO ends here.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (incorrectDeviceDialogTitle != null) {
            builder.setTitle(incorrectDeviceDialogTitle);
        }

        if (incorrectDeviceDialogContent != null) {
            builder.setMessage(incorrectDeviceDialogContent);
        }

        if (incorrectDeviceDialogPositiveButton != null) {
            builder.setPositiveButton(incorrectDeviceDialogPositiveButton, incorrectDeviceDialogPositiveButtonCallback);
        }

        if (incorrectDeviceDialogNegativeButton != null) {
            builder.setNegativeButton(incorrectDeviceDialogNegativeButton, incorrectDeviceDialogNegativeButtonCallback);
        }

        builder.create().show();

        return false;
    }

    /**
     * Builds the status text for one device. A null context yields an empty string, but the device
     * must be non-null, since its type and state are read at once. Only DAO and QI are handled;
     * any other type, and any state missing from the inner switches, returns the empty string at
     * the end.
     */
    public static String getStringOfDeviceStatus(Context context, Device device) {
        if (context == null) {
            return "";
        }

        Device.DeviceType deviceType = device.getDeviceType();
        Device.ConnectionState connectionState = device.getConnectionState();
        switch (deviceType) {
            case DAO: {
                // With Bluetooth reported off, the no-Bluetooth label wins over whatever
                // connection state the device holds.
                if (!BluetoothManager.getInstance().isConnected) {
                    return context.getString(R.string.dashboard_device_connection_status_no_bluetooth_table_cell_session_title_label);
                }
                switch (connectionState) {
                    // For DAO, UNKNOWN shows the same scanning label as SCANNING.
                    case UNKNOWN: {
                        return context.getString(R.string.dashboard_device_connection_status_heha_dao_scanning_table_cell_title_detail_label);
                    }
                    case CONNECTED: {
                        // fall through
                    }
                    // CONNECTED and SYNCHRONIZED both show the last-synchronized label. With no
                    // stored sync date the current time is used, so a device that never synced
                    // shows the present moment.
                    case SYNCHRONIZED: {
                        String dateString;
                        if (device.getSynchronizedDate() != null) {
                            dateString = DateUtil.formatDeviceStatusDate(context, device.getSynchronizedDate());
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            dateString = DateUtil.formatDeviceStatusDate(context, calendar.getTime());
                        }

                        // The resource string carries a format placeholder, filled with the
                        // DateUtil text; String.format uses the default locale.
                        return String.format(context.getString(R.string.device_manager_my_device_setting_last_synchronize_with_placeholder_label), dateString);
                    }
                    case SCANNING: {
                        return context.getString(R.string.dashboard_device_connection_status_heha_dao_scanning_table_cell_title_detail_label);
                    }
                    case CONNECTING: {
                        return context.getString(R.string.dashboard_device_connection_status_connecting_table_cell_title_detail_label);
                    }
                    case SYNCHRONIZING: {
                        return context.getString(R.string.dashboard_device_connection_status_synchronizing_table_cell_title_detail_label);
                    }
                    case SYNCHRONIZE_ERROR: {
                        return context.getString(R.string.dashboard_device_connection_status_synchronization_fail_table_cell_title_detail_label);
                    }
                    case DISCONNECTED: {
                        return context.getString(R.string.dashboard_device_connection_status_device_not_found_table_cell_title_detail_label);
                    }
                }

                // Only reached when the state matched no case above; the method then returns the
                // empty string.
                break;
            }

            case QI: {
                if (!BluetoothManager.getInstance().isConnected) {
                    return context.getString(R.string.dashboard_device_connection_status_no_bluetooth_table_cell_session_title_label);
                }
                switch (connectionState) {
                    // Unlike DAO, an UNKNOWN state for QI shows no text.
                    case UNKNOWN: {
                        return "";
                    }
                    case CONNECTED: {
                        // fall through
                    }
                    case SYNCHRONIZED: {
                        String dateString;
                        if (device.getSynchronizedDate() != null) {
                            dateString = DateUtil.formatDeviceStatusDate(context, device.getSynchronizedDate());
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            dateString = DateUtil.formatDeviceStatusDate(context, calendar.getTime());
                        }

                        return String.format(context.getString(R.string.device_manager_my_device_setting_last_synchronize_with_placeholder_label), dateString);
                    }
                    case SCANNING: {
                        // QI scanning uses its own label, separate from the DAO scanning label.
                        return context.getString(R.string.dashboard_device_connection_status_heha_qi_scanning_and_press_device_button_table_cell_title_detail_label);
                    }
                    case CONNECTING: {
                        return context.getString(R.string.dashboard_device_connection_status_connecting_table_cell_title_detail_label);
                    }
                    case SYNCHRONIZING: {
                        return context.getString(R.string.dashboard_device_connection_status_synchronizing_table_cell_title_detail_label);
                    }
                    case SYNCHRONIZE_ERROR: {
                        return context.getString(R.string.dashboard_device_connection_status_synchronization_fail_table_cell_title_detail_label);
                    }
                    case DISCONNECTED: {
                        return context.getString(R.string.dashboard_device_connection_status_device_not_found_table_cell_title_detail_label);
                    }
                }
                break;
            }
        }
        return "";
    }
}
