/*
 * Declares realmGet$/realmSet$ accessor pairs for an alarm's on/off flag and its hour and minute.
 */
package io.realm;

public interface AlarmSettingDBModelRealmProxyInterface {
    public boolean realmGet$enabled();
    public void realmSet$enabled(boolean value);
    public int realmGet$hour();
    public void realmSet$hour(int value);
    public int realmGet$minute();
    public void realmSet$minute(int value);
}
