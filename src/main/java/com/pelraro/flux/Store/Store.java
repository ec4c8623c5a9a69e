package com.pelraro.flux.Store;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the flux stores: holds state, and tells its subscribed listeners when a handler commits
 * a change. Listeners are called on the committing thread and move to the UI thread themselves.
 */
public abstract class Store implements Cloneable {

    public interface StateChangeListener {
        void onStateChanged();
    }

    protected Context _context;
    protected ArrayList<StateChangeListener> _listeners = new ArrayList<>();

    public void setApplicationContext(Context context) {
        if (_context == null) {
            _context = context;
        }
    }

    public abstract String getStoreName();

    public abstract void reset();

    public JSONObject toJsonObject() throws JSONException, IllegalAccessException {
        return new JSONObject();
    }

    public void subscribe(StateChangeListener listener) {
        synchronized (_listeners) {
            if (listener != null && !_listeners.contains(listener)) {
                _listeners.add(listener);
            }
        }
    }

    public void unsubscribe(StateChangeListener listener) {
        synchronized (_listeners) {
            _listeners.remove(listener);
        }
    }

    /**
     * Notifies every listener subscribed at this moment. A listener may unsubscribe while being
     * notified.
     */
    public void commit() {
        ArrayList<StateChangeListener> listeners;
        synchronized (_listeners) {
            listeners = new ArrayList<>(_listeners);
        }
        for (StateChangeListener listener : listeners) {
            listener.onStateChanged();
        }
    }

    /**
     * Like commit, but one commit of this store at a time: used after a DB load, so listeners see
     * the loaded state before any later change.
     */
    public synchronized void synchronizeCommit() {
        commit();
    }

    /**
     * Shallow copy that shares nothing of the listener list.
     */
    @Override
    public Store clone() {
        try {
            Store store = (Store) super.clone();
            store._listeners = new ArrayList<>();
            return store;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
