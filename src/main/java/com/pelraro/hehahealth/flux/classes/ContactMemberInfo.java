/*
 * Holds six string fields about a member, filled from the API's MemberWithPhone by the converting
 * constructor or through the setters. getRealmParser builds the parser, which toRealmDBModel uses
 * to produce the Realm row, and isIgnoreForDB tells which fields that mapping skips.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.ContactMemberInfoDBModel;

import io.realm.RealmModel;

import io.swagger.client.model.MemberWithPhone;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

/**
 * The app member behind an address book contact (ContactInfo.memberInfo), converted from the API
 * model and persisted through Realm as ContactMemberInfoDBModel.
 */
public class ContactMemberInfo extends StoreModel implements Realmable {
    private String id;
    private String displayName;
    private String profileImg;
    private String compressImg;
    private String areaCode;
    private String mobile;

    /**
     * The no-argument constructor leaves all six fields null.
     */
    public ContactMemberInfo() {

    }

    /**
     * Precondition: memberInfo is non-null.
     */
    public ContactMemberInfo(MemberWithPhone memberInfo) {
        // Each of the six fields is copied through its setter, with no checks, so a null or empty
        // value from the API is stored as it is.
        setId(memberInfo.getId());
        setDisplayName(memberInfo.getDisplayName());
        setProfileImg(memberInfo.getProfileImg());
        setCompressImg(memberInfo.getCompressImg());
        setAreaCode(memberInfo.getAreaCode());
        setMobile(memberInfo.getMobile());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg) {
        this.profileImg = profileImg;
    }

    public String getCompressImg() {
        return compressImg;
    }

    public void setCompressImg(String compressImg) {
        this.compressImg = compressImg;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The DB model has no "deleted" column.
     */
    @Override
    public boolean isIgnoreForDB(Field field) {
        // Only the field's name is compared, so any field called deleted that the reflection walk
        // meets is skipped, whichever class declares it.
        return (field.getName().equals("deleted"));
    }

    @Override
    public RealmParser getRealmParser() {
        // Stays null when the RealmParser constructor throws NoSuchMethodException; the stack
        // trace is printed and the null is returned to the caller.
        RealmParser realmParser = null;
        try {
            realmParser = new RealmParser<>(ContactMemberInfo.class, ContactMemberInfoDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return realmParser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException,
            NoSuchFieldException, InstantiationException, IllegalAccessException {
        // A new parser is built on every call, and this instance is passed to toDBModel.
        return this.getRealmParser().toDBModel(this);
    }
}
