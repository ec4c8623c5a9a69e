/*
 * Getter and setter for a nullable Date property named value.
 */
package io.realm;

import java.util.Date;

public interface RealmDateRealmProxyInterface {
    public Date realmGet$value();
    public void realmSet$value(Date value);
}
