/*
 * Declares the realmGet$/realmSet$ accessor pairs that Realm's proxy implements for a stored
 * request record. Alongside the app and server IDs, the creation and update dates and the deleted,
 * syncAPI and syncDB flags that recur in these models, it stores the request body as a JSON string
 * together with a class name.
 */
package io.realm;

import java.util.Date;

public interface BaseHehaRequestDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$requestJSONString();
    public void realmSet$requestJSONString(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public String realmGet$className();
    public void realmSet$className(String value);
}
