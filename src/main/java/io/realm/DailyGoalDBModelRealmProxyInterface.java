/*
 * Declares the realmGet$/realmSet$ accessor pairs for a stored set of daily targets, beside the
 * recurring IDs, dates and sync flags.
 */
package io.realm;

import java.util.Date;

public interface DailyGoalDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    /**
     * Calories, distance and runtime are doubles, while steps is an int.
     */
    public double realmGet$calories();
    public void realmSet$calories(double value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public double realmGet$distance();
    public void realmSet$distance(double value);
    public double realmGet$runtime();
    public void realmSet$runtime(double value);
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
