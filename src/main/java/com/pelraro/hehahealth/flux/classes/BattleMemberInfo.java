/*
 * Holds one member's standing in a battle and converts it between JSON and a Realm
 * BattleMemberInfoDBModel. The standing covers display name, image strings, rank and steps. The
 * JSON methods extend StoreModel's own output and parsing, and Realm conversion uses a
 * reflection-based RealmParser built on each call. battleId appears in neither JSON method, so it
 * has to be set separately after parsing.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleMemberInfo extends StoreModel implements com.pelraro.db.realm.Realmable  {

    public BattleMemberInfo() {
    }

    private String  compressImg ;

    public String getCompressImg() {
        return compressImg;
    }

    public void setCompressImg(String compressImg){
        this.compressImg = compressImg;
    }


    private String  displayName ;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName){
        this.displayName = displayName;
    }

    /**
     * Filled only through setBattleId in this class, because neither JSON method touches it.
     */
    private int  battleId ;

    public int getBattleId() {
        return battleId;
    }

    public void setBattleId(int battleId){
        this.battleId = battleId;
    }

    /**
     * A String here, unlike the int id used by Battle.
     */
    private String  id ;

    public String getId() {
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    private String  profileImg ;

    public String getProfileImg() {
        return profileImg;
    }

    public void setProfileImg(String profileImg){
        this.profileImg = profileImg;
    }

    private int  rank ;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank){
        this.rank = rank;
    }

    private int  steps ;

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps){
        this.steps = steps;
    }


    @Override
    public JSONObject toJson() throws IllegalAccessException, JSONException {

        JSONObject result = super.toJson();

        // org.json drops a key whose value is null. A missing compressImg or profileImg is
        // therefore simply absent from the output, which matches the has() checks in fromJson.
        result.put("compress_img", compressImg);
        result.put("display_name", displayName);
        result.put("id", id);
        result.put("profile_img", profileImg);
        result.put("rank", rank);
        result.put("steps", steps);

        return result;
    }

    @Override
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException {

        super.fromJson(json);

        // Only the two image keys are optional. The other four keys throw JSONException when
        // missing, and fields parsed before the missing key stay set.
        if (json.has("compress_img"))
            this.compressImg = json.getString("compress_img");

        this.displayName = json.getString("display_name");
        this.id = json.getString("id");

        if (json.has("profile_img"))
            this.profileImg = json.getString("profile_img") ;

        // rank and steps must be JSON numbers or numeric strings, or getInt throws.
        this.rank = json.getInt("rank");
        this.steps = json.getInt("steps");
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // Every field, battleId included, goes to the database conversion.
        return false;
    }

    @Override
    public com.pelraro.db.realm.RealmParser getRealmParser() {

        // Null when the parser cannot be built; toRealmDBModel then fails with a
        // NullPointerException.
        com.pelraro.db.realm.RealmParser result = null;

        try {
            result = new com.pelraro.db.realm.RealmParser<BattleMemberInfo, com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel>(
                    BattleMemberInfo.class,
                    BattleMemberInfoDBModel.class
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
