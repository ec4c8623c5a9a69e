/*
 * Backs the RankingStoreDBModel entity with a Realm table row: each instance reads and writes four
 * columns (a nullable string primary key, a list link and a single link to RankMemberDBModel rows,
 * and a nullable date) through a ProxyState that holds the Realm and the row. Static members
 * define and check the table schema, resolve column indices, and move objects into the Realm from
 * JSON, from unmanaged instances, or by direct native inserts. Every linked RankMemberDBModel is
 * handed to RankMemberDBModelRealmProxy with the same Realm and identity cache. A proxy reads its
 * Realm, row and column info from BaseRealm.objectContext, so callers fill that context before
 * constructing one.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel;
import com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model so a proxy can stand in for RankingStoreDBModel, with each realmGet$/realmSet$
 * accessor redirected to the table row. The static helpers below construct this class over
 * existing rows after filling the object context.
 */
public class RankingStoreDBModelRealmProxy extends com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel
    implements RealmObjectProxy, RankingStoreDBModelRealmProxyInterface {

    /**
     * Holds the column position of each field in the table. Each position is looked up by name
     * once and then read by every accessor, so the proxy never resolves a column name per call.
     */
    static final class RankingStoreDBModelColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * Each index is a column position in the table it was resolved against; copyColumnInfoFrom
         * can replace all four at once.
         */
        public long appDbIdIndex;
        public long dashboardLeaderboardRankingIndex;
        public long lastSyncDateIndex;
        public long selfRankInfoIndex;

        RankingStoreDBModelColumnInfo(String path, Table table) {
            // The map is sized for the four fields and handed to setIndicesMap so the same indices
            // can also be found by field name. Adding a field means adding both an index field and
            // a map entry here.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.appDbIdIndex = getValidColumnIndex(path, table, "RankingStoreDBModel", "appDbId");
            indicesMap.put("appDbId", this.appDbIdIndex);

            this.dashboardLeaderboardRankingIndex = getValidColumnIndex(path, table, "RankingStoreDBModel", "dashboardLeaderboardRanking");
            indicesMap.put("dashboardLeaderboardRanking", this.dashboardLeaderboardRankingIndex);

            this.lastSyncDateIndex = getValidColumnIndex(path, table, "RankingStoreDBModel", "lastSyncDate");
            indicesMap.put("lastSyncDate", this.lastSyncDateIndex);

            this.selfRankInfoIndex = getValidColumnIndex(path, table, "RankingStoreDBModel", "selfRankInfo");
            indicesMap.put("selfRankInfo", this.selfRankInfoIndex);

            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites all four indices and the name map from another instance. The cast means other
         * must be a RankingStoreDBModelColumnInfo, or a ClassCastException is thrown.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final RankingStoreDBModelColumnInfo otherInfo = (RankingStoreDBModelColumnInfo) other;
            this.appDbIdIndex = otherInfo.appDbIdIndex;
            this.dashboardLeaderboardRankingIndex = otherInfo.dashboardLeaderboardRankingIndex;
            this.lastSyncDateIndex = otherInfo.lastSyncDateIndex;
            this.selfRankInfoIndex = otherInfo.selfRankInfoIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Only narrows the return type; the copying itself is done by ColumnInfo's clone.
         */
        @Override
        public final RankingStoreDBModelColumnInfo clone() {
            return (RankingStoreDBModelColumnInfo) super.clone();
        }

    }
    /**
     * Set by injectObjectContext together with proxyState; both stay null until the constructor or
     * the first accessor runs.
     */
    private RankingStoreDBModelColumnInfo columnInfo;
    private ProxyState<com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel> proxyState;
    /**
     * Lazily built wrapper over the row's link list. Once it is created, every later
     * realmGet$dashboardLeaderboardRanking call on this proxy returns this same instance.
     */
    private RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingRealmList;
    /**
     * Field names in column order, exposed read-only by getFieldNames; the four entries match the
     * columns that initTable creates.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("appDbId");
        fieldNames.add("dashboardLeaderboardRanking");
        fieldNames.add("lastSyncDate");
        fieldNames.add("selfRankInfo");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * A setter called from the model's own constructor can run before this body and inject the
     * context already, so the null check avoids building a second ProxyState. Marking construction
     * finished afterwards makes later setter calls write normally instead of taking their
     * default-value paths.
     */
    RankingStoreDBModelRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        (proxyState).setConstructionFinished();
    }

    /**
     * Copies the Realm, row, column info, default-value flag and excluded field names from
     * BaseRealm.objectContext into a new ProxyState. A caller must have set that context first, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do inside try/finally.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RankingStoreDBModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel>(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$appDbId() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // checkIfValid runs before each read, so a read from an unusable Realm fails here before
        // the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.appDbIdIndex);
    }

    /**
     * The primary key cannot be changed through the proxy, because the key is fixed when the row
     * is created by createObjectInternal or addEmptyRowWithPrimaryKey. Outside construction every
     * call ends in a RealmException, even when value equals the current key. The validity check
     * runs first, so an unusable Realm is reported before the primary-key error.
     */
    public void realmSet$appDbId(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }
        // This is a primary key field. Once created, primary key can't be changed.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'appDbId' cannot be changed after object was created.");
    }

    @SuppressWarnings("cast")
    public RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> realmGet$dashboardLeaderboardRanking() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (dashboardLeaderboardRankingRealmList != null) {
            return dashboardLeaderboardRankingRealmList;
        } else {
            // On first access the link list is fetched from the row and wrapped with the element
            // class and the Realm. The wrapper is kept in the field, so changes made through it
            // are seen by later callers of this getter.
            LinkView linkView = proxyState.getRow$realm().getLinkList(columnInfo.dashboardLeaderboardRankingIndex);
            dashboardLeaderboardRankingRealmList = new RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel>(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class, linkView, proxyState.getRealm$realm());
            return dashboardLeaderboardRankingRealmList;
        }
    }

    /**
     * Replaces the whole link list. During construction the call is skipped when defaults are not
     * accepted or the field is excluded. This is how JSON creation keeps the model's default list
     * from being written before the JSON list.
     */
    public void realmSet$dashboardLeaderboardRanking(RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("dashboardLeaderboardRanking")) {
                return;
            }
            // An unmanaged list is rebuilt element by element. Null and already-managed items are
            // kept as they are, while each unmanaged item is copied into this Realm with
            // copyToRealm, so the loop below gets managed objects in place of unmanaged ones.
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> original = value;
                value = new RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel>();
                for (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        LinkView links = proxyState.getRow$realm().getLinkList(columnInfo.dashboardLeaderboardRankingIndex);
        // The existing links are cleared before any element is checked, so a null value leaves an
        // empty list. If an element fails a check, only the elements added before it remain.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmModel linkedObject : value) {
            if (!(RealmObject.isManaged(linkedObject) && RealmObject.isValid(linkedObject))) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // The Realm instances are compared by reference, so an object from another Realm
            // instance is rejected even if that instance refers to the same file.
            if (((RealmObjectProxy) linkedObject).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the target's row index is stored; the list holds links into the
            // RankMemberDBModel table, not copies of the objects.
            links.add(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    @SuppressWarnings("cast")
    public Date realmGet$lastSyncDate() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // The date column is nullable, so the null check comes first and returns null rather than
        // reading a date from an empty cell.
        if (proxyState.getRow$realm().isNull(columnInfo.lastSyncDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastSyncDateIndex);
    }

    public void realmSet$lastSyncDate(Date value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // During construction the write goes through the table, with the trailing true marking it
        // as a default value, and it is dropped entirely when defaults are not accepted. Unlike
        // the two link setters, this path does not consult the excluded field names.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastSyncDateIndex, row.getIndex(), true);
            } else {
                row.getTable().setDate(columnInfo.lastSyncDateIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Outside construction the value is written straight to the row; null is stored as a
        // cleared cell rather than rejected.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastSyncDateIndex);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.lastSyncDateIndex, value);
        }
    }

    @SuppressWarnings("cast")
    public com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel realmGet$selfRankInfo() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        // An unset link returns null. Otherwise the target is resolved through the Realm from the
        // linked row index, with default values off and no excluded fields. Nothing is cached
        // here, unlike the list field.
        if (proxyState.getRow$realm().isNullLink(columnInfo.selfRankInfoIndex)) {
            return null;
        }
        return (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) proxyState.getRealm$realm().get(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel.class, proxyState.getRow$realm().getLink(columnInfo.selfRankInfoIndex), false, Collections.<String>emptyList());
    }

    public void realmSet$selfRankInfo(com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Follows the list setter during construction: it is skipped when defaults are off or the
        // field is excluded. An unmanaged value is first copied into this Realm so that a row
        // index exists to link to.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm() || proxyState.getExcludeFields$realm().contains("selfRankInfo")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.selfRankInfoIndex);
            } else {
                // After that copy the value must still be valid and come from the same Realm
                // instance. The link is then written through the table with the default-value flag
                // set.
                if (!RealmObject.isValid(value)) {
                    throw new IllegalArgumentException("'value' is not a valid managed object.");
                }
                if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                row.getTable().setLink(columnInfo.selfRankInfoIndex, row.getIndex(), ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex(), true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Null clears only the link; the target row itself stays in its table.
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.selfRankInfoIndex);
        } else {
            // Unlike the construction path, an unmanaged value is not copied here. It must already
            // be a valid managed object of this Realm instance, or an IllegalArgumentException is
            // thrown.
            if (!(RealmObject.isManaged(value) && RealmObject.isValid(value))) {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
            if (((RealmObjectProxy)value).realmGet$proxyState().getRealm$realm() != proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            proxyState.getRow$realm().setLink(columnInfo.selfRankInfoIndex, ((RealmObjectProxy)value).realmGet$proxyState().getRow$realm().getIndex());
        }
    }

    /**
     * Adds the class to the schema only when it is absent, so repeated calls return the existing
     * RealmObjectSchema. appDbId is declared as an indexed primary key that is not required, so
     * the key may be null.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("RankingStoreDBModel")) {
            realmObjectSchema = realmSchema.create("RankingStoreDBModel");
            realmObjectSchema.add(new Property("appDbId", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED));
            // The link properties need their target class, so RankMemberDBModel's schema is
            // created first when missing. The same check precedes each of the two link properties.
            if (!realmSchema.contains("RankMemberDBModel")) {
                RankMemberDBModelRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("dashboardLeaderboardRanking", RealmFieldType.LIST, realmSchema.get("RankMemberDBModel")));
            realmObjectSchema.add(new Property("lastSyncDate", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED));
            if (!realmSchema.contains("RankMemberDBModel")) {
                RankMemberDBModelRealmProxy.createRealmObjectSchema(realmSchema);
            }
            realmObjectSchema.add(new Property("selfRankInfo", RealmFieldType.OBJECT, realmSchema.get("RankMemberDBModel")));
        } else {
            realmObjectSchema = realmSchema.get("RankingStoreDBModel");
        }
        return realmObjectSchema;
    }

    /**
     * Creates the table only if it is missing and otherwise returns the existing table without
     * checking it; validateTable is what verifies an existing table. The order of column creation
     * here fixes the column positions that validateTable later resolves by name.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        Table table;
        if (!sharedRealm.hasTable("class_RankingStoreDBModel")) {
            table = sharedRealm.getTable("class_RankingStoreDBModel");
            // The trailing true makes the key column nullable. This matches the non-required
            // primary key in createRealmObjectSchema and the nullability that validateTable
            // demands.
            table.addColumn(RealmFieldType.STRING, "appDbId", true);
            // addColumnLink needs its target table to exist, so RankMemberDBModel's table is
            // initialized on demand.
            if (!sharedRealm.hasTable("class_RankMemberDBModel")) {
                RankMemberDBModelRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.LIST, "dashboardLeaderboardRanking", sharedRealm.getTable("class_RankMemberDBModel"));
            table.addColumn(RealmFieldType.DATE, "lastSyncDate", Table.NULLABLE);
            if (!sharedRealm.hasTable("class_RankMemberDBModel")) {
                RankMemberDBModelRealmProxy.initTable(sharedRealm);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "selfRankInfo", sharedRealm.getTable("class_RankMemberDBModel"));
            // The search index and primary key are set after all columns exist; validateTable
            // rejects a table that lacks either one.
            table.addSearchIndex(table.getColumnIndex("appDbId"));
            table.setPrimaryKey("appDbId");
        } else {
            table = sharedRealm.getTable("class_RankingStoreDBModel");
        }
        return table;
    }

    /**
     * Checks an existing table against the four expected fields and returns the resolved column
     * indices, throwing RealmMigrationNeededException at the first mismatch. For example, 3
     * columns always fail and 4 pass the count check. 5 columns are only logged when
     * allowExtraColumns is true and fail otherwise.
     */
    public static RankingStoreDBModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_RankingStoreDBModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'RankingStoreDBModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_RankingStoreDBModel");
        final long columnCount = table.getColumnCount();
        if (columnCount != 4) {
            if (columnCount < 4) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 4 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 4 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 4 but was " + columnCount);
            }
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // All columns are collected by name and type for the checks below.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the per-field checks, and the nullability and
        // link-target checks below read column positions from this object.
        final RankingStoreDBModelColumnInfo columnInfo = new RankingStoreDBModelColumnInfo(sharedRealm.getPath(), table);

        // The key column must exist, be a string, be nullable, be the table's primary key and
        // carry a search index, checked in that order.
        if (!columnTypes.containsKey("appDbId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'appDbId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("appDbId") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'appDbId' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.appDbIdIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'appDbId' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("appDbId")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'appDbId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("appDbId"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'appDbId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("dashboardLeaderboardRanking")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dashboardLeaderboardRanking'");
        }
        if (columnTypes.get("dashboardLeaderboardRanking") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'RankMemberDBModel' for field 'dashboardLeaderboardRanking'");
        }
        // A list column must also point at the RankMemberDBModel table; hasSameSchema compares the
        // link's actual target table with that table.
        if (!sharedRealm.hasTable("class_RankMemberDBModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_RankMemberDBModel' for field 'dashboardLeaderboardRanking'");
        }
        Table table_1 = sharedRealm.getTable("class_RankMemberDBModel");
        if (!table.getLinkTarget(columnInfo.dashboardLeaderboardRankingIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'dashboardLeaderboardRanking': '" + table.getLinkTarget(columnInfo.dashboardLeaderboardRankingIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        // lastSyncDate must be a nullable date column. A non-nullable column is rejected because
        // the setters write null into it.
        if (!columnTypes.containsKey("lastSyncDate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'lastSyncDate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("lastSyncDate") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'Date' for field 'lastSyncDate' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.lastSyncDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'lastSyncDate' is required. Either set @Required to field 'lastSyncDate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("selfRankInfo")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'selfRankInfo' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("selfRankInfo") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'RankMemberDBModel' for field 'selfRankInfo'");
        }
        // Applies the same target-table check as for the list, this time to the single link.
        if (!sharedRealm.hasTable("class_RankMemberDBModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_RankMemberDBModel' for field 'selfRankInfo'");
        }
        Table table_3 = sharedRealm.getTable("class_RankMemberDBModel");
        if (!table.getLinkTarget(columnInfo.selfRankInfoIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'selfRankInfo': '" + table.getLinkTarget(columnInfo.selfRankInfoIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        return columnInfo;
    }

    /**
     * The "class_" prefix before the model name is the table naming that initTable and
     * validateTable also use.
     */
    public static String getTableName() {
        return "class_RankingStoreDBModel";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or updates a managed object from a JSONObject. With update true, an existing row
     * whose key equals the JSON appDbId is reused. Otherwise a new row is created, which requires
     * the key to be in the JSON. Only fields present in the JSON are written, so absent fields
     * keep their stored or default values.
     */
    @SuppressWarnings("cast")
    public static com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 2 fits the two link fields that can be excluded below.
        final List<String> excludeFields = new ArrayList<String>(2);
        com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel obj = null;
        if (update) {
            Table table = realm.getTable(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // json.isNull is true both for an explicit JSON null and for a missing key, so in
            // update mode an object without appDbId looks up the row keyed by null.
            if (json.isNull("appDbId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("appDbId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is filled just long enough for the proxy constructor to read it.
                    // It is cleared in finally, so a failure cannot leave a stale row for the next
                    // proxy built from the context.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RankingStoreDBModelRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Link fields present in the JSON are excluded from default values, so the model
        // constructor's defaults for them are not copied into the Realm before the JSON values
        // replace them. For example, {"appDbId":"a","selfRankInfo":{}} excludes only selfRankInfo.
        if (obj == null) {
            if (json.has("dashboardLeaderboardRanking")) {
                excludeFields.add("dashboardLeaderboardRanking");
            }
            if (json.has("selfRankInfo")) {
                excludeFields.add("selfRankInfo");
            }
            // A missing key throws IllegalArgumentException before any row is created, while an
            // explicit null key creates a row keyed by null.
            if (json.has("appDbId")) {
                if (json.isNull("appDbId")) {
                    obj = (io.realm.RankingStoreDBModelRealmProxy) realm.createObjectInternal(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.RankingStoreDBModelRealmProxy) realm.createObjectInternal(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class, json.getString("appDbId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'appDbId'.");
            }
        }
        // A JSON null empties the list. An array first clears the list, then appends each element
        // created or updated by RankMemberDBModelRealmProxy with the same update flag, so the
        // stored order follows the array order.
        if (json.has("dashboardLeaderboardRanking")) {
            if (json.isNull("dashboardLeaderboardRanking")) {
                ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$dashboardLeaderboardRanking(null);
            } else {
                ((RankingStoreDBModelRealmProxyInterface) obj).realmGet$dashboardLeaderboardRanking().clear();
                JSONArray array = json.getJSONArray("dashboardLeaderboardRanking");
                for (int i = 0; i < array.length(); i++) {
                    com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel item = RankMemberDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmGet$dashboardLeaderboardRanking().add(item);
                }
            }
        }
        if (json.has("lastSyncDate")) {
            if (json.isNull("lastSyncDate")) {
                ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$lastSyncDate(null);
            } else {
                // A string is parsed by JsonUtils.stringToDate. Any other value is read with
                // getLong as milliseconds since the epoch, so 1500 becomes a Date 1.5 seconds
                // after the epoch.
                Object timestamp = json.get("lastSyncDate");
                if (timestamp instanceof String) {
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$lastSyncDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$lastSyncDate(new Date(json.getLong("lastSyncDate")));
                }
            }
        }
        if (json.has("selfRankInfo")) {
            if (json.isNull("selfRankInfo")) {
                ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$selfRankInfo(null);
            } else {
                // The nested object is built by RankMemberDBModelRealmProxy with the same update
                // flag before it is linked.
                com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel selfRankInfoObj = RankMemberDBModelRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("selfRankInfo"), update);
                ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$selfRankInfo(selfRankInfoObj);
            }
        }
        return obj;
    }

    /**
     * Streams one JSON object into an unmanaged model and copies it into the Realm only after the
     * whole object has been read. Keys not listed are consumed with skipValue. A repeated key is
     * applied again, so the later value wins.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel obj = new com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("appDbId")) {
                // The key counts as present even when its value is null, so {"appDbId":null}
                // passes the check at the end.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$appDbId(null);
                } else {
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$appDbId((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("dashboardLeaderboardRanking")) {
                // For a non-null value a fresh unmanaged list is set first. Each array element is
                // then read by RankMemberDBModelRealmProxy.createUsingJsonStream and appended, and
                // beginArray/endArray leave the reader on the enclosing object.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$dashboardLeaderboardRanking(null);
                } else {
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$dashboardLeaderboardRanking(new RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel item = RankMemberDBModelRealmProxy.createUsingJsonStream(realm, reader);
                        ((RankingStoreDBModelRealmProxyInterface) obj).realmGet$dashboardLeaderboardRanking().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("lastSyncDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$lastSyncDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Numbers are milliseconds since the epoch, and only values above -1 are
                    // stored. So -1 or lower leaves lastSyncDate unset, while 0 gives the epoch
                    // itself.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$lastSyncDate(new Date(timestamp));
                    }
                } else {
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$lastSyncDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("selfRankInfo")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$selfRankInfo(null);
                } else {
                    com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel selfRankInfoObj = RankMemberDBModelRealmProxy.createUsingJsonStream(realm, reader);
                    ((RankingStoreDBModelRealmProxyInterface) obj).realmSet$selfRankInfo(selfRankInfoObj);
                }
            } else {
                // Unknown keys are consumed whole, nested objects and arrays included, so the loop
                // stays aligned on the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The check runs after the whole object has been consumed, so a missing key is reported
        // only after endObject.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'appDbId'.");
        }
        // copyToRealm is used rather than copyOrUpdate, so the streamed object is created as a new
        // row rather than merged into an existing one.
        com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel realmObj = realm.copyToRealm(obj);
        return realmObj;
    }

    /**
     * Returns a managed counterpart of object for this Realm. Objects from a Realm on another
     * thread are rejected, an object already managed by a Realm with the same path is returned
     * unchanged, and an object already seen in this call tree comes from the cache. With update
     * true and an existing row for the key, that row is updated; otherwise copy creates a new row.
     */
    public static com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel copyOrUpdate(Realm realm, com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Path equality, not instance identity, decides whether the object is already here, so a
        // managed object from another instance of the same file is returned as it is.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) cachedRealmObject;
        } else {
            com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel realmObject = null;
            // canUpdate drops to false when no row holds the key, so update mode falls back to
            // creating a row while the update flag still reaches copy for the children. For
            // example, update=true with key "k" absent leads to copy(realm, object, true, cache).
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
                long pkColumnIndex = table.getPrimaryKey();
                String value = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$appDbId();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.RankingStoreDBModelRealmProxy();
                        // The existing row's proxy is cached before update runs, so links back to
                        // this object during the update resolve to it instead of recursing.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a row keyed by the object's appDbId with default values off, then fills it field by
     * field. copyOrUpdate reaches this only when update is false or no row holds the key.
     */
    public static com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel copy(Realm realm, com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) cachedRealmObject;
        } else {
            com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel realmObject = realm.createObjectInternal(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class, ((RankingStoreDBModelRealmProxyInterface) newObject).realmGet$appDbId(), false, Collections.<String>emptyList());
            // The new object is cached before its children are copied, so a child that links back
            // to newObject gets this row instead of starting another copy.
            cache.put(newObject, (RealmObjectProxy) realmObject);

            RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingList = ((RankingStoreDBModelRealmProxyInterface) newObject).realmGet$dashboardLeaderboardRanking();
            if (dashboardLeaderboardRankingList != null) {
                RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingRealmList = ((RankingStoreDBModelRealmProxyInterface) realmObject).realmGet$dashboardLeaderboardRanking();
                // Each list element is taken from the cache when it was already copied in this
                // call tree. Otherwise it is copied or updated through RankMemberDBModelRealmProxy
                // with the caller's update flag, keeping the source order.
                for (int i = 0; i < dashboardLeaderboardRankingList.size(); i++) {
                    com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel dashboardLeaderboardRankingItem = dashboardLeaderboardRankingList.get(i);
                    com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel cachedashboardLeaderboardRanking = (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) cache.get(dashboardLeaderboardRankingItem);
                    if (cachedashboardLeaderboardRanking != null) {
                        dashboardLeaderboardRankingRealmList.add(cachedashboardLeaderboardRanking);
                    } else {
                        dashboardLeaderboardRankingRealmList.add(RankMemberDBModelRealmProxy.copyOrUpdate(realm, dashboardLeaderboardRankingList.get(i), update, cache));
                    }
                }
            }

            ((RankingStoreDBModelRealmProxyInterface) realmObject).realmSet$lastSyncDate(((RankingStoreDBModelRealmProxyInterface) newObject).realmGet$lastSyncDate());

            // A null source link is written explicitly as null. Otherwise the target comes from
            // the cache or is copied with the same update flag.
            com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel selfRankInfoObj = ((RankingStoreDBModelRealmProxyInterface) newObject).realmGet$selfRankInfo();
            if (selfRankInfoObj != null) {
                com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel cacheselfRankInfo = (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) cache.get(selfRankInfoObj);
                if (cacheselfRankInfo != null) {
                    ((RankingStoreDBModelRealmProxyInterface) realmObject).realmSet$selfRankInfo(cacheselfRankInfo);
                } else {
                    ((RankingStoreDBModelRealmProxyInterface) realmObject).realmSet$selfRankInfo(RankMemberDBModelRealmProxy.copyOrUpdate(realm, selfRankInfoObj, update, cache));
                }
            } else {
                ((RankingStoreDBModelRealmProxyInterface) realmObject).realmSet$selfRankInfo(null);
            }
            return realmObject;
        }
    }

    /**
     * Writes one unmanaged object straight into the table through native calls and returns its row
     * index, without building proxies. A managed object of a Realm with the same path is not
     * written again; its existing row index is returned.
     */
    public static long insert(Realm realm, com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RankingStoreDBModelColumnInfo columnInfo = (RankingStoreDBModelColumnInfo) realm.schema.getColumnInfo(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$appDbId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // insert never overwrites: if a row already holds the key,
        // throwDuplicatePrimaryKeyException is called. Otherwise a row is added with the key
        // already set.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The row index is cached before any links are written, so linked objects that point back
        // here reuse this row.
        cache.put(object, rowIndex);
        RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingList = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$dashboardLeaderboardRanking();
        if (dashboardLeaderboardRankingList != null) {
            // A native link view is opened on the new row and filled with each element's row
            // index, inserting any element not yet in the cache. It is then closed with
            // nativeClose. A null source list leaves the row's list untouched.
            long dashboardLeaderboardRankingNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.dashboardLeaderboardRankingIndex, rowIndex);
            for (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel dashboardLeaderboardRankingItem : dashboardLeaderboardRankingList) {
                Long cacheItemIndexdashboardLeaderboardRanking = cache.get(dashboardLeaderboardRankingItem);
                if (cacheItemIndexdashboardLeaderboardRanking == null) {
                    cacheItemIndexdashboardLeaderboardRanking = RankMemberDBModelRealmProxy.insert(realm, dashboardLeaderboardRankingItem, cache);
                }
                LinkView.nativeAdd(dashboardLeaderboardRankingNativeLinkViewPtr, cacheItemIndexdashboardLeaderboardRanking);
            }
            LinkView.nativeClose(dashboardLeaderboardRankingNativeLinkViewPtr);
        }

        Date realmGet$lastSyncDate = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$lastSyncDate();
        if (realmGet$lastSyncDate != null) {
            // Dates are stored as getTime() milliseconds, and the trailing false marks this as a
            // normal write rather than a default value. A null date is skipped, so the new row's
            // cell stays as it was created.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSyncDateIndex, rowIndex, realmGet$lastSyncDate.getTime(), false);
        }

        com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel selfRankInfoObj = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$selfRankInfo();
        if (selfRankInfoObj != null) {
            Long cacheselfRankInfo = cache.get(selfRankInfoObj);
            if (cacheselfRankInfo == null) {
                cacheselfRankInfo = RankMemberDBModelRealmProxy.insert(realm, selfRankInfoObj, cache);
            }
            // The link stores the RankMemberDBModel row index taken from the cache or returned by
            // inserting the target.
            Table.nativeSetLink(tableNativePtr, columnInfo.selfRankInfoIndex, rowIndex, cacheselfRankInfo, false);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insert that fetches the table pointer, column info and key column once for all
     * objects. An object already in the cache is skipped, so an object repeated in the iterator is
     * written once. The duplicate-key and same-path rules of the single form apply to each object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RankingStoreDBModelColumnInfo columnInfo = (RankingStoreDBModelColumnInfo) realm.schema.getColumnInfo(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel object = null;
        while (objects.hasNext()) {
            object = (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$appDbId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingList = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$dashboardLeaderboardRanking();
                if (dashboardLeaderboardRankingList != null) {
                    long dashboardLeaderboardRankingNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.dashboardLeaderboardRankingIndex, rowIndex);
                    for (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel dashboardLeaderboardRankingItem : dashboardLeaderboardRankingList) {
                        Long cacheItemIndexdashboardLeaderboardRanking = cache.get(dashboardLeaderboardRankingItem);
                        if (cacheItemIndexdashboardLeaderboardRanking == null) {
                            cacheItemIndexdashboardLeaderboardRanking = RankMemberDBModelRealmProxy.insert(realm, dashboardLeaderboardRankingItem, cache);
                        }
                        LinkView.nativeAdd(dashboardLeaderboardRankingNativeLinkViewPtr, cacheItemIndexdashboardLeaderboardRanking);
                    }
                    LinkView.nativeClose(dashboardLeaderboardRankingNativeLinkViewPtr);
                }

                Date realmGet$lastSyncDate = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$lastSyncDate();
                if (realmGet$lastSyncDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSyncDateIndex, rowIndex, realmGet$lastSyncDate.getTime(), false);
                }

                com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel selfRankInfoObj = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$selfRankInfo();
                if (selfRankInfoObj != null) {
                    Long cacheselfRankInfo = cache.get(selfRankInfoObj);
                    if (cacheselfRankInfo == null) {
                        cacheselfRankInfo = RankMemberDBModelRealmProxy.insert(realm, selfRankInfoObj, cache);
                    }
                    table.setLink(columnInfo.selfRankInfoIndex, rowIndex, cacheselfRankInfo, false);
                }
            }
        }
    }

    /**
     * Works like insert, but an existing row with the same key is overwritten instead of rejected,
     * and every field is rewritten. The list is cleared, a null date is stored as null and a null
     * link is nullified, so the row ends up holding exactly the object's values.
     */
    public static long insertOrUpdate(Realm realm, com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RankingStoreDBModelColumnInfo columnInfo = (RankingStoreDBModelColumnInfo) realm.schema.getColumnInfo(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        long rowIndex = Table.NO_MATCH;
        String primaryKeyValue = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$appDbId();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        }
        cache.put(object, rowIndex);
        long dashboardLeaderboardRankingNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.dashboardLeaderboardRankingIndex, rowIndex);
        // The list is cleared even when the source list is null, so a null list on the object
        // leaves an empty list in the row.
        LinkView.nativeClear(dashboardLeaderboardRankingNativeLinkViewPtr);
        RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingList = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$dashboardLeaderboardRanking();
        if (dashboardLeaderboardRankingList != null) {
            for (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel dashboardLeaderboardRankingItem : dashboardLeaderboardRankingList) {
                Long cacheItemIndexdashboardLeaderboardRanking = cache.get(dashboardLeaderboardRankingItem);
                if (cacheItemIndexdashboardLeaderboardRanking == null) {
                    // Elements also go through insertOrUpdate, so the linked objects are written
                    // in the same upsert mode as this row.
                    cacheItemIndexdashboardLeaderboardRanking = RankMemberDBModelRealmProxy.insertOrUpdate(realm, dashboardLeaderboardRankingItem, cache);
                }
                LinkView.nativeAdd(dashboardLeaderboardRankingNativeLinkViewPtr, cacheItemIndexdashboardLeaderboardRanking);
            }
        }
        LinkView.nativeClose(dashboardLeaderboardRankingNativeLinkViewPtr);

        Date realmGet$lastSyncDate = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$lastSyncDate();
        if (realmGet$lastSyncDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSyncDateIndex, rowIndex, realmGet$lastSyncDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastSyncDateIndex, rowIndex, false);
        }

        com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel selfRankInfoObj = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$selfRankInfo();
        if (selfRankInfoObj != null) {
            Long cacheselfRankInfo = cache.get(selfRankInfoObj);
            if (cacheselfRankInfo == null) {
                cacheselfRankInfo = RankMemberDBModelRealmProxy.insertOrUpdate(realm, selfRankInfoObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.selfRankInfoIndex, rowIndex, cacheselfRankInfo, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.selfRankInfoIndex, rowIndex);
        }
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate that fetches the shared lookups once. Cached objects are
     * skipped, and the same overwrite rules apply to each object.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        RankingStoreDBModelColumnInfo columnInfo = (RankingStoreDBModelColumnInfo) realm.schema.getColumnInfo(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel object = null;
        while (objects.hasNext()) {
            object = (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                long rowIndex = Table.NO_MATCH;
                String primaryKeyValue = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$appDbId();
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
                }
                cache.put(object, rowIndex);
                long dashboardLeaderboardRankingNativeLinkViewPtr = Table.nativeGetLinkView(tableNativePtr, columnInfo.dashboardLeaderboardRankingIndex, rowIndex);
                LinkView.nativeClear(dashboardLeaderboardRankingNativeLinkViewPtr);
                RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingList = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$dashboardLeaderboardRanking();
                if (dashboardLeaderboardRankingList != null) {
                    for (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel dashboardLeaderboardRankingItem : dashboardLeaderboardRankingList) {
                        Long cacheItemIndexdashboardLeaderboardRanking = cache.get(dashboardLeaderboardRankingItem);
                        if (cacheItemIndexdashboardLeaderboardRanking == null) {
                            cacheItemIndexdashboardLeaderboardRanking = RankMemberDBModelRealmProxy.insertOrUpdate(realm, dashboardLeaderboardRankingItem, cache);
                        }
                        LinkView.nativeAdd(dashboardLeaderboardRankingNativeLinkViewPtr, cacheItemIndexdashboardLeaderboardRanking);
                    }
                }
                LinkView.nativeClose(dashboardLeaderboardRankingNativeLinkViewPtr);

                Date realmGet$lastSyncDate = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$lastSyncDate();
                if (realmGet$lastSyncDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastSyncDateIndex, rowIndex, realmGet$lastSyncDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.lastSyncDateIndex, rowIndex, false);
                }

                com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel selfRankInfoObj = ((RankingStoreDBModelRealmProxyInterface) object).realmGet$selfRankInfo();
                if (selfRankInfoObj != null) {
                    Long cacheselfRankInfo = cache.get(selfRankInfoObj);
                    if (cacheselfRankInfo == null) {
                        cacheselfRankInfo = RankMemberDBModelRealmProxy.insertOrUpdate(realm, selfRankInfoObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.selfRankInfoIndex, rowIndex, cacheselfRankInfo, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.selfRankInfoIndex, rowIndex);
                }
            }
        }
    }

    /**
     * Copies a managed object and its links into unmanaged objects down to maxDepth, returning
     * null past maxDepth or for null input. The cache maps each managed object to its copy and the
     * smallest depth it was copied at, so an object reached by several paths becomes one shared
     * copy.
     */
    public static com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel createDetachedCopy(com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel unmanagedObject;
        // For example, with maxDepth 3, an object first copied at depth 3 had its list set to
        // null. Meeting it again at depth 1 refills that same copy with minDepth lowered to 1, so
        // its list is now copied too. Meeting it at depth 3 or deeper just returns the existing
        // copy.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel)cachedObject.object;
            }
            unmanagedObject = (com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RankingStoreDBModelRealmProxyInterface) unmanagedObject).realmSet$appDbId(((RankingStoreDBModelRealmProxyInterface) realmObject).realmGet$appDbId());
        // At maxDepth the list is set to null rather than to an empty list. selfRankInfo is always
        // passed to RankMemberDBModelRealmProxy at currentDepth + 1, so the depth check there
        // decides whether it is copied.
        if (currentDepth == maxDepth) {
            ((RankingStoreDBModelRealmProxyInterface) unmanagedObject).realmSet$dashboardLeaderboardRanking(null);
        } else {
            // Below maxDepth the unmanaged list is attached before it is filled. Each element is
            // then detached one level deeper using the same cache.
            RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> manageddashboardLeaderboardRankingList = ((RankingStoreDBModelRealmProxyInterface) realmObject).realmGet$dashboardLeaderboardRanking();
            RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> unmanageddashboardLeaderboardRankingList = new RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel>();
            ((RankingStoreDBModelRealmProxyInterface) unmanagedObject).realmSet$dashboardLeaderboardRanking(unmanageddashboardLeaderboardRankingList);
            int nextDepth = currentDepth + 1;
            int size = manageddashboardLeaderboardRankingList.size();
            for (int i = 0; i < size; i++) {
                com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel item = RankMemberDBModelRealmProxy.createDetachedCopy(manageddashboardLeaderboardRankingList.get(i), nextDepth, maxDepth, cache);
                unmanageddashboardLeaderboardRankingList.add(item);
            }
        }
        ((RankingStoreDBModelRealmProxyInterface) unmanagedObject).realmSet$lastSyncDate(((RankingStoreDBModelRealmProxyInterface) realmObject).realmGet$lastSyncDate());
        ((RankingStoreDBModelRealmProxyInterface) unmanagedObject).realmSet$selfRankInfo(RankMemberDBModelRealmProxy.createDetachedCopy(((RankingStoreDBModelRealmProxyInterface) realmObject).realmGet$selfRankInfo(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row from newObject while leaving the primary key untouched.
     * The list is cleared and rebuilt, lastSyncDate is copied (null included), and selfRankInfo is
     * replaced or nulled. Linked members are copied with update true, matching the only caller,
     * copyOrUpdate in update mode.
     */
    static com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel update(Realm realm, com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel realmObject, com.pelraro.hehahealth.db.realmdbmodel.RankingStoreDBModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingList = ((RankingStoreDBModelRealmProxyInterface) newObject).realmGet$dashboardLeaderboardRanking();
        RealmList<com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel> dashboardLeaderboardRankingRealmList = ((RankingStoreDBModelRealmProxyInterface) realmObject).realmGet$dashboardLeaderboardRanking();
        // Clearing first means a null list on newObject leaves the managed list empty.
        dashboardLeaderboardRankingRealmList.clear();
        if (dashboardLeaderboardRankingList != null) {
            for (int i = 0; i < dashboardLeaderboardRankingList.size(); i++) {
                com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel dashboardLeaderboardRankingItem = dashboardLeaderboardRankingList.get(i);
                com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel cachedashboardLeaderboardRanking = (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) cache.get(dashboardLeaderboardRankingItem);
                if (cachedashboardLeaderboardRanking != null) {
                    dashboardLeaderboardRankingRealmList.add(cachedashboardLeaderboardRanking);
                } else {
                    dashboardLeaderboardRankingRealmList.add(RankMemberDBModelRealmProxy.copyOrUpdate(realm, dashboardLeaderboardRankingList.get(i), true, cache));
                }
            }
        }
        ((RankingStoreDBModelRealmProxyInterface) realmObject).realmSet$lastSyncDate(((RankingStoreDBModelRealmProxyInterface) newObject).realmGet$lastSyncDate());
        com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel selfRankInfoObj = ((RankingStoreDBModelRealmProxyInterface) newObject).realmGet$selfRankInfo();
        if (selfRankInfoObj != null) {
            com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel cacheselfRankInfo = (com.pelraro.hehahealth.db.realmdbmodel.RankMemberDBModel) cache.get(selfRankInfoObj);
            if (cacheselfRankInfo != null) {
                ((RankingStoreDBModelRealmProxyInterface) realmObject).realmSet$selfRankInfo(cacheselfRankInfo);
            } else {
                ((RankingStoreDBModelRealmProxyInterface) realmObject).realmSet$selfRankInfo(RankMemberDBModelRealmProxy.copyOrUpdate(realm, selfRankInfoObj, true, cache));
            }
        } else {
            ((RankingStoreDBModelRealmProxyInterface) realmObject).realmSet$selfRankInfo(null);
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object prints fixed text instead of reaching the getters below, each of which
        // runs checkIfValid. A valid one prints, for example: RankingStoreDBModel =
        // [{appDbId:a1},{dashboardLeaderboardRanking:RealmList<RankMemberDBModel>[3]},{lastSyncDate:null},{selfRankInfo:null}].
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RankingStoreDBModel = [");
        stringBuilder.append("{appDbId:");
        stringBuilder.append(realmGet$appDbId() != null ? realmGet$appDbId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dashboardLeaderboardRanking:");
        // The list is shown by its size and the link by its type name only, so printing never
        // walks into linked objects.
        stringBuilder.append("RealmList<RankMemberDBModel>[").append(realmGet$dashboardLeaderboardRanking().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastSyncDate:");
        stringBuilder.append(realmGet$lastSyncDate() != null ? realmGet$lastSyncDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{selfRankInfo:");
        stringBuilder.append(realmGet$selfRankInfo() != null ? "RankMemberDBModel" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the Realm path, table name and row index, the same three values that equals compares,
     * so equal proxies hash alike. For row 5, (int)(5 ^ (5 >>> 32)) is 5. For larger indices the
     * upper 32 bits are XORed into the lower bits, so they still spread.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they refer to the same row of the same table in Realms with the
     * same path, even if they are different proxy instances. Objects of any other class, including
     * an unmanaged RankingStoreDBModel, are never equal to a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RankingStoreDBModelRealmProxy aRankingStoreDBModel = (RankingStoreDBModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRankingStoreDBModel.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRankingStoreDBModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getIndex() != aRankingStoreDBModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
