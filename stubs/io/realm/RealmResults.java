// Stands in for Realm Java 2.x (in-memory, for the JVM): the managed objects a query found, in
// store order. The list is fixed when the query runs; it does not follow later changes.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final Class<E> _clazz;
    private final List<E> _rows;

    RealmResults(Class<E> clazz, List<E> rows) {
        _clazz = clazz;
        _rows = rows;
    }

    @Override
    public E get(int location) {
        return _rows.get(location);
    }

    @Override
    public int size() {
        return _rows.size();
    }

    /**
     * A new result sorted on the field; null values come first in ascending order.
     */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        final Field field = RealmStore.field(_clazz, fieldName);
        final int direction = sortOrder == Sort.DESCENDING ? -1 : 1;
        ArrayList<E> sorted = new ArrayList<>(_rows);

        Collections.sort(sorted, new Comparator<E>() {
            public int compare(E a, E b) {
                return direction * RealmQuery.compareValues(RealmStore.get(field, a), RealmStore.get(field, b));
            }
        });

        return new RealmResults<>(_clazz, sorted);
    }
}
