/*
 * Applies flux actions to the RankingStore singleton and supplies the Realm work that loads and
 * saves it. processAction replaces the leaderboard, plus the sync time and self rank when those
 * are present, then commits; it also resets the store on request. getReadDBActionItems queues a
 * SELECT whose listener rebuilds the store from the first stored row. When that item finishes, a
 * commit is posted to the main thread and only then is the handler marked loaded, which is what
 * isReady reports. getSaveDBActionItems converts the store into a single UPDATE item.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel;
import com.pelraro.hehahealth.flux.classes.RankMember;
import com.pelraro.libcore.Logger;

import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class RankingStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    private static RankingStoreHandler _instance = null;
    /**
     * Set only on the main thread, right after the loaded state has been committed; until then
     * isReady returns false.
     */
    private boolean _loadedFromDB = false;

    private RankingStoreHandler() {}

    public static synchronized RankingStoreHandler instance() {
        if (_instance == null) {
            _instance = new RankingStoreHandler();
        }
        return _instance;
    }

    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        boolean handled = true;
        switch (action.actionType()) {
            case UPDATE_RANKING_LEADERBOARD_RANKING:
                // Without a RankingList payload the whole action is ignored, including any sync
                // time or self ranking it carries.
                if (action.hasPayload(Payload.RankingList)) {
                    RankingStore.instance().setDashboardLeaderboardRanking(action.getPayload(Payload.RankingList));
                    if (action.hasPayload(Payload.LastRankingUpdateTime)) {
                        RankingStore.instance().setLastSyncDate(action.getPayload(Payload.LastRankingUpdateTime));
                    }

                    if (action.hasPayload(Payload.SelfRanking)) {
                        // setSelfRankInfo replaces the payload's name, id and image fields with
                        // the current user profile.
                        RankingStore.instance().setSelfRankInfo(action.getPayload(Payload.SelfRanking));
                    }

                    // One commit follows all three updates rather than one commit per field.
                    RankingStore.instance().commit();
                }

                break;
            case RESET_STORE:
                // The store resets only when the flag is present and true. No commit is issued
                // here after the reset.
                if (action.hasPayload(ActionPayload.ResetStore)) {
                    boolean reset = action.getPayload(ActionPayload.ResetStore);
                    if (reset) {
                        RankingStore.instance().reset();
                    }
                }

                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        DBActionQueueItem actionItem = new DBActionQueueItem(
                DBManager.Action.SELECT,
                RankingStoreDBModel.class
        );
        actionItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {}

            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<RankingStoreDBModel> selectedResult = (RealmResults<RankingStoreDBModel>) returnObject;
                // Only the first row is used; an empty result restores nothing and leaves the
                // store as it was.
                if (selectedResult.size()>0) {
                    RankingStoreDBModel dbModel =  selectedResult.get(0);
                    // The store takes the row's appDbId, so it keeps the identity of the row it
                    // was loaded from.
                    RankingStore.instance().setAppDbId(dbModel.getAppDbId());

                    ArrayList<RankMember> dashboardLeaderboardRanking = new ArrayList<>();
                    for (RankMemberDBModel memberDBModel: dbModel.getDashboardLeaderboardRanking()){
                        RankMember member = new RankMember();
                        RealmParser parser = member.getRealmParser();
                        try {
                            // A member whose conversion throws is printed and dropped, so the
                            // rebuilt list can be shorter than the stored one.
                            member = (RankMember) parser.fromDBModel(memberDBModel);
                            dashboardLeaderboardRanking.add(member);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }
                    // Going through the setter carries over ids from any members already present
                    // and rebuilds the cached copy.
                    RankingStore.instance().setDashboardLeaderboardRanking(dashboardLeaderboardRanking);

                    RankMemberDBModel rankMemberDBModel = dbModel.getSelfRankInfo();
                    RankMember selfMember = new RankMember();
                    RealmParser parser = selfMember.getRealmParser();
                    try {
                        // If conversion throws, the blank RankMember created above is used
                        // instead.
                        selfMember = (RankMember) parser.fromDBModel(rankMemberDBModel);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    // Name, id and image fields are overwritten from the current user profile, so
                    // only the other fields come from the database row.
                    RankingStore.instance().setSelfRankInfo(selfMember);

                    RankingStore.instance().setLastSyncDate(dbModel.getLastSyncDate());
                }
            }

            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }

            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                // Readiness is signalled from the finish callback rather than from success, so it
                // does not depend on a row having been found.
                onDatabaseLoaded();
            }
        });

        actions.add(actionItem);

        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        // If conversion throws, the error is printed and an empty list is returned, so this call
        // queues no save.
        ArrayList<DBActionQueueItem> actions = new ArrayList<>();
        try {
            // The store is converted when this method runs; changes made later need another call
            // to be saved.
            RankingStoreDBModel dbModel = (RankingStoreDBModel) RankingStore.instance().toRealmDBModel();
            DBActionQueueItem actionItem = new DBActionQueueItem(
                    DBManager.Action.UPDATE,
                    dbModel
            );

            actionItem.addListener(new DBProcessListener() {
                @Override
                public void onProcessStarted(DBActionQueueItem actionItem) {}

                @Override
                public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {}

                @Override
                public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error) {
                    Logger.error(actionItem.toString());
                    Logger.error(error.getException());
                }

                @Override
                public void onProcessFinished(DBActionQueueItem actionItem) {}
            });

            actions.add(actionItem);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * Posting to the main looper runs the commit and the flag change on the main thread, in that
     * order. As a result, isReady becomes true only after synchronizeCommit has returned.
     */
    private void onDatabaseLoaded() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                RankingStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        });
    }

    @Override
    public boolean isReady() {
        // Readiness depends only on the database load; processAction handles actions whether or
        // not the load has happened.
        return isLoadedFromDB();
    }
}
