/*
 * Holds one time zone's offset and daylight-saving rule as a Realm-persisted row keyed by ID.
 * Every public getter and setter forwards to a matching realmGet$ or realmSet$ method from the
 * generated proxy interface. On an instance that Realm does not manage, those methods simply read
 * or write the private fields. Once Realm manages the object, its generated proxy subclass
 * overrides the same methods to reach the database, which is why the public accessors must go
 * through them. No method validates or relates the values, so each field is stored exactly as set.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.TimeZoneDBModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Extends RealmObject so Realm can persist it, and implements the generated proxy interface, whose
 * realmGet$/realmSet$ pairs are the only place the fields are read or written.
 */
public class TimeZoneDBModel extends RealmObject implements TimeZoneDBModelRealmProxyInterface {
    /**
     * Realm treats ID as the row's unique key: a plain insert with an ID that is already stored
     * fails, while an insert-or-update replaces the existing row.
     */
    @PrimaryKey
    private String ID;
    /**
     * Stored as given, with no check on sign or range, so the unit and meaning come from whatever
     * code fills the object.
     */
    private int rawOffset;

    /**
     * The start and end groups mirror each other, except that only the start side has a year; the
     * names follow the rule parameters of java.util.SimpleTimeZone, though this class never builds
     * one.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startDayOfWeek;
    private int startTime;

    private int endMonth;
    private int endDay;
    private int endDayOfWeek;
    private int endTime;

    /**
     * Mode values are opaque ints here, and no constant or check in this class limits them.
     */
    private int startMode;
    private int endMode;
    private boolean useDaylight; // whether this time zone uses Daylight Saving Time
    /**
     * No code here ties this to useDaylight, so a nonzero value can coexist with useDaylight set
     * to false.
     */
    private int dstSavings; // offset for Daylight Saving Time

    /**
     * Reads through realmGet$ rather than the field so that a managed proxy can serve the stored
     * value; reading rawOffset directly on a managed object would see only the default 0.
     */
    public int getRawOffset() {
        return realmGet$rawOffset();
    }

    public void setRawOffset(int rawOffset) {
        realmSet$rawOffset(rawOffset);
    }

    public int getStartYear() {
        return realmGet$startYear();
    }

    public void setStartYear(int startYear) {
        realmSet$startYear(startYear);
    }

    public int getStartMonth() {
        return realmGet$startMonth();
    }

    public void setStartMonth(int startMonth) {
        realmSet$startMonth(startMonth);
    }

    public int getStartDay() {
        return realmGet$startDay();
    }

    public void setStartDay(int startDay) {
        realmSet$startDay(startDay);
    }

    public int getStartDayOfWeek() {
        return realmGet$startDayOfWeek();
    }

    public void setStartDayOfWeek(int startDayOfWeek) {
        realmSet$startDayOfWeek(startDayOfWeek);
    }

    public int getStartTime() {
        return realmGet$startTime();
    }

    public void setStartTime(int startTime) {
        realmSet$startTime(startTime);
    }

    public int getEndMonth() {
        return realmGet$endMonth();
    }

    public void setEndMonth(int endMonth) {
        realmSet$endMonth(endMonth);
    }

    public int getEndDay() {
        return realmGet$endDay();
    }

    public void setEndDay(int endDay) {
        realmSet$endDay(endDay);
    }

    public int getEndDayOfWeek() {
        return realmGet$endDayOfWeek();
    }

    public void setEndDayOfWeek(int endDayOfWeek) {
        realmSet$endDayOfWeek(endDayOfWeek);
    }

    public int getEndTime() {
        return realmGet$endTime();
    }

    public void setEndTime(int endTime) {
        realmSet$endTime(endTime);
    }

    public int getStartMode() {
        return realmGet$startMode();
    }

    public void setStartMode(int startMode) {
        realmSet$startMode(startMode);
    }

    public int getEndMode() {
        return realmGet$endMode();
    }

    public void setEndMode(int endMode) {
        realmSet$endMode(endMode);
    }

    public boolean isUseDaylight() {
        return realmGet$useDaylight();
    }

    public void setUseDaylight(boolean useDaylight) {
        realmSet$useDaylight(useDaylight);
    }

    public int getDstSavings() {
        return realmGet$dstSavings();
    }

    public void setDstSavings(int dstSavings) {
        realmSet$dstSavings(dstSavings);
    }

    public String getID() {
        return realmGet$ID();
    }

    /**
     * Set the ID before the object is first stored, because Realm's managed proxy rejects a change
     * to a primary key afterwards.
     */
    public void setID(String ID) {
        realmSet$ID(ID);
    }

    // region override

    @Override
    public String realmGet$ID() {
        // On an unmanaged instance each realmGet$ here is a plain field read; Realm's proxy
        // subclass replaces these bodies when the object is managed, so logic added here would not
        // run for managed objects.
        return ID;
    }

    @Override
    public int realmGet$dstSavings() {
        return dstSavings;
    }

    @Override
    public int realmGet$endDay() {
        return endDay;
    }

    @Override
    public int realmGet$endDayOfWeek() {
        return endDayOfWeek;
    }

    @Override
    public int realmGet$endMode() {
        return endMode;
    }

    @Override
    public int realmGet$endMonth() {
        return endMonth;
    }

    @Override
    public int realmGet$endTime() {
        return endTime;
    }

    @Override
    public int realmGet$rawOffset() {
        return rawOffset;
    }

    @Override
    public int realmGet$startDay() {
        return startDay;
    }

    @Override
    public int realmGet$startDayOfWeek() {
        return startDayOfWeek;
    }

    @Override
    public int realmGet$startMode() {
        return startMode;
    }

    @Override
    public int realmGet$startMonth() {
        return startMonth;
    }

    @Override
    public int realmGet$startTime() {
        return startTime;
    }

    @Override
    public int realmGet$startYear() {
        return startYear;
    }

    @Override
    public boolean realmGet$useDaylight() {
        return useDaylight;
    }

    /**
     * Each realmSet$ is likewise a plain field write for unmanaged instances; for managed objects
     * Realm requires the write to happen inside a transaction.
     */
    @Override
    public void realmSet$ID(String ID) {
        this.ID = ID;
    }

    @Override
    public void realmSet$dstSavings(int dstSavings) {
        this.dstSavings = dstSavings;
    }

    @Override
    public void realmSet$endDay(int endDay) {
        this.endDay = endDay;
    }

    @Override
    public void realmSet$endDayOfWeek(int endDayOfWeek) {
        this.endDayOfWeek = endDayOfWeek;
    }

    @Override
    public void realmSet$endMode(int endMode) {
        this.endMode = endMode;
    }

    @Override
    public void realmSet$endMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    @Override
    public void realmSet$endTime(int endTime) {
        this.endTime = endTime;
    }

    @Override
    public void realmSet$rawOffset(int rawOffset) {
        this.rawOffset = rawOffset;
    }

    @Override
    public void realmSet$startDay(int startDay) {
        this.startDay = startDay;
    }

    @Override
    public void realmSet$startDayOfWeek(int startDayOfWeek) {
        this.startDayOfWeek = startDayOfWeek;
    }

    @Override
    public void realmSet$startMode(int startMode) {
        this.startMode = startMode;
    }

    @Override
    public void realmSet$startMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    @Override
    public void realmSet$startTime(int startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$startYear(int startYear) {
        this.startYear = startYear;
    }

    /**
     * Each persisted field has one realmGet$ and one realmSet$ pair; a new field needs its pair
     * here as well as public accessors that route through it.
     */
    @Override
    public void realmSet$useDaylight(boolean useDaylight) {
        this.useDaylight = useDaylight;
    }

    // endregion
}
