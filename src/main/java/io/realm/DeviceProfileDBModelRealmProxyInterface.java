/*
 * Declares the realmGet$/realmSet$ accessor pairs for a stored device user profile. It holds body
 * data, BMR settings, display, clock, hand and unit codes, plus the recurring IDs, dates and sync
 * flags.
 */
package io.realm;

import java.util.Date;

public interface DeviceProfileDBModelRealmProxyInterface {
    public int realmGet$age();
    public void realmSet$age(int value);
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public int realmGet$bmrType();
    public void realmSet$bmrType(int value);
    public int realmGet$clock();
    public void realmSet$clock(int value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public int realmGet$display();
    public void realmSet$display(int value);
    public int realmGet$hand();
    public void realmSet$hand(int value);
    public int realmGet$height();
    public void realmSet$height(int value);
    public String realmGet$id();
    public void realmSet$id(String value);
    /**
     * includeBMR and male are booleans, while bmrType, clock, display, hand and unit are int
     * codes.
     */
    public boolean realmGet$includeBMR();
    public void realmSet$includeBMR(boolean value);
    public boolean realmGet$male();
    public void realmSet$male(boolean value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public int realmGet$unit();
    public void realmSet$unit(int value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
    /**
     * Weight is a double, while height and age are ints.
     */
    public double realmGet$weight();
    public void realmSet$weight(double value);
}
