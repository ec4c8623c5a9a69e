/*
 * Declares thirty-three realmGet$ and thirty-three realmSet$ accessors, paired by name and type
 * and listed in the same order, through which Realm reads and writes the stored fields of a user
 * profile. Most fields are Strings, including the id, the units and the image URLs. Counts and
 * height are ints, weight is a float, birthday and the start of walking are Dates, and flags are
 * booleans. On a managed object, a value set through these methods is what later reads of that
 * same stored object return.
 */
package io.realm;

import java.util.Date;

public interface UserProfileDBModelRealmProxyInterface {
    public Date realmGet$createdAt();
    public Date realmGet$updatedAt();
    public String realmGet$mobile();
    public String realmGet$countryCode();
    public String realmGet$password();
    public String realmGet$id();
    public String realmGet$userLanguage();
    /**
     * totalSteps is an int, capped at 2,147,483,647, while the step records use long. A long above
     * that cap wraps when cast to int, so 2,147,483,648 becomes -2,147,483,648.
     */
    public int realmGet$totalSteps();
    public Date realmGet$startWalkingDate();
    /**
     * weight is a float and height an int, each with its unit stored separately as a String, so a
     * number here only has meaning together with its unit field.
     */
    public float realmGet$weight();
    public String realmGet$weightUnit();
    public int realmGet$height();
    public String realmGet$heightUnit();
    public Date realmGet$birthday();
    public String realmGet$gender();
    /**
     * The capital S is part of the accessor name relationShip, and calls must spell it that way.
     */
    public int realmGet$relationShip();
    public String realmGet$displayName();
    public boolean realmGet$userPush();
    public String realmGet$compressImgUrl();
    public int realmGet$friendNumber();
    public boolean realmGet$guest();
    public String realmGet$profileImgUrl();
    /**
     * There are six description Strings in two groups of three, suffixed _zhhans, _en and _ZhHant.
     * The suffixes differ in case and Java names are case-sensitive, so each accessor must be
     * called exactly as spelled.
     */
    public String realmGet$unitOfDescriptions_zhhans();
    public String realmGet$unitOfDescriptions_en();
    public String realmGet$unitOfDescriptions_ZhHant();
    public String realmGet$timesOfDescriptions_zhhans();
    public String realmGet$timesOfDescriptions_en();
    public String realmGet$timesOfDescriptions_ZhHant();
    /**
     * appDbId and serverDbId are two String ids stored alongside id. With deleted, syncDB and
     * syncAPI, they close both the getter list and the setter list, as in the sleep and step
     * interfaces.
     */
    public String realmGet$appDbId();
    public String realmGet$serverDbId();
    public boolean realmGet$deleted();
    public boolean realmGet$syncDB();
    public boolean realmGet$syncAPI();
    public void realmSet$createdAt(Date value);
    public void realmSet$updatedAt(Date value);
    public void realmSet$mobile(String value);
    public void realmSet$countryCode(String value);
    public void realmSet$password(String value);
    public void realmSet$id(String value);
    public void realmSet$userLanguage(String value);
    public void realmSet$totalSteps(int value);
    public void realmSet$startWalkingDate(Date value);
    public void realmSet$weight(float value);
    public void realmSet$weightUnit(String value);
    public void realmSet$height(int value);
    public void realmSet$heightUnit(String value);
    public void realmSet$birthday(Date value);
    public void realmSet$gender(String value);
    public void realmSet$relationShip(int value);
    public void realmSet$displayName(String value);
    public void realmSet$userPush(boolean value);
    public void realmSet$compressImgUrl(String value);
    public void realmSet$friendNumber(int value);
    public void realmSet$guest(boolean value);
    public void realmSet$profileImgUrl(String value);
    public void realmSet$unitOfDescriptions_zhhans(String value);
    public void realmSet$unitOfDescriptions_en(String value);
    public void realmSet$unitOfDescriptions_ZhHant(String value);
    public void realmSet$timesOfDescriptions_zhhans(String value);
    public void realmSet$timesOfDescriptions_en(String value);
    public void realmSet$timesOfDescriptions_ZhHant(String value);
    public void realmSet$appDbId(String value);
    public void realmSet$serverDbId(String value);
    public void realmSet$deleted(boolean value);
    public void realmSet$syncDB(boolean value);
    public void realmSet$syncAPI(boolean value);
}
