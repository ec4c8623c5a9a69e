/*
 * Declares the realmGet$/realmSet$ accessor pairs for one battle member's stored entry. It holds
 * that member's display name, profile and compressed image strings, rank and steps, plus the IDs,
 * dates and sync and deleted flags that recur across these models.
 */
package io.realm;

import java.util.Date;

public interface BattleMemberInfoDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    /**
     * battleId is an int, the same type as the battle model's id, while this member's own id is a
     * String.
     */
    public int realmGet$battleId();
    public void realmSet$battleId(int value);
    public String realmGet$compressImg();
    public void realmSet$compressImg(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    public String realmGet$displayName();
    public void realmSet$displayName(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$profileImg();
    public void realmSet$profileImg(String value);
    public int realmGet$rank();
    public void realmSet$rank(int value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public int realmGet$steps();
    public void realmSet$steps(int value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}
