/*
 * Represents a chat contact: display name, image URLs, unread count, last message time, draft text
 * and last-read message. It converts to a Realm database model and reads its name and images from
 * JSON. One constructor takes an ID and a name. Another takes a JID with creation and update times
 * as epoch-millisecond strings. A third takes an API SimpleMember, reuses the ID-and-name path and
 * then adds the two image URLs. In the ID-based constructors one string becomes both the server
 * and app IDs.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.FriendDBModel;

import io.realm.RealmModel;
import io.swagger.client.model.SimpleMember;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Friend extends StoreModel implements Realmable {
    private int unreadMessageCount = 0;
    private long lastMessageDate = 0;
    private String id;
    private String name;
    private boolean beFriend;
    private String profileImg;
    private String compressImg;
    private String draftMessage;
    private String lastReadMessageId;

    public Friend() {
        super();
    }

    /**
     * The uuid also becomes id, which getJid returns. One Date object is used for both timestamps,
     * so created and updated times are equal on creation.
     */
    public Friend(String uuid, String displayName) {
        super();
        this.id = uuid;
        this.name = displayName;
        setServerDbId(uuid);
        setAppDbId(uuid);
        Date now = new Date();
        setCreatedAt(now);
        setUpdatedAt(now);
    }

    /**
     * The times are epoch milliseconds as text, so "1000" gives one second after the epoch;
     * non-numeric text throws NumberFormatException. This path leaves id unset, so getJid returns
     * null until setId is called.
     */
    public Friend(String jid, String createdAt, String updatedAt, String displayName) {
        super();
        this.name = displayName;
        setServerDbId(jid);
        setAppDbId(jid);

        setCreatedAt(new Date(Long.parseLong(createdAt)));
        setUpdatedAt(new Date(Long.parseLong(updatedAt)));
    }

    public Friend(SimpleMember user) {
        this(user.getId(), user.getDisplayName());
        setCompressImg(user.getCompressImg());
        setProfileImg(user.getProfileImg());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBeFriend() {
        return beFriend;
    }

    public void setBeFriend(boolean beFriend) {
        this.beFriend = beFriend;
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

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(long lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    public String getLastReadMessageId() {
        return lastReadMessageId;
    }

    public void setLastReadMessageId(String lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
    }


    /**
     * Returns the id field, not the server or app ID.
     */
    public String getJid() {
        return this.id;
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return false;
    }

    @Override
    public RealmParser getRealmParser() {
        RealmParser parser = null;
        try {
            // The parser is null when this constructor throws NoSuchMethodException; the stack
            // trace is printed.
            parser = new RealmParser(Friend.class, FriendDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    @Override
    public void fromJson(JSONObject data) throws JSONException, IllegalAccessException {
        super.fromJson(data);

        this.name = data.getString("display_name");
        if (data.has("compress_img")) this.compressImg = data.getString("compress_img");
        if (data.has("profile_img")) this.profileImg = data.getString("profile_img");
    }
}
