/*
 * Realm row holding one HRV ECG result from the wristband: an int id, timestamps, the single
 * rrInterval, the qi, stress, ansAge, energy, finalAnsAge and balance values, the finalRRInterval
 * list, heart rate and the success and leadoff flags, keyed by appDbId. QiSDKHandler wraps each
 * raw and final QuanotraHRVEKG sample in a RealmableQuanotraHRVEKG, the plain type this class
 * mirrors. Every public accessor forwards to a realmGet$/realmSet$ method, so a managed instance
 * reads and writes through Realm's proxy, while an unmanaged one keeps its values in the fields.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import com.pelraro.db.realm.RealmInteger;

import io.realm.RealmableQuanotraHRVEKGDBModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Stored form of RealmableQuanotraHRVEKG. RealmParser copies fields by name between the two through the
 * get/is accessors, which go through realmGet$/realmSet$ like the other models.
 */
public class RealmableQuanotraHRVEKGDBModel extends RealmObject implements RealmableQuanotraHRVEKGDBModelRealmProxyInterface {

    /**
     * This int id is not the primary key, so Realm does not keep it unique. A new instance holds 0
     * here until set, as does every int field in this class, so a stored 0 cannot be told apart
     * from a value never set.
     */
    private int id;
    private Date createdAt;
    private Date updatedAt;
    private int rrInterval;
    private int qi;
    private int stress;
    private int ansAge;
    private int energy;
    private int finalAnsAge;
    /**
     * Stored as a RealmList of RealmInteger objects, one element per value, whereas rrInterval
     * above holds a single int. On a new unmanaged instance it is null until setFinalRRInterval is
     * called.
     */
    private RealmList<RealmInteger> finalRRInterval;
    private int heartRate;
    private int balance;
    /**
     * success and leadoff start false. Unlike the sleep and step models, this row has no deleted
     * or sync flags.
     */
    private boolean success;
    private boolean leadoff;
    /**
     * The primary key is declared last here but works as in the other models: Realm keeps appDbId
     * unique, so two rows with the same value cannot both be stored.
     */
    @PrimaryKey
    private String appDbId;
    /**
     * Second id with no key role; Realm neither requires nor deduplicates it.
     */
    private String serverDbId;

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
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

    public int getRrInterval() {
        return realmGet$rrInterval();
    }

    public void setRrInterval(int rrInterval) {
        realmSet$rrInterval(rrInterval);
    }

    public int getQi() {
        return realmGet$qi();
    }

    public void setQi(int qi) {
        realmSet$qi(qi);
    }

    public int getStress() {
        return realmGet$stress();
    }

    public void setStress(int stress) {
        realmSet$stress(stress);
    }

    public int getAnsAge() {
        return realmGet$ansAge();
    }

    public void setAnsAge(int ansAge) {
        realmSet$ansAge(ansAge);
    }

    public int getEnergy() {
        return realmGet$energy();
    }

    public void setEnergy(int energy) {
        realmSet$energy(energy);
    }

    public int getFinalAnsAge() {
        return realmGet$finalAnsAge();
    }

    public void setFinalAnsAge(int finalAnsAge) {
        realmSet$finalAnsAge(finalAnsAge);
    }

    public RealmList<RealmInteger> getFinalRRInterval() {
        return realmGet$finalRRInterval();
    }

    public void setFinalRRInterval(RealmList<RealmInteger> finalRRInterval) {
        realmSet$finalRRInterval(finalRRInterval);
    }

    public int getHeartRate() {
        return realmGet$heartRate();
    }

    public void setHeartRate(int heartRate) {
        realmSet$heartRate(heartRate);
    }

    public int getBalance() {
        return realmGet$balance();
    }

    public void setBalance(int balance) {
        realmSet$balance(balance);
    }

    public boolean isSuccess() {
        return realmGet$success();
    }

    public void setSuccess(boolean success) {
        realmSet$success(success);
    }

    public boolean isLeadoff() {
        return realmGet$leadoff();
    }

    public void setLeadoff(boolean leadoff) {
        realmSet$leadoff(leadoff);
    }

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

    /**
     * The field-level pairs start here. For a managed object, Realm's proxy takes their place, so
     * the getters above reach stored data only through these methods.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(int value) {
        this.id = value;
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
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(Date value) {
        this.updatedAt = value;
    }

    @Override
    public int realmGet$rrInterval() {
        return rrInterval;
    }

    @Override
    public void realmSet$rrInterval(int value) {
        this.rrInterval = value;
    }

    @Override
    public int realmGet$qi() {
        return qi;
    }

    @Override
    public void realmSet$qi(int value) {
        this.qi = value;
    }

    @Override
    public int realmGet$stress() {
        return stress;
    }

    @Override
    public void realmSet$stress(int value) {
        this.stress = value;
    }

    @Override
    public int realmGet$ansAge() {
        return ansAge;
    }

    @Override
    public void realmSet$ansAge(int value) {
        this.ansAge = value;
    }

    @Override
    public int realmGet$energy() {
        return energy;
    }

    @Override
    public void realmSet$energy(int value) {
        this.energy = value;
    }

    @Override
    public int realmGet$finalAnsAge() {
        return finalAnsAge;
    }

    @Override
    public void realmSet$finalAnsAge(int value) {
        this.finalAnsAge = value;
    }

    @Override
    public RealmList<RealmInteger> realmGet$finalRRInterval() {
        return finalRRInterval;
    }

    @Override
    public void realmSet$finalRRInterval(RealmList<RealmInteger> value) {
        this.finalRRInterval = value;
    }

    @Override
    public int realmGet$heartRate() {
        return heartRate;
    }

    @Override
    public void realmSet$heartRate(int value) {
        this.heartRate = value;
    }

    @Override
    public int realmGet$balance() {
        return balance;
    }

    @Override
    public void realmSet$balance(int value) {
        this.balance = value;
    }

    @Override
    public boolean realmGet$success() {
        return success;
    }

    @Override
    public void realmSet$success(boolean value) {
        this.success = value;
    }

    @Override
    public boolean realmGet$leadoff() {
        return leadoff;
    }

    @Override
    public void realmSet$leadoff(boolean value) {
        this.leadoff = value;
    }

    @Override
    public String realmGet$appDbId() {
        return appDbId;
    }

    @Override
    public void realmSet$appDbId(String value) {
        this.appDbId = value;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public void realmSet$serverDbId(String value) {
        this.serverDbId = value;
    }
}
