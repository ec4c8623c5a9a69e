// Stands in for the "Dao" wristband SDK (simulated device): one alarm slot; hour 24 and minute 24 mean off.
package com.ralbero.idtapi;

public class Alarm {
    public int hour;
    public int minute;
    /**
     * Repeat/vibration mode byte; the app always sends 0.
     */
    public int mode;

    public Alarm(int hour, int minute, int mode) {
        this.hour = hour;
        this.minute = minute;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return hour + ":" + minute + " mode " + mode;
    }
}
