/*
 * Declares the realmGet$/realmSet$ accessor pairs for the profile stored under a contact entry. It
 * holds its display name, images and phone number, beside the recurring IDs, dates and sync flags.
 */
package io.realm;

import java.util.Date;

public interface ContactMemberInfoDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    /**
     * The area code and the mobile number are stored as two separate Strings.
     */
    public String realmGet$areaCode();
    public void realmSet$areaCode(String value);
    /**
     * Two image strings are kept: a compressed one and the full profile image.
     */
    public String realmGet$compressImg();
    public void realmSet$compressImg(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$mobile();
    public void realmSet$mobile(String value);
    public String realmGet$profileImg();
    public void realmSet$profileImg(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}
