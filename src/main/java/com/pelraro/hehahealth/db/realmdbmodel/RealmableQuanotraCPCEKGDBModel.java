/*
 * Persists one result record through Realm: fifteen int fields, two boolean fields, a list of
 * RealmInteger values in finalRRInterval, a server id and created and updated dates. Unlike the
 * other models here, its constructor gives each new instance a random UUID string as appDbId, so
 * the key exists before the object is stored. It has no sync or deleted flags. Each public
 * accessor delegates to its realmGet$ or realmSet$ method, which Realm's generated proxy overrides
 * on managed objects.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import com.pelraro.db.realm.RealmInteger;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmableQuanotraCPCEKGDBModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

public class RealmableQuanotraCPCEKGDBModel extends RealmObject implements RealmableQuanotraCPCEKGDBModelRealmProxyInterface {



    /**
     * Like every int field in this class, level holds whatever its setter received, with no range
     * check, and reads 0 on a fresh instance.
     */
    private int level;

    /**
     * Null on a new instance, since the constructor fills only appDbId; a caller must assign a
     * RealmList before appending values through getFinalRRInterval.
     */
    private RealmList<RealmInteger> finalRRInterval;

    /**
     * An int separate from the String key appDbId; Realm does not make it unique, so several
     * records may share one id.
     */
    private int id;

    private int ansAge;
    private int balance;
    private int energy;
    private int heartRate;
    private int stress;

    /**
     * Both default to false, so a record whose leadoff or success was never set looks the same as
     * one set to false.
     */
    private boolean leadoff;
    private boolean success;
    /**
     * The three counts are stored independently; nothing here keeps them consistent with each
     * other or with score.
     */
    private int goodCount;
    private int perfectCount;
    private int poorCount;
    private int matching;
    private int interval;
    private int score;

    private int catchUp;

    private int qi;


    /**
     * Field initializers run before this body regardless of where appDbId is declared below, so
     * this UUID is what the new instance holds. For example, two calls to this constructor yield
     * two different 36-character keys, so copying each into Realm adds two rows unless setAppDbId
     * first replaces a key.
     */
    public RealmableQuanotraCPCEKGDBModel() {
        realmSet$appDbId(UUID.randomUUID().toString());
    }


    /**
     * Unique among stored records; because the constructor fills it, it is non-null unless
     * setAppDbId is given null.
     */
    @PrimaryKey
    private String appDbId;

    private String serverDbId;
    private Date createdAt;
    private Date updatedAt;

    public String getServerDbId() {
        return realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public String getAppDbId() {
        return realmGet$appDbId();
    }

    /**
     * Overwrites the random key from the constructor; saving with an existing key through an
     * update-style copy replaces the row stored under that key instead of adding one.
     */
    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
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


    public int getLevel() {
        return realmGet$level();
    }

    public void setLevel(int level) {
        realmSet$level(level);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getAnsAge() {
        return realmGet$ansAge();
    }

    public void setAnsAge(int ansAge) {
        realmSet$ansAge(ansAge);
    }

    public int getBalance() {
        return realmGet$balance();
    }

    public void setBalance(int balance) {
        realmSet$balance(balance);
    }

    public int getEnergy() {
        return realmGet$energy();
    }

    public void setEnergy(int energy) {
        realmSet$energy(energy);
    }

    public int getHeartRate() {
        return realmGet$heartRate();
    }

    public void setHeartRate(int heartRate) {
        realmSet$heartRate(heartRate);
    }

    public int getStress() {
        return realmGet$stress();
    }

    public void setStress(int stress) {
        realmSet$stress(stress);
    }

    public boolean isLeadoff() {
        return realmGet$leadoff();
    }

    public void setLeadoff(boolean leadoff) {
        realmSet$leadoff(leadoff);
    }

    public boolean isSuccess() {
        return realmGet$success();
    }

    public void setSuccess(boolean success) {
        realmSet$success(success);
    }

    public int getGoodCount() {
        return realmGet$goodCount();
    }

    public void setGoodCount(int goodCount) {
        realmSet$goodCount(goodCount);
    }

    public int getPerfectCount() {
        return realmGet$perfectCount();
    }

    public void setPerfectCount(int perfectCount) {
        realmSet$perfectCount(perfectCount);
    }

    public int getPoorCount() {
        return realmGet$poorCount();
    }

    public void setPoorCount(int poorCount) {
        realmSet$poorCount(poorCount);
    }

    public int getMatching() {
        return realmGet$matching();
    }

    public void setMatching(int matching) {
        realmSet$matching(matching);
    }

    public int getInterval() {
        return realmGet$interval();
    }

    public void setInterval(int interval) {
        realmSet$interval(interval);
    }

    public int getScore() {
        return realmGet$score();
    }

    public void setScore(int score) {
        realmSet$score(score);
    }

    public int getCatchUp() {
        return realmGet$catchUp();
    }

    public void setCatchUp(int catchUp) {
        realmSet$catchUp(catchUp);
    }

    /**
     * Returns the list itself rather than a copy, so adding to or clearing it changes this
     * record's stored values.
     */
    public RealmList<RealmInteger> getFinalRRInterval() {
        return realmGet$finalRRInterval();
    }

    public void setFinalRRInterval(RealmList<RealmInteger> finalRRInterval) {
        realmSet$finalRRInterval(finalRRInterval);
    }

    public int getQi() {
        return realmGet$qi();
    }

    public void setQi(int qi) {
        realmSet$qi(qi);
    }

    // Realm proxy accessors

    @Override
    public int realmGet$ansAge() {
        return ansAge;
    }

    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public int realmGet$balance() {
        return balance;
    }

    @Override
    public int realmGet$catchUp() {
        return catchUp;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public int realmGet$energy() {
        return energy;
    }

    /**
     * Raw RealmList to match the proxy interface; the typed getter reaches it through an unchecked
     * conversion.
     */
    @Override
    public RealmList realmGet$finalRRInterval() {
        return finalRRInterval;
    }

    @Override
    public int realmGet$goodCount() {
        return goodCount;
    }

    @Override
    public int realmGet$heartRate() {
        return heartRate;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$interval() {
        return interval;
    }

    @Override
    public boolean realmGet$leadoff() {
        return leadoff;
    }

    @Override
    public int realmGet$level() {
        return level;
    }

    @Override
    public int realmGet$matching() {
        return matching;
    }

    @Override
    public int realmGet$perfectCount() {
        return perfectCount;
    }

    @Override
    public int realmGet$poorCount() {
        return poorCount;
    }

    @Override
    public int realmGet$qi() {
        return qi;
    }

    @Override
    public int realmGet$score() {
        return score;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public int realmGet$stress() {
        return stress;
    }

    @Override
    public boolean realmGet$success() {
        return success;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$ansAge(int ansAge) {
        this.ansAge = ansAge;
    }

    /**
     * The constructor calls this method directly, not setAppDbId, so any logic added to setAppDbId
     * would not run for the constructor's key.
     */
    @Override
    public void realmSet$appDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    @Override
    public void realmSet$balance(int balance) {
        this.balance = balance;
    }

    @Override
    public void realmSet$catchUp(int catchUp) {
        this.catchUp = catchUp;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$energy(int energy) {
        this.energy = energy;
    }

    @Override
    public void realmSet$finalRRInterval(RealmList finalRRInterval) {
        this.finalRRInterval = finalRRInterval;
    }

    @Override
    public void realmSet$goodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    @Override
    public void realmSet$heartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$interval(int interval) {
        this.interval = interval;
    }

    @Override
    public void realmSet$leadoff(boolean leadoff) {
        this.leadoff = leadoff;
    }

    @Override
    public void realmSet$level(int level) {
        this.level = level;
    }

    @Override
    public void realmSet$matching(int matching) {
        this.matching = matching;
    }

    @Override
    public void realmSet$perfectCount(int perfectCount) {
        this.perfectCount = perfectCount;
    }

    @Override
    public void realmSet$poorCount(int poorCount) {
        this.poorCount = poorCount;
    }

    @Override
    public void realmSet$qi(int qi) {
        this.qi = qi;
    }

    @Override
    public void realmSet$score(int score) {
        this.score = score;
    }

    @Override
    public void realmSet$serverDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    @Override
    public void realmSet$stress(int stress) {
        this.stress = stress;
    }

    @Override
    public void realmSet$success(boolean success) {
        this.success = success;
    }

    /**
     * Neither date is filled automatically anywhere in this class, so each store or edit must set
     * createdAt and updatedAt through the setters.
     */
    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
