/*
 * Holds one member's step ranking entry, copied from the API's MemberWithStepRanking and stored
 * through Realm as a RankMemberDBModel row. isIgnoreForDB returns false for every field, so none
 * is marked as excluded. getRealmParser returns null if the parser cannot be built, while
 * toRealmDBModel builds its own parser and lets that failure reach the caller.
 */
package com.pelraro.hehahealth.flux.classes;

import com.pelraro.db.realm.RealmParser;
import com.pelraro.db.realm.Realmable;
import com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel;

import io.realm.RealmModel;
import io.swagger.client.model.MemberWithStepRanking;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class RankMember  extends StoreModel implements Realmable {
    private String display_name;
    private int    rank;
    private int    steps;
    private String id;
    private String profile_img;
    private String compress_img;

    public RankMember() {
    }
    /**
     * The rank and step values are unboxed with intValue, so a null rank or null step count from
     * the API makes this constructor throw NullPointerException.
     */
    public RankMember(MemberWithStepRanking rankMember){
        this.compress_img = rankMember.getCompressImg();
        this.display_name =  rankMember.getDisplayName();
        this.id =  rankMember.getId();
        this.profile_img = rankMember.getProfileImg();
        this.rank = rankMember.getRank().intValue();
        this.steps = rankMember.getSteps().intValue();
    }

    public String getCompressImg() {
        return compress_img;
    }

    public void setCompressImg(String compress_img) {
        this.compress_img = compress_img;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        return false;
    }
    /**
     * Returns null after printing the exception when the parser cannot be built.
     */
    @Override
    public RealmParser getRealmParser() {
        RealmParser rlmParser = null;
        try {
            rlmParser = new RealmParser(RankMember.class, RankMemberDBModel.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return rlmParser;
    }

    @Override
    public RealmModel toRealmDBModel()
            throws InvocationTargetException, NoSuchMethodException, NoSuchFieldException, InstantiationException, IllegalAccessException {
        // Builds the parser directly, so construction errors propagate instead of yielding null.
        return new RealmParser(RankMember.class, RankMemberDBModel.class).toDBModel(this);
    }
}
