/*
 * Declares Realm read and write method pairs for one stored ranking entry. It holds an id, an int
 * rank, a display name, profile and compressed images, an int step count and the shared timestamp,
 * id, sync and deleted fields.
 */
package io.realm;

import java.util.Date;

public interface RankMemberDBModelRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public int realmGet$rank();
    public void realmSet$rank(int value);
    /**
     * These field names use underscores, and the accessor names carry them unchanged.
     */
    public String realmGet$display_name();
    public void realmSet$display_name(String value);
    public String realmGet$profile_img();
    public void realmSet$profile_img(String value);
    public String realmGet$compress_img();
    public void realmSet$compress_img(String value);
    /**
     * Steps is an int here, while the real-time step model stores steps as a long.
     */
    public int realmGet$steps();
    public void realmSet$steps(int value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
}
