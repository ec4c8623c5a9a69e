/*
 * Declares the realmGet$/realmSet$ accessor pairs that Realm's proxy implements for a stored
 * battle record, so reads and writes go through the database. Besides the IDs, dates and sync and
 * deleted flags shared with the other models here, it holds a name, description and owner, start
 * and end times, int type and relation codes, self rank and steps, and a list of member IDs.
 */
package io.realm;

import com.pelraro.db.realm.RealmString;

import java.util.Date;

public interface BattleDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public Date realmGet$endTime();
    public void realmSet$endTime(Date value);
    public String realmGet$externalId();
    public void realmSet$externalId(String value);
    public int realmGet$id();
    public void realmSet$id(int value);
    /**
     * Member IDs are kept as a RealmList of RealmString wrapper objects, one element per ID, not
     * as plain Strings.
     */
    public RealmList<RealmString> realmGet$memberIds();
    public void realmSet$memberIds(RealmList<RealmString> value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$owner();
    public void realmSet$owner(String value);
    public int realmGet$relationType();
    public void realmSet$relationType(int value);
    public int realmGet$selfRank();
    public void realmSet$selfRank(int value);
    public int realmGet$selfSteps();
    public void realmSet$selfSteps(int value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public Date realmGet$startTime();
    public void realmSet$startTime(Date value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public int realmGet$type();
    public void realmSet$type(int value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}
