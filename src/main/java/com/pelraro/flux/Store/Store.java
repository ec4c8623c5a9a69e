package com.pelraro.flux.Store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the flux stores: holds state, and tells its subscribed listeners when a handler commits
 * a change. Listeners are told on the main thread.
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
     * Tells the listeners on the main thread: at once when called there, otherwise posted to the
     * main looper (store handlers run on the dispatcher's background thread).
     */
    public void commit() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListeners();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyListeners();
                }
            });
        }
    }

    /**
     * Tells the listeners before returning, on the calling thread: used after a DB load, so the
     * loaded state reaches them before the handler reports ready.
     */
    public void synchronizeCommit() {
        notifyListeners();
    }

    /**
     * Each listener subscribed at this moment; a listener may unsubscribe while being told.
     */
    private void notifyListeners() {
        ArrayList<StateChangeListener> listeners;
        synchronized (_listeners) {
            listeners = new ArrayList<>(_listeners);
        }
        for (StateChangeListener listener : listeners) {
            listener.onStateChanged();
        }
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
