/*
 * Counts the victories, draws and failures between one member and one friend. It is built either
 * empty or from a swagger FriendBattleStat, and converts to a Realm BattleStatDBModel through a
 * reflection-based RealmParser. It defines no JSON methods of its own, so JSON handling is
 * whatever StoreModel provides.
 */
package com.pelraro.hehahealth.flux.classes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class BattleStat extends StoreModel implements com.pelraro.db.realm.Realmable {


    /**
     * Java already zeroes int fields. Calling reset gives both constructors the same explicit
     * starting counts.
     */
    public BattleStat() {
        reset();
    }

    /**
     * Each count is unboxed with intValue(), so a null count in the source throws
     * NullPointerException.
     */
    public BattleStat(io.swagger.client.model.FriendBattleStat friendBattleStat) {
        reset();
        setFriendId(friendBattleStat.getFriendId());
        setMemberId(friendBattleStat.getMemberId());
        setVictoryCount(friendBattleStat.getVictoryCount().intValue());
        setDrawCount(friendBattleStat.getDrawCount().intValue());
        setFailureCount(friendBattleStat.getFailureCount().intValue());
    }

    /**
     * Clears only the three counts; friendId and memberId keep their values.
     */
    private void reset() {
        victoryCount = 0;
        drawCount = 0;
        failureCount = 0;
    }

    private String friendId;

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }


    private String memberId;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    private int victoryCount;

    public int getVictoryCount() {
        return victoryCount;
    }

    public void setVictoryCount(int victoryCount) {
        this.victoryCount = victoryCount;
    }

    private int drawCount;

    public int getDrawCount() {
        return drawCount;
    }

    public void setDrawCount(int drawCount) {
        this.drawCount = drawCount;
    }

    private int failureCount;

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    @Override
    public boolean isIgnoreForDB(Field field) {
        // No field is excluded from the database model.
        return false;
    }


    @Override
    public com.pelraro.db.realm.RealmParser getRealmParser() {

        // Null when the parser cannot be built; toRealmDBModel then throws a NullPointerException.
        com.pelraro.db.realm.RealmParser result = null;

        try {
            result = new com.pelraro.db.realm.RealmParser<BattleStat, com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel>(
                    BattleStat.class,
                    com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel.class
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
