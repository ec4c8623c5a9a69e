/*
 * Holds one leaderboard entry as a Realm object: an id, a display name, two image strings, a rank
 * and a step count. It also carries the same key, server id, two dates and three flags as
 * RealTimeStepDBModel. Each public getter and setter forwards to the matching realmGet$ or
 * realmSet$ method. Those methods are the only code here that touches the fields. On a plain
 * instance they read and write the fields directly, while on a managed instance Realm's generated
 * proxy overrides them so values come from and go to the database. No constructor is declared, so
 * a new instance starts with null strings and dates, zero rank and steps, and false flags.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RankMemberDBModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RankMemberDBModel extends RealmObject implements RankMemberDBModelRealmProxyInterface {

    /**
     * A plain string that is not the primary key, so two stored rows may carry the same id; only
     * appDbId is kept unique.
     */
    private String id;
    private String display_name;
    private String profile_img;
    private String compress_img;
    /**
     * Rank and steps are plain ints with no range check, so zero, negative or out-of-order values
     * are stored exactly as the setters receive them.
     */
    private int rank;
    private int steps;

    /**
     * Realm treats appDbId as the primary key, so it must be unique among stored RankMemberDBModel
     * rows. Nothing in this class assigns it, so the caller has to set it before storing the
     * object.
     */
    @PrimaryKey
    private String appDbId;

    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;
    /**
     * All three flags start false on a new instance and change only through their setters; nothing
     * in this class reads them to decide anything.
     */
    private boolean syncDB;
    private boolean syncAPI;
    private boolean deleted;


    public String getAppDbId() {
        return realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public Date getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public boolean isSyncDB() {
        return realmGet$syncDB();
    }

    public void setSyncDB(boolean syncDB) {
        realmSet$syncDB(syncDB);
    }

    public boolean isSyncAPI() {
        return realmGet$syncAPI();
    }

    public void setSyncAPI(boolean syncAPI) {
        realmSet$syncAPI(syncAPI);
    }

    public boolean isDeleted() {
        return realmGet$deleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }


    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getCompress_img() {
        return realmGet$compress_img();
    }

    public void setCompress_img(String compress_img) {
        realmSet$compress_img(compress_img);
    }

    public String getDisplay_name() {
        return realmGet$display_name();
    }

    public void setDisplay_name(String display_name) {
        realmSet$display_name(display_name);
    }

    public String getProfile_img() {
        return realmGet$profile_img();
    }

    public void setProfile_img(String profile_img) {
        realmSet$profile_img(profile_img);
    }

    public int getRank() {
        return realmGet$rank();
    }

    public void setRank(int rank) {
        realmSet$rank(rank);
    }

    public int getSteps() {
        return realmGet$steps();
    }

    public void setSteps(int steps) {
        realmSet$steps(steps);
    }

    // Realm proxy accessors

    @Override
    public String realmGet$appDbId() {
        // Returns the raw field, which is what an unmanaged instance holds; once the object is
        // managed, Realm's proxy subclass overrides this method and the field is no longer the
        // source of the value.
        return appDbId;
    }

    @Override
    public String realmGet$compress_img() {
        return compress_img;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public boolean realmGet$deleted() {
        return deleted;
    }

    @Override
    public String realmGet$display_name() {
        return display_name;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$profile_img() {
        return profile_img;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public int realmGet$steps() {
        return steps;
    }

    @Override
    public boolean realmGet$syncAPI() {
        return syncAPI;
    }

    @Override
    public boolean realmGet$syncDB() {
        return syncDB;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$appDbId(String appDbId) {
        // On an unmanaged instance this changes only the Java object; on a managed one the proxy's
        // override writes to the database instead, which Realm allows only inside a write
        // transaction.
        this.appDbId = appDbId;
    }

    @Override
    public void realmSet$compress_img(String compress_img) {
        this.compress_img = compress_img;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$deleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public void realmSet$display_name(String display_name) {
        this.display_name = display_name;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$profile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    @Override
    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    @Override
    public void realmSet$serverDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    @Override
    public void realmSet$steps(int steps) {
        this.steps = steps;
    }

    @Override
    public void realmSet$syncAPI(boolean syncAPI) {
        this.syncAPI = syncAPI;
    }

    @Override
    public void realmSet$syncDB(boolean syncDB) {
        this.syncDB = syncDB;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
