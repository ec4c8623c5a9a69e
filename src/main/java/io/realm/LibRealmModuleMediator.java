/*
 * Routes each model-level request from the Realm runtime to the proxy class for one of nine model
 * types, so schema setup, table checks, object creation, copying, inserting, JSON import and
 * detached copies all pass through one place. Every method compares a requested or derived Class
 * against the same nine model classes in the same order. It forwards its arguments to the static
 * method of the matching proxy and casts any result back with clazz.cast. Any other class ends in
 * the exception from getMissingProxyClassException. The only state held here is the fixed set of
 * model classes built once in the static block, plus the object context from
 * BaseRealm.objectContext that newInstance fills and clears around proxy construction.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The RealmModule annotation marks this mediator as a module; the class extends RealmProxyMediator
 * and overrides its dispatch methods, and being package-private it can be named directly only by
 * code in io.realm.
 */
@RealmModule
class LibRealmModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of the model classes this mediator serves; getModelClasses hands out this same
     * instance on every call, and because it is wrapped as unmodifiable, callers cannot add or
     * remove classes through it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // A HashSet keeps no insertion order, so iterating the set need not follow the order of
        // the add calls below, and adding the same class twice would still leave one entry.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        modelClasses.add(com.pelraro.db.realm.RealmString.class);
        modelClasses.add(com.pelraro.db.realm.RealmDate.class);
        modelClasses.add(com.pelraro.db.realm.RealmDouble.class);
        modelClasses.add(com.pelraro.db.realm.RealmBoolean.class);
        modelClasses.add(com.pelraro.db.realm.RealmLong.class);
        modelClasses.add(com.pelraro.db.realm.RealmByte.class);
        modelClasses.add(com.pelraro.db.realm.RealmInteger.class);
        modelClasses.add(com.pelraro.db.realm.RealmFloat.class);
        modelClasses.add(com.pelraro.db.realm.RealmShort.class);
        // Wrapping happens only after all nine adds, and the mutable set never leaves the static
        // block, so the published set cannot change after class initialization.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Creates the table for a model class by forwarding the shared realm to the matching proxy's
     * initTable and returning its Table; for example, clazz RealmDate fails the RealmString test,
     * matches the second branch and returns RealmDateRealmProxy.initTable(sharedRealm).
     */
    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm) {
        // checkClass runs before any comparison, so a class it rejects never reaches a proxy call;
        // every method here that receives the Class directly starts this way, while those that
        // derive the class from an object skip it.
        checkClass(clazz);

        // Class equality is an exact match: a subclass of RealmString, or its proxy class, passed
        // as clazz does not match this branch.
        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            return RealmStringRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return RealmDateRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return RealmDoubleRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return RealmBooleanRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return RealmLongRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return RealmByteRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return RealmIntegerRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return RealmFloatRealmProxy.initTable(sharedRealm);
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return RealmShortRealmProxy.initTable(sharedRealm);
        } else {
            // Reached only when clazz equals none of the nine model classes; the exception built
            // by getMissingProxyClassException is thrown, so the method never returns null.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the schema entry for one model by passing the RealmSchema to the matching proxy's
     * createRealmObjectSchema; a class present in MODEL_CLASSES but lacking a branch here, or in
     * any other dispatch below, would reach the throw instead.
     */
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        checkClass(clazz);

        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            return RealmStringRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return RealmDateRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return RealmDoubleRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return RealmBooleanRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return RealmLongRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return RealmByteRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return RealmIntegerRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return RealmFloatRealmProxy.createRealmObjectSchema(realmSchema);
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return RealmShortRealmProxy.createRealmObjectSchema(realmSchema);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Checks the stored table for a model through its proxy and returns the ColumnInfo that proxy
     * builds; allowExtraColumns is passed through unchanged, so the proxy's validateTable alone
     * decides how extra columns are treated.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        checkClass(clazz);

        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            return RealmStringRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return RealmDateRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return RealmDoubleRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return RealmBooleanRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return RealmLongRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return RealmByteRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return RealmIntegerRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return RealmFloatRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return RealmShortRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the proxy's own field-name list without copying or filtering it, so whether the list
     * can be changed is whatever the proxy gives.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            return RealmStringRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return RealmDateRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return RealmDoubleRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return RealmBooleanRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return RealmLongRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return RealmByteRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return RealmIntegerRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return RealmFloatRealmProxy.getFieldNames();
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return RealmShortRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to its table name by asking the matching proxy; this mediator keeps no
     * name table of its own.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            return RealmStringRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return RealmDateRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return RealmDoubleRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return RealmBooleanRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return RealmLongRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return RealmByteRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return RealmIntegerRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return RealmFloatRealmProxy.getTableName();
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return RealmShortRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a proxy object bound to an existing row. The proxy constructors take no arguments, so
     * the realm, row, column info, default-value flag and excluded fields are put into the object
     * context first, before any constructor runs.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once and the same object is used for both set and clear, so the
        // finally block resets exactly what was filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here; a value of another type
            // throws ClassCastException before checkClass runs, and the finally block still clears
            // the context.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Unlike the other methods, checkClass runs inside the try after the context is set,
            // so a rejected class still leaves the context cleared on the way out.
            checkClass(clazz);

            // Same exact-class tests as createTable; by this point the context is already filled,
            // so each branch constructs its proxy with those values in place.
            if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
                // The proxy is created with new and then cast to E; clazz.cast throws
                // ClassCastException if the object is not an instance of the requested model
                // class.
                return clazz.cast(new RealmStringRealmProxy());
            } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
                return clazz.cast(new RealmDateRealmProxy());
            } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
                return clazz.cast(new RealmDoubleRealmProxy());
            } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
                return clazz.cast(new RealmBooleanRealmProxy());
            } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
                return clazz.cast(new RealmLongRealmProxy());
            } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
                return clazz.cast(new RealmByteRealmProxy());
            } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
                return clazz.cast(new RealmIntegerRealmProxy());
            } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
                return clazz.cast(new RealmFloatRealmProxy());
            } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
                return clazz.cast(new RealmShortRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on both return and throw, so nothing this call put into the context stays there
            // for the next object built from it.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set from the static block, not a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Forwards obj, the update flag and the caller's cache to the matching proxy's copyOrUpdate
     * and casts the returned object to E; no checkClass call is made because the class comes from
     * the object itself.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Example: for a plain RealmBoolean object, not a RealmObjectProxy, clazz is RealmBoolean,
        // the first three tests fail and the fourth branch calls
        // RealmBooleanRealmProxy.copyOrUpdate; a proxy object of the same model reaches that
        // branch through getSuperclass.
        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmString) obj, update, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return clazz.cast(RealmDateRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmDate) obj, update, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return clazz.cast(RealmDoubleRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmDouble) obj, update, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return clazz.cast(RealmBooleanRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmBoolean) obj, update, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return clazz.cast(RealmLongRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmLong) obj, update, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return clazz.cast(RealmByteRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmByte) obj, update, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return clazz.cast(RealmIntegerRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmInteger) obj, update, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return clazz.cast(RealmFloatRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmFloat) obj, update, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return clazz.cast(RealmShortRealmProxy.copyOrUpdate(realm, (com.pelraro.db.realm.RealmShort) obj, update, cache));
        } else {
            // An object whose derived class is none of the nine models, such as a non-proxy
            // subclass of a model, ends here with the missing-proxy exception.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through the matching proxy's insert and passes the caller's cache along,
     * so several calls in one operation can share the same map; nothing is returned.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The cast to the model type cannot fail once clazz has matched, because clazz is either
        // the object's own class or its direct superclass.
        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            RealmStringRealmProxy.insert(realm, (com.pelraro.db.realm.RealmString) object, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            RealmDateRealmProxy.insert(realm, (com.pelraro.db.realm.RealmDate) object, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            RealmDoubleRealmProxy.insert(realm, (com.pelraro.db.realm.RealmDouble) object, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            RealmBooleanRealmProxy.insert(realm, (com.pelraro.db.realm.RealmBoolean) object, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            RealmLongRealmProxy.insert(realm, (com.pelraro.db.realm.RealmLong) object, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            RealmByteRealmProxy.insert(realm, (com.pelraro.db.realm.RealmByte) object, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            RealmIntegerRealmProxy.insert(realm, (com.pelraro.db.realm.RealmInteger) object, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            RealmFloatRealmProxy.insert(realm, (com.pelraro.db.realm.RealmFloat) object, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            RealmShortRealmProxy.insert(realm, (com.pelraro.db.realm.RealmShort) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection using the class of its first element. That element goes through
     * the single-object insert of its proxy, and if more remain, that same proxy receives the
     * iterator and consumes the rest. For three RealmLong objects, the first goes to
     * RealmLongRealmProxy.insert(realm, object, cache) and the other two to
     * RealmLongRealmProxy.insert(realm, iterator, cache). An empty collection makes no proxy call.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One IdentityHashMap, sized to the collection, is shared by every proxy call in this
        // method; keys are compared by reference, so two distinct but equal objects get separate
        // entries.
        Map<RealmModel, Long> cache = new IdentityHashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            // Only the first element is read here, which leaves the iterator positioned after it
            // for the bulk call below.
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // This first dispatch matches the single-object insert above, inlined here so it uses
            // the shared cache.
            if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
                RealmStringRealmProxy.insert(realm, (com.pelraro.db.realm.RealmString) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
                RealmDateRealmProxy.insert(realm, (com.pelraro.db.realm.RealmDate) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
                RealmDoubleRealmProxy.insert(realm, (com.pelraro.db.realm.RealmDouble) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
                RealmBooleanRealmProxy.insert(realm, (com.pelraro.db.realm.RealmBoolean) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
                RealmLongRealmProxy.insert(realm, (com.pelraro.db.realm.RealmLong) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
                RealmByteRealmProxy.insert(realm, (com.pelraro.db.realm.RealmByte) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
                RealmIntegerRealmProxy.insert(realm, (com.pelraro.db.realm.RealmInteger) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
                RealmFloatRealmProxy.insert(realm, (com.pelraro.db.realm.RealmFloat) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
                RealmShortRealmProxy.insert(realm, (com.pelraro.db.realm.RealmShort) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The second dispatch repeats the first one's class tests, so the remaining elements
            // go to the proxy chosen for the first element; this method makes no per-element class
            // check on them.
            if (iterator.hasNext()) {
                if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
                    RealmStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
                    RealmDateRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
                    RealmDoubleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
                    RealmBooleanRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
                    RealmLongRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
                    RealmByteRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
                    RealmIntegerRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
                    RealmFloatRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
                    RealmShortRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }

            }
        }
    }

    /**
     * Single-object counterpart of insert that forwards to each proxy's insertOrUpdate with the
     * caller's cache; class derivation and the unmatched case work as in insert.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            RealmStringRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmString) obj, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            RealmDateRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmDate) obj, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            RealmDoubleRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmDouble) obj, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            RealmBooleanRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmBoolean) obj, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            RealmLongRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmLong) obj, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            RealmByteRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmByte) obj, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            RealmIntegerRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmInteger) obj, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            RealmFloatRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmFloat) obj, cache);
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            RealmShortRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmShort) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same shape as the collection insert: the first element picks the proxy and is written alone,
     * then the iterator with any remaining elements goes to that proxy's insertOrUpdate. An empty
     * collection does nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // A fresh identity-keyed cache is made on each call, so nothing carries over between two
        // calls of this method.
        Map<RealmModel, Long> cache = new IdentityHashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // The first element goes through the single-object insertOrUpdate of its proxy, using
            // the shared cache.
            if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
                RealmStringRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmString) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
                RealmDateRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmDate) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
                RealmDoubleRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmDouble) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
                RealmBooleanRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmBoolean) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
                RealmLongRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmLong) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
                RealmByteRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmByte) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
                RealmIntegerRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmInteger) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
                RealmFloatRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmFloat) object, cache);
            } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
                RealmShortRealmProxy.insertOrUpdate(realm, (com.pelraro.db.realm.RealmShort) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection held one element, so the bulk proxy method is called
            // only when at least one element is left.
            if (iterator.hasNext()) {
                if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
                    // The proxy receives the iterator rather than a list and reads the remaining
                    // elements from it.
                    RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
                    RealmDateRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
                    RealmDoubleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
                    RealmBooleanRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
                    RealmLongRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
                    RealmByteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
                    RealmIntegerRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
                    RealmFloatRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
                    RealmShortRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Forwards the JSONObject and update flag to the matching proxy's
     * createOrUpdateUsingJsonObject and casts the result to E; a JSONException from the proxy
     * passes straight to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        // Branches are chosen by the requested clazz, never by anything inside the JSON, so the
        // same JSON passed with another model class is parsed by that class's proxy.
        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return clazz.cast(RealmDateRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return clazz.cast(RealmDoubleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return clazz.cast(RealmBooleanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return clazz.cast(RealmLongRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return clazz.cast(RealmByteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return clazz.cast(RealmIntegerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return clazz.cast(RealmFloatRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return clazz.cast(RealmShortRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object from an Android JsonReader through the matching proxy; there is no update
     * flag here, and an IOException from reading passes straight to the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        // The reader is handed to the proxy as it is; how far it has been advanced on return
        // depends on the proxy.
        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return clazz.cast(RealmDateRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return clazz.cast(RealmDoubleRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return clazz.cast(RealmBooleanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return clazz.cast(RealmLongRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return clazz.cast(RealmByteRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return clazz.cast(RealmIntegerRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return clazz.cast(RealmFloatRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return clazz.cast(RealmShortRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes a copy of a realm object down to maxDepth through the matching proxy, passing the
     * caller's cache map through without reading it here.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The object is always a generated RealmProxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.pelraro.db.realm.RealmString.class)) {
            // The 0 is the starting depth given alongside maxDepth; every branch passes 0, so
            // depth counting always begins at the object handed to this method.
            return clazz.cast(RealmStringRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmDate.class)) {
            return clazz.cast(RealmDateRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmDate) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmDouble.class)) {
            return clazz.cast(RealmDoubleRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmDouble) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmBoolean.class)) {
            return clazz.cast(RealmBooleanRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmBoolean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmLong.class)) {
            return clazz.cast(RealmLongRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmLong) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmByte.class)) {
            return clazz.cast(RealmByteRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmByte) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmInteger.class)) {
            return clazz.cast(RealmIntegerRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmInteger) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmFloat.class)) {
            return clazz.cast(RealmFloatRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmFloat) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pelraro.db.realm.RealmShort.class)) {
            return clazz.cast(RealmShortRealmProxy.createDetachedCopy((com.pelraro.db.realm.RealmShort) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns true unconditionally; nothing in this class reads the value.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
