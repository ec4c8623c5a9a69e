// Stands in for Realm Java 2.x (in-memory, for the JVM): the rows of one Realm, kept in memory per
// configuration name and shared by every Realm instance opened on that name in this JVM.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One table per model class; a row is a managed instance of the model class, whose fields hold the
 * values. A table is keyed by the @PrimaryKey value, or by a fresh key per row when the class has
 * none. Writes happen inside a transaction, one writing thread at a time; cancelling a transaction
 * undoes its inserts, deletes and the overwrites of copyToRealmOrUpdate (not direct setter calls
 * on managed objects).
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();
    private static final Object NULL_KEY = new Object();

    private final Map<Class<?>, LinkedHashMap<Object, RealmModel>> _tables = new LinkedHashMap<>();
    private final Map<RealmModel, Object> _keys = new IdentityHashMap<>();
    private final Map<String, Set<String>> _addedFields = new HashMap<>();
    private final ArrayList<Runnable> _undo = new ArrayList<>();
    private final Set<Object> _keptTables = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final ReentrantLock _writeLock = new ReentrantLock();
    private long _schemaVersion;
    private int _openCount = 0;

    private RealmStore(long schemaVersion) {
        _schemaVersion = schemaVersion;
    }

    //----------------------------------------------------------------------------------------------
    // Opening and closing

    /**
     * Returns the store of the configuration's name, created empty on first use. A store that holds
     * a lower schema version is migrated first.
     */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getRealmFileName());
            long version = configuration.getSchemaVersion();

            if (store == null) {
                store = new RealmStore(version);
                STORES.put(configuration.getRealmFileName(), store);
            }
            else if (version < store._schemaVersion) {
                throw new IllegalArgumentException(String.format(
                        "Provided schema version %d is less than last set version %d.", version, store._schemaVersion));
            }
            else if (version > store._schemaVersion) {
                if (configuration.getMigration() == null) {
                    throw new RealmMigrationNeededException(configuration.getPath(),
                            "No migration is set for schema version " + version + ".");
                }

                configuration.getMigration().migrate(new DynamicRealm(store), store._schemaVersion, version);
                store._schemaVersion = version;
            }

            store._openCount++;
            return store;
        }
    }

    /**
     * An in-memory store is gone once its last Realm is closed.
     */
    static void close(RealmConfiguration configuration, RealmStore store) {
        synchronized (STORES) {
            store._openCount--;

            if (store._openCount == 0 && configuration.isInMemory()) {
                STORES.remove(configuration.getRealmFileName());
            }
        }
    }

    /**
     * The model classes that have a table in the store of this name.
     */
    static Set<Class<? extends RealmModel>> classesOf(String name) {
        RealmStore store;

        synchronized (STORES) {
            store = STORES.get(name);
        }

        Set<Class<? extends RealmModel>> classes = new LinkedHashSet<>();

        if (store != null) {
            synchronized (store) {
                for (Class<?> clazz : store._tables.keySet()) {
                    classes.add(clazz.asSubclass(RealmModel.class));
                }
            }
        }

        return classes;
    }

    /**
     * The store that holds this object as a row, or null for an unmanaged object.
     */
    static RealmStore managing(RealmModel object) {
        ArrayList<RealmStore> stores;

        synchronized (STORES) {
            stores = new ArrayList<>(STORES.values());
        }

        for (RealmStore store : stores) {
            if (store.isManaged(object)) {
                return store;
            }
        }

        return null;
    }

    //----------------------------------------------------------------------------------------------
    // Transactions

    boolean isInTransaction() {
        return _writeLock.isHeldByCurrentThread();
    }

    void beginTransaction() {
        if (isInTransaction()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }

        _writeLock.lock();
        forgetUndo();
    }

    void commitTransaction() {
        checkInTransaction();
        forgetUndo();
        _writeLock.unlock();
    }

    void cancelTransaction() {
        checkInTransaction();

        synchronized (this) {
            for (int i = _undo.size() - 1; i >= 0; i--) {
                _undo.get(i).run();
            }
        }

        forgetUndo();
        _writeLock.unlock();
    }

    private synchronized void forgetUndo() {
        _undo.clear();
        _keptTables.clear();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    //----------------------------------------------------------------------------------------------
    // Rows

    synchronized boolean isManaged(RealmModel object) {
        return _keys.containsKey(object);
    }

    /**
     * The rows of the class, in insertion order, as a list of their own.
     */
    synchronized List<RealmModel> rows(Class<?> clazz) {
        LinkedHashMap<Object, RealmModel> table = _tables.get(clazz);
        return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table.values());
    }

    synchronized void remove(RealmModel row) {
        Object key = _keys.remove(row);

        if (key != null) {
            LinkedHashMap<Object, RealmModel> table = _tables.get(row.getClass());
            keepForUndo(table);
            table.remove(key);
        }
    }

    synchronized void clear(Class<?> clazz) {
        for (RealmModel row : rows(clazz)) {
            remove(row);
        }
    }

    /**
     * Copies the object and the objects it links to into the store and returns the managed copy. An
     * object already managed here is returned as it is. A primary key value that is already stored
     * is refused, unless update is set: then that row takes the object's values.
     */
    synchronized RealmModel copyOrUpdate(RealmModel object, boolean update, Map<RealmModel, RealmModel> cache) {
        if (_keys.containsKey(object)) {
            return object;
        }

        RealmModel done = cache.get(object);

        if (done != null) {
            return done;
        }

        Class<?> clazz = object.getClass();
        LinkedHashMap<Object, RealmModel> table = table(clazz);
        Field primaryKey = primaryKey(clazz);
        Object key = new Object();
        RealmModel row = null;

        if (primaryKey != null) {
            Object value = get(primaryKey, object);
            key = value == null ? NULL_KEY : (value instanceof Number ? (Object) ((Number) value).longValue() : value);
            row = table.get(key);

            if (row != null && !update) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + value);
            }
        }

        if (row == null) {
            row = newInstance(clazz);
            insert(table, key, row);
        }
        else {
            keepForUndo(row);
        }

        cache.put(object, row);

        for (Field field : fields(clazz)) {
            Object value = get(field, object);

            if (value instanceof RealmModel) {
                value = copyOrUpdate((RealmModel) value, update, cache);
            }
            else if (value instanceof RealmList || (value == null && field.getType() == RealmList.class)) {
                RealmList<RealmModel> list = new RealmList<>();

                if (value != null) {
                    for (Object element : (RealmList<?>) value) {
                        list.add(copyOrUpdate((RealmModel) element, update, cache));
                    }
                }

                value = list;
            }
            else {
                value = copyValue(value);
            }

            set(field, row, value);
        }

        return row;
    }

    private LinkedHashMap<Object, RealmModel> table(Class<?> clazz) {
        LinkedHashMap<Object, RealmModel> table = _tables.get(clazz);

        if (table == null) {
            table = new LinkedHashMap<>();
            _tables.put(clazz, table);
        }

        return table;
    }

    private void insert(LinkedHashMap<Object, RealmModel> table, Object key, RealmModel row) {
        keepForUndo(table);
        table.put(key, row);
        _keys.put(row, key);
    }

    /**
     * Before a table first changes in a transaction, its rows are kept so that cancelling can put
     * them back.
     */
    private void keepForUndo(final LinkedHashMap<Object, RealmModel> table) {
        if (!_keptTables.add(table)) {
            return;
        }

        final LinkedHashMap<Object, RealmModel> before = new LinkedHashMap<>(table);
        _undo.add(new Runnable() {
            public void run() {
                for (RealmModel row : table.values()) {
                    _keys.remove(row);
                }
                table.clear();
                table.putAll(before);
                for (Map.Entry<Object, RealmModel> entry : before.entrySet()) {
                    _keys.put(entry.getValue(), entry.getKey());
                }
            }
        });
    }

    private void keepForUndo(final RealmModel row) {
        final Field[] fields = fields(row.getClass());
        final Object[] values = new Object[fields.length];

        for (int i = 0; i < fields.length; i++) {
            values[i] = get(fields[i], row);
        }

        _undo.add(new Runnable() {
            public void run() {
                for (int i = 0; i < fields.length; i++) {
                    set(fields[i], row, values[i]);
                }
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    // Schema

    /**
     * The model class of this simple name that has a table here, or null.
     */
    synchronized Class<?> modelClass(String className) {
        for (Class<?> clazz : _tables.keySet()) {
            if (clazz.getSimpleName().equals(className)) {
                return clazz;
            }
        }

        return null;
    }

    /**
     * Field names added by a migration to the class of this name.
     */
    synchronized Set<String> addedFields(String className) {
        Set<String> names = _addedFields.get(className);

        if (names == null) {
            names = new HashSet<>();
            _addedFields.put(className, names);
        }

        return names;
    }

    //----------------------------------------------------------------------------------------------
    // Reflection on model classes

    /**
     * The persisted fields of a model class: its own and its superclasses' fields below RealmObject,
     * except static and transient ones.
     */
    static Field[] fields(Class<?> clazz) {
        Field[] fields = FIELDS.get(clazz);

        if (fields == null) {
            ArrayList<Field> list = new ArrayList<>();

            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();

                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }

            fields = list.toArray(new Field[list.size()]);
            FIELDS.put(clazz, fields);
        }

        return fields;
    }

    /**
     * The persisted field of this name, or IllegalArgumentException as Realm gives for an unknown
     * field name.
     */
    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }

        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in '" + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }

        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not read field " + field.getName(), e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not write field " + field.getName(), e);
        }
    }

    private static RealmModel newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmModel) constructor.newInstance();
        } catch (Exception e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /**
     * Dates and byte arrays are copied; the other field types are immutable.
     */
    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }

        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }

        return value;
    }
}
