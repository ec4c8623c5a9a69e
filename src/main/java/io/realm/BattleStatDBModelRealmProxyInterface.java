/*
 * Declares the realmGet$/realmSet$ accessor pairs for a stored tally between a member ID and a
 * friend ID. It holds win, draw and loss counts beside the recurring IDs, dates and flags.
 */
package io.realm;

import java.util.Date;

public interface BattleStatDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public boolean realmGet$deleted();
    public void realmSet$deleted(boolean value);
    /**
     * The draw, failure and victory counts are primitive ints, so a record whose counts were never
     * set reads them as 0.
     */
    public int realmGet$drawCount();
    public void realmSet$drawCount(int value);
    public int realmGet$failureCount();
    public void realmSet$failureCount(int value);
    public String realmGet$friendId();
    public void realmSet$friendId(String value);
    public String realmGet$memberId();
    public void realmSet$memberId(String value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    public int realmGet$victoryCount();
    public void realmSet$victoryCount(int value);
}
