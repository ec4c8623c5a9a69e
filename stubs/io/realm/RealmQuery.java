// Stands in for Realm Java 2.x (in-memory, for the JVM): a query over one model class, evaluated on
// the rows of the in-memory store when findAll runs.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Conditions are joined by AND; or() starts a new alternative, so a.b.or().c matches (a AND b) OR
 * c. A condition on a field that does not exist, or whose type does not fit the value, throws
 * IllegalArgumentException when it is added.
 */
public class RealmQuery<E extends RealmModel> {

    private static final int EQUAL = 0;
    private static final int GREATER = 1;
    private static final int LESS_OR_EQUAL = 2;
    private static final int BETWEEN = 3;

    private final Realm _realm;
    private final Class<E> _clazz;
    private final List<List<Condition>> _alternatives = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        _realm = realm;
        _clazz = clazz;
        _alternatives.add(new ArrayList<Condition>());
    }

    //----------------------------------------------------------------------------------------------
    // Conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, EQUAL, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, EQUAL, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, EQUAL, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, EQUAL, value, null);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return add(fieldName, GREATER, value, null);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return add(fieldName, GREATER, value, null);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return add(fieldName, LESS_OR_EQUAL, value, null);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, LESS_OR_EQUAL, value, null);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return add(fieldName, BETWEEN, from, to);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return add(fieldName, BETWEEN, from, to);
    }

    public RealmQuery<E> or() {
        _alternatives.add(new ArrayList<Condition>());
        return this;
    }

    //----------------------------------------------------------------------------------------------
    // Results

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        ArrayList<E> found = new ArrayList<>();

        // Rows are matched once, when findAll is called, unlike Realm, whose findAll results
        // update themselves as the stored data changes.
        for (RealmModel row : _realm.getStore().rows(_clazz)) {
            if (matches(row)) {
                found.add((E) row);
            }
        }

        return new RealmResults<>(_clazz, found);
    }

    //----------------------------------------------------------------------------------------------

    private RealmQuery<E> add(String fieldName, int operator, Object value, Object to) {
        Field field = RealmStore.field(_clazz, fieldName);
        String fieldKind = kind(field.getType());
        Object sample = value != null ? value : to;

        if (sample != null && !fieldKind.equals(kind(sample.getClass()))) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                    + kind(sample.getClass()) + ", expected " + fieldKind + ".");
        }

        _alternatives.get(_alternatives.size() - 1).add(new Condition(field, operator, value, to));
        return this;
    }

    private boolean matches(RealmModel row) {
        for (List<Condition> conditions : _alternatives) {
            boolean all = true;

            for (Condition condition : conditions) {
                if (!condition.matches(row)) {
                    all = false;
                    break;
                }
            }

            if (all) {
                return true;
            }
        }

        return false;
    }

    private static String kind(Class<?> type) {
        if (type == boolean.class || type == Boolean.class) {
            return "BOOLEAN";
        }

        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            return "NUMBER";
        }

        if (Date.class.isAssignableFrom(type)) {
            return "DATE";
        }

        if (type == String.class) {
            return "STRING";
        }

        return type.getSimpleName();
    }

    /**
     * Orders two field values of one kind; null comes before any value.
     */
    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }

        if (a instanceof Date && b instanceof Date) {
            return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
        }

        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }

            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }

        return ((Comparable<Object>) a).compareTo(b);
    }

    private static boolean isIntegral(Object number) {
        return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }

    private static final class Condition {
        private final Field _field;
        private final int _operator;
        private final Object _value;
        private final Object _to;

        Condition(Field field, int operator, Object value, Object to) {
            _field = field;
            _operator = operator;
            _value = value;
            _to = to;
        }

        boolean matches(RealmModel row) {
            Object value = RealmStore.get(_field, row);

            switch (_operator) {
                case EQUAL:
                    return compareValues(value, _value) == 0;
                case GREATER:
                    return value != null && compareValues(value, _value) > 0;
                case LESS_OR_EQUAL:
                    return value != null && compareValues(value, _value) <= 0;
                default:
                    return value != null && compareValues(value, _value) >= 0 && compareValues(value, _to) <= 0;
            }
        }
    }
}
