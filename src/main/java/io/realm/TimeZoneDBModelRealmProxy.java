/*
 * Binds the TimeZoneDBModel type to a Realm table named "class_TimeZoneDBModel" with fifteen
 * columns. Fourteen of them are non-null integer or boolean columns; ID is a nullable, indexed
 * string column and the primary key. TimeZoneDBModelColumnInfo resolves each column's index once,
 * and every proxy accessor reads or writes its row through ProxyState using those indices. The
 * static helpers create or check the schema, build objects from JSON, copy unmanaged objects in,
 * bulk insert, and make detached copies. A proxy may only be constructed while the thread-local
 * BaseRealm.objectContext holds a realm and row, so callers set that context just before
 * construction and clear it in a finally block.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelraro.hehahealth.db.realmdbmodel.TimeZoneDBModel;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed form of TimeZoneDBModel. Each inherited accessor is overridden so that values live in
 * the bound table row rather than in Java fields. A plain TimeZoneDBModel keeps values in its own
 * fields, and the static helpers copy between the two forms.
 */
public class TimeZoneDBModelRealmProxy extends TimeZoneDBModel
    implements RealmObjectProxy, TimeZoneDBModelRealmProxyInterface {

    /**
     * Holds the column position of each persisted field for one opened table. Every accessor and
     * native write in this class looks up its column through one of these indices instead of by
     * name.
     */
    static final class TimeZoneDBModelColumnInfo extends ColumnInfo
        implements Cloneable {

        /**
         * One index per persisted field, filled in by the constructor and replaced by
         * copyColumnInfoFrom. An index is only meaningful for the table it was read from, so an
         * instance must not be reused against a table whose columns sit in a different order.
         */
        public long rawOffsetIndex;
        public long startYearIndex;
        public long startMonthIndex;
        public long startDayIndex;
        public long startDayOfWeekIndex;
        public long startTimeIndex;
        public long endMonthIndex;
        public long endDayIndex;
        public long endDayOfWeekIndex;
        public long endTimeIndex;
        public long startModeIndex;
        public long endModeIndex;
        public long useDaylightIndex;
        public long dstSavingsIndex;
        public long IDIndex;

        /**
         * Looks up each of the fifteen columns by name through getValidColumnIndex, stores the
         * index in its field, and also records it in a name-to-index map. The map is sized 15 to
         * match the column count. If a column is added to the model, it needs a field here, a map
         * entry, a FIELD_NAMES entry, a schema entry, a table column and a validation block.
         */
        TimeZoneDBModelColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(15);

            this.rawOffsetIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "rawOffset");
            indicesMap.put("rawOffset", this.rawOffsetIndex);

            this.startYearIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "startYear");
            indicesMap.put("startYear", this.startYearIndex);

            this.startMonthIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "startMonth");
            indicesMap.put("startMonth", this.startMonthIndex);

            this.startDayIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "startDay");
            indicesMap.put("startDay", this.startDayIndex);

            this.startDayOfWeekIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "startDayOfWeek");
            indicesMap.put("startDayOfWeek", this.startDayOfWeekIndex);

            this.startTimeIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "startTime");
            indicesMap.put("startTime", this.startTimeIndex);

            this.endMonthIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "endMonth");
            indicesMap.put("endMonth", this.endMonthIndex);

            this.endDayIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "endDay");
            indicesMap.put("endDay", this.endDayIndex);

            this.endDayOfWeekIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "endDayOfWeek");
            indicesMap.put("endDayOfWeek", this.endDayOfWeekIndex);

            this.endTimeIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "endTime");
            indicesMap.put("endTime", this.endTimeIndex);

            this.startModeIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "startMode");
            indicesMap.put("startMode", this.startModeIndex);

            this.endModeIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "endMode");
            indicesMap.put("endMode", this.endModeIndex);

            this.useDaylightIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "useDaylight");
            indicesMap.put("useDaylight", this.useDaylightIndex);

            this.dstSavingsIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "dstSavings");
            indicesMap.put("dstSavings", this.dstSavingsIndex);

            this.IDIndex = getValidColumnIndex(path, table, "TimeZoneDBModel", "ID");
            indicesMap.put("ID", this.IDIndex);

            // Hands the name-to-index map to the ColumnInfo base, so callers can also find indices
            // by field name rather than only through the typed fields.
            setIndicesMap(indicesMap);
        }

        /**
         * Overwrites every index, and the map, with those of another instance. The unchecked cast
         * means another ColumnInfo subtype raises ClassCastException before any field changes.
         * Field-by-field copying lets holders of this same object see the new indices without
         * replacing their reference.
         */
        @Override
        public final void copyColumnInfoFrom(ColumnInfo other) {
            final TimeZoneDBModelColumnInfo otherInfo = (TimeZoneDBModelColumnInfo) other;
            this.rawOffsetIndex = otherInfo.rawOffsetIndex;
            this.startYearIndex = otherInfo.startYearIndex;
            this.startMonthIndex = otherInfo.startMonthIndex;
            this.startDayIndex = otherInfo.startDayIndex;
            this.startDayOfWeekIndex = otherInfo.startDayOfWeekIndex;
            this.startTimeIndex = otherInfo.startTimeIndex;
            this.endMonthIndex = otherInfo.endMonthIndex;
            this.endDayIndex = otherInfo.endDayIndex;
            this.endDayOfWeekIndex = otherInfo.endDayOfWeekIndex;
            this.endTimeIndex = otherInfo.endTimeIndex;
            this.startModeIndex = otherInfo.startModeIndex;
            this.endModeIndex = otherInfo.endModeIndex;
            this.useDaylightIndex = otherInfo.useDaylightIndex;
            this.dstSavingsIndex = otherInfo.dstSavingsIndex;
            this.IDIndex = otherInfo.IDIndex;

            setIndicesMap(otherInfo.getIndicesMap());
        }

        /**
         * Relies on the base clone and narrows the result. The index fields are primitive longs,
         * so the clone's index values do not change when the original is later updated through
         * copyColumnInfoFrom.
         */
        @Override
        public final TimeZoneDBModelColumnInfo clone() {
            return (TimeZoneDBModelColumnInfo) super.clone();
        }

    }
    /**
     * Column indices for the table this proxy's row belongs to. injectObjectContext takes them
     * from the thread-local context, and every accessor reads its index from here.
     */
    private TimeZoneDBModelColumnInfo columnInfo;
    /**
     * Per-object link to the owning realm and row, plus the construction flags. It stays null
     * until injectObjectContext runs, which is why every accessor tests it first.
     */
    private ProxyState proxyState;
    /**
     * Persisted field names in the same order as the schema and the table columns, exposed through
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("rawOffset");
        fieldNames.add("startYear");
        fieldNames.add("startMonth");
        fieldNames.add("startDay");
        fieldNames.add("startDayOfWeek");
        fieldNames.add("startTime");
        fieldNames.add("endMonth");
        fieldNames.add("endDay");
        fieldNames.add("endDayOfWeek");
        fieldNames.add("endTime");
        fieldNames.add("startMode");
        fieldNames.add("endMode");
        fieldNames.add("useDaylight");
        fieldNames.add("dstSavings");
        fieldNames.add("ID");
        // Wrapped as unmodifiable so the shared static list cannot be altered through
        // getFieldNames.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The superclass constructor runs first and may already have called an accessor, which injects
     * the context. The null check avoids injecting it twice. Once construction is marked finished,
     * setters stop treating writes as defaults and write straight to the row.
     */
    TimeZoneDBModelRealmProxy() {
        if (proxyState == null) {
            injectObjectContext();
        }
        proxyState.setConstructionFinished();
    }

    /**
     * Pulls the realm, row, column info, default-value flag and excluded fields from the
     * thread-local context that the caller filled just before calling new. If the context was not
     * set, the values copied here are whatever the context currently holds. The cast to
     * TimeZoneDBModelColumnInfo assumes the context was filled with this model's column info, as
     * copyOrUpdate and createOrUpdateUsingJsonObject do.
     */
    private void injectObjectContext() {
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (TimeZoneDBModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<TimeZoneDBModel>(TimeZoneDBModel.class, this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter follows the same steps: inject the context if needed, check the realm, then read
     * the column at its cached index. Integer columns come back as long and are narrowed to int,
     * which keeps the low 32 bits. Values written through the int setters therefore round-trip
     * unchanged, for example -18000 stays -18000.
     */
    @SuppressWarnings("cast")
    public int realmGet$rawOffset() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // The realm is checked before touching the row, so a read on a closed or invalid realm is
        // caught here and not at the native row.
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.rawOffsetIndex);
    }

    /**
     * Each setter has two modes. While the object is still being constructed, the value counts as
     * a default and is written only if the context allowed default values. Otherwise it is
     * dropped. After construction, the realm is checked and the row is updated directly.
     */
    public void realmSet$rawOffset(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Construction-time writes go through the table with the row index and a trailing true,
        // which marks them as default-value writes rather than ordinary row sets.
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.rawOffsetIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        // A normal write after construction. It assumes the caller holds whatever write access the
        // realm requires, because nothing here opens it.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.rawOffsetIndex, value);
    }

    /**
     * Same read pattern as rawOffset, against the startYear column.
     */
    @SuppressWarnings("cast")
    public int realmGet$startYear() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.startYearIndex);
    }

    /**
     * Same two-mode write as rawOffset. A model constructor that assigns startYear only affects
     * the row when default values are accepted.
     */
    public void realmSet$startYear(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.startYearIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startYearIndex, value);
    }

    /**
     * Reads startMonth by index and narrows it to int. Nothing here limits the stored value to a
     * range.
     */
    @SuppressWarnings("cast")
    public int realmGet$startMonth() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.startMonthIndex);
    }

    /**
     * Writes startMonth. Any int is accepted, since this method checks no range.
     */
    public void realmSet$startMonth(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.startMonthIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startMonthIndex, value);
    }

    /**
     * Reads startDay through the cached index after the validity check.
     */
    @SuppressWarnings("cast")
    public int realmGet$startDay() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.startDayIndex);
    }

    /**
     * Writes startDay, either as a default during construction or straight to the row afterwards.
     */
    public void realmSet$startDay(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.startDayIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startDayIndex, value);
    }

    /**
     * Reads startDayOfWeek. The value is returned as stored, with no mapping to weekday names.
     */
    @SuppressWarnings("cast")
    public int realmGet$startDayOfWeek() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.startDayOfWeekIndex);
    }

    /**
     * Writes startDayOfWeek with the same default and normal paths as the other integer fields.
     */
    public void realmSet$startDayOfWeek(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.startDayOfWeekIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startDayOfWeekIndex, value);
    }

    /**
     * Reads startTime as an int narrowed from the stored long.
     */
    @SuppressWarnings("cast")
    public int realmGet$startTime() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.startTimeIndex);
    }

    /**
     * Writes startTime. The int is widened to long by setLong, so negative values keep their sign.
     */
    public void realmSet$startTime(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.startTimeIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startTimeIndex, value);
    }

    /**
     * Reads endMonth through its cached index.
     */
    @SuppressWarnings("cast")
    public int realmGet$endMonth() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.endMonthIndex);
    }

    /**
     * Writes endMonth, dropping the value during construction unless default values are accepted.
     */
    public void realmSet$endMonth(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.endMonthIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endMonthIndex, value);
    }

    /**
     * Reads endDay after checking the realm.
     */
    @SuppressWarnings("cast")
    public int realmGet$endDay() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.endDayIndex);
    }

    /**
     * Writes endDay through the table during construction or through the row afterwards.
     */
    public void realmSet$endDay(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.endDayIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endDayIndex, value);
    }

    /**
     * Reads endDayOfWeek as stored.
     */
    @SuppressWarnings("cast")
    public int realmGet$endDayOfWeek() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.endDayOfWeekIndex);
    }

    /**
     * Writes endDayOfWeek with the shared two-mode pattern.
     */
    public void realmSet$endDayOfWeek(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.endDayOfWeekIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endDayOfWeekIndex, value);
    }

    /**
     * Reads endTime, narrowing long to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$endTime() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.endTimeIndex);
    }

    /**
     * Writes endTime. Construction-time writes carry the default-value flag.
     */
    public void realmSet$endTime(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.endTimeIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endTimeIndex, value);
    }

    /**
     * Reads startMode through its cached index.
     */
    @SuppressWarnings("cast")
    public int realmGet$startMode() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.startModeIndex);
    }

    /**
     * Writes startMode. No set of allowed values is checked here.
     */
    public void realmSet$startMode(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.startModeIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.startModeIndex, value);
    }

    /**
     * Reads endMode after the realm check.
     */
    @SuppressWarnings("cast")
    public int realmGet$endMode() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.endModeIndex);
    }

    /**
     * Writes endMode with the same construction handling as the other fields.
     */
    public void realmSet$endMode(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.endModeIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.endModeIndex, value);
    }

    /**
     * The only boolean column. It is read with getBoolean, so no narrowing takes place.
     */
    public boolean realmGet$useDaylight() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.useDaylightIndex);
    }

    /**
     * Boolean counterpart of the integer setters, using setBoolean in both the default path and
     * the normal path.
     */
    public void realmSet$useDaylight(boolean value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setBoolean(columnInfo.useDaylightIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.useDaylightIndex, value);
    }

    /**
     * Reads dstSavings as an int narrowed from long.
     */
    @SuppressWarnings("cast")
    public int realmGet$dstSavings() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.dstSavingsIndex);
    }

    /**
     * Writes dstSavings, which the schema declares as a required integer.
     */
    public void realmSet$dstSavings(int value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        if (proxyState.isUnderConstruction()) {
            if (proxyState.getAcceptDefaultValue$realm()) {
                final Row row$realm = proxyState.getRow$realm();
                row$realm.getTable().setLong(columnInfo.dstSavingsIndex, row$realm.getIndex(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dstSavingsIndex, value);
    }

    /**
     * ID is the nullable string primary key, so this getter can return null when the row was
     * created with a null key.
     */
    @SuppressWarnings("cast")
    public String realmGet$ID() {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.IDIndex);
    }

    /**
     * The primary key can only be set when the row is created, for example via
     * createObjectInternal or addEmptyRowWithPrimaryKey. A change through this setter is never
     * accepted.
     */
    public void realmSet$ID(String value) {
        if (proxyState == null) {
            // Called from model's constructor
            injectObjectContext();
        }
        // Unlike the other setters, this ignores the value during construction even when default
        // values are accepted. The row's key is already fixed by then.
        if (proxyState.isUnderConstruction()) {
            // A default value for the primary key is ignored.
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // Any call after construction ends here, once the realm has passed its validity check. A
        // model that reassigns ID outside its constructor will therefore fail when managed.
        throw new RealmException("Primary key field 'ID' cannot be changed after object was created.");
    }

    /**
     * Adds the TimeZoneDBModel class with its fifteen properties when the schema lacks it. An
     * existing class is returned as found, without comparing its properties to these. Fourteen
     * properties are required, non-indexed and not primary keys.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        final RealmObjectSchema realmObjectSchema;
        if (!realmSchema.contains("TimeZoneDBModel")) {
            realmObjectSchema = realmSchema.create("TimeZoneDBModel");
            realmObjectSchema.add(new Property("rawOffset", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("startYear", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("startMonth", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("startDay", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("startDayOfWeek", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("startTime", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("endMonth", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("endDay", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("endDayOfWeek", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("endTime", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("startMode", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("endMode", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("useDaylight", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            realmObjectSchema.add(new Property("dstSavings", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED));
            // ID is the primary key and indexed, and not required, so a null key is allowed. This
            // matches the nullable ID column that initTable creates and validateTable demands.
            realmObjectSchema.add(new Property("ID", RealmFieldType.STRING, Property.PRIMARY_KEY, Property.INDEXED, !Property.REQUIRED));
        }
        else {
            realmObjectSchema = realmSchema.get("TimeZoneDBModel");
        }
        return realmObjectSchema;
    }

    /**
     * Creates the backing table only when it is missing. Columns get positions in the order they
     * are added, so rawOffset is column 0 and ID is column 14 in a new table. The boolean argument
     * is nullability: false for the fourteen value columns, true for ID.
     */
    public static Table initTable(SharedRealm sharedRealm) {
        final Table table;
        if (!sharedRealm.hasTable("class_TimeZoneDBModel")) {
            table = sharedRealm.getTable("class_TimeZoneDBModel");
            table.addColumn(RealmFieldType.INTEGER, "rawOffset", false);
            table.addColumn(RealmFieldType.INTEGER, "startYear", false);
            table.addColumn(RealmFieldType.INTEGER, "startMonth", false);
            table.addColumn(RealmFieldType.INTEGER, "startDay", false);
            table.addColumn(RealmFieldType.INTEGER, "startDayOfWeek", false);
            table.addColumn(RealmFieldType.INTEGER, "startTime", false);
            table.addColumn(RealmFieldType.INTEGER, "endMonth", false);
            table.addColumn(RealmFieldType.INTEGER, "endDay", false);
            table.addColumn(RealmFieldType.INTEGER, "endDayOfWeek", false);
            table.addColumn(RealmFieldType.INTEGER, "endTime", false);
            table.addColumn(RealmFieldType.INTEGER, "startMode", false);
            table.addColumn(RealmFieldType.INTEGER, "endMode", false);
            table.addColumn(RealmFieldType.BOOLEAN, "useDaylight", false);
            table.addColumn(RealmFieldType.INTEGER, "dstSavings", false);
            table.addColumn(RealmFieldType.STRING, "ID", true);
            // The search index is added before the column is made primary key, and validateTable
            // later demands both.
            table.addSearchIndex(table.getColumnIndex("ID"));
            table.setPrimaryKey("ID");
        } else {
            // An existing table is returned without checking its columns. validateTable is the
            // step that compares it to the model.
            table = sharedRealm.getTable("class_TimeZoneDBModel");
        }
        return table;
    }

    /**
     * Checks an existing table against the model and returns the column indices if it matches. Any
     * mismatch raises RealmMigrationNeededException with the realm's path: a missing table, too
     * few columns, extra columns when they are not allowed, a missing field, a wrong type, wrong
     * nullability, or a missing primary key or index.
     */
    public static TimeZoneDBModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (!sharedRealm.hasTable("class_TimeZoneDBModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'TimeZoneDBModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_TimeZoneDBModel");
        final long columnCount = table.getColumnCount();
        // The count is checked before names. For example, 14 columns always fails. 16 columns only
        // logs a debug line when allowExtraColumns is true and otherwise fails. The named checks
        // below then ensure that the fifteen expected columns are among them.
        if (columnCount != 15) {
            if (columnCount < 15) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 15 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 15 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 15 but was " + columnCount);
            }
        }
        // Collects each column's name and type so the checks below can look fields up by name,
        // whatever their position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Names and types are collected from every column, extra ones included.
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the per-field checks, because the nullability checks
        // need an index for each field.
        final TimeZoneDBModelColumnInfo columnInfo = new TimeZoneDBModelColumnInfo(sharedRealm.getPath(), table);

        // Each value field gets three checks in turn: the name is present, the type matches the
        // Java field (int is INTEGER, boolean is BOOLEAN), and the column is not nullable, since a
        // primitive cannot hold null.
        if (!columnTypes.containsKey("rawOffset")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'rawOffset' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("rawOffset") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'rawOffset' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.rawOffsetIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'rawOffset' does support null values in the existing Realm file. Use corresponding boxed type for field 'rawOffset' or migrate using RealmObjectSchema.setNullable().");
        }

        // startYear must be a non-null INTEGER column.
        if (!columnTypes.containsKey("startYear")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startYear' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startYear") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'startYear' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startYearIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startYear' does support null values in the existing Realm file. Use corresponding boxed type for field 'startYear' or migrate using RealmObjectSchema.setNullable().");
        }

        // startMonth follows the same three checks.
        if (!columnTypes.containsKey("startMonth")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startMonth' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startMonth") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'startMonth' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startMonthIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startMonth' does support null values in the existing Realm file. Use corresponding boxed type for field 'startMonth' or migrate using RealmObjectSchema.setNullable().");
        }

        // startDay must exist as a non-null INTEGER.
        if (!columnTypes.containsKey("startDay")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startDay' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startDay") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'startDay' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startDayIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startDay' does support null values in the existing Realm file. Use corresponding boxed type for field 'startDay' or migrate using RealmObjectSchema.setNullable().");
        }

        // startDayOfWeek is checked for presence, type and non-nullability.
        if (!columnTypes.containsKey("startDayOfWeek")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startDayOfWeek' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startDayOfWeek") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'startDayOfWeek' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startDayOfWeekIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startDayOfWeek' does support null values in the existing Realm file. Use corresponding boxed type for field 'startDayOfWeek' or migrate using RealmObjectSchema.setNullable().");
        }

        // startTime follows the integer rules.
        if (!columnTypes.containsKey("startTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'startTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'startTime' or migrate using RealmObjectSchema.setNullable().");
        }

        // endMonth must be a non-null INTEGER.
        if (!columnTypes.containsKey("endMonth")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endMonth' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endMonth") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'endMonth' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.endMonthIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endMonth' does support null values in the existing Realm file. Use corresponding boxed type for field 'endMonth' or migrate using RealmObjectSchema.setNullable().");
        }

        // endDay is validated the same way.
        if (!columnTypes.containsKey("endDay")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endDay' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endDay") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'endDay' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.endDayIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endDay' does support null values in the existing Realm file. Use corresponding boxed type for field 'endDay' or migrate using RealmObjectSchema.setNullable().");
        }

        // endDayOfWeek follows the same checks.
        if (!columnTypes.containsKey("endDayOfWeek")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endDayOfWeek' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endDayOfWeek") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'endDayOfWeek' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.endDayOfWeekIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endDayOfWeek' does support null values in the existing Realm file. Use corresponding boxed type for field 'endDayOfWeek' or migrate using RealmObjectSchema.setNullable().");
        }

        // endTime must exist as a non-null INTEGER.
        if (!columnTypes.containsKey("endTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'endTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.endTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'endTime' or migrate using RealmObjectSchema.setNullable().");
        }

        // startMode is checked for presence, type and non-nullability.
        if (!columnTypes.containsKey("startMode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'startMode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("startMode") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'startMode' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.startModeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'startMode' does support null values in the existing Realm file. Use corresponding boxed type for field 'startMode' or migrate using RealmObjectSchema.setNullable().");
        }

        // endMode follows the integer rules.
        if (!columnTypes.containsKey("endMode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'endMode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("endMode") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'endMode' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.endModeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'endMode' does support null values in the existing Realm file. Use corresponding boxed type for field 'endMode' or migrate using RealmObjectSchema.setNullable().");
        }

        // useDaylight is the one field checked against BOOLEAN rather than INTEGER.
        if (!columnTypes.containsKey("useDaylight")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'useDaylight' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("useDaylight") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'useDaylight' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.useDaylightIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'useDaylight' does support null values in the existing Realm file. Use corresponding boxed type for field 'useDaylight' or migrate using RealmObjectSchema.setNullable().");
        }

        // dstSavings must be a non-null INTEGER column.
        if (!columnTypes.containsKey("dstSavings")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'dstSavings' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("dstSavings") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'dstSavings' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.dstSavingsIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'dstSavings' does support null values in the existing Realm file. Use corresponding boxed type for field 'dstSavings' or migrate using RealmObjectSchema.setNullable().");
        }

        // ID is checked like the others but with reversed nullability, and with two extra
        // conditions.
        if (!columnTypes.containsKey("ID")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'ID' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("ID") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'ID' in existing Realm file.");
        }
        // The test is inverted compared with the value fields: the String key column must allow
        // null, matching the nullable primary key declared in the schema.
        if (!table.isColumnNullable(columnInfo.IDIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'ID' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // Compares the table's primary-key column with ID's position. A table keyed on any other
        // column, or on none, fails.
        if (table.getPrimaryKey() != table.getColumnIndex("ID")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'ID' in existing Realm file. Add @PrimaryKey.");
        }
        // The key column also needs a search index, as initTable creates one.
        if (!table.hasSearchIndex(table.getColumnIndex("ID"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'ID' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        // Reached only when every check passed. The returned indices come from the table as it is,
        // so they still hold when extra columns shift positions.
        return columnInfo;
    }

    /**
     * Same "class_"-prefixed name that initTable creates and validateTable looks up.
     */
    public static String getTableName() {
        return "class_TimeZoneDBModel";
    }

    /**
     * Returns the shared unmodifiable list, in schema order.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set, first looks for a row whose ID equals the JSON's ID and wraps it in a
     * proxy. Otherwise, or when no row matches, a new row is created with that key. Each value key
     * present in the JSON is then written. Keys that are absent leave the row's current or default
     * value, and an explicit null for a value field throws.
     */
    @SuppressWarnings("cast")
    public static  TimeZoneDBModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded, so the new object is created with nothing left out.
        final List<String> excludeFields = Collections.<String> emptyList();
        TimeZoneDBModel obj = null;
        if (update) {
            Table table = realm.getTable(TimeZoneDBModel.class);
            final long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // org.json's isNull also returns true when the key is absent. So in update mode, a
            // JSON without ID looks for the row whose key is null, and if none exists it reaches
            // the primary-key check below and throws.
            if (json.isNull("ID")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("ID"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The thread-local context has to hold this realm, row and column info during
                    // the constructor, because the proxy constructor reads them through
                    // injectObjectContext. Passing false makes construction-time assignments
                    // ignored rather than stored as defaults.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(TimeZoneDBModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.TimeZoneDBModelRealmProxy();
                } finally {
                    // Cleared in finally so that a failed construction does not leave this row in
                    // the context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached when update is false or no existing row matched. The new row's key comes from
        // the JSON, and a present null value creates a row with a null key.
        if (obj == null) {
            if (!json.has("ID")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'ID'.");
            }
            if (json.isNull("ID")) {
                // The trailing arguments accept default values, so assignments in the model
                // constructor are kept, and exclude no fields.
                obj = (io.realm.TimeZoneDBModelRealmProxy) realm.createObjectInternal(TimeZoneDBModel.class, null, true, excludeFields);
            } else {
                obj = (io.realm.TimeZoneDBModelRealmProxy) realm.createObjectInternal(TimeZoneDBModel.class, json.getString("ID"), true, excludeFields);
            }
        }
        // For each value field: a missing key is skipped and a JSON null throws
        // IllegalArgumentException. By that point the row already exists, so fields written
        // earlier keep their new values.
        if (json.has("rawOffset")) {
            if (json.isNull("rawOffset")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'rawOffset' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$rawOffset((int) json.getInt("rawOffset"));
            }
        }
        // startYear follows the same present, null or set logic. getInt throws JSONException if
        // the value can't be read as an int.
        if (json.has("startYear")) {
            if (json.isNull("startYear")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startYear' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startYear((int) json.getInt("startYear"));
            }
        }
        // startMonth is written only when the key is present and not null.
        if (json.has("startMonth")) {
            if (json.isNull("startMonth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startMonth' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startMonth((int) json.getInt("startMonth"));
            }
        }
        // startDay follows the same handling.
        if (json.has("startDay")) {
            if (json.isNull("startDay")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDay' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startDay((int) json.getInt("startDay"));
            }
        }
        // startDayOfWeek is written when present and non-null.
        if (json.has("startDayOfWeek")) {
            if (json.isNull("startDayOfWeek")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startDayOfWeek' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startDayOfWeek((int) json.getInt("startDayOfWeek"));
            }
        }
        // startTime follows the same handling.
        if (json.has("startTime")) {
            if (json.isNull("startTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startTime' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startTime((int) json.getInt("startTime"));
            }
        }
        // endMonth is written when present and non-null.
        if (json.has("endMonth")) {
            if (json.isNull("endMonth")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endMonth' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endMonth((int) json.getInt("endMonth"));
            }
        }
        // endDay follows the same handling.
        if (json.has("endDay")) {
            if (json.isNull("endDay")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDay' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endDay((int) json.getInt("endDay"));
            }
        }
        // endDayOfWeek follows the same handling.
        if (json.has("endDayOfWeek")) {
            if (json.isNull("endDayOfWeek")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endDayOfWeek' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endDayOfWeek((int) json.getInt("endDayOfWeek"));
            }
        }
        // endTime follows the same handling.
        if (json.has("endTime")) {
            if (json.isNull("endTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endTime' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endTime((int) json.getInt("endTime"));
            }
        }
        // startMode follows the same handling.
        if (json.has("startMode")) {
            if (json.isNull("startMode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'startMode' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startMode((int) json.getInt("startMode"));
            }
        }
        // endMode follows the same handling.
        if (json.has("endMode")) {
            if (json.isNull("endMode")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'endMode' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endMode((int) json.getInt("endMode"));
            }
        }
        // useDaylight is read with getBoolean rather than getInt. Otherwise the null handling is
        // the same.
        if (json.has("useDaylight")) {
            if (json.isNull("useDaylight")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'useDaylight' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$useDaylight((boolean) json.getBoolean("useDaylight"));
            }
        }
        // dstSavings is the last field handled. ID is never written here, since the key was fixed
        // when the row was found or created.
        if (json.has("dstSavings")) {
            if (json.isNull("dstSavings")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'dstSavings' to null.");
            } else {
                ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$dstSavings((int) json.getInt("dstSavings"));
            }
        }
        // Returns a managed object, either the existing row's proxy or the newly created one.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain, unmanaged TimeZoneDBModel, then copies
     * it into the realm. Unlike the JSONObject path, this always inserts through copyToRealm and
     * never looks up an existing row first.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static TimeZoneDBModel createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // A plain model instance, so the realmSet$ calls below go to the model's own accessors and
        // nothing touches the realm until copyToRealm.
        final TimeZoneDBModel obj = new TimeZoneDBModel();
        // Expects the stream to sit at the start of an object. Names are handled in whatever order
        // they appear.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("rawOffset")) {
                // For a null value field, the null token is consumed before throwing, which leaves
                // the reader positioned after the value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'rawOffset' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$rawOffset((int) reader.nextInt());
                }
            } else if (name.equals("startYear")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startYear' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startYear((int) reader.nextInt());
                }
            } else if (name.equals("startMonth")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startMonth' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startMonth((int) reader.nextInt());
                }
            } else if (name.equals("startDay")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDay' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startDay((int) reader.nextInt());
                }
            } else if (name.equals("startDayOfWeek")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startDayOfWeek' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startDayOfWeek((int) reader.nextInt());
                }
            } else if (name.equals("startTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startTime' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startTime((int) reader.nextInt());
                }
            } else if (name.equals("endMonth")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endMonth' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endMonth((int) reader.nextInt());
                }
            } else if (name.equals("endDay")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endDay' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endDay((int) reader.nextInt());
                }
            } else if (name.equals("endDayOfWeek")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endDayOfWeek' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endDayOfWeek((int) reader.nextInt());
                }
            } else if (name.equals("endTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endTime' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endTime((int) reader.nextInt());
                }
            } else if (name.equals("startMode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'startMode' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$startMode((int) reader.nextInt());
                }
            } else if (name.equals("endMode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'endMode' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$endMode((int) reader.nextInt());
                }
            } else if (name.equals("useDaylight")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'useDaylight' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$useDaylight((boolean) reader.nextBoolean());
                }
            } else if (name.equals("dstSavings")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'dstSavings' to null.");
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$dstSavings((int) reader.nextInt());
                }
            } else if (name.equals("ID")) {
                // A null ID is accepted and stored as null, since the key column is nullable.
                // Either way the key counts as present.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$ID(null);
                } else {
                    ((TimeZoneDBModelRealmProxyInterface) obj).realmSet$ID((String) reader.nextString());
                }
                // Set for both null and non-null values, so the final check only tests that the
                // name appeared.
                jsonHasPrimaryKey = true;
            } else {
                // Unknown names have their values skipped, so extra JSON keys are ignored rather
                // than rejected.
                reader.skipValue();
            }
        }
        reader.endObject();
        // The key check comes only after the whole object is read. A null value field earlier in
        // the stream throws first, with its own message.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'ID'.");
        }
        // The copy is done by the realm, not here. The returned object is the managed copy, not
        // the local obj.
        TimeZoneDBModel copiedObject = realm.copyToRealm(obj);
        return copiedObject;
    }

    /**
     * Returns a managed object for the given model. Objects from another thread's realm are
     * rejected, objects already in this realm file are returned as they are, and objects already
     * handled in this call come from the cache. Otherwise, with update set and a matching key row,
     * that row is updated; in every other case a new row is copied in.
     */
    public static TimeZoneDBModel copyOrUpdate(Realm realm, TimeZoneDBModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // A proxy tied to a realm on a different thread is rejected before anything is read from
        // it.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A proxy whose realm has the same path belongs to this realm file already, so no copy is
        // made and the same instance is returned.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies, so an object reached twice in one
        // operation is copied only once.
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (TimeZoneDBModel) cachedRealmObject;
        } else {
            TimeZoneDBModel realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(TimeZoneDBModel.class);
                final long pkColumnIndex = table.getPrimaryKey();
                // The key is read from the source object, so the lookup matches on its ID, null
                // included.
                String value = ((TimeZoneDBModelRealmProxyInterface) object).realmGet$ID();
                long rowIndex = Table.NO_MATCH;
                if (value == null) {
                    rowIndex = table.findFirstNull(pkColumnIndex);
                } else {
                    rowIndex = table.findFirstString(pkColumnIndex, value);
                }
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // Binds the found row to a new proxy through the thread-local context,
                        // with default values not accepted. Without the context, the proxy
                        // constructor would have no row to attach to.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(TimeZoneDBModel.class), false, Collections.<String> emptyList());
                        realmObject = new io.realm.TimeZoneDBModelRealmProxy();
                        // Cached before update runs, so any later reference to the same source
                        // object gets this proxy.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row with this key, so control falls through to copy. The update flag is
                    // still passed on unchanged.
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                // Reached when update was false or the key was not found.
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a new row keyed by the source object's ID, caches it, then copies each value field
     * from the source. If a row with that key already exists, what createObjectInternal does about
     * it decides the outcome. This method does not check for it.
     */
    public static TimeZoneDBModel copy(Realm realm, TimeZoneDBModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (TimeZoneDBModel) cachedRealmObject;
        } else {
            // Default values are not accepted here, so assignments in the model constructor are
            // dropped and every field is set from the source below.
            TimeZoneDBModel realmObject = realm.createObjectInternal(TimeZoneDBModel.class, ((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$ID(), false, Collections.<String>emptyList());
            // Cached before the fields are copied, so a repeated reference in the same operation
            // finds the managed object immediately.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$rawOffset(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$rawOffset());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startYear(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startYear());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startMonth(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startMonth());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startDay(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startDay());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startDayOfWeek(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startDayOfWeek());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startTime(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startTime());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endMonth(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endMonth());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endDay(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endDay());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endDayOfWeek(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endDayOfWeek());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endTime(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endTime());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startMode(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startMode());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endMode(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endMode());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$useDaylight(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$useDaylight());
            ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$dstSavings(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$dstSavings());
            // ID is not copied again: it was set when the row was created, and the proxy setter
            // would throw after construction.
            return realmObject;
        }
    }

    /**
     * Writes one object straight into the table with native calls, without creating a proxy, and
     * returns its row index. An object already managed by this realm file just returns its own row
     * index. A key that already exists is passed to Table.throwDuplicatePrimaryKeyException
     * instead of being overwritten.
     */
    public static long insert(Realm realm, TimeZoneDBModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(TimeZoneDBModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        TimeZoneDBModelColumnInfo columnInfo = (TimeZoneDBModelColumnInfo) realm.schema.getColumnInfo(TimeZoneDBModel.class);
        long rowIndex = Table.NO_MATCH;
        final long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((TimeZoneDBModelRealmProxyInterface)object).realmGet$ID();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // For example, inserting ID "x" into a table with no "x" row adds an empty row with key
        // "x". A second insert of "x" takes the else branch.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the row index for this object, so a caller walking linked objects can reuse it
        // instead of inserting again.
        cache.put(object, rowIndex);
        // The trailing false marks each native write as an ordinary value, not a default. ID is
        // not written because the new row already carries it.
        Table.nativeSetLong(tableNativePtr, columnInfo.rawOffsetIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$rawOffset(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startYearIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startYear(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startMonthIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startMonth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDayIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startDay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDayOfWeekIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startDayOfWeek(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startTimeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endMonthIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endMonth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDayIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endDay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDayOfWeekIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endDayOfWeek(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endTimeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startModeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startMode(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endModeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endMode(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useDaylightIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$useDaylight(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dstSavingsIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$dstSavings(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert. The table pointer, column info and key column are looked up once and
     * reused for every object. Objects already in the cache are skipped entirely, and objects
     * already managed by this realm are only cached with their row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(TimeZoneDBModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        TimeZoneDBModelColumnInfo columnInfo = (TimeZoneDBModelColumnInfo) realm.schema.getColumnInfo(TimeZoneDBModel.class);
        long rowIndex = Table.NO_MATCH;
        final long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            TimeZoneDBModel object = (TimeZoneDBModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            // Only objects that are neither cached nor managed by this realm reach the key lookup.
            String primaryKeyValue = ((TimeZoneDBModelRealmProxyInterface)object).realmGet$ID();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            // As in the single insert, a new key gets an empty row and an existing key goes to the
            // duplicate-key path.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before the values are written, using the index of the row just created.
            cache.put(object, rowIndex);
                // Writes every value field of this object into the new row, marked as non-default.
                Table.nativeSetLong(tableNativePtr, columnInfo.rawOffsetIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$rawOffset(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startYearIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startYear(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startMonthIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startMonth(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDayIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startDay(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDayOfWeekIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startDayOfWeek(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startTimeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endMonthIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endMonth(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDayIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endDay(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDayOfWeekIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endDayOfWeek(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endTimeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startModeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startMode(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endModeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endMode(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.useDaylightIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$useDaylight(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dstSavingsIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$dstSavings(), false);
            }
        }
    }

    /**
     * Same as the single insert, except that a row with a matching key is overwritten rather than
     * reported as a duplicate. Inserting ID "x" twice therefore leaves one row holding the second
     * object's values.
     */
    public static long insertOrUpdate(Realm realm, TimeZoneDBModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(TimeZoneDBModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        TimeZoneDBModelColumnInfo columnInfo = (TimeZoneDBModelColumnInfo) realm.schema.getColumnInfo(TimeZoneDBModel.class);
        long rowIndex = Table.NO_MATCH;
        final long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((TimeZoneDBModelRealmProxyInterface)object).realmGet$ID();
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No duplicate branch: a found row index is simply reused, and every value field is
        // rewritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
        }
        // Cached with the index of the row that was found or added.
        cache.put(object, rowIndex);
        // All fourteen value fields are overwritten, so fields the source left at their Java
        // defaults replace the stored values too.
        Table.nativeSetLong(tableNativePtr, columnInfo.rawOffsetIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$rawOffset(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startYearIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startYear(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startMonthIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startMonth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDayIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startDay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startDayOfWeekIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startDayOfWeek(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startTimeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endMonthIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endMonth(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDayIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endDay(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endDayOfWeekIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endDayOfWeek(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endTimeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.startModeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startMode(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.endModeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endMode(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.useDaylightIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$useDaylight(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.dstSavingsIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$dstSavings(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with per-table lookups done once. Cached objects are skipped,
     * objects managed by this realm are cached with their row index, and every other object
     * updates its key's row or adds a new one.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(TimeZoneDBModel.class);
        long tableNativePtr = table.getNativeTablePointer();
        TimeZoneDBModelColumnInfo columnInfo = (TimeZoneDBModelColumnInfo) realm.schema.getColumnInfo(TimeZoneDBModel.class);
        long rowIndex = Table.NO_MATCH;
        final long pkColumnIndex = table.getPrimaryKey();
        while (objects.hasNext()) {
            TimeZoneDBModel object = (TimeZoneDBModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            // The key lookup runs for each object, and existing rows are reused instead of
            // rejected.
            String primaryKeyValue = ((TimeZoneDBModelRealmProxyInterface)object).realmGet$ID();
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            // A missing key adds a row. A matching key keeps its existing row index.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = table.addEmptyRowWithPrimaryKey(primaryKeyValue, false);
            }
            cache.put(object, rowIndex);
                // Overwrites every value field of the row with this object's values.
                Table.nativeSetLong(tableNativePtr, columnInfo.rawOffsetIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$rawOffset(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startYearIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startYear(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startMonthIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startMonth(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDayIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startDay(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startDayOfWeekIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startDayOfWeek(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startTimeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endMonthIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endMonth(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDayIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endDay(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endDayOfWeekIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endDayOfWeek(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endTimeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.startModeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$startMode(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.endModeIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$endMode(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.useDaylightIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$useDaylight(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.dstSavingsIndex, rowIndex, ((TimeZoneDBModelRealmProxyInterface) object).realmGet$dstSavings(), false);
            }
        }
    }

    /**
     * Builds an unmanaged TimeZoneDBModel holding the managed object's current values. Depth
     * limits how far a detached graph goes: with maxDepth 0, a call at depth 0 copies and a call
     * at depth 1 returns null. A null input also yields null.
     */
    public static TimeZoneDBModel createDetachedCopy(TimeZoneDBModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its detached copy and the shallowest depth at
        // which it was copied.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        TimeZoneDBModel unmanagedObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already copied at this depth or shallower, so the existing copy is returned
                // unchanged.
                return (TimeZoneDBModel) cachedObject.object;
            }
            // The object was first copied deeper than now. The same copy is refilled and its
            // recorded depth lowered to the current one.
            unmanagedObject = (TimeZoneDBModel) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            unmanagedObject = new TimeZoneDBModel();
            // A first visit records the new copy with the current depth before its fields are
            // filled.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$rawOffset(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$rawOffset());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$startYear(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$startYear());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$startMonth(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$startMonth());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$startDay(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$startDay());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$startDayOfWeek(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$startDayOfWeek());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$startTime(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$startTime());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$endMonth(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$endMonth());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$endDay(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$endDay());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$endDayOfWeek(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$endDayOfWeek());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$endTime(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$endTime());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$startMode(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$startMode());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$endMode(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$endMode());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$useDaylight(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$useDaylight());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$dstSavings(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$dstSavings());
        ((TimeZoneDBModelRealmProxyInterface) unmanagedObject).realmSet$ID(((TimeZoneDBModelRealmProxyInterface) realmObject).realmGet$ID());
        // Unlike copy and update, the key is set here too, through the unmanaged model's own
        // setter, so the detached object carries the same ID.
        return unmanagedObject;
    }

    /**
     * Copies the fourteen value fields from newObject onto an existing managed object through its
     * setters. The key is left alone because the row was matched on it, and the proxy's ID setter
     * would throw.
     */
    static TimeZoneDBModel update(Realm realm, TimeZoneDBModel realmObject, TimeZoneDBModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$rawOffset(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$rawOffset());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startYear(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startYear());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startMonth(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startMonth());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startDay(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startDay());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startDayOfWeek(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startDayOfWeek());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startTime(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startTime());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endMonth(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endMonth());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endDay(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endDay());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endDayOfWeek(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endDayOfWeek());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endTime(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endTime());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$startMode(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$startMode());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$endMode(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$endMode());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$useDaylight(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$useDaylight());
        ((TimeZoneDBModelRealmProxyInterface) realmObject).realmSet$dstSavings(((TimeZoneDBModelRealmProxyInterface) newObject).realmGet$dstSavings());
        // Returns the same managed object it was given, now holding the new values.
        return realmObject;
    }

    /**
     * Lists each field in schema order, for example "TimeZoneDBModel =
     * [{rawOffset:0},{startYear:2017},...,{ID:null}]". An object that is no longer valid prints
     * "Invalid object" instead of reading its row.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            // Returned before any getter runs, since the getters check the realm and would
            // otherwise be called on an invalid object.
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("TimeZoneDBModel = [");
        stringBuilder.append("{rawOffset:");
        stringBuilder.append(realmGet$rawOffset());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startYear:");
        stringBuilder.append(realmGet$startYear());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startMonth:");
        stringBuilder.append(realmGet$startMonth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDay:");
        stringBuilder.append(realmGet$startDay());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startDayOfWeek:");
        stringBuilder.append(realmGet$startDayOfWeek());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startTime:");
        stringBuilder.append(realmGet$startTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endMonth:");
        stringBuilder.append(realmGet$endMonth());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDay:");
        stringBuilder.append(realmGet$endDay());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endDayOfWeek:");
        stringBuilder.append(realmGet$endDayOfWeek());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endTime:");
        stringBuilder.append(realmGet$endTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{startMode:");
        stringBuilder.append(realmGet$startMode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endMode:");
        stringBuilder.append(realmGet$endMode());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{useDaylight:");
        stringBuilder.append(realmGet$useDaylight());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dstSavings:");
        stringBuilder.append(realmGet$dstSavings());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{ID:");
        // A null key is printed as the text "null".
        stringBuilder.append(realmGet$ID() != null ? realmGet$ID() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the proxy's realm and row to the static helpers, which use it to detect objects
     * already managed by a given realm.
     */
    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and row index with the usual 17 and 31 mixing. These are
     * the same three values that equals compares, so equal proxies get equal hashes. Field values
     * play no part.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR with its upper half. For row 5 the upper
        // half is 0, so 5 is added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they share a class, realm path, table name and row index, meaning
     * they point at the same stored row. Field values are not compared, and a plain
     * TimeZoneDBModel is never equal to a proxy because the classes differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TimeZoneDBModelRealmProxy aTimeZoneDBModel = (TimeZoneDBModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aTimeZoneDBModel.proxyState.getRealm$realm().getPath();
        // The ternary treats two null paths as a match and a single null as a mismatch.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTimeZoneDBModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same realm and table, so the row index alone decides whether both proxies refer to one
        // row.
        if (proxyState.getRow$realm().getIndex() != aTimeZoneDBModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
