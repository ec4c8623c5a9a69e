/*
 * Wraps a contact received from the generated API client as a local store model that can be turned
 * into a Realm database object. The API-copying constructor fills every field, while the
 * no-argument one leaves them at Java defaults, including a null memberInfo. toRealmDBModel builds
 * a parser pairing this class with ContactInfoDBModel on each call and hands itself to it.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class ContactInfo extends StoreModel implements Realmable {
    private String                          contactId;
    private int                             contactType;
    private int                             inviteStatus;
    private int                             isFriend;
    private int                             isHehaMember;
    private ContactMemberInfo               memberInfo;

    public ContactInfo() {

    }

    /**
     * Copies each value from the API object through the setters. memberInfo is not left null here:
     * when the API sends no member info, an empty ContactMemberInfo takes its place. Callers of a
     * contact built this way can therefore use getMemberInfo() without a null check.
     */
    public ContactInfo(io.swagger.client.model.ContactInfo contactInfo) {
        setContactId(contactInfo.getContactId());
        setContactType(contactInfo.getContactType());
        setInviteStatus(contactInfo.getInviteStatus());
        setIsFriend(contactInfo.getIsFriend());
        setIsHehaMember(contactInfo.getIsHehaMember());

        if (contactInfo.getMemberInfo() != null) {
            setMemberInfo(new ContactMemberInfo(contactInfo.getMemberInfo()));
        } else {
            setMemberInfo(new ContactMemberInfo());
        }
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsHehaMember() {
        return isHehaMember;
    }

    public void setIsHehaMember(int isHehaMember) {
        this.isHehaMember = isHehaMember;
    }

    public ContactMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(ContactMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    /**
     * Returns true only for a field named deleted and false for every other field of this class.
     */
    @Override
    public boolean isIgnoreForDB(Field field) {
        return (field.getName().equals("deleted"));
    }

    /**
     * A new parser is built on every call; if its constructor throws NoSuchMethodException, the
     * trace is printed and null is returned.
     */
    @Override
    public RealmParser getRealmParser() {
        RealmParser realmParser = null;
        try {
            realmParser = new RealmParser<>(ContactInfo.class, ContactInfoDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException,
            NoSuchFieldException, InstantiationException, IllegalAccessException {
        // Delegates to the parser from getRealmParser, passing this contact.
        return this.getRealmParser().toDBModel(this);
    }
}
