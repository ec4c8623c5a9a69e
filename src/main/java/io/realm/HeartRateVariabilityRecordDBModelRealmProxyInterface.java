/*
 * Declares Realm read and write method pairs for a stored heart rate variability record. It is
 * keyed by a serial number and a long timestamp and has a guest-mode flag and an int type. It
 * links one final reading and a history list, both of the same linked model type, and ends with
 * the shared timestamp, id, sync and deleted fields.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraHRVEKGDBModel;

import java.util.Date;

public interface HeartRateVariabilityRecordDBModelRealmProxyInterface {
    public String realmGet$serialNumber();
    public void realmSet$serialNumber(String value);
    /**
     * This timestamp is a primitive long, not a Date, so it cannot be null.
     */
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public boolean realmGet$guestMode();
    public void realmSet$guestMode(boolean value);
    /**
     * A single linked object is held here, next to a RealmList of the same type for the history.
     */
    public RealmableQuanotraHRVEKGDBModel realmGet$finalRecord();
    public void realmSet$finalRecord(RealmableQuanotraHRVEKGDBModel value);
    public RealmList<RealmableQuanotraHRVEKGDBModel> realmGet$historyRecord();
    public void realmSet$historyRecord(RealmList<RealmableQuanotraHRVEKGDBModel> value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}
