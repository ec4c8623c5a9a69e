// Stands in for Realm Java 2.x (in-memory, for the JVM): an ordered list of Realm objects held by a
// model field. In a managed object it holds managed objects.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends AbstractList<E> {

    private final ArrayList<E> _elements = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return _elements.get(location);
    }

    @Override
    public int size() {
        return _elements.size();
    }

    /**
     * Null elements are refused.
     */
    @Override
    public void add(int location, E object) {
        checkValidObject(object);
        _elements.add(location, object);
    }

    @Override
    public E set(int location, E object) {
        checkValidObject(object);
        return _elements.set(location, object);
    }

    @Override
    public E remove(int location) {
        return _elements.remove(location);
    }

    private static void checkValidObject(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
    }
}
