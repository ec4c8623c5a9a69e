/*
 * Declares fifteen realmGet$ and fifteen realmSet$ accessors through which Realm reads and writes
 * a stored timezone description. It holds a String ID, a rawOffset and dstSavings, a useDaylight
 * flag, and start and end rules, each given by time, mode, month, day and dayOfWeek, plus a
 * startYear. These int fields carry the same names as the parameters of java.util.SimpleTimeZone.
 */
package io.realm;

public interface TimeZoneDBModelRealmProxyInterface {
    public String realmGet$ID();
    public int realmGet$rawOffset();
    public boolean realmGet$useDaylight();
    public int realmGet$dstSavings();
    /**
     * startTime and endTime are ints here, not the Date values that share those names in
     * SleepHistoryDBModelRealmProxyInterface.
     */
    public int realmGet$startTime();
    public int realmGet$startMode();
    public int realmGet$startMonth();
    public int realmGet$startDay();
    public int realmGet$startDayOfWeek();
    public int realmGet$endTime();
    public int realmGet$endMode();
    public int realmGet$endMonth();
    public int realmGet$endDay();
    public int realmGet$endDayOfWeek();
    public int realmGet$startYear();
    public void realmSet$ID(String value);
    public void realmSet$rawOffset(int value);
    public void realmSet$useDaylight(boolean value);
    public void realmSet$dstSavings(int value);
    public void realmSet$startTime(int value);
    public void realmSet$startMode(int value);
    public void realmSet$startMonth(int value);
    public void realmSet$startDay(int value);
    public void realmSet$startDayOfWeek(int value);
    public void realmSet$endTime(int value);
    public void realmSet$endMode(int value);
    public void realmSet$endMonth(int value);
    public void realmSet$endDay(int value);
    public void realmSet$endDayOfWeek(int value);
    public void realmSet$startYear(int value);
}
