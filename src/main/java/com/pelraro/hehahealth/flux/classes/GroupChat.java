/*
 * Represents a group chat room: its identity and XMPP room ID, owner and member IDs, description
 * and icon, plus per-user message state such as counts, last message time, draft and last-read
 * message. Four has-flags record which parts of that data have been filled in. The message-state
 * setters raise hasMessageData and setMemberIds raises hasMemberIds, while hasBattle and
 * hasDetailInfo change only through their own setters. fromJson fills the room fields from a
 * server JSON object, and the room is stored through a Realm database model built by RealmParser.
 */
package com.pelraro.hehahealth.flux.classes;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.api.ApiUtils;
import com.pelraro.hehahealth.db.realmdbmodel.GroupChatDBModel;
import com.pelraro.hehahealth.xmpp.HehaXMPPConfig;

import io.realm.RealmModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChat extends StoreModel implements Realmable {
    private String name;
    private String message = "";
    private int messageCount = 0;
    private int unreadMessageCount = 0;
    private long lastMessageDate;
    private String draftMessage;
    private String lastReadMessageId;

    private boolean hasBattle = false;
    private boolean hasDetailInfo = false;
    private boolean hasMemberIds = false;
    private boolean hasMessageData = false;

    /**
     * Member count. It is taken from member_count, from a constructor argument or from the size of
     * the list given to setMemberIds, and it is not recomputed when memberIds is assigned any
     * other way.
     */
    private int participantNumber;
    private String iconUrl;
    private String groupDescription;
    private List<String> memberIds = new ArrayList<String>();
    private String ownerId;
    private String xmppId;

    private boolean participating;

    /**
     * Both stay null until fromJson sees self_joined_at or self_updated_at.
     */
    private Date selfJoinedAt = null;
    private Date selfUpdatedAt = null;

    public GroupChat() {
        super();
    }

    /**
     * The uuid serves as both the app and server ID. participantNumber comes from its argument and
     * is not checked against memberIds. The message-state fields and has-flags keep their
     * defaults.
     */
    public GroupChat(String uuid, String name, int participantNumber, String iconUrl, String groupDescription, List<String> memberIds, String ownerId, String xmppId) {
        super();

        setAppDbId(uuid);
        setServerDbId(uuid);

        this.name = name;
        this.participantNumber = participantNumber;
        this.iconUrl = iconUrl;
        this.groupDescription = groupDescription;
        this.memberIds = memberIds;
        this.ownerId = ownerId;
        this.xmppId = xmppId;
        this.lastMessageDate = 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageCount() {
        return messageCount;
    }

    /**
     * Like every message-state setter here, this raises hasMessageData even when the value is
     * unchanged.
     */
    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
        this.hasMessageData = true;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        this.hasMessageData = true;
    }

    public long getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(long lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
        this.hasMessageData = true;
    }

    public String getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
        this.hasMessageData = true;
    }

    public String getLastReadMessageId() {
        return lastReadMessageId;
    }

    public void setLastReadMessageId(String lastReadMessageId) {
        this.lastReadMessageId = lastReadMessageId;
        this.hasMessageData = true;
    }

    public boolean isHasBattle() {
        return hasBattle;
    }

    public void setHasBattle(boolean hasBattle) {
        this.hasBattle = hasBattle;
    }

    public boolean isHasDetailInfo() {
        return hasDetailInfo;
    }

    public void setHasDetailInfo(boolean hasDetailInfo) {
        this.hasDetailInfo = hasDetailInfo;
    }

    public boolean isHasMemberIds() {
        return hasMemberIds;
    }

    public void setHasMemberIds(boolean hasMemberIds) {
        this.hasMemberIds = hasMemberIds;
    }

    public boolean isHasMessageData() {
        return hasMessageData;
    }

    public void setHasMessageData(boolean hasMessageData) {
        this.hasMessageData = hasMessageData;
    }

    public int getParticipantNumber() {
        return participantNumber;
    }

    public void setParticipantNumber(int participantNumber) {
        this.participantNumber = participantNumber;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public List<String> getMemberIds() {
        return memberIds;
    }

    /**
     * Keeps the given list itself, sets participantNumber to its size and raises hasMemberIds.
     * Three IDs give participantNumber 3, and a null list throws NullPointerException at size.
     */
    public void setMemberIds(List<String> memberIds) {
        this.memberIds = memberIds;
        this.participantNumber = memberIds.size();
        this.hasMemberIds = true;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public boolean isParticipating() {
        return participating;
    }

    public void setParticipating(boolean participating) {
        this.participating = participating;
    }

    /**
     * Returns the salt from HehaXMPPConfig, which depends on no field of this group.
     */
    public String getPassword() {
        return HehaXMPPConfig.getMUCPasswordSalt();
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return false;
    }

    @Override
    public RealmParser getRealmParser() {
        RealmParser parser = null;
        // On NoSuchMethodException the error is printed and reported to Crashlytics, and null is
        // returned.
        try {
            parser = new RealmParser(GroupChat.class, GroupChatDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return parser;
    }

    @Override
    public RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        return getRealmParser().toDBModel(this);
    }

    public Date getSelfJoinedAt() {
        return selfJoinedAt;
    }

    public void setSelfJoinedAt(Date selfJoinedAt) {
        this.selfJoinedAt = selfJoinedAt;
    }

    public Date getSelfUpdatedAt() {
        return selfUpdatedAt;
    }

    public void setSelfUpdatedAt(Date selfUpdatedAt) {
        this.selfUpdatedAt = selfUpdatedAt;
    }

    @Override
    public void fromJson(JSONObject data) throws JSONException, IllegalAccessException {
        // group_description, group_id, icon_url and xmpp_id are required and throw JSONException
        // when missing. The other keys are read only if present, so absent ones keep the current
        // values.
        super.fromJson(data);

        this.groupDescription = data.getString("group_description");

        // group_id is read as a number and turned into text, so 42 becomes "42" for both the
        // server and app IDs.
        String uuid = String.valueOf(data.getInt("group_id"));
        setServerDbId(uuid);
        setAppDbId(uuid);

        this.iconUrl = data.getString("icon_url");
        if (data.has("member_count"))
            this.participantNumber = data.getInt("member_count");
        // Gson turns the JSON array into a List of strings. Assigning the field directly leaves
        // participantNumber and hasMemberIds as they were, unlike setMemberIds.
        if (data.has("member_ids")) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            List<String> memberIds = gson.fromJson(data.getJSONArray("member_ids").toString(),
                    listType);
            this.memberIds = memberIds;
        }
        this.xmppId = data.getString("xmpp_id");
        if (data.has("owner_id"))
            this.ownerId = data.getString("owner_id");

        // Both timestamps are parsed by ApiUtils.getDetailedDate, which defines the expected text
        // format.
        if (data.has("self_joined_at"))
            this.selfJoinedAt = ApiUtils.instance().getDetailedDate(data.getString("self_joined_at"));

        if (data.has("self_updated_at"))
            this.selfUpdatedAt = ApiUtils.instance().getDetailedDate(data.getString("self_updated_at"));

    }
}
