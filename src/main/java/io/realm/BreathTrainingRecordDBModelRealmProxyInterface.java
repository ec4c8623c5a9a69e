/*
 * Declares the realmGet$/realmSet$ accessor pairs for a stored breath-training record tied to a
 * serial number. It holds a training level, a single final record and a history of records, both
 * of the same EKG model type, plus the recurring IDs, dates and flags.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.RealmableQuanotraCPCEKGDBModel;

import java.util.Date;

public interface BreathTrainingRecordDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    /**
     * The final record is a single linked object, while the history is a RealmList of the same
     * type that can hold many entries.
     */
    public RealmableQuanotraCPCEKGDBModel realmGet$finalRecord();
    public void realmSet$finalRecord(RealmableQuanotraCPCEKGDBModel value);
    public RealmList<RealmableQuanotraCPCEKGDBModel> realmGet$historyRecord();
    public void realmSet$historyRecord(RealmList<RealmableQuanotraCPCEKGDBModel> value);
    public String realmGet$serialNumber();
    public void realmSet$serialNumber(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    /**
     * This timestamp is a raw long, unlike the createdAt and updatedAt fields, which are Date
     * values.
     */
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public int realmGet$trainingLevel();
    public void realmSet$trainingLevel(int value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}
