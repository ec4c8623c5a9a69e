/*
 * Keeps the app's battles, battle member infos and per-friend battle stats in memory as a single
 * shared store. Each read first runs a loader. The loader dispatches an API action when the caller
 * forces a refresh, or a DB action when the wanted data is neither present locally nor marked as
 * synced from the server. It then answers from the in-memory collections. Update methods merge
 * incoming objects, keeping their stored database ids, and raise a modified flag. The next copy
 * request then deep clones a fresh snapshot; otherwise the cached snapshot is returned again.
 */
package com.pelraro.hehahealth.flux.store;

import com.crashlytics.android.Crashlytics;
import com.pelraro.flux.Action;
import com.pelraro.flux.Dispatcher;
import com.pelraro.flux.Store.Store;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.request.chat.BattleListRequest;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.classes.BattleStat;
import com.pelraro.hehahealth.flux.cloning.HehaCloner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BattleStore extends Store {
    /**
     * Created lazily by instance() and shared by every caller; reset() clears its contents without
     * replacing the object.
     */
    private static BattleStore _instance = null;

    //battle list
    private ArrayList<Battle> battleList;
    /**
     * Deep-cloned snapshot handed to callers. It is rebuilt only when isBattleListModified is set
     * or a forced read asks for it, so between updates callers get the same list object.
     */
    private ArrayList<Battle> battleListCopy = null;
    /**
     * Starts true so the first copy request clones instead of returning null.
     */
    private boolean isBattleListModified = true;
    /**
     * Once true, isBattlesNeedToLoad always yields an empty list and isBattleListNeedToLoad is
     * false, so no DB loads are dispatched for battles.
     */
    private boolean battleListSyncedFromServer = false;
    /**
     * Battle ids already fetched one by one; they suppress DB loads for those ids.
     */
    private List<Integer> battlesSyncedFromServer;
    /**
     * Holds one battle between setCreatedBattle and popCreatedBattle.
     */
    private Battle createdBattle;

    //member info
    private ArrayList<BattleMemberInfo> memberInfos;
    private ArrayList<BattleMemberInfo> memberInfosCopy = null;
    private boolean isMemberInfosModified = true;
    /**
     * Battle ids whose member infos were synced, so an empty result for them does not trigger a DB
     * load.
     */
    private List<Integer> memberInfosSyncedFromServer;

    //member stats
    private HashMap<String, BattleStat> memberStats;
    /**
     * Friend ids whose stats were synced, so a missing entry for them does not trigger a DB load.
     */
    private List<String> memberStatsSyncedFromServer;
    private HashMap<String, BattleStat> memberStatsCopy = null;
    private boolean isMemberStatsCopyModified = true;

    /**
     * Synchronized so concurrent first calls cannot build two stores.
     */
    public static synchronized BattleStore instance() {
        if (_instance == null) {
            _instance = new BattleStore();
        }
        return _instance;
    }

    private BattleStore() {
        super();
        // Initializes every collection, so only the copy fields and createdBattle can be null
        // after construction.
        reset();
    }

    @Override
    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        // Serializes only battleList and memberInfos; member stats and the cached copies are left
        // out. Each element is put as its own JSON string, so both arrays hold strings rather than
        // nested objects.
        JSONObject stateObject = new JSONObject();

        int index = 0;
        JSONArray array = new JSONArray();
        for (index = 0; index < battleList.size(); index++) {
            array.put(battleList.get(index).toJsonString());
        }
        stateObject.put("battleList", array);

        array = new JSONArray();
        for (index = 0; index < memberInfos.size(); index++) {
            array.put(memberInfos.get(index).toJsonString());
        }
        stateObject.put("memberInfos", array);
        return stateObject;
    }

    @Override
    public String getStoreName() {
        return BattleStore.class.getSimpleName();
    }

    @Override
    public void reset() {
        //battle
        battleList = new ArrayList<>();
        battleListSyncedFromServer = false;
        battlesSyncedFromServer = new ArrayList<>();
        createdBattle = null;
        //member info
        memberInfos = new ArrayList<>();
        memberInfosSyncedFromServer = new ArrayList<>();
        //members stats
        memberStats = new HashMap<>();
        memberStatsSyncedFromServer =  new ArrayList<>();

        // Forces the next copy request to clone the emptied collections instead of returning a
        // snapshot taken before the reset. createdBattle's copies are not touched beyond what is
        // listed here.
        isBattleListModified = true;
        isMemberInfosModified = true;
        isMemberStatsCopyModified = true;
    }

    /*
    * Battle
    *
    * */

    private Battle getBattle(int battleId, boolean isForce, BaseHehaRequest apiRequest) {
        // Wraps the id in a one-element list and returns the first match, or null when nothing is
        // loaded yet.
        ArrayList<Integer> battleIds = new ArrayList<>();
        battleIds.add(battleId);
        ArrayList<Battle> battles = getBattles(battleIds, isForce, apiRequest);
        return battles.size() > 0 ? battles.get(0) : null;
    }

    private ArrayList<Battle> getBattles(ArrayList<Integer> battleIds, boolean isForce, BaseHehaRequest apiRequest) {
        // A forced read ignores battleIds and dispatches the general list call. A non-forced read
        // DB-loads only the ids missing locally. Either way the result is filtered from whatever
        // battleList holds once dispatch returns.
        if (isForce) {
            Action action = new Action(Action.ActionType.API_CALL_BATTLE_GET_LIST);
            action.addPayload(Payload.APIRequest, apiRequest);
            Dispatcher.instance().dispatch(action);
        } else if (isBattlesNeedToLoad(battleIds).size() > 0) {
            Action action = new Action(Action.ActionType.DB_CALL_BATTLE_GET_LIST);
            action.addPayload(Payload.APIRequest, apiRequest);
            // The payload holds only missing ids: for ids [3,7] with battle 3 already local, it is
            // [7].
            action.addPayload(Payload.BattleIds, isBattlesNeedToLoad(battleIds));
            Dispatcher.instance().dispatch(action);
        }

        ArrayList<Battle> battles = new ArrayList<>();
        for (Battle battle: battleList) {
            if (battleIds.contains(battle.getId())) {
                battles.add(battle);
            }
        }
        return battles;
    }

    private ArrayList<Battle> getAllBattle(boolean isForce, BaseHehaRequest apiRequest) {
        // Returns the live battleList, not a copy. A DB load is dispatched only when the list is
        // empty and not yet synced from the server.
        if (isForce) {
            // for API_CALL_BATTLE_GET_LIST
            Action action = new Action(Action.ActionType.API_CALL_BATTLE_GET_LIST);
            action.addPayload(Payload.APIRequest, apiRequest);
            Dispatcher.instance().dispatch(action);
        } else if (isBattleListNeedToLoad()){
            Action action = new Action(Action.ActionType.DB_CALL_BATTLE_GET_LIST);
            action.addPayload(Payload.APIRequest, apiRequest);
            Dispatcher.instance().dispatch(action);
        }
        return battleList;
    }

    private Battle getBattle(int battleId) {
        // Linear scan that returns the first battle with the id; no loading happens here.
        for (Battle battle: battleList) {
            if (battle.getId() == battleId) {
                return battle;
            }
        }
        return null;
    }

    ArrayList<Integer> isBattlesNeedToLoad(ArrayList<Integer> battleIds) {
        ArrayList<Integer> battlesNeedToLoad = new ArrayList<>();
        // Example: with the list not synced, ids [1,2,5], synced ids [2] and battle 1 held
        // locally, the result is [5].
        if (isBattleListSyncedFromServer() == false) {
            for (int battleId : battleIds) {
                if (getBattlesSyncedFromServer().contains(battleId) == false) {
                    //check to see if the battle exists locally.
                    if (getBattle(battleId) == null) {
                        battlesNeedToLoad.add(battleId);
                    }
                }
            }
        }
        return battlesNeedToLoad;
    }

    boolean isBattleListNeedToLoad() {
        // True only when nothing is held and no server sync has been recorded.
        return isBattleListSyncedFromServer() == false && battleList.size() <= 0;
    }

    boolean isBattleListSyncedFromServer() {
        return battleListSyncedFromServer;
    }

    void setBattleListSyncedFromServer(boolean synchedFromServer) {
        this.battleListSyncedFromServer = synchedFromServer;
    }

    List<Integer> getBattlesSyncedFromServer() {
        return battlesSyncedFromServer;
    }

    void setBattleSyncedFromServer(int battleId) {
        // Ignores duplicates so the synced list stays a set of ids.
        if (battlesSyncedFromServer.contains(battleId) == false) {
            battlesSyncedFromServer.add(battleId);
        }
    }

    public ArrayList<Battle> getBattleListCopy(boolean isForce) {
        // Passes a null request, so a forced copy dispatches the API list call with no request
        // payload. If cloning throws ConcurrentModificationException, the exception is logged and
        // the flag stays true. The previous snapshot is returned, which is null if no clone has
        // succeeded yet.
        if (isBattleListModified || isForce) {
            try {
                battleListCopy = new HehaCloner().deepClone(getAllBattle(isForce, null));
                isBattleListModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return battleListCopy;
    }

    ArrayList<Battle> getBattleList() {
        // Live list, so package callers see and can change store state directly.
        return battleList;
    }

    HashMap<Integer, Battle> getBattleInMap() {
        // Index by id; if two battles share an id, the later one in the list wins.
        HashMap<Integer, Battle> battles = new HashMap<>();
        for (Battle battle : battleList) {
            battles.put(battle.getId(), battle);
        }
        return battles;
    }

    /**
     * Synchronized with getEndedBattleList, whose lock it re-enters. The request built here goes
     * to the loader only. Matching needs both relationType and externalId to be equal, so a null
     * externalId argument matches no battle.
     */
    public synchronized ArrayList<Battle> getBattleList(boolean isForce, int relationType, String externalId) {
        ArrayList<Battle> battles = new ArrayList<>();
        BattleListRequest request = new BattleListRequest(relationType, externalId);
        for (Battle battle: getAllBattle(isForce, request)) {
            if (battle.getRelationType() == relationType && battle.getExternalId().equals(externalId)) {
                battles.add(battle);
            }
        }
        return battles;
    }

    public synchronized ArrayList<Battle> getEndedBattleList(boolean isForce, int relationType, String externalId) {
        ArrayList<Battle> battles = getBattleList(isForce, relationType, externalId);
        ArrayList<Battle> endedBattles = new ArrayList<>();
        Date dateNow = new Date();
        for (Battle battle : battles) {
            // Ended means the end time is strictly before now.
            if (battle.getEndTime().compareTo(dateNow) < 0) {
                endedBattles.add(battle);
            }
        }
        return endedBattles;
    }

    public Battle getBattleWithId(boolean isForce, int battleId) {
        // No request is passed, so a forced read dispatches the API list call without one.
        return getBattle(battleId, isForce, null);
    }

    public Battle getBattle(boolean isForce, int relationType, String externalId, Date startDate, Date endDate) {
        ArrayList<Battle> battles = getBattleList(isForce, relationType, externalId);
        for (Battle battle : battles) {
            // Both bounds must match to the millisecond. startDate and endDate must be non-null,
            // and the first match in list order is returned.
            if (battle.getStartTime().getTime() == startDate.getTime() && battle.getEndTime().getTime() == endDate.getTime()) {
                return battle;
            }
        }
        return null;
    }

    public Battle getOnGoingBattle(boolean isForce, int relationType, String externalId) {
        // Returns the first ongoing battle in list order, even if several overlap now.
        ArrayList<Battle> battles = getBattleList(isForce, relationType, externalId);
        for (Battle battle : battles) {
            if (isOnGoing(battle)) {
                return battle;
            }
        }
        return null;
    }

    public void updateBattleList(ArrayList<Battle> newList) {
        // A null list is ignored; each element is merged on its own, so ids absent from newList
        // stay in the store.
        if (newList != null) {
            for (Battle battle : newList) {
                updateBattle(battle);
            }
        }
    }

    /**
     * Matches by id and copies the existing app and server db ids onto the new object, so
     * persisted identity carries over. The new object takes the old one's slot. An unknown id is
     * appended, and either way the next copy request re-clones.
     */
    public void updateBattle(Battle newBattle) {
        boolean isFound = false;
        for (int i = 0; i < battleList.size(); i++) {
            Battle battle = battleList.get(i);
            if (battle.getId() == newBattle.getId()) {
                newBattle.setAppDbId(battle.getAppDbId());
                newBattle.setServerDbId(battle.getServerDbId());
                battleList.set(i, newBattle);
                battleList.remove(battle);
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            addBattle(newBattle);
        }
        isBattleListModified = true;
    }

    private void addBattle(Battle battle) {
        battleList.add(battle);
        // Set here as well because addBattle is also the append path for updateBattle.
        isBattleListModified = true;
    }

    public boolean isOnGoing(Battle battle) {
        Date now = new Date();
        // The window is half-open: ongoing from start inclusive until end exclusive. For a battle
        // ending at 11:00:00.000, at exactly that millisecond isOnGoing is false, and
        // getEndedBattleList does not count it as ended either.
        return battle.getStartTime().getTime() <= now.getTime() && battle.getEndTime().getTime() > now.getTime();
    }


    public void setCreatedBattle(Battle battle) {
        createdBattle = battle;
    }

    public Battle popCreatedBattle() {
        // Hands the battle over once; a second call returns null until setCreatedBattle runs
        // again.
        Battle newBattle = createdBattle;
        createdBattle = null;
        return newBattle;
    }




    /*
    * Battle Member Info
    * */

    private ArrayList<BattleMemberInfo> getMemberInfos(int battleId, boolean isForce, BaseHehaRequest apiRequest) {
        // Returns live member info objects for the battle, after the load check.
        loadMemberInfosIfNeeded(battleId, isForce, apiRequest);
        ArrayList<BattleMemberInfo> battleMemberInfos = new ArrayList<>();
        for (BattleMemberInfo battleMemberInfo: memberInfos) {
            if (battleMemberInfo.getBattleId() == battleId) {
                battleMemberInfos.add(battleMemberInfo);
            }
        }
        return battleMemberInfos;
    }

    private ArrayList<BattleMemberInfo> getMemberInfosCopy(int battleId, boolean isForce, BaseHehaRequest apiRequest) {
        // The whole memberInfos list is cloned once and shared across battle ids, so the next call
        // for another battle reuses the same snapshot. The returned list is new, but its elements
        // belong to the cached snapshot, so changes to them persist into later results.
        loadMemberInfosIfNeeded(battleId, isForce, apiRequest);

        if (isMemberInfosModified) {
            try {
                memberInfosCopy = new HehaCloner().deepClone(memberInfos);
                isMemberInfosModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        ArrayList<BattleMemberInfo> battleMemberInfos = new ArrayList<>();
        // If the first clone failed, the snapshot is null and the result is an empty list.
        for (BattleMemberInfo battleMemberInfo: memberInfosCopy != null ? memberInfosCopy : new ArrayList<BattleMemberInfo>()) {
            if (battleMemberInfo.getBattleId() == battleId) {
                battleMemberInfos.add(battleMemberInfo);
            }
        }
        return battleMemberInfos;
    }


    private void loadMemberInfosIfNeeded(int battleId, boolean isForce, BaseHehaRequest apiRequest) {
        // A forced load dispatches the API call without a battle id payload.
        if (isForce) {
            Action action = new Action(Action.ActionType.API_CALL_BATTLE_MEMBER_INFO_GET_LIST);
            action.addPayload(Payload.APIRequest, apiRequest);
            Dispatcher.instance().dispatch(action);
        } else if (isMemberInfosNeedToLoad(battleId)){
            Action action = new Action(Action.ActionType.DB_CALL_BATTLE_MEMBER_INFO_GET_LIST);
            action.addPayload(Payload.APIRequest, apiRequest);
            action.addPayload(Payload.BattleId, battleId);
            Dispatcher.instance().dispatch(action);
        }
    }

    boolean hasMemberInfosData(int battleId) {
        for (BattleMemberInfo battleMemberInfo: memberInfos) {
            if (battleMemberInfo.getBattleId() == battleId) {
                return true;
            }
        }
        return false;
    }

    boolean isMemberInfosNeedToLoad(int battleId) {
        // A load is needed only when the battle is not marked synced and no member info for it is
        // held.
        return getMemberInfosSyncedFromServer().contains(battleId) == false && !hasMemberInfosData(battleId);
    }

    List<Integer> getMemberInfosSyncedFromServer() {
        return memberInfosSyncedFromServer;
    }

    void setMemberInfoSyncedFromServer(int battleId) {
        if (memberInfosSyncedFromServer.contains(battleId) == false) {
            memberInfosSyncedFromServer.add(battleId);
        }
    }

    public void updateMemberInfos(ArrayList<BattleMemberInfo> newList) {
        // Unlike updateBattleList, newList must be non-null.
        for (BattleMemberInfo memberInfo : newList) {
            updateMemberInfo(memberInfo);
        }
    }

    public void updateMemberInfo(BattleMemberInfo newInfo) {
        boolean isFound = false;
        for (int i = 0; i < memberInfos.size(); i++) {
            BattleMemberInfo memberInfo = memberInfos.get(i);
            // The key is both the id and the battle id, so the same member in two battles keeps
            // two separate entries.
            if (memberInfo.getId().equals(newInfo.getId()) && memberInfo.getBattleId() == newInfo.getBattleId()) {
                newInfo.setAppDbId(memberInfo.getAppDbId());
                newInfo.setServerDbId(memberInfo.getServerDbId());
                memberInfos.set(i, newInfo);
                memberInfos.remove(memberInfo);
                isFound = true;
                break;
            }
        }
        if (!isFound) {
            addMemberInfo(newInfo);
        }
        isMemberInfosModified = true;
    }

    /**
     * Public append with no duplicate check. Callers that may resend an existing member should use
     * updateMemberInfo.
     */
    public void addMemberInfo(BattleMemberInfo info) {
        memberInfos.add(info);
        isMemberInfosModified = true;
    }

    public ArrayList<BattleMemberInfo> getMemberInfosCopyWithBattleId(int battleId, boolean isForce, BaseHehaRequest apiRequest) {
        return getMemberInfosCopy(battleId, isForce, apiRequest);
    }

    public ArrayList<BattleMemberInfo> getSortedMemberInfosCopyWithBattleId(int battleId, boolean isForce, BaseHehaRequest apiRequest) {
        ArrayList<BattleMemberInfo> battleMemberInfos = getMemberInfosCopy(battleId, isForce, apiRequest);
        // Sorts the freshly filtered list by rank ascending, so the cached snapshot's order is
        // unchanged.
        Collections.sort(battleMemberInfos, new Comparator<BattleMemberInfo>() {
            @Override
            public int compare(BattleMemberInfo o1, BattleMemberInfo o2) {
                return Integer.compare(o1.getRank(), o2.getRank());
            }
        });
        return battleMemberInfos;
    }

    /*
    * Battle Member Stat
    * */

    private BattleStat getMemberStats(String friendId, boolean isForce, BaseHehaRequest apiRequest) {
        // Returns the live stat for the friend, or null if none is held after the load check.
        loadMemberStatsInNeeded(friendId, isForce, apiRequest);
        return memberStats.get(friendId);
    }

    private BattleStat getMemberStatsCopy(String friendId, boolean isForce, BaseHehaRequest apiRequest) {
        // Clones the whole stats map whenever it has changed. The result is null when no clone has
        // succeeded or when the friend has no entry.
        loadMemberStatsInNeeded(friendId, isForce, apiRequest);
        if (isMemberStatsCopyModified) {
            try {
                memberStatsCopy = new HehaCloner().deepClone(memberStats);
                isMemberStatsCopyModified = false;
            } catch (ConcurrentModificationException ex) {
                Crashlytics.logException(ex);
            }
        }
        return memberStatsCopy != null ? memberStatsCopy.get(friendId) : null;
    }

    private void loadMemberStatsInNeeded(String friendId, boolean isForce, BaseHehaRequest apiRequest) {
        // A forced load dispatches the API call without a member id payload.
        if (isForce) {
            Action action = new Action(Action.ActionType.API_CALL_BATTLE_MEMBER_STATS_GET);
            action.addPayload(Payload.APIRequest, apiRequest);
            Dispatcher.instance().dispatch(action);
        } else if (isMemberStatNeedToLoad(friendId)) {
            Action action = new Action(Action.ActionType.DB_CALL_BATTLE_MEMBER_STATS_GET);
            action.addPayload(Payload.APIRequest, apiRequest);
            action.addPayload(Payload.MemberId, friendId);
            Dispatcher.instance().dispatch(action);
        }
    }

    boolean isMemberStatNeedToLoad(String friendId) {
        // An entry mapped to null counts as missing, just like an absent key.
        return getMemberStatsSyncedFromServer().contains(friendId) == false && memberStats.get(friendId) == null;
    }

    List<String> getMemberStatsSyncedFromServer() {
        return memberStatsSyncedFromServer;
    }

    void setMemberStatsSyncedFromServer(String friendId) {
        if (memberStatsSyncedFromServer.contains(friendId) == false) {
            memberStatsSyncedFromServer.add(friendId);
        }
    }

    /**
     * Keeps only the existing entry's app db id, not its server db id, then replaces the entry for
     * the friend.
     */
    public void addMemberStats(String friendId, BattleStat battleStat) {
        if (memberStats.containsKey(friendId)) {
            battleStat.setAppDbId(memberStats.get(friendId).getAppDbId());
        }
        memberStats.put(friendId, battleStat);
        isMemberStatsCopyModified = true;
    }

    HashMap<String, BattleStat> getMemberStats() {
        // Live map, so package callers can change stats without raising the copy flag.
        return memberStats;
    }

    public BattleStat getMemberStatsCopyByFriendId(String friendId, boolean isForce, BaseHehaRequest apiRequest) {
        // Public entry point for a cloned stat; see getMemberStatsCopy for the null cases.
        return getMemberStatsCopy(friendId, isForce, apiRequest);
    }
}
