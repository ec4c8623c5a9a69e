/*
 * Declares the realmGet$/realmSet$ accessor pairs for stored dashboard layout state: an ordered
 * list, a display-set string, a user-changed flag and a holder string.
 */
package io.realm;

import com.pelraro.db.realm.RealmString;

public interface DashboardStoreDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    /**
     * The order is a RealmList of RealmString wrappers, so element order is kept as stored.
     */
    public RealmList<RealmString> realmGet$displayOrder();
    public void realmSet$displayOrder(RealmList<RealmString> value);
    public String realmGet$displaySet();
    public void realmSet$displaySet(String value);
    public boolean realmGet$userChanged();
    public void realmSet$userChanged(boolean value);
    public String realmGet$userShowHolder();
    public void realmSet$userShowHolder(String value);
}
