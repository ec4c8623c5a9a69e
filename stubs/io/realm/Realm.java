// Stands in for Realm Java 2.x (in-memory, for the JVM): a Realm instance on the in-memory store of
// its configuration's name. Objects read through it are the stored rows themselves (managed).
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {

    private static Context _applicationContext = null;
    private static RealmConfiguration _defaultConfiguration = null;

    private final RealmConfiguration _configuration;
    private final RealmStore _store;
    private boolean _closed = false;

    /**
     * The work of executeTransaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        _configuration = configuration;
        _store = RealmStore.open(configuration);
    }

    /**
     * Must run before a RealmConfiguration.Builder is created.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }

        if (_applicationContext == null) {
            _applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    static synchronized Context getApplicationContext() {
        return _applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }

        _defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;

        synchronized (Realm.class) {
            configuration = _defaultConfiguration;
        }

        if (configuration == null) {
            throw new IllegalStateException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }

        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return _configuration;
    }

    //----------------------------------------------------------------------------------------------
    // Transactions

    public void beginTransaction() {
        _store.beginTransaction();
    }

    public void commitTransaction() {
        _store.commitTransaction();
    }

    /**
     * Undoes the inserts, deletes and copyToRealmOrUpdate overwrites of the transaction.
     */
    public void cancelTransaction() {
        _store.cancelTransaction();
    }

    public boolean isInTransaction() {
        return _store.isInTransaction();
    }

    /**
     * Runs the transaction and commits it; if it throws, the transaction is cancelled and the
     * exception goes to the caller.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }

        beginTransaction();

        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Reading and writing

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    RealmStore getStore() {
        return _store;
    }

    /**
     * Stores a copy of the object and of the objects it links to, and returns the managed copy. A
     * primary key value that is already stored throws RealmPrimaryKeyConstraintException.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkNotNullObject(object);
        _store.checkInTransaction();
        return copy(object, false, new IdentityHashMap<RealmModel, RealmModel>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copyAll(objects, false);
    }

    /**
     * Like copyToRealm, but a row with the same primary key takes the object's values. The class
     * needs a primary key.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkNotNullObject(object);
        _store.checkInTransaction();
        checkHasPrimaryKey(object.getClass());
        return copy(object, true, new IdentityHashMap<RealmModel, RealmModel>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copyAll(objects, true);
    }

    /**
     * Deletes every row of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        _store.checkInTransaction();
        _store.clear(clazz);
    }

    public void close() {
        if (!_closed) {
            _closed = true;
            RealmStore.close(_configuration, _store);
        }
    }

    public boolean isClosed() {
        return _closed;
    }

    //----------------------------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E copy(E object, boolean update, IdentityHashMap<RealmModel, RealmModel> cache) {
        return (E) _store.copyOrUpdate(object, update, cache);
    }

    private <E extends RealmModel> List<E> copyAll(Iterable<E> objects, boolean update) {
        ArrayList<E> copies = new ArrayList<>();

        if (objects == null) {
            return copies;
        }

        _store.checkInTransaction();
        IdentityHashMap<RealmModel, RealmModel> cache = new IdentityHashMap<>();

        for (E object : objects) {
            checkNotNullObject(object);

            if (update) {
                checkHasPrimaryKey(object.getClass());
            }

            copies.add(copy(object, update, cache));
        }

        return copies;
    }

    private static void checkNotNullObject(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static void checkHasPrimaryKey(Class<?> clazz) {
        if (RealmStore.primaryKey(clazz) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz.toString());
        }
    }
}
