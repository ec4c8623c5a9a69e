/*
 * Wraps Realm behind the DBManager action queue. init builds the RealmConfiguration and installs
 * it as Realm's default, with schema version, name, migration hook, modules and an optional
 * in-memory store; every worker then opens its own instance with Realm.getDefaultInstance and
 * closes it when done. Queued items arrive in processSelect, processCreate, processUpdate,
 * processDelete and processClear, most of which branch on the runtime type of the item's process
 * object: a Class, a RealmQuery, an ArrayList or a single RealmObject. Class selects, creates and
 * updates run on background AsyncTasks, query selects and all deletes are posted to the main
 * looper, and processClear runs on the caller's thread. Outcomes reach the caller only through the
 * item's DBProcessListeners, and failures are also logged to Crashlytics.
 */
package com.pelraro.db.realm;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;
import com.pelraro.db.DBActionQueueItem;
import com.pelraro.db.DBConfig;
import com.pelraro.db.DBManager;
import com.pelraro.db.DBProcessListener;
import com.pelraro.libcore.Logger;

import io.fabric.sdk.android.services.concurrency.AsyncTask;
import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.annotations.RealmModule;

import java.util.ArrayList;
import java.util.Set;

/**
 * Holds one process-wide instance reached through instance(). It acts as its own RealmMigration,
 * so Realm calls migrate below when the stored schema version is older than the configured one.
 */
public class RealmManager extends DBManager implements RealmMigration {
    private static RealmManager _instance = null;

    /**
     * Set once by init and also installed as Realm's default configuration. It is null until then,
     * so getPath only works after init.
     */
    private RealmConfiguration _config = null;
    /**
     * Extra model module supplied through addModule. init reads it, so it has to be set before
     * init to become part of the schema.
     */
    private Object _module = null;
    
    private RealmManager() {
        // no-op
    }
    
    /**
     * Creates the single instance lazily on the first call and returns the same object afterwards.
     * The constructor is private, so this is the only way to obtain a manager.
     */
    public static RealmManager instance() {
        if (_instance == null) {
            _instance = new RealmManager();
        }
        
        return _instance;
    }
    
    /**
     * Keeps only the last module passed. A second call replaces the first rather than adding to
     * it.
     */
    public void addModule(Object module) {
        _module = module;
    }
    
    public String getPath() {
        return _config.getPath();
    }

    /**
     * Builds the configuration that every later Realm.getDefaultInstance call in this class opens.
     */
    public void init(DBConfig dbConfig) {
        super.init(dbConfig);

        // Realm.init has to run before a RealmConfiguration.Builder is created, otherwise the
        // builder throws.
        Realm.init(_context);
        
        RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
        configBuilder.schemaVersion(dbConfig.getVersion());
        configBuilder.name(dbConfig.getDatabaseName());
        // Registers this object as the migration, so opening a file whose stored version is below
        // dbConfig.getVersion() goes through migrate.
        configBuilder.migration(this);
        
        String key = dbConfig.getEncryptionKey();
        
        while (key.length() < 32) {
            key = key + key;
        }
        
        if (key.length() > 32) {
            key = key.substring(0, 32);
        }
        
        configBuilder.schemaVersion(dbConfig.getVersion());

        // LibRealmModule is always included. A caller's module is added beside it, never in its
        // place.
        if (_module == null) {
            configBuilder.modules(new LibRealmModule());
        }
        else {
            configBuilder.modules(new LibRealmModule(), _module);
        }
        
        // A non-persisted configuration keeps data only in memory, so the data is gone once every
        // instance opened on it has been closed.
        if (!dbConfig.isPersisted())
            configBuilder.inMemory();
        
        _config = configBuilder.build();        
        // Installing it as the default is what lets each process method open the same store with
        // Realm.getDefaultInstance.
        Realm.setDefaultConfiguration(_config);
    }

    /**
     * Declared as a library module with allClasses, so every Realm model class compiled with this
     * library is part of the schema that init registers.
     */
    @RealmModule(allClasses = true, library = true)
    private class LibRealmModule {
    }

    /**
     * Public entry to processReset, which drops pending queue items and every stored object.
     */
    public void reset() {
        processReset();
    }
    
    /**
     * Merges the newest queue item into the first earlier item with the same action, then removes
     * the newest item; at most one merge happens per call. Example: [CREATE a, UPDATE b, CREATE c]
     * becomes [CREATE [a, c], UPDATE b]. With fewer than two items, or no earlier match, the queue
     * is left unchanged.
     */
    protected synchronized void combineDBActionQueue() {
        if (_dbActionQueue.size() > 1) {
            DBActionQueueItem aItem = _dbActionQueue.get(_dbActionQueue.size() - 1);
            
            for (int i = 0; i < _dbActionQueue.size() - 1; i++) {
                DBActionQueueItem bItem = _dbActionQueue.get(i);

                if (bItem.getAction().equals(aItem.getAction())) {                    
                    ArrayList<RealmObject> map;
                    
                    // When the earlier item already holds a list, that same list is extended in
                    // place. A single object is first wrapped in a new list.
                    if (bItem.getProcessObject() instanceof ArrayList) {
                        map = (ArrayList<RealmObject>) bItem.getProcessObject();
                    }
                    else {
                        map = new ArrayList<>();
                        map.add((RealmObject) bItem.getProcessObject());
                    }

                    // The newest item's objects, one or many, are appended after the earlier ones,
                    // so queue order is kept inside the merged list.
                    if (aItem.getProcessObject() instanceof ArrayList) {
                        ArrayList<RealmObject> temp = (ArrayList<RealmObject>) aItem.getProcessObject();
                        
                        for (RealmObject object: temp) {
                            map.add(object);
                        }
                    }
                    else {
                        map.add((RealmObject) aItem.getProcessObject());
                    }

                    bItem.setProcessObject(map);
                    // Removal is by object, and the break ends the scan, so the newest item is
                    // folded into only the first match.
                    _dbActionQueue.remove(aItem);
                    
                    break;
                }
            }
        }
    }

    /**
     * A Class payload means select every object of that class, and this runs on a background task.
     * Any other payload is treated as a RealmQuery and run on the main looper. Listeners receive
     * the RealmResults from findAll on success, or DB_ERROR with the exception on failure.
     */
    protected void processSelect(final DBActionQueueItem queueItem) {
        if (queueItem.getProcessObject() instanceof Class) {
            new AsyncTask<Object, Integer, Object>() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Opens a Realm for this worker thread. Realm instances are tied to the thread
                    // that opened them, so this one is closed in the finally on the same thread.
                    Realm realm = Realm.getDefaultInstance();
                    Class realmDBModelClass = (Class) queueItem.getProcessObject();
                    
                    try {
                        RealmQuery realmQuery = realm.where(realmDBModelClass);
                        RealmResults<?> returnResult = realmQuery.findAll();
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, returnResult);
                        }
                    }
                    catch (Exception e) {
                        // On failure, listeners get the DB_ERROR constant with the exception
                        // attached, and the exception is also sent to Crashlytics. Errors inside
                        // the try never propagate out of the task.
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (realm != null)
                            realm.close();
                    }                    
                    
                    return null;
                }
            }.execute();
        }
        else {
            // The query runs on the main thread. After the listeners have seen the results, the
            // finally closes the Realm carried in the queue item, if there is one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    RealmQuery realmQuery = (RealmQuery) queueItem.getProcessObject();
                    
                    try {
                        RealmResults<?> returnResult = realmQuery.findAll();
                                            
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, returnResult);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (queueItem.getDbObject() != null)
                            ((Realm) queueItem.getDbObject()).close();
                    }
                }
            });
        }
    }

    /**
     * Inserts the payload, either a list of objects or one object, inside a single write
     * transaction on a background task. Success is reported with a null result after the commit.
     * Any exception becomes DB_ERROR, including copyToRealm's rejection of a duplicate primary
     * key.
     */
    protected void processCreate(final DBActionQueueItem queueItem) {
        if (queueItem.getProcessObject() instanceof ArrayList) {
            new AsyncTask<Object, Integer, Object>() {
                @Override
                protected Object doInBackground(Object[] params) {
                    Realm realm = Realm.getDefaultInstance();
                    final ArrayList<RealmObject> realmObjects = (ArrayList<RealmObject>) queueItem.getProcessObject();
                    
                    try {
                        // executeTransaction commits on normal return and cancels if execute
                        // throws, so a failing batch writes none of its objects.
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(Realm realm) {
                                realm.copyToRealm(realmObjects);
                            }
                        });
                        
                        // Listeners are called on the background thread, before the Realm is
                        // closed in finally.
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (realm != null)
                            realm.close();
                    }
                    
                    return null;
                }
            }.execute();
        }
        else {
            // Single-object form of the branch above, with the same transaction and the same
            // reporting.
            new AsyncTask<Object, Integer, Object>() {
                @Override
                protected Object doInBackground(Object[] params) {
                    Realm realm = Realm.getDefaultInstance();
                    final RealmObject realmObject = (RealmObject) queueItem.getProcessObject();
                    
                    try {
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(Realm realm) {
                                realm.copyToRealm(realmObject);
                            }
                        });

                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (realm != null)
                            realm.close();
                    }
                    
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Same shape as processCreate but uses copyToRealmOrUpdate. That call inserts objects whose
     * primary key is new and overwrites the stored object whose key matches, and it needs the
     * model class to have a primary key.
     */
    protected void processUpdate(final DBActionQueueItem queueItem) {
        if (queueItem.getProcessObject() instanceof ArrayList) {
            new AsyncTask<Object, Integer, Object>() {
                @Override
                protected Object doInBackground(Object[] params) {
                    Realm realm = Realm.getDefaultInstance();
                    // A Realm carried by the queue item belongs to the main thread, so the write
                    // goes through the Realm opened here, and the carried one is closed on the
                    // main looper.
                    if (queueItem.getDbObject() != null) {
                        closeOnMainLooper((Realm) queueItem.getDbObject());
                    }
                    final ArrayList<RealmObject> realmObjects = (ArrayList<RealmObject>) queueItem.getProcessObject();
                    
                    try {
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(Realm realm) {
                                // A list built by combineDBActionQueue is written in this one
                                // transaction, so merged updates commit or fail together.
                                realm.copyToRealmOrUpdate(realmObjects);
                            }
                        });
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (realm != null)
                            realm.close();
                    }
                    
                    return null;
                }
            }.execute();
        }
        else {
            new AsyncTask<Object, Integer, Object>() {
                @Override
                protected Object doInBackground(Object[] params) {
                    Realm realm = Realm.getDefaultInstance();
                    if (queueItem.getDbObject() != null) {
                        closeOnMainLooper((Realm) queueItem.getDbObject());
                    }
                    final RealmObject realmObject = (RealmObject) queueItem.getProcessObject();
                    
                    try {
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(realmObject);
                            }
                        });
    
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (realm != null)
                            realm.close();
                    }
                    
                    
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Every delete runs on the main looper. The payload type picks the branch: a list of objects,
     * a RealmQuery whose matches are deleted, a Class whose objects are all deleted, or a single
     * object. Objects of RealmPrimitive type are never deleted, and each branch reports that
     * differently, as noted below.
     */
    protected void processDelete(final DBActionQueueItem queueItem) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (queueItem.getProcessObject() instanceof ArrayList) {
                    Realm realm = Realm.getDefaultInstance();
                    final ArrayList<RealmObject> realmObjects = (ArrayList<RealmObject>) queueItem.getProcessObject();
                    
                    try {
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(Realm realm) {
                                for (RealmObject realmObject: realmObjects) {
                                    // A primitive object sends UNDELETABLE to the listeners, but
                                    // the loop continues. The other objects are still deleted and
                                    // onProcessSuccess is called afterwards. Example: with [p, x]
                                    // and p primitive, listeners get one failure, x is deleted,
                                    // and then listeners get one success.
                                    if (isPrimitiveRealmObject(realmObject)) {
                                        final DBProcessListener.Error error = DBProcessListener.Error.UNDELETABLE;
                                        error.setException(new DBProcessListener.UndeletableException());
                                        
                                        for (DBProcessListener listener: queueItem.getListeners()) {
                                            listener.onProcessFailed(queueItem, error);
                                        }
                                    }
                                    else {
                                        realmObject.deleteFromRealm();
                                    }
                                }
                            }
                        });
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);

                        for (DBProcessListener listener : queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (realm != null)
                            realm.close();
                    }
                }
                else if (queueItem.getProcessObject() instanceof RealmQuery) {
                    Realm realm = Realm.getDefaultInstance();
                    
                    try {
                        RealmQuery realmQuery = (RealmQuery) queueItem.getProcessObject();
                        // findAll runs before the transaction. The deletes then walk those results
                        // inside it, with the same UNDELETABLE handling as the list branch.
                        final RealmResults<RealmObject> returnResult = realmQuery.findAll();
                        
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(Realm realm) {
                                for (RealmObject realmObject: returnResult) {
                                    if (isPrimitiveRealmObject(realmObject)) {
                                        final DBProcessListener.Error error = DBProcessListener.Error.UNDELETABLE;
                                        error.setException(new DBProcessListener.UndeletableException());
                                        
                                        for (DBProcessListener listener: queueItem.getListeners()) {
                                            listener.onProcessFailed(queueItem, error);
                                        }                                        
                                    }
                                    else {
                                        realmObject.deleteFromRealm();
                                    }
                                }
                            }
                        });
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, returnResult);
                        }
                    }
                    catch (Exception e) {
                    	e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);

                        for (DBProcessListener listener : queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        // Both the Realm carried in the queue item and the one opened here are
                        // closed within this main-thread run.
                        if (queueItem.getDbObject() != null) {
                            ((Realm) queueItem.getDbObject()).close();
                        }
                        realm.close();
                    }
                }
                else if (queueItem.getProcessObject() instanceof Class) {
                    Realm realm = Realm.getDefaultInstance();
                    
                    try {
                        RealmQuery realmQuery = realm.where((Class) queueItem.getProcessObject());
                        final RealmResults<RealmObject> selectedResults = realmQuery.findAll();
                        
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(Realm realm) {
                                for (RealmObject realmObject: selectedResults) {
                                    // In this branch primitive objects are skipped silently, and
                                    // listeners get only the single success call.
                                    if (!isPrimitiveRealmObject(realmObject)) {
                                        realmObject.deleteFromRealm();
                                    }
                                }
                            }
                        });
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);

                        for (DBProcessListener listener : queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (realm != null)
                            realm.close();
                    }
                }
                else {
                    Realm realm = Realm.getDefaultInstance();
                    final RealmObject realmObject = (RealmObject) queueItem.getProcessObject();
                    
                    try {
                        // The check comes before any transaction, so a primitive object produces
                        // UNDELETABLE and no write. The return still passes through finally, which
                        // closes the Realm.
                        if (isPrimitiveRealmObject(realmObject)) {
                            final DBProcessListener.Error error = DBProcessListener.Error.UNDELETABLE;
                            error.setException(new DBProcessListener.UndeletableException());
                            
                            for (DBProcessListener listener: queueItem.getListeners()) {
                                listener.onProcessFailed(queueItem, error);
                            }
                            
                            return;
                        }
                        
                        realm.executeTransaction(new Realm.Transaction() {
                            public void execute(Realm realm) {
                                realmObject.deleteFromRealm();
                            }
                        });
                        
                        for (DBProcessListener listener: queueItem.getListeners()) {
                            listener.onProcessSuccess(queueItem, null);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        final DBProcessListener.Error error = DBProcessListener.Error.DB_ERROR;
                        error.setException(e);

                        for (DBProcessListener listener : queueItem.getListeners()) {
                            listener.onProcessFailed(queueItem, error);
                        }

                        Crashlytics.logException(e);
                    }
                    finally {
                        if (realm != null)
                            realm.close();
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously on the calling thread and deletes every stored object of each class in
     * the payload list inside one transaction. An empty list commits an empty transaction. There
     * are no listener calls and no catch, so an exception reaches the caller.
     */
    protected void processClear(final DBActionQueueItem queueItem) {
        Realm realm = Realm.getDefaultInstance();

        realm.executeTransaction(new Realm.Transaction() {
            public void execute(Realm realm) {
                ArrayList<Class> modelToClear = (ArrayList<Class>) queueItem.getProcessObject();
                
                for (Class model: modelToClear) {
                    realm.delete(model);
                }
            }
        });
        
        realm.close();
    }

    /**
     * CREATE and UPDATE are the only actions reported as mergeable. Any other action, CLEAR among
     * them, falls through to false.
     */
    protected boolean mergeable(Action action) {
        switch (action) {
            case CREATE:
            case UPDATE:
                return true;
        }
        
        return false;
    }
    
    /**
     * Objects of RealmPrimitive type are the ones processDelete refuses to remove.
     */
    private boolean isPrimitiveRealmObject(RealmObject realmObject) {
        return (realmObject instanceof RealmPrimitive);
    }

    /**
     * A Realm has to be closed on the thread that opened them, so a main-thread Realm is closed by
     * posting to the main looper. The close happens later, not before this method returns.
     */
    private void closeOnMainLooper(final Realm realm) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                realm.close();
            }
        });
    }
    
    /**
     * Empties the pending queue before wiping. It then reads the class set from an opened Realm's
     * configuration and passes it to processClear as a CLEAR item, which runs at once on this
     * thread instead of going through the queue.
     */
    protected void processReset() {
    	Logger.log("");
    	
        clearQueue();
        
        Realm realm = Realm.getDefaultInstance();
        
        ArrayList<Class> modelToClear = new ArrayList<Class>();
        RealmConfiguration realmConfiguration = realm.getConfiguration();
        // This set covers classes from LibRealmModule and from any added module, so every model
        // table in the schema is emptied.
        Set<Class<? extends RealmModel>> models = realmConfiguration.getRealmObjectClasses();
        
        for (Class<? extends  RealmModel> model: models) {
            modelToClear.add(model);
        }
        
        DBActionQueueItem actionQueueItem = new DBActionQueueItem(Action.CLEAR, modelToClear);
        processClear(actionQueueItem);
        realm.close();
    }

	/**
	 * Realm calls this while opening a file stored with an older schema version than the
	 * configuration. Each step is guarded by a version range, so a jump across several versions
	 * runs every step it crosses. Example: old 3 and new 5 run the step for version 4, while old 4
	 * or above skips it.
	 */
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		RealmSchema schema = realm.getSchema();
		
		if (oldVersion < 4 && newVersion >= 4) {
		    RealmObjectSchema profileSchema = schema.get("SleepHistoryDBModel");
		    
		    // The hasField check keeps the step from failing when the field already exists.
		    // Integer.TYPE makes it a primitive int field, so it is required and existing rows get
		    // 0.
		    if (!profileSchema.hasField("type")) {
		        profileSchema.addField("type", Integer.TYPE);
		    } 
		}
	}
}
