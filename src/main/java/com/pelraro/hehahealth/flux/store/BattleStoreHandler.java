/*
 * Keeps the battle store in step with the local Realm database and the server API. Incoming
 * battle, member and statistics actions update BattleStore in memory, commit it, and then write
 * the same objects to the database on a background task. Read actions run on the main looper and
 * queue a Realm SELECT through DBFactory. They copy rows into the store only where the store
 * reports them as still needed or not yet synced from the server. When the query finishes, they
 * fall back to an API task if the store still lacks the data. The server-synced flags that
 * API-sourced actions set on the store are what keep older database rows from overwriting newer
 * server data.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.api.ApiManager;
import com.pelraro.hehahealth.api.request.BaseHehaRequest;
import com.pelraro.hehahealth.api.request.battle.GetBattleFriendStatRequest;
import com.pelraro.hehahealth.api.request.chat.BattleListRequest;
import com.pelraro.hehahealth.api.request.chat.GetBattleMembersRequest;
import com.pelraro.hehahealth.api.task.GeneralApiTask;
import com.pelraro.hehahealth.api.task.battle.BattleListApiTask;
import com.pelraro.hehahealth.api.task.battle.GetBattleFriendStatApiTask;
import com.pelraro.hehahealth.api.task.battle.GetBattleMembersApiTask;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.BattleDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.BattleMemberInfoDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.BattleStatDBModel;
import com.pelraro.hehahealth.flux.classes.Battle;
import com.pelraro.hehahealth.flux.classes.BattleMemberInfo;
import com.pelraro.hehahealth.flux.classes.BattleStat;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no battle data itself apart from the loaded flag; every read and write of battles, members
 * and stats goes through BattleStore.instance().
 */
public class BattleStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    private static BattleStoreHandler _instance = null;
    /**
     * Written only by onDatabaseLoaded, on the main thread, after the store's synchronizeCommit
     * has run.
     */
    private boolean _loadedFromDB = false;

    /**
     * Synchronized so two threads calling this for the first time still end up sharing one
     * handler.
     */
    public synchronized static BattleStoreHandler instance() {
        if (_instance == null) {
            _instance = new BattleStoreHandler();
        }
        return _instance;
    }

    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        switch (action.actionType()) {
            case UPDATE_BATTLE_LIST: {
                if (action.hasPayload(Payload.BattleList)) {
                    // Unchecked cast: the BattleList payload is expected to be an ArrayList of
                    // Battle; other element types fail with a ClassCastException inside the loop
                    // below.
                    ArrayList<Battle> battles = (ArrayList<Battle>) action.getPayload(Payload.BattleList);
                    // Snapshot of the battles already in the store, keyed by battle id, used only
                    // to carry over appDbId values.
                    HashMap<Integer, Battle> oldBattlesInMap = BattleStore.instance().getBattleInMap();

                    for (Battle battle : battles) {
                        // A battle already held keeps its stored appDbId. For example, incoming
                        // battle 4 reuses the appDbId of stored battle 4, so the store entry and
                        // the saved model share one app-side key. New battles keep whatever
                        // appDbId they arrived with.
                        if (oldBattlesInMap.containsKey(battle.getId())) {
                            Battle old = oldBattlesInMap.get(battle.getId());
                            battle.setAppDbId(old.getAppDbId());
                        }
                        // Marked unsynced here; saveBattle's success callback sets it back to true
                        // once the Realm write completes.
                        battle.setSyncDB(false);
                    }

                    // Marking the whole list as server-synced makes saveBattleDBModelsToStore
                    // ignore every later database row, so a slower DB read cannot overwrite this
                    // API data.
                    if (action.hasPayload(Payload.hasRecordFromApi) && action.getPayload(Payload.hasRecordFromApi)) {
                        BattleStore.instance().setBattleListSyncedFromServer(true);
                    }

                    // The store is updated and committed before the database write is queued, so
                    // observers see the new list without waiting for Realm.
                    BattleStore.instance().updateBattleList(battles);
                    BattleStore.instance().commit();

                    this.saveBattle(battles);
                    return true;
                }
            }
            break;
            case UPDATE_BATTLE: {
                if (action.hasPayload(Payload.Battle)) {
                    HashMap<Integer, Battle> oldBattlesInMap = BattleStore.instance().getBattleInMap();
                    Battle battle = (Battle) action.getPayload(Payload.Battle);

                    // Same appDbId carry-over as the list case, applied to a single battle.
                    if (oldBattlesInMap.containsKey(battle.getId())) {
                        Battle old = oldBattlesInMap.get(battle.getId());
                        battle.setAppDbId(old.getAppDbId());
                    }
                    battle.setSyncDB(false);

                    // Per-battle flag: saveBattleDBModelsToStore skips database rows with this id
                    // even while the full list is not marked as synced.
                    if (action.hasPayload(Payload.hasRecordFromApi) && action.getPayload(Payload.hasRecordFromApi))
                        BattleStore.instance().setBattleSyncedFromServer(battle.getId());

                    BattleStore.instance().updateBattle(battle);
                    BattleStore.instance().commit();

                    this.saveBattle(battle);
                    return true;
                }
            }
            break;

            // Unlike UPDATE_BATTLE, no appDbId is looked up in the store; the new battle is stored
            // and saved with the one it carries.
            case CREATE_BATTLE: {
                if (action.hasPayload(Payload.Battle)) {
                    Battle battle = (Battle) action.getPayload(Payload.Battle);
                    battle.setSyncDB(false);

                    if (action.hasPayload(Payload.hasRecordFromApi) && action.getPayload(Payload.hasRecordFromApi))
                        BattleStore.instance().setBattleSyncedFromServer(battle.getId());

                    BattleStore.instance().updateBattle(battle);
                    BattleStore.instance().commit();

                    this.saveBattle(battle);
                    return true;
                }
            }
            break;

            case UPDATE_BATTLE_MEMBERS: {
                if (action.hasPayload(Payload.BattleMembers)) {
                    ArrayList<BattleMemberInfo> memberInfos = (ArrayList<BattleMemberInfo>) action.getPayload(Payload.BattleMembers);
                    // An empty list leaves the switch with no store change and no save; this check
                    // also keeps memberInfos.get(0) below from throwing.
                    if (memberInfos.size() == 0)
                        break;
                    for (BattleMemberInfo memberInfo : memberInfos) {
                        // The key combines the battle and member ids; battle 12 and member 7 give
                        // "12_7", so the same member in two battles gets two different appDbIds.
                        memberInfo.setAppDbId(memberInfo.getBattleId() + "_" + memberInfo.getId());
                        memberInfo.setSyncDB(false);
                    }

                    if (action.hasPayload(Payload.hasRecordFromApi) && action.getPayload(Payload.hasRecordFromApi)) {
                        // Only the first entry's battleId is marked as server-synced; entries for
                        // any other battle in the same list are not flagged.
                        BattleStore.instance().setMemberInfoSyncedFromServer(memberInfos.get(0).getBattleId());
                    }
                    BattleStore.instance().updateMemberInfos(memberInfos);
                    BattleStore.instance().commit();

                    this.saveMemberInfo(memberInfos);
                    return true;
                }
            }
            break;

            case UPDATE_BATTLE_MEMBER_STATISTICS: {
                if (action.hasPayload(Payload.BattleStatList)) {
                    ArrayList<BattleStat> battleStats = (ArrayList<BattleStat>) action.getPayload(Payload.BattleStatList);
                    // Stats currently in the store, keyed by friend id.
                    HashMap<String, BattleStat> oldBattleStats = BattleStore.instance().getMemberStats();


                    for (BattleStat battleStat : battleStats) {
                        // The default appDbId is the friend id; if the store already holds a stat
                        // for that friend, its appDbId replaces the default.
                        battleStat.setAppDbId(battleStat.getFriendId());
                        if (oldBattleStats.containsKey(battleStat.getFriendId())) {
                            BattleStat old = oldBattleStats.get(battleStat.getFriendId());
                            battleStat.setAppDbId(old.getAppDbId());
                        }
                        battleStat.setSyncDB(false);
                        // syncAPI is set true at once, while syncDB stays false until
                        // saveBattleStats reports success.
                        battleStat.setSyncAPI(true);
                        // Each stat is added, and flagged per friend when API-sourced, inside the
                        // loop; the single commit after the loop publishes them together.
                        BattleStore.instance().addMemberStats(battleStat.getFriendId(), battleStat);

                        if (action.hasPayload(Payload.hasRecordFromApi) && action.getPayload(Payload.hasRecordFromApi)) {
                            BattleStore.instance().setMemberStatsSyncedFromServer(battleStat.getFriendId());
                        }
                    }
                    BattleStore.instance().commit();

                    this.saveBattleStats(battleStats);
                    return true;
                }
            }
            break;

            case DB_CALL_BATTLE_GET_LIST: {
                // Without a context no Handler or API task can be built, so the action is skipped.
                if (_context != null) {
                    // The optional APIRequest is carried through to the API fallback that runs
                    // when the database does not hold the data.
                    BaseHehaRequest apiRequest = null;
                    if (action.hasPayload(Payload.APIRequest)) {
                        apiRequest = (BaseHehaRequest) action.getPayload(Payload.APIRequest);
                    }

                    // With BattleIds only those battles are queried; without it every
                    // BattleDBModel row is read.
                    if (action.hasPayload(Payload.BattleIds)) {
                        ArrayList<Integer> battleIds = (ArrayList<Integer>) action.getPayload(Payload.BattleIds);
                        this.getBattlesDBRecord(battleIds, apiRequest);
                    } else
                        this.getAllBattleDBRecord(apiRequest);
                    return true;
                }
            }
            break;

            case API_CALL_BATTLE_GET_LIST: {
                if (_context != null) {
                    BaseHehaRequest apiRequest = null;
                    if (action.hasPayload(Payload.APIRequest)) {
                        apiRequest = (BaseHehaRequest) action.getPayload(Payload.APIRequest);
                    }
                    // Goes straight to the API without reading the database first.
                    this.getBattleListFromApi(apiRequest);
                    return true;
                }
            }
            break;

            case DB_CALL_BATTLE_MEMBER_INFO_GET_LIST: {
                if (_context != null) {
                    BaseHehaRequest apiRequest = null;
                    if (action.hasPayload(Payload.APIRequest)) {
                        apiRequest = (BaseHehaRequest) action.getPayload(Payload.APIRequest);
                    }
                    // Without a BattleId payload no query is made.
                    if (action.hasPayload(Payload.BattleId)) {
                        int id = action.getPayload(Payload.BattleId);
                        this.getMemberInfosDBRecord(id, apiRequest);
                        return true;
                    }
                }
            }
            break;

            case API_CALL_BATTLE_MEMBER_INFO_GET_LIST: {
                if (_context != null) {
                    BaseHehaRequest apiRequest = null;
                    if (action.hasPayload(Payload.APIRequest)) {
                        apiRequest = (BaseHehaRequest) action.getPayload(Payload.APIRequest);
                    }
                    this.getMemberInfosFromApi(apiRequest);
                    return true;
                }
            }
            break;

            case DB_CALL_BATTLE_MEMBER_STATS_GET: {
                if (_context != null) {
                    BaseHehaRequest apiRequest = null;
                    if (action.hasPayload(Payload.APIRequest)) {
                        apiRequest = (BaseHehaRequest) action.getPayload(Payload.APIRequest);
                    }

                    if (action.hasPayload(Payload.MemberId)) {
                        // The member id is used as the friendId filter on BattleStatDBModel;
                        // without it nothing is loaded.
                        String id = action.getPayload(Payload.MemberId);
                        this.getBattleFriendStatsDBRecord(id, apiRequest);
                    }
                    return true;
                }
            }
            break;

            case API_CALL_BATTLE_MEMBER_STATS_GET: {
                if (_context != null) {
                    BaseHehaRequest apiRequest = null;
                    if (action.hasPayload(Payload.APIRequest)) {
                        apiRequest = (BaseHehaRequest) action.getPayload(Payload.APIRequest);
                    }

                    this.getBattleFriendStatFromApi(apiRequest);
                    return true;
                }
            }
            break;
            case RESET_STORE: {
                // The store is reset only when the ResetStore payload is present and true.
                if (action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore)) {
                    BattleStore.instance().reset();
                    return true;
                }
            }
            break;
            default:
                return false;
        }
        // every recognised action type counts as handled, even when its payload was missing
        return true;
    }

    /**
     * Converts each row to a Battle through a fresh Battle's realm parser and applies it unless
     * the server already supplied it. All rows are skipped once the whole list is server-synced,
     * and single rows are skipped when their id is in the synced set. Example: the list is not
     * synced and battle 5 came from UPDATE_BATTLE; rows 5 and 6 arrive, and only 6 is applied. A
     * row whose parse throws is logged and skipped, and the commit runs only if something changed.
     */
    private void saveBattleDBModelsToStore(RealmResults<BattleDBModel> battleDBModels) {
        boolean hasChange = false;
        for (BattleDBModel battleDBModel : battleDBModels) {
            try {
                Battle inappModel = new Battle();
                Battle parsedBattle = (Battle) inappModel.getRealmParser().fromDBModel(battleDBModel);
                if (!BattleStore.instance().isBattleListSyncedFromServer() &&
                        !BattleStore.instance().getBattlesSyncedFromServer().contains(parsedBattle.getId())) {
                    BattleStore.instance().updateBattle(parsedBattle);
                    hasChange = true;
                }
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if (hasChange)
            BattleStore.instance().commit();
    }

    /**
     * Applies the rows for battle id only while the store still reports that battle's members as
     * needing a load, so a server-synced member list is left alone. An empty result, or rows that
     * all fail to parse, means no commit.
     */
    private void saveMemberInfosDBModelsToStore(int id, RealmResults<BattleMemberInfoDBModel> memberInfoDBModels) {
        if (BattleStore.instance().isMemberInfosNeedToLoad(id)) {
            boolean hasChange = false;
            for (BattleMemberInfoDBModel memberInfoDBModel : memberInfoDBModels) {
                try {
                    BattleMemberInfo inappModel = new BattleMemberInfo();
                    BattleMemberInfo parsedMemberInfo = (BattleMemberInfo) inappModel.getRealmParser().fromDBModel(memberInfoDBModel);
                    BattleStore.instance().updateMemberInfo(parsedMemberInfo);
                    hasChange = true;
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException | NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            if (hasChange)
                BattleStore.instance().commit();
        }
    }

    /**
     * Uses only the first row; the query feeding it filters on a single friendId. The parsed stat
     * is keyed by its own friendId and applied only while the store says that friend's stats still
     * need loading.
     */
    private void saveBattleFriendStatesDBModelsToStore(String friendId, RealmResults<BattleStatDBModel> battleStatDBModels) {
        if (BattleStore.instance().isMemberStatNeedToLoad(friendId) && battleStatDBModels.size() > 0) {
            try {
                BattleStat inappModel = new BattleStat();
                BattleStat parsedStat = (BattleStat) inappModel.getRealmParser().fromDBModel(battleStatDBModels.get(0));
                BattleStore.instance().addMemberStats(parsedStat.getFriendId(), parsedStat);
                BattleStore.instance().commit();
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | InstantiationException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isLoadedFromDB() {
        return true;
    }

    /**
     * Posts to the main looper so synchronizeCommit and the flag write happen on the main thread
     * even when the caller is on a worker thread.
     */
    public void onDatabaseLoaded() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                BattleStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    @Override
    public boolean isReady() {
        return isLoadedFromDB();
    }

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        // Returns a new empty list on every call; reads for this handler are queued from the
        // DB_CALL_* cases of processAction.
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        // Also empty; writes are queued by the saveBattle, saveMemberInfo and saveBattleStats
        // background tasks.
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();

        return actions;
    }


    /**
     * Builds and queues the Realm query on the main looper, since a Realm instance may only be
     * used on the thread that opened it. battleIds must hold at least one id, because get(0) is
     * called unconditionally and an empty list throws inside the runnable.
     */
    private void getBattlesDBRecord(final ArrayList<Integer> battleIds, final BaseHehaRequest apiRequest) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<BattleDBModel> query = realm.where(BattleDBModel.class);
                // Chains id equality clauses with or(); ids [3, 8, 9] give id == 3 OR id == 8 OR
                // id == 9.
                query.equalTo("id", battleIds.get(0));
                for (int i = 1; i < battleIds.size(); i++) {
                    query.or();
                    query.equalTo("id", battleIds.get(i));
                }
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                // The item carries the main-thread Realm instance that the query was built from.
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<BattleDBModel> battleDBModels = (RealmResults<BattleDBModel>) returnObject;
                        saveBattleDBModelsToStore(battleDBModels);
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // isBattlesNeedToLoad returns the ids still missing; if any remain, the
                        // whole battle list is requested from the API, not just those ids.
                        if (BattleStore.instance().isBattlesNeedToLoad(battleIds).size() > 0)
                            getBattleListFromApi(apiRequest);
                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }

    private void getAllBattleDBRecord(final BaseHehaRequest apiRequest) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Queued by model class rather than by a query, so no Realm instance is attached
                // here.
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, BattleDBModel.class);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<BattleDBModel> battleDBModels = (RealmResults<BattleDBModel>) returnObject;
                        saveBattleDBModelsToStore(battleDBModels);
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // Falls back to the API whenever the store still reports the list as
                        // needing a load, whatever the query returned.
                        boolean battleListNeedToLoad = BattleStore.instance().isBattleListNeedToLoad();
                        if (battleListNeedToLoad)
                            getBattleListFromApi(apiRequest);
                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }

    private void getMemberInfosDBRecord(final int id, final BaseHehaRequest apiRequest) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<BattleMemberInfoDBModel> query = realm.where(BattleMemberInfoDBModel.class);
                // Selects every member row belonging to one battle.
                query.equalTo("battleId", id);
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<BattleMemberInfoDBModel> memberInfoDBModels = (RealmResults<BattleMemberInfoDBModel>) returnObject;
                        saveMemberInfosDBModelsToStore(id, memberInfoDBModels);
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // The fallback only sends a request when apiRequest is a
                        // GetBattleMembersRequest; otherwise a still-missing member list stays
                        // missing.
                        boolean memberInfosNeedToLoad = BattleStore.instance().isMemberInfosNeedToLoad(id);
                        if (memberInfosNeedToLoad)
                            getMemberInfosFromApi(apiRequest);
                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }

    private void getBattleFriendStatsDBRecord(final String friendId, final BaseHehaRequest apiRequest) {
        Handler handler = new Handler(_context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                RealmQuery<BattleStatDBModel> query = realm.where(BattleStatDBModel.class);
                // Stats are looked up by the friend id passed in from the MemberId payload.
                query.equalTo("friendId", friendId);
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        RealmResults<BattleStatDBModel> battleStatDBModels = (RealmResults<BattleStatDBModel>) returnObject;
                        saveBattleFriendStatesDBModelsToStore(friendId, battleStatDBModels);
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                        // Same fallback rule: a GetBattleFriendStatRequest is needed, otherwise no
                        // API call is made.
                        boolean battleStatsNeedToLoad = BattleStore.instance().isMemberStatNeedToLoad(friendId);
                        if (battleStatsNeedToLoad)
                            getBattleFriendStatFromApi(apiRequest);
                    }
                });

                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
            }
        });
    }


    /**
     * Wraps one battle in a list so single and list updates share the same write path.
     */
    private void saveBattle(Battle battle) {
        ArrayList<Battle> battles = new ArrayList<>();
        battles.add(battle);
        this.saveBattle(battles);
    }

    private void saveBattle(final ArrayList<Battle> battles) {
        // Conversion to Realm models runs in doInBackground, off the main thread, and the
        // resulting UPDATE item is queued from there.
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                ArrayList<RealmModel> dbModels = new ArrayList<>();
                for (Battle battle : battles) {
                    // A battle whose conversion throws is logged and left out of the write; the
                    // others still go through.
                    try {
                        dbModels.add(battle.toRealmDBModel());
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException | InstantiationException e) {
                        e.printStackTrace();
                    }
                }
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // Sets syncDB back to true on each battle passed in once the write reports
                        // success; on failure the flags stay false and the error is logged.
                        for (Battle battle : battles) {
                            battle.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {

                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                return null;
            }
        }.execute();
    }

    /**
     * Same background write as saveBattle, for member infos carrying the battleId_id appDbId set
     * in processAction.
     */
    private void saveMemberInfo(final ArrayList<BattleMemberInfo> battleMemberInfos) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                ArrayList<RealmModel> dbModels = new ArrayList<>();
                for (BattleMemberInfo battleMemberInfo : battleMemberInfos) {
                    try {
                        dbModels.add(battleMemberInfo.toRealmDBModel());
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException | InstantiationException e) {
                        e.printStackTrace();
                    }
                }

                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        for (BattleMemberInfo memberInfo : battleMemberInfos) {
                            memberInfo.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                return null;
            }
        }.execute();
    }

    /**
     * Same background write for stats, each carrying the appDbId chosen in processAction.
     */
    private void saveBattleStats(final ArrayList<BattleStat> battleStats) {
        new AsyncTask<Object, Integer, Object>() {
            @Override
            protected Object doInBackground(Object[] objects) {
                ArrayList<RealmModel> dbModels = new ArrayList<>();
                for (BattleStat battleStat : battleStats) {
                    try {
                        dbModels.add(battleStat.toRealmDBModel());
                    } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException | InstantiationException e) {
                        e.printStackTrace();
                    }
                }

                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {

                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        for (BattleStat battleStat : battleStats) {
                            battleStat.setSyncDB(true);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                return null;
            }
        }.execute();
    }

    /**
     * Uses a default BattleListRequest(0, null) when no request, or one of another type, is
     * supplied, so a battle-list task is queued on every call.
     */
    private void getBattleListFromApi(BaseHehaRequest apiRequest) {
        BattleListRequest battleListRequest = new BattleListRequest(0, null);
        if (apiRequest != null && apiRequest instanceof BattleListRequest)
            battleListRequest = (BattleListRequest) apiRequest;
        GeneralApiTask battleListApiTask = new BattleListApiTask(_context);
        battleListApiTask.setRequest(battleListRequest);
        ApiManager.instance().addRequest(battleListApiTask);
    }

    /**
     * Unlike the battle list there is no default request: without a GetBattleMembersRequest
     * nothing is queued.
     */
    private void getMemberInfosFromApi(BaseHehaRequest apiRequest) {
        if (apiRequest != null && apiRequest instanceof GetBattleMembersRequest) {
            GetBattleMembersRequest getBattleMembersRequest = (GetBattleMembersRequest) apiRequest;
            GeneralApiTask getFriendStepRankingTask = new GetBattleMembersApiTask(_context);
            getFriendStepRankingTask.setRequest(getBattleMembersRequest);
            ApiManager.instance().addRequest(getFriendStepRankingTask);
        }
    }

    /**
     * Same rule with GetBattleFriendStatRequest; a matching request is wrapped in a task and
     * handed to the shared ApiManager.
     */
    private void getBattleFriendStatFromApi(BaseHehaRequest apiRequest) {
        if (apiRequest != null && apiRequest instanceof GetBattleFriendStatRequest) {
            GetBattleFriendStatRequest getFriendStepRankRequest = (GetBattleFriendStatRequest) apiRequest;
            GetBattleFriendStatApiTask getFriendStepRankingTask = new GetBattleFriendStatApiTask(_context);
            getFriendStepRankingTask.setRequest(getFriendStepRankRequest);
            ApiManager.instance().addRequest(getFriendStepRankingTask);
        }
    }
}
