/*
 * Declares the accessor pairs Realm uses to read and write each stored field of one record type:
 * sixteen realmGet$ methods and sixteen realmSet$ methods with matching names and value types,
 * listed in the same order. Most fields are ints, plus two Dates, two booleans, two String ids and
 * one list. On a managed object, a value set through these methods is what later reads of that
 * same stored object return.
 */
package io.realm;

import com.pelraro.db.realm.RealmInteger;

import java.util.Date;

public interface RealmableQuanotraHRVEKGDBModelRealmProxyInterface {
    public int realmGet$id();
    public Date realmGet$createdAt();
    public Date realmGet$updatedAt();
    public int realmGet$rrInterval();
    public int realmGet$qi();
    public int realmGet$stress();
    public int realmGet$ansAge();
    public int realmGet$energy();
    public int realmGet$finalAnsAge();
    /**
     * Unlike the int fields, this returns a RealmList of RealmInteger, so single elements change
     * through the list itself, while realmSet$finalRRInterval replaces the whole list at once.
     */
    public RealmList<RealmInteger> realmGet$finalRRInterval();
    public int realmGet$heartRate();
    public int realmGet$balance();
    public boolean realmGet$success();
    public boolean realmGet$leadoff();
    public String realmGet$appDbId();
    public String realmGet$serverDbId();
    public void realmSet$id(int value);
    public void realmSet$createdAt(Date value);
    public void realmSet$updatedAt(Date value);
    public void realmSet$rrInterval(int value);
    public void realmSet$qi(int value);
    public void realmSet$stress(int value);
    public void realmSet$ansAge(int value);
    public void realmSet$energy(int value);
    public void realmSet$finalAnsAge(int value);
    public void realmSet$finalRRInterval(RealmList<RealmInteger> value);
    public void realmSet$heartRate(int value);
    public void realmSet$balance(int value);
    public void realmSet$success(boolean value);
    public void realmSet$leadoff(boolean value);
    public void realmSet$appDbId(String value);
    public void realmSet$serverDbId(String value);
}
