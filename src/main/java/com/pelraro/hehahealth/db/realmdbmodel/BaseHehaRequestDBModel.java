/*
 * Stores a queued API request as a Realm row: its local and server ids, creation and update times,
 * sync and delete flags, a class name, the request body as one JSON string, and a manual-trigger
 * flag. Every field except triggeredManually has a realmGet$/realmSet$ pair declared by the proxy
 * interface, and the public accessors for those fields go through that pair. triggeredManually's
 * accessors read and write the field itself.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.BaseHehaRequestDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of BaseHehaRequest. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class BaseHehaRequestDBModel extends RealmObject implements BaseHehaRequestDBModelRealmProxyInterface {

    /**
     * appDbId is the primary key, so no two stored requests can share one, and it is the value
     * used to find a single stored request.
     */
    @PrimaryKey
    private String appDbId;
    private Date createdAt;
    private boolean deleted;
    /**
     * The request body is kept as one string column rather than one column per request field, so
     * different request classes can share this single model.
     */
    private String requestJSONString;
    private String serverDbId;
    private boolean syncAPI;
    private boolean syncDB;
    private Date updatedAt;
    /**
     * className is plain text; nothing here checks that it names a real class or matches the JSON
     * in requestJSONString.
     */
    private String className;
    /**
     * Not among the proxy interface's fields, but BaseHehaRequest stores it too, and RealmParser
     * needs a DB field for every request field it stores.
     */
    private boolean triggeredManually;

    /**
     * The public getters and setters call realmGet$/realmSet$ rather than the fields, so that on a
     * managed object the overriding proxy methods reach the database; reading a field directly
     * there would give only its Java default.
     */
    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }

    public String getRequestJSONString() {
        return realmGet$requestJSONString();
    }

    public void setRequestJSONString(String requestJSONString) {
        realmSet$requestJSONString(requestJSONString);
    }

    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public boolean isSyncAPI() {
        return realmGet$syncAPI();
    }

    public void setSyncAPI(boolean syncAPI) {
        realmSet$syncAPI(syncAPI);
    }

    public boolean isSyncDB() {
        return realmGet$syncDB();
    }

    public void setSyncDB(boolean syncDB) {
        realmSet$syncDB(syncDB);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public String getClassName() {
        return realmGet$className();
    }

    public void setClassName(String className) {
        realmSet$className(className);
    }

    public boolean isTriggeredManually() {
        return triggeredManually;
    }

    public void setTriggeredManually(boolean triggeredManually) {
        this.triggeredManually = triggeredManually;
    }

    /**
     * These realmGet$/realmSet$ methods just read and write the plain fields, which is all an
     * unmanaged object uses; Realm's proxy replaces them for managed objects.
     */
    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public void realmSet$appDbId(String value) {
        this.appDbId = value;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(Date value) {
        this.createdAt = value;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public void realmSet$deleted(boolean value) {
        this.deleted = value;
    }

    @Override
    public String realmGet$requestJSONString() {
        return requestJSONString;
    }

    @Override
    public void realmSet$requestJSONString(String value) {
        this.requestJSONString = value;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public void realmSet$serverDbId(String value) {
        this.serverDbId = value;
    }

    @Override
    public boolean realmGet$syncAPI() {
        return syncAPI;
    }

    @Override
    public void realmSet$syncAPI(boolean value) {
        this.syncAPI = value;
    }

    @Override
    public boolean realmGet$syncDB() {
        return syncDB;
    }

    @Override
    public void realmSet$syncDB(boolean value) {
        this.syncDB = value;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }

    @Override
    public String realmGet$className() {
        return className;
    }

    @Override
    public void realmSet$className(String value) {
        this.className = value;
    }
}
