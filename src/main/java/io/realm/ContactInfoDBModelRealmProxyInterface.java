/*
 * Declares the realmGet$/realmSet$ accessor pairs for a stored contact entry. It holds a contact
 * ID and type, an invite status, friend and membership markers, and one linked member-info object,
 * beside the recurring server ID, dates and sync flags.
 */
package io.realm;

import com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel;

import java.util.Date;

public interface ContactInfoDBModelRealmProxyInterface {
    public String realmGet$appDbId();
    public void realmSet$appDbId(String value);
    public String realmGet$contactId();
    public void realmSet$contactId(String value);
    public int realmGet$contactType();
    public void realmSet$contactType(int value);
    public Date realmGet$createdAt();
    public void realmSet$createdAt(Date value);
    public int realmGet$inviteStatus();
    public void realmSet$inviteStatus(int value);
    /**
     * isFriend and isHehaMember are declared as int, not boolean like syncAPI and syncDB, so they
     * can hold values other than two states.
     */
    public int realmGet$isFriend();
    public void realmSet$isFriend(int value);
    public int realmGet$isHehaMember();
    public void realmSet$isHehaMember(int value);
    /**
     * Links one nested ContactMemberInfoDBModel object that carries the contact's name, phone and
     * image fields.
     */
    public ContactMemberInfoDBModel realmGet$memberInfo();
    public void realmSet$memberInfo(ContactMemberInfoDBModel value);
    public String realmGet$serverDbId();
    public void realmSet$serverDbId(String value);
    public boolean realmGet$syncAPI();
    public void realmSet$syncAPI(boolean value);
    public boolean realmGet$syncDB();
    public void realmSet$syncDB(boolean value);
    public Date realmGet$updatedAt();
    public void realmSet$updatedAt(Date value);
}
