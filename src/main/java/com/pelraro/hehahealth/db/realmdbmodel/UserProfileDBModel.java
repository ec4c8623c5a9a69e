/*
 * Stores one user's profile as a Realm-persisted row keyed by id. The row holds identity and
 * contact strings, body measurements with their unit strings, preferences, local and server ids
 * with sync and deletion flags, counters and per-language description strings. Each public getter
 * and setter forwards to a realmGet$ or realmSet$ method of the generated proxy interface, and
 * those methods read or write the private fields when Realm does not manage the object. A managed
 * proxy subclass overrides the same methods to reach the database, so callers must use the public
 * accessors rather than the fields. No method checks, converts or links values.
 */
package com.pelraro.hehahealth.db.realmdbmodel;

import io.realm.RealmObject;
import io.realm.UserProfileDBModelRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * Database model
 *
 */
public class UserProfileDBModel extends RealmObject implements UserProfileDBModelRealmProxyInterface {


    //region ** Fields

    private float weight; //重量

    /**
     * id is the row's unique key in Realm: storing a second profile with the same id fails on a
     * plain insert and replaces the row on insert-or-update, and the id cannot be changed once the
     * object is managed.
     */
    @PrimaryKey
    private String id; // user id

    /**
     * Country code and mobile are separate strings, and nothing here joins or formats them.
     */
    private String countryCode;

    private String mobile;

    /**
     * Two image addresses are kept side by side, and this class never derives one from the other.
     */
    private String profileImgUrl;

    private String compressImgUrl;

    private String displayName;

    private String gender;

    /**
     * A java.util.Date carries a full instant rather than a calendar day, so any day-only meaning
     * is up to the code that sets it.
     */
    private Date birthday;

    /**
     * Height is an int beside a free-form unit string, and weight is a float with its own unit
     * string; nothing converts between units, so each reader must check the unit before using the
     * number.
     */
    private String heightUnit;

    private int height;

    private String weightUnit;

    private String password;

    private boolean userPush;

    private String userLanguage;

    private boolean guest;

    private String appDbId; // local database id

    private String serverDbId;  // from server database id
    /**
     * createdAt and updatedAt are stored as given; no setter here stamps them, so updatedAt
     * changes only when a caller sets it.
     */
    private Date createdAt;
    private Date updatedAt;

    /**
     * syncDB and syncAPI are independent flags that this class never sets or clears, so whichever
     * code writes or uploads the profile must update them itself.
     */
    private boolean syncDB;
    private boolean syncAPI;

    /**
     * Only a stored flag: setting it leaves the row in the database, so queries that should skip
     * such profiles have to filter on it.
     */
    private boolean deleted;


    /**
     * Primitive fields start at 0 or false on a new unmanaged object, so a guest value of false, a
     * height of 0 or a totalSteps of 0 cannot be told apart from never having been set.
     */
    private int totalSteps;

    private int friendNumber;

    /**
     * relationShip is an opaque int, and no constants or checks here give its values a meaning.
     */
    private int relationShip;

    private Date startWalkingDate;

    //醒步步數
    private String timesOfDescriptions_en;
    /**
     * Six strings form three language pairs of times and unit text. The suffixes differ in case
     * (zhhans versus ZhHant), and Realm uses the field names as column names, so renaming any of
     * them changes the stored schema and needs a migration.
     */
    private String unitOfDescriptions_en;
    private String timesOfDescriptions_zhhans;
    private String unitOfDescriptions_zhhans;
    private String timesOfDescriptions_ZhHant;
    private String unitOfDescriptions_ZhHant;



    //endregion


    //region ** Getter Setter


    public float getWeight() {
        // Each public accessor calls its realmGet$/realmSet$ hook instead of the field, which lets
        // a managed proxy return the stored value; a direct field read on a managed object would
        // see only the default.
        return realmGet$weight();
    }

    public void setWeight(float weight) {
        realmSet$weight(weight);
    }

    public String getId() {
        return  realmGet$id();
    }

    public void setId(String id) {
        // Set id before the object is first stored, because afterwards Realm's proxy rejects a
        // primary key change.
        realmSet$id(id);
    }

    public String getCountryCode() {
        return  realmGet$countryCode();
    }

    public void setCountryCode(String countryCode) {
        realmSet$countryCode(countryCode);
    }

    public String getMobile() {
        return  realmGet$mobile();
    }

    public void setMobile(String mobile) {
        realmSet$mobile(mobile);
    }

    public String getProfileImgUrl() {
        return  realmGet$profileImgUrl();
    }

    public void setProfileImgUrl(String profileImgUrl) {
        realmSet$profileImgUrl(profileImgUrl);
    }

    public String getCompressImgUrl() {
        return  realmGet$compressImgUrl();
    }

    public void setCompressImgUrl(String compressImgUrl) {
        realmSet$compressImgUrl(compressImgUrl);
    }

    public String getDisplayName() {
        return  realmGet$displayName();
    }

    public void setDisplayName(String displayName) {
        realmSet$displayName(displayName);
    }

    public String getGender() {
        return  realmGet$gender();
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    /**
     * Returns whatever Date object the hook yields; on an unmanaged instance that is the same
     * reference the setter stored.
     */
    public Date getBirthday() {
        return  realmGet$birthday();
    }

    public void setBirthday(Date birthday) {
        realmSet$birthday(birthday);
    }

    public String getHeightUnit() {
        return  realmGet$heightUnit();
    }

    public void setHeightUnit(String heightUnit) {
        realmSet$heightUnit(heightUnit);
    }

    public int getHeight() {
        return  realmGet$height();
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    public String getWeightUnit() {
        return  realmGet$weightUnit();
    }

    public void setWeightUnit(String weightUnit) {
        realmSet$weightUnit(weightUnit);
    }

    public String getPassword() {
        return  realmGet$password();
    }

    public void setPassword(String password) {
        realmSet$password(password);
    }

    public boolean isUserPush() {
        return  realmGet$userPush();
    }

    public void setUserPush(boolean userPush) {
        realmSet$userPush(userPush);
    }

    public String getUserLanguage() {
        return  realmGet$userLanguage();
    }

    public void setUserLanguage(String userLanguage) {
        realmSet$userLanguage(userLanguage);
    }

    public boolean isGuest() {
        return  realmGet$guest();
    }

    public void setGuest(boolean guest) {
        realmSet$guest(guest);
    }

    public String getAppDbId() {
        return  realmGet$appDbId();
    }

    public void setAppDbId(String appDbId) {
        realmSet$appDbId(appDbId);
    }

    public String getServerDbId() {
        return  realmGet$serverDbId();
    }

    public void setServerDbId(String serverDbId) {
        realmSet$serverDbId(serverDbId);
    }

    public Date getCreatedAt() {
        return  realmGet$createdAt();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public Date getUpdatedAt() {
        return  realmGet$updatedAt();
    }

    public void setUpdatedAt(Date updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    /**
     * These flags report state only, and reading them starts no sync.
     */
    public boolean isSyncDB() {
        return  realmGet$syncDB();
    }

    public void setSyncDB(boolean syncDB) {
        realmSet$syncDB(syncDB);
    }

    public boolean isSyncAPI() {
        return  realmGet$syncAPI();
    }

    public void setSyncAPI(boolean syncAPI) {
        realmSet$syncAPI(syncAPI);
    }

    public boolean isDeleted() {
        return  realmGet$deleted();
    }

    public void setDeleted(boolean deleted) {
        realmSet$deleted(deleted);
    }


    /**
     * totalSteps and friendNumber are plain stored counts; nothing here sums steps or counts
     * friends, so each keeps whatever value was last set.
     */
    public int getTotalSteps() {
        return realmGet$totalSteps();
    }

    public void setTotalSteps(int totalSteps) {
        realmSet$totalSteps(totalSteps);
    }

    public int getFriendNumber() {
        return realmGet$friendNumber();
    }

    public void setFriendNumber(int friendNumber) {
        realmSet$friendNumber(friendNumber);
    }

    public int getRelationShip() {
        return realmGet$relationShip();
    }

    public void setRelationShip(int relationShip) {
        realmSet$relationShip(relationShip);
    }

    public Date getStartWalkingDate() {
        return realmGet$startWalkingDate();
    }

    public void setStartWalkingDate(Date startWalkingDate) {
        realmSet$startWalkingDate(startWalkingDate);
    }

    /**
     * The description accessors keep the field names' exact casing, so callers must pick the
     * matching suffix for each language.
     */
    public String getTimesOfDescriptions_en() {
        return realmGet$timesOfDescriptions_en();
    }

    public void setTimesOfDescriptions_en(String timesOfDescriptions_en) {
        realmSet$timesOfDescriptions_en(timesOfDescriptions_en);
    }

    public String getUnitOfDescriptions_en() {
        return realmGet$unitOfDescriptions_en();
    }

    public void setUnitOfDescriptions_en(String unitOfDescriptions_en) {
        realmSet$unitOfDescriptions_en(unitOfDescriptions_en);
    }

    public String getTimesOfDescriptions_zhhans() {
        return realmGet$timesOfDescriptions_zhhans();
    }

    public void setTimesOfDescriptions_zhhans(String timesOfDescriptions_zhhans) {
        realmSet$timesOfDescriptions_zhhans(timesOfDescriptions_zhhans);
    }

    public String getUnitOfDescriptions_zhhans() {
        return realmGet$unitOfDescriptions_zhhans();
    }

    public void setUnitOfDescriptions_zhhans(String unitOfDescriptions_zhhans) {
        realmSet$unitOfDescriptions_zhhans(unitOfDescriptions_zhhans);
    }


    public String getTimesOfDescriptions_ZhHant() {
        return realmGet$timesOfDescriptions_ZhHant();
    }

    public void setTimesOfDescriptions_ZhHant(String timesOfDescriptions_ZhHant) {
        realmSet$timesOfDescriptions_ZhHant(timesOfDescriptions_ZhHant);
    }

    public String getUnitOfDescriptions_ZhHant() {
        return realmGet$unitOfDescriptions_ZhHant();
    }

    public void setUnitOfDescriptions_ZhHant(String unitOfDescriptions_ZhHant) {
        realmSet$unitOfDescriptions_ZhHant(unitOfDescriptions_ZhHant);
    }


//endregion


    //region ** Realm proxy accessors

    @Override
    public String realmGet$appDbId() {
        // On an unmanaged instance each realmGet$ is a plain field read; Realm's proxy subclass
        // replaces these bodies for managed objects, so logic added here would not run for stored
        // profiles.
        return appDbId;
    }

    @Override
    public Date realmGet$birthday() {
        return birthday;
    }

    @Override
    public String realmGet$compressImgUrl() {
        return compressImgUrl;
    }

    @Override
    public String realmGet$countryCode() {
        return countryCode;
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
    public String realmGet$displayName() {
        return displayName;
    }

    @Override
    public int realmGet$friendNumber() {
        return friendNumber;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public boolean realmGet$guest() {
        return guest;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$heightUnit() {
        return heightUnit;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$mobile() {
        return mobile;
    }

    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public String realmGet$profileImgUrl() {
        return profileImgUrl;
    }

    @Override
    public int realmGet$relationShip() {
        return relationShip;
    }

    @Override
    public String realmGet$serverDbId() {
        return serverDbId;
    }

    @Override
    public Date realmGet$startWalkingDate() {
        return startWalkingDate;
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
    public String realmGet$timesOfDescriptions_ZhHant() {
        return timesOfDescriptions_ZhHant;
    }

    @Override
    public String realmGet$timesOfDescriptions_en() {
        return timesOfDescriptions_en;
    }

    @Override
    public String realmGet$timesOfDescriptions_zhhans() {
        return timesOfDescriptions_zhhans;
    }

    @Override
    public int realmGet$totalSteps() {
        return totalSteps;
    }

    @Override
    public String realmGet$unitOfDescriptions_ZhHant() {
        return unitOfDescriptions_ZhHant;
    }

    @Override
    public String realmGet$unitOfDescriptions_en() {
        return unitOfDescriptions_en;
    }

    @Override
    public String realmGet$unitOfDescriptions_zhhans() {
        return unitOfDescriptions_zhhans;
    }

    @Override
    public Date realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public String realmGet$userLanguage() {
        return userLanguage;
    }

    @Override
    public boolean realmGet$userPush() {
        return userPush;
    }

    @Override
    public float realmGet$weight() {
        // weight is the only float field, and the hook returns it with no rounding or unit
        // conversion.
        return weight;
    }

    @Override
    public String realmGet$weightUnit() {
        return weightUnit;
    }

    /**
     * Each realmSet$ is a plain field write on an unmanaged instance; on a managed object Realm
     * requires the write to run inside a transaction.
     */
    @Override
    public void realmSet$appDbId(String appDbId) {
        this.appDbId = appDbId;
    }

    @Override
    public void realmSet$birthday(Date birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$compressImgUrl(String compressImgUrl) {
        this.compressImgUrl = compressImgUrl;
    }

    @Override
    public void realmSet$countryCode(String countryCode) {
        this.countryCode = countryCode;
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
    public void realmSet$displayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public void realmSet$friendNumber(int friendNumber) {
        this.friendNumber = friendNumber;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$guest(boolean guest) {
        this.guest = guest;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$heightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    @Override
    public void realmSet$id(String id) {
        // Writes the key field directly only while the object is unmanaged; the managed proxy's
        // version refuses a changed primary key.
        this.id = id;
    }

    @Override
    public void realmSet$mobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$profileImgUrl(String profileImgUrl) {
        this.profileImgUrl = profileImgUrl;
    }

    @Override
    public void realmSet$relationShip(int relationShip) {
        this.relationShip = relationShip;
    }

    @Override
    public void realmSet$serverDbId(String serverDbId) {
        this.serverDbId = serverDbId;
    }

    @Override
    public void realmSet$startWalkingDate(Date startWalkingDate) {
        this.startWalkingDate = startWalkingDate;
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
    public void realmSet$timesOfDescriptions_ZhHant(String timesOfDescriptions_ZhHant) {
        this.timesOfDescriptions_ZhHant = timesOfDescriptions_ZhHant;
    }

    @Override
    public void realmSet$timesOfDescriptions_en(String timesOfDescriptions_en) {
        this.timesOfDescriptions_en = timesOfDescriptions_en;
    }

    @Override
    public void realmSet$timesOfDescriptions_zhhans(String timesOfDescriptions_zhhans) {
        this.timesOfDescriptions_zhhans = timesOfDescriptions_zhhans;
    }

    @Override
    public void realmSet$totalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    @Override
    public void realmSet$unitOfDescriptions_ZhHant(String unitOfDescriptions_ZhHant) {
        this.unitOfDescriptions_ZhHant = unitOfDescriptions_ZhHant;
    }

    @Override
    public void realmSet$unitOfDescriptions_en(String unitOfDescriptions_en) {
        this.unitOfDescriptions_en = unitOfDescriptions_en;
    }

    @Override
    public void realmSet$unitOfDescriptions_zhhans(String unitOfDescriptions_zhhans) {
        this.unitOfDescriptions_zhhans = unitOfDescriptions_zhhans;
    }

    @Override
    public void realmSet$updatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void realmSet$userLanguage(String userLanguage) {
        this.userLanguage = userLanguage;
    }

    @Override
    public void realmSet$userPush(boolean userPush) {
        this.userPush = userPush;
    }

    @Override
    public void realmSet$weight(float weight) {
        this.weight = weight;
    }

    @Override
    public void realmSet$weightUnit(String weightUnit) {
        // Last hook pair: each persisted field needs one realmGet$ and one realmSet$ here, plus
        // public accessors that route through them, or the class no longer matches the generated
        // interface.
        this.weightUnit = weightUnit;
    }

    //endregion
}
