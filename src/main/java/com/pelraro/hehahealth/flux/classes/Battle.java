/*
 * Models one battle: its ids, type, relation type, description, start and end dates, name, owner,
 * and the selfRank and selfSteps values. It moves between API JSON and a Realm BattleDBModel.
 * fromJson and toJson first delegate to StoreModel and then read or write the battle keys. The two
 * Date fields are converted through ApiUtils' detailed date string in both directions. Realm
 * conversion builds a reflection-based RealmParser on each call.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.hehahealth.api.ApiUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Battle extends StoreModel implements com.pelraro.db.realm.Realmable {

    /**
     * Values meant for relationType. The class never checks that relationType holds one of them.
     */
    public static final int relationTypeGroup = 1;
    public static final int relationTypeFriend = 2;

    public Battle() {
    }

    private String description = null;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private int id = 0;

    public int getId() {
        return id;
    }

    public void setId(int battle_id) {
        this.id = battle_id;
    }


    private int type = 0;

    public int getType() {
        return type;
    }

    public void setType(int _type) {
        type = _type;
    }


    private int relationType = 0;

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int _type) {
        relationType = _type;
    }

    private String externalId = null;

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    private Date endTime = null;

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    private Date startTime = null;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    private String name = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String owner = null;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }


    /**
     * selfRank and selfSteps are read from JSON only when present, and toJson never writes them,
     * so they do not survive a toJson and fromJson round trip.
     */
    private int selfRank=0;
    public int getSelfRank(){
        return selfRank;
    }
    public void setSelfRank(int selfRank){
        this.selfRank = selfRank;
    }

    private int selfSteps=0;
    public int getSelfSteps(){
        return selfSteps;
    }
    public void setSelfSteps(int selfSteps){
        this.selfSteps = selfSteps;
    }

    /**
     * name and owner are neither written here nor read in fromJson. The other keys use snake_case
     * names that fromJson reads back.
     */
    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {

        JSONObject result = super.toJson();

        // In org.json, put with a null value removes the key. A null description or externalId is
        // therefore left out of the output instead of being written as null.
        result.put("battle_description", description);
        result.put("battle_id", id);
        result.put("battle_type", type);
        result.put("external_id", externalId);
        // Null dates are handed to the ApiUtils formatter unchanged, and its result is what ends
        // up in the JSON.
        result.put("end_time", ApiUtils.instance().getDetailedDateString(endTime));
        result.put("start_time", ApiUtils.instance().getDetailedDateString(startTime));
        result.put("relation_type", relationType);

        return result;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {

        super.fromJson(json);

        // getString and getInt throw JSONException when a key is missing. The fields assigned
        // before the failing key keep their new values.
        this.description = json.getString("battle_description");
        this.id = json.getInt("battle_id");
        this.type = json.getInt("battle_type");
        this.externalId = json.getString("external_id");
        this.endTime = ApiUtils.instance().getDateFromDetailedDateString( json.getString("end_time") );
        this.startTime = ApiUtils.instance().getDateFromDetailedDateString( json.getString("start_time") );
        this.relationType = json.getInt("relation_type");

        // These two keys are optional. When they are absent the previous values stay, which is 0
        // for a new object.
        if (json.has("self_rank"))
            this.selfRank = json.getInt("self_rank");

        if (json.has("self_steps"))
            this.selfSteps = json.getInt("self_steps");
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // Nothing is excluded from the database conversion.
        return false;
    }

    @Override
    public com.pelraro.db.realm.RealmParser getRealmParser() {

        // Null if the parser cannot be built; toRealmDBModel then throws a NullPointerException.
        com.pelraro.db.realm.RealmParser result = null;

        try {
            result = new com.pelraro.db.realm.RealmParser<Battle, com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel>(
                    Battle.class,
                    com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel.class
            );
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public io.realm.RealmModel toRealmDBModel() throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {

        io.realm.RealmModel result = getRealmParser().toDBModel(this);

        return result;
    }
}
