/*
 * Declares realmGet$/realmSet$ accessor pairs for an app record ID and a last-sync time.
 */
package io.realm;

import java.util.Date;

public interface AppStateStoreDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public Date realmGet$lastSyncTime();
    public void realmSet$lastSyncTime(Date value);
}
