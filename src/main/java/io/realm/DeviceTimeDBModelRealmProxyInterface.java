/*
 * Declares the realmGet$/realmSet$ accessor pairs for a device's stored time state: a date, a
 * 12-hour mode flag and a linked time-zone object, beside the recurring IDs, dates and sync flags.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel;

import java.util.Date;

public interface DeviceTimeDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public Date realmGet$date();
    public void realmSet$date(Date value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    /**
     * The time zone is a linked TimeZoneDBModel object, not a zone ID string.
     */
    public TimeZoneDBModel realmGet$timezone();
    public void realmSet$timezone(TimeZoneDBModel value);
    public boolean realmGet$twelveHrMode();
    public void realmSet$twelveHrMode(boolean value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}
