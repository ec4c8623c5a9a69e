/*
 * Base for stored data objects: each instance gets a random appDbId, creation and update
 * timestamps, and flags for database sync, API sync and deletion. toJson and fromJson walk every
 * declared field of the runtime class and its ancestors by reflection, so subclasses get JSON
 * conversion and override it only for fields that need custom encoding. toJsonString and
 * fromJsonString wrap these two methods, and clone gives a shallow copy.
 */
package com.pelraro.hehahealth.flux.classes;

import com.cedarsoftware.util.ReflectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base representation of data object in the store.
 */
public class StoreModel implements Cloneable, Serializable {
    /**
     * Generated for each new instance, so objects built from scratch do not share an id; fromJson
     * and clone carry an existing id over.
     */
    private String appDbId = UUID.randomUUID().toString();
    private String serverDbId;
    /**
     * Both are set to the construction time and serialised as epoch milliseconds.
     */
    private Date createdAt = new Date();
    private Date updatedAt = new Date();
    private boolean syncDB = false;
    private boolean syncAPI = false;
    private boolean deleted = false;

    public String getAppDbId() {
        return appDbId;
    }

    public void setAppDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    public String getServerDbId() {
        return serverDbId;
    }

    public void setServerDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isSyncDB() {
        return syncDB;
    }

    public void setSyncDB(boolean syncDB) {
        this.syncDB = syncDB;
    }

    public boolean isSyncAPI() {
        return syncAPI;
    }

    public void setSyncAPI(boolean syncAPI) {
        this.syncAPI = syncAPI;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public JSONObject toJson() throws IllegalAccessException, JSONException {
        JSONObject retObj = new JSONObject();

        // Covers subclass fields too, because getClass() returns the runtime class.
        Collection<Field> allFields = ReflectionUtils.getDeepDeclaredFields(this.getClass());

        for (Field field : allFields) {
            // A null field value makes JSONObject.put drop the key, so fromJson later leaves that
            // field at its default.
            retObj.put(field.getName(), field.get(this));
        }

        // Overwrites the Date objects the loop put under these keys with epoch milliseconds, which
        // fromJson turns back into Dates.
        retObj.put("createdAt", createdAt.getTime());
        retObj.put("updatedAt", updatedAt.getTime());

        return retObj;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException, IllegalAccessException {
        Collection<Field> allFields = ReflectionUtils.getDeepDeclaredFields(this.getClass());

        for (Field field : allFields) {
            field.setAccessible(true);

            try {
                // Keys missing from the JSON leave their field unchanged, so partial JSON updates
                // only the fields it carries.
                if (jsonObject.has(field.getName())) {
                    if (field.getName().equals("createdAt") || field.getName().equals("updatedAt")) {
                        field.set(this, new Date(jsonObject.getLong(field.getName())));
                    } else {
                        // Field.set unwraps and widens the parsed value, so an Integer from JSON
                        // fits a long or double field. A Double into a long field, or an int into
                        // an enum field, throws IllegalArgumentException, which the catch below
                        // swallows so the field keeps its old value.
                        field.set(this, jsonObject.get(field.getName()));
                    }
                }
            } catch (IllegalArgumentException ignore) {
            }
        }
    }

    public String toJsonString() throws IllegalAccessException, JSONException {
        return toJson().toString();
    }

    public void fromJsonString(String data) throws JSONException, IllegalAccessException {
        // Null or empty input leaves the object untouched instead of throwing.
        if (data == null || data.isEmpty()) {
            return;
        }

        JSONObject jsonObject = new JSONObject(data);
        fromJson(jsonObject);
    }

    @Override
    public Object clone() {
        Object retObj = null;

        try {
            // StoreModel implements Cloneable, so Object.clone does not throw here; the copy is
            // shallow, sharing the Date and other reference fields and keeping the same appDbId.
            retObj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return retObj;
    }
}
