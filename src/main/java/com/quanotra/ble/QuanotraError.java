/*
 * Enumerates BLE device error conditions. Each constant carries a string identical to its own
 * constant name, which toString returns and equalsName compares against.
 */
package com.quanotra.ble;

public enum QuanotraError {
    ERROR_TIMEOUT ("ERROR_TIMEOUT"),
    ERROR_DISCONNECTED ( "ERROR_DISCONNECTED"),
    ERROR_NOT_SUPPORT_BT ("ERROR_NOT_SUPPORT_BT"),
    ERROR_BT_DISABLE ("ERROR_BT_DISABLE"),
    ERROR_ALREADY_CONNECTED("ERROR_ALREADY_CONNECTED"),
    ERROR_CONNECT_FAILED("ERROR_CONNECT_FAILED"),
    ERROR_NO_CONNECTION("ERROR_NO_CONNECTION"),
    ERROR_CANCEL_CONNECTING("ERROR_CANCEL_CONNECTING"),
    ERROR_CONNECTING ("ERROR_CONNECTING"),
    ERROR_MEASUREMENT_FAILURE("ERROR_MEASUREMENT_FAILURE"),
    ERROR_MEASURE_TIMEOUT("ERROR_MEASURE_TIMEOUT"),
    ERROR_ALREADY_START("ERROR_ALREADY_START"),
    ERROR_EKGINITIAL_FAILED("ERROR_EKGINITIAL_FAILED"),
    ERROR_WRITING_DATA("ERROR_WRITING_DATA"),
    ERROR_WRONG_SIZE("ERROR_WRONG_SIZE"),
    ERROR_NO_RECORD("ERROR_NO_RECORD"),
    ERROR_LOST_PACKAGE("ERROR_LOST_PACKAGE"),
    ERROR_SLEEP_MODE("ERROR_SLEEP_MODE"),
    ERROR_TRANSFERRING("ERROR_TRANSFERRING"),
    ERROR_WRITE_ACTIVITY_DATA("ERROR_WRITE_ACTIVITY_DATA"),
    ERROR_BATTERY_LOW("ERROR_BATTERY_LOW"),
    ERROR_UNKNOW_ERROR("ERROR_UNKNOW_ERROR"),
    ERROR_WRONG_BTADDR("ERROR_WRONG_BTADDR"),
    ERROR_OTA_FAILED("ERROR_OTA_FAILED"),
    ERROR_HEARTRATE_ON_DEVICE("ERROR_HEARTRATE_ON_DEVICE"),
    ERROR_READ_FILE_FAILED("ERROR_READ_FILE_FAILED");

    /**
     * Matches name() for every constant, so toString and name() give the same text; keep them
     * equal when adding constants.
     */
    private final String name;

    private QuanotraError(String name) {
        this.name = name;
    }

    /**
     * Exact, case-sensitive comparison, and null gives false instead of throwing. Example:
     * ERROR_TIMEOUT.equalsName("ERROR_TIMEOUT") is true, and equalsName("error_timeout") is false.
     */
    public boolean equalsName(String otherName) {
        return (otherName == null) ? false : this.name.equals(otherName);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
