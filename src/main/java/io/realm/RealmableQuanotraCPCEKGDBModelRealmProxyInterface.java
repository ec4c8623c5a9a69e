/*
 * Declares a get and set signature for each of 22 properties, listed in alphabetical order, and
 * each pair shares one type. The int and boolean properties cannot hold null, while the String,
 * Date and RealmList ones can.
 */
package io.realm;

import java.util.Date;

/**
 * Accessor pairs of RealmableQuanotraCPCEKGDBModel, in the form Realm's annotation processor
 * generates for every model (see the sibling *RealmProxyInterface files).
 */
public interface RealmableQuanotraCPCEKGDBModelRealmProxyInterface {
    public int realmGet$ansAge();
    public void realmSet$ansAge(int value);
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public int realmGet$balance();
    public void realmSet$balance(int value);
    public int realmGet$catchUp();
    public void realmSet$catchUp(int value);
    /**
     * createdAt and updatedAt are Date objects that may be null, unlike the primitive counters.
     */
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public int realmGet$energy();
    public void realmSet$energy(int value);
    /**
     * The raw RealmList leaves the element type unstated in this signature, so callers cast the
     * elements they read.
     */
    public RealmList realmGet$finalRRInterval();
    public void realmSet$finalRRInterval(RealmList value);
    public int realmGet$goodCount();
    public void realmSet$goodCount(int value);
    public int realmGet$heartRate();
    public void realmSet$heartRate(int value);
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$interval();
    public void realmSet$interval(int value);
    /**
     * leadoff and success are primitive booleans and read false when never set.
     */
    public boolean realmGet$leadoff();
    public void realmSet$leadoff(boolean value);
    public int realmGet$level();
    public void realmSet$level(int value);
    public int realmGet$matching();
    public void realmSet$matching(int value);
    public int realmGet$perfectCount();
    public void realmSet$perfectCount(int value);
    public int realmGet$poorCount();
    public void realmSet$poorCount(int value);
    public int realmGet$qi();
    public void realmSet$qi(int value);
    public int realmGet$score();
    public void realmSet$score(int value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public int realmGet$stress();
    public void realmSet$stress(int value);
    public boolean realmGet$success();
    public void realmSet$success(boolean value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}
