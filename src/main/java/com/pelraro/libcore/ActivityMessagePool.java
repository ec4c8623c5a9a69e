/*
 * Holds at most one pending ActivityMessage per receiver string in a single shared instance.
 * addMessage stores the message and then notifies every registered listener. getMessage removes
 * the message as it returns it, so each message can be read only once.
 */
package com.pelraro.libcore;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityMessagePool {
    private static ActivityMessagePool _instance = null;

    private HashMap<String, ActivityMessage> _pool = new HashMap<String, ActivityMessage>();
    private ArrayList<ActivityMessagePoolListener> _listeners = new ArrayList<ActivityMessagePoolListener>();

    // singleton class
    private ActivityMessagePool() {
    }

    public static synchronized ActivityMessagePool instance() {
        if (_instance == null) {
            _instance = new ActivityMessagePool();
        }

        return _instance;
    }

    public void addMessage(ActivityMessage message) {
        if (message == null) {
            Logger.warning("Null message cannot be added to the pool");
        } else if (message.getReceiver() == null) {
            Logger.warning("Null message receiver cannot be added to the pool");
        } else {
            // A second message for the same receiver replaces the first, and the first is lost.
            if (_pool.containsKey(message.getReceiver())) {
                Logger.warning(String.format("Pool already has message with the receiver '%s', old message will be replaced.", message.getReceiver()));
            }

            _pool.put(message.getReceiver(), message);
            
            // Iterating a copy lets a listener add or remove listeners inside its callback without
            // a ConcurrentModificationException.
            for (ActivityMessagePoolListener listener : new ArrayList<ActivityMessagePoolListener>(_listeners)) {
                listener.onActivityMessageAdded();
            }
        }
    }

    public ActivityMessage getMessage(Class<?> receiver) {
        ActivityMessage message = null;

        if (receiver != null) {
            // Uses the same Class.toString() form that ActivityMessage stores, so Class-based
            // sends and reads match.
            message = getMessage(receiver.toString());
        } else {
            Logger.warning("Receiver cannot be null, return null");
        }

        return message;
    }

    public ActivityMessage getMessage(String receiver) {
        if (receiver == null || receiver.isEmpty()) {
            Logger.warning("Receiver cannot be null, return null");
        }

        // No null or empty key is ever stored, so such a receiver falls through to null after the
        // warning.
        if (_pool.containsKey(receiver)) {
            return _pool.remove(receiver);
        } else {
            return null;
        }
    }

    public void addListener(ActivityMessagePoolListener listener) {
        // Duplicates are found with equals, so a listener that is added twice is still notified
        // only once.
        if (!_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    public void removeListener(ActivityMessagePoolListener listener) {
        _listeners.remove(listener);
    }

    public interface ActivityMessagePoolListener {
        void onActivityMessageAdded();
    }
}
