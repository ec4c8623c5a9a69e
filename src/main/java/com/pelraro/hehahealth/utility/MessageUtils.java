/*
 * Looks up one stored group message by group JID and message UUID and hands the converted
 * GroupMessage to a caller callback. The work is posted to the application's main looper. There a
 * Realm query is built and wrapped in a SELECT queue item. The item goes to the Realm DB manager,
 * whose DBProcessListener receives the result. A miss calls back with null. A conversion exception
 * or a failed query is only logged, and the callback is not invoked.
 */
package com.pelraro.hehahealth.utility;

import android.content.Context;
import android.os.Handler;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.hehahealth.HeHaApp;
import com.pelraro.hehahealth.db.realmdbmodel.GroupMessageDBModel;
import com.pelraro.hehahealth.flux.classes.GroupMessage;
import com.pelraro.libcore.Logger;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class MessageUtils {
    public static void getGroupMessageIdInDb(final String groupJid, final String uuid, final getGroupMessageIdInDbCallback callback) {
        Context appContext = HeHaApp.getSharedInstance().getApplicationContext();
        // Posting to the main looper makes the Realm instance and query be created on the main
        // thread, whatever thread the caller is on.
        Handler handler = new Handler(appContext.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                Realm realm = Realm.getDefaultInstance();
                RealmQuery query = realm.where(GroupMessageDBModel.class)
                        .equalTo("groupJid", groupJid)
                        .equalTo("messageUUID", uuid);
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, query);
                // The Realm instance travels with the queue item as its DB object.
                dbActionQueueItem.setDbObject(realm);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) {
                    }

                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // The cast assumes a successful SELECT delivers the RealmResults of the
                        // queried model.
                        RealmResults<GroupMessageDBModel> selectedResult = (RealmResults<GroupMessageDBModel>) returnObject;
                        if (selectedResult.size() > 0) {
                            GroupMessage message = new GroupMessage();
                            try {
                                // If several rows share the JID and UUID, only the first is
                                // converted.
                                message = (GroupMessage) message.getRealmParser().fromDBModel(selectedResult.get(0));
                                callback.loadFinished(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            callback.loadFinished(null);
                        }
                    }

                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, DBProcessListener.Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }

                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) {
                    }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);

            }
        });
    }


    /**
     * Receives the matching message, or null when no row matched.
     */
    public interface getGroupMessageIdInDbCallback{
        void loadFinished(GroupMessage message);
    }
}
