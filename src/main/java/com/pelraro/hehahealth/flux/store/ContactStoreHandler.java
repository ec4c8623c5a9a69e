/*
 * Applies contact-related flux actions to ContactStore and mirrors contact changes into the Realm
 * database. processAction changes the store and commits it. For updated contacts it then starts a
 * background save that queues one Realm UPDATE and marks the contacts as saved on success. At
 * startup getReadDBActionItems supplies a query for all stored contact rows, and each row is
 * converted and added to the store. When the query finishes, the store is committed on the main
 * thread and the handler reports itself ready.
 */
package com.pelraro.hehahealth.flux.store;

import android.os.Handler;
import android.os.Looper;

import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBFactory;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.db.realm.RealmParser;
import com.pelraro.flux.Action;
import com.pelraro.flux.Store.ActionPayload;
import com.pelraro.flux.StoreHandler.StoreHandler;
import com.pelraro.hehahealth.db.RealmDBHandler;
import com.pelraro.hehahealth.db.realmdbmodel.ContactInfoDBModel;
import com.pelraro.hehahealth.flux.classes.ContactInfo;
import com.pelraro.hehahealth.flux.classes.UserProfile;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ContactStoreHandler extends StoreHandler implements RealmDBHandler.RealmableStoreHandler {
    private static ContactStoreHandler _instance = null;
    synchronized public static ContactStoreHandler instance() {
        if (_instance == null) _instance = new ContactStoreHandler();
        return _instance;
    }

    private ContactStoreHandler() {}

    @Override
    public boolean processAction(Action action, boolean forceUpdate) {
        // Stays true for every listed action type, including RESET_STORE when its flag is false;
        // only unlisted types return false.
        boolean isProcessAction = true;
        switch (action.actionType()) {
            case UPDATE_CONTACT_INFO:
                if (action.hasPayload(Payload.ContactInfo)) {
                    ContactInfo contactInfo = action.getPayload(Payload.ContactInfo);
                    // The result source is set before the contact is added, so the single commit
                    // below comes after both changes.
                    if (action.hasPayload(Payload.ContactResultSource))
                        ContactStore.instance().setResultSource((ContactStore.ResultSource)action.getPayload(Payload.ContactResultSource));
                    ContactStore.instance().addContact(contactInfo);
                    ContactStore.instance().commit();
                    // The database save runs asynchronously after the store has been committed.
                    saveContactInfo(contactInfo);
                }
                break;
            case UPDATE_CONTACT_INFOS:
                if (action.hasPayload(Payload.ContactInfos)) {
                    if (action.hasPayload(Payload.ContactResultSource))
                        ContactStore.instance().setResultSource((ContactStore.ResultSource)action.getPayload(Payload.ContactResultSource));
                    ArrayList<ContactInfo> contactInfos = action.getPayload(Payload.ContactInfos);
                    // Every contact is added to the store first, then all of them are saved in one
                    // queued update.
                    ContactStore.instance().addContact(contactInfos);
                    ContactStore.instance().commit();
                    saveContactInfo(contactInfos);
                }
                break;
            case ADD_FRIEND_MEMBER_SUCCESS:
                if (action.hasPayload(Payload.MemberId) && action.hasPayload(Payload.FriendRelation)) {
                    // WAITING_REQUEST becomes invite status 1, and any other relation becomes 0.
                    // Both updateInvitedStatus and the lookup below search by member id.
                    ContactStore.instance().updateInvitedStatus(action.getPayload(Payload.MemberId), action.getPayload(Payload.FriendRelation) == UserProfile.Relationship.WAITING_REQUEST ? 1 : 0);
                    // Marking syncAPI true and syncDB false before saving means syncDB turns true
                    // again only when the queued update succeeds. Here the save is started before
                    // the commit, unlike the update branches.
                    if (ContactStore.instance().getContactInfoById(action.getPayload(Payload.MemberId)) != null) {
                        ContactInfo contactInfo = ContactStore.instance().getContactInfoById(action.getPayload(Payload.MemberId));
                        contactInfo.setSyncAPI(true);
                        contactInfo.setSyncDB(false);
                        saveContactInfo(contactInfo);
                    }
                    ContactStore.instance().commit();
                }
                break;
            case CLEAR_UPDATED_CONTACT:
                // Clears updated contacts before optionally setting a new source, and commits even
                // when no source payload is present.
                ContactStore.instance().resetUpdatedContacts();
                if (action.hasPayload(Payload.ContactResultSource))
                    ContactStore.instance().setResultSource((ContactStore.ResultSource)action.getPayload(Payload.ContactResultSource));
                ContactStore.instance().commit();
                break;
            case GET_ALL_CONTACT_INFOS:
                // Works on the live map, not a copy. Every stored contact is put into
                // updatedContacts, so afterwards the updated set holds all contacts, marked
                // FROM_STORE.
                LinkedHashMap<String, ContactInfo> contacts = ContactStore.instance().getContacts();
                for (ContactInfo contactInfo : contacts.values())
                    ContactStore.instance().addUpdatedContact(contactInfo);
                ContactStore.instance().setResultSource(ContactStore.ResultSource.FROM_STORE);
                ContactStore.instance().commit();
                break;
            case RESET_STORE:
                // Reset happens only when the flag payload is present and true.
                if (action.hasPayload(ActionPayload.ResetStore) && action.getPayload(ActionPayload.ResetStore).booleanValue())
                    ContactStore.instance().reset();
                break;
            default:
                isProcessAction = false;
                break;
        }
        return isProcessAction;
    }


    //  for Realm DB

    private boolean _loadedFromDB = false;
    /**
     * Set only on the main thread by onDatabaseLoaded, after the store has been committed.
     */
    @Override
    public boolean isLoadedFromDB() {
        return _loadedFromDB;
    }

    @Override
    public ArrayList<DBActionQueueItem> getReadDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<DBActionQueueItem>();
        Realm realm = Realm.getDefaultInstance();
        RealmQuery realmQuery = realm.where(ContactInfoDBModel.class);
        DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.SELECT, realmQuery);
        dbActionQueueItem.setDbObject(realm);
        dbActionQueueItem.addListener(new DBProcessListener() {
            @Override
            public void onProcessStarted(DBActionQueueItem actionItem) {

            }
            @Override
            public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                RealmResults<ContactInfoDBModel> selectedResult = (RealmResults)returnObject;
                if (selectedResult.size() > 0) {
                    ContactInfo record = new ContactInfo();
                    RealmParser parser = record.getRealmParser();
                    for (ContactInfoDBModel dbModel : selectedResult) {
                        try {
                            record = (ContactInfo)parser.fromDBModel(dbModel);
                            ContactStore.instance().addContact(record);
                        }
                        catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | InstantiationException | NoSuchFieldException | NoSuchMethodException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                Logger.error(actionItem.toString());
                Logger.error(error.getException());
            }
            @Override
            public void onProcessFinished(DBActionQueueItem actionItem) {
                // Readiness is signalled here rather than in onProcessSuccess, which does nothing
                // for an empty result.
                onDatabaseLoaded();
            }
        });
        actions.add(dbActionQueueItem);
        return actions;
    }

    @Override
    public ArrayList<DBActionQueueItem> getSaveDBActionItems() {
        ArrayList<DBActionQueueItem> actions = new ArrayList<DBActionQueueItem>();
        return actions;
    }

    /**
     * Wraps one contact in a list so single and multiple saves share one routine.
     */
    private void saveContactInfo(ContactInfo contactInfo) {
        final ArrayList<ContactInfo> contactInfos = new ArrayList<>();
        contactInfos.add(contactInfo);
        saveContactInfo(contactInfos);
    }

    /**
     * On a background task, each contact is converted to its Realm model. A contact that fails
     * conversion is printed, left out of the update and never marked saved. All converted models
     * go into a single UPDATE item queued on the Realm manager. An empty input still queues an
     * item with an empty model list.
     */
    private void saveContactInfo(final ArrayList<ContactInfo> contactInfos) {
        final AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                ArrayList<RealmModel> dbModels = new ArrayList<>();
                final ArrayList<ContactInfo> converted = new ArrayList<>();
                for (ContactInfo contactInfo : contactInfos) {
                    try { dbModels.add(contactInfo.toRealmDBModel()); converted.add(contactInfo); }
                    catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchFieldException | NoSuchMethodException e) { e.printStackTrace(); }
                }
                DBActionQueueItem dbActionQueueItem = new DBActionQueueItem(DBManager.Action.UPDATE, dbModels);
                dbActionQueueItem.addListener(new DBProcessListener() {
                    @Override
                    public void onProcessStarted(DBActionQueueItem actionItem) { }
                    @Override
                    public void onProcessSuccess(DBActionQueueItem actionItem, Object returnObject) {
                        // Marks the converted contacts as saved once the queued update succeeds.
                        for (ContactInfo info : converted)
                            info.setSyncDB(true);
                    }
                    @Override
                    public void onProcessFailed(DBActionQueueItem actionItem, Error error) {
                        Logger.error(actionItem.toString());
                        Logger.error(error.getException());
                    }
                    @Override
                    public void onProcessFinished(DBActionQueueItem actionItem) { }
                });
                DBFactory.getManager(DBManager.DBType.REALM).queue(dbActionQueueItem);
                return null;
            }
        };
        task.execute();
    }

    private void onDatabaseLoaded() {
        // Posts to the main looper so synchronizeCommit and the loaded flag both happen on the
        // main thread, with the flag set only after the commit.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                ContactStore.instance().synchronizeCommit();
                _loadedFromDB = true;
            }
        };
        mainHandler.post(myRunnable);
    }


    @Override
    public boolean isReady() {
        return (isLoadedFromDB());
    }
}
