/*
 * Holds one friend invite this user received, built either from an API inbox entry or from raw
 * string fields, and stored through Realm. The accepted and rejected flags only ever move from
 * false to true. toRealmDBModel builds its own parser for IncomingFriendInviteDBModel rather than
 * going through getRealmParser, so a parser failure reaches the caller there instead of becoming
 * null.
 */
package com.pelraro.hehahealth.flux.classes;

import com.crashlytics.android.Crashlytics;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.IncomingFriendInviteDBModel;

import io.realm.RealmModel;
import io.swagger.client.model.InboxWithMemberInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

public class IncomingFriendInvite extends StoreModel implements Realmable {

    private String        senderId;
    private int           inviteId;
    private String        senderName;
    private String        profileImage;
    private String        compressImage;
    private boolean       accepted;
    private boolean       rejected;


    public IncomingFriendInvite() {
    }

    /**
     * When the inbox entry has no sender info, senderName falls back to the sender id, and both
     * image fields stay null.
     */
    public IncomingFriendInvite(InboxWithMemberInfo inviterInbox, Date createdAt, Date updatedAt){
        this.senderId = inviterInbox.getSenderId();
        this.inviteId = inviterInbox.getInviteId();

        if(inviterInbox.getSenderInfo() !=null) {
            this.senderName = inviterInbox.getSenderInfo().getDisplayName();
            this.profileImage = inviterInbox.getSenderInfo().getProfileImg();
            this.compressImage = inviterInbox.getSenderInfo().getCompressImg();
        }
        else
            this.senderName = inviterInbox.getSenderId();
        setUpdatedAt(updatedAt);
        setCreatedAt(createdAt);
    }

    /**
     * createdAt and updatedAt must be decimal epoch-millisecond strings. Long.parseLong throws
     * NumberFormatException on null or non-numeric text, and inviteId stays 0 with this
     * constructor.
     */
    public IncomingFriendInvite(String id, String createdAt, String updatedAt, String senderId, String senderName) {
        setServerDbId(id);
        setCreatedAt(new Date(Long.parseLong(createdAt)));
        setUpdatedAt(new Date(Long.parseLong(updatedAt)));
        this.senderId = senderId;
        this.senderName = senderName;
        accepted = false;
        rejected = false;
    }

    public int getInviteId() {
        return inviteId;
    }

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Nothing here clears either flag, and the two are independent, so both can end up true.
     */
    public void setAccepted() {
        accepted = true;
    }

    public void setRejected() {
        rejected = true;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public boolean isRejected() {
        return rejected;
    }

    public String getProfileImage() { return profileImage;}
    public void setProfileImage(String profile_img) {profileImage =profile_img;}
    public String getCompressImage() { return compressImage;}
    public void setCompressImage(String compressImage) { this.compressImage = compressImage;}


    @Override
    public boolean isIgnoreForDB(Field field) {
        return false;
    }

    /**
     * A failure is printed and logged to Crashlytics, and null is returned.
     */
    @Override
    public RealmParser getRealmParser() {
        RealmParser rlmParser = null;
        try {
            rlmParser = new RealmParser(IncomingFriendInvite.class, IncomingFriendInviteDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return rlmParser;
    }

    @Override
    public RealmModel toRealmDBModel()
            throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        // A NoSuchMethodException from building the parser propagates to the caller here.
        return new RealmParser(IncomingFriendInvite.class, IncomingFriendInviteDBModel.class).toDBModel(this);
    }

}
