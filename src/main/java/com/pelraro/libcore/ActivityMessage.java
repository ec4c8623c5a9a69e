/*
 * Carries a receiver name and a map of detail values, and is delivered through
 * ActivityMessagePool, which keys messages by getReceiver(). An invalid receiver leaves that field
 * null, and the pool refuses such messages.
 */
package com.pelraro.libcore;

import java.util.HashMap;

public class ActivityMessage {
    private HashMap<String, Object> _data = new HashMap<String, Object>();
    private String _receiver;

    public ActivityMessage(Class<?> receiver) {
        if (receiver == null) {
            Logger.error("Activity Message cannot has null receiver");
        } else {
            // Class.toString() gives text like "class com.example.Foo". A message built from a
            // String matches a Class-based lookup only when it uses that exact text.
            _receiver = receiver.toString();
        }
    }

    public ActivityMessage(String receiver) {
        if (receiver == null) {
            Logger.error("Activity Message cannot has null receiver");
        } else if (receiver.isEmpty()) {
            Logger.error("Activity Message cannot has null receiver");
        } else {
            _receiver = receiver;
        }
    }

    public String getReceiver() {
        return _receiver;
    }

    public void addDetail(String key, Object data) {
        if (key == null) {
            Logger.warning("Null cannot be key of ActivityMessage detail, cannot set detail");
        } else if (key.isEmpty()) {
            Logger.warning("Empty String cannot be key of ActivityMessage detail, cannot set detail");
        } else {
            // Null values are allowed, and putting an existing key replaces its value, so
            // getDetail returns null both for a missing key and for a stored null.
            _data.put(key, data);
        }
    }

    public Object getDetail(String key) {
        if (key == null) {
            Logger.warning("Null cannot be key of ActivityMessage detail, return null");
        } else if (key.isEmpty()) {
            Logger.warning("Empty String cannot be key of ActivityMessage detail, return null");
        }

        // The checks above only log. A null or empty key still reaches this lookup, finds nothing
        // because addDetail never stores such a key, and the method returns null.
        try {
            if (_data.containsKey(key)) {
                return _data.get(key);
            } else {
                Logger.warning(String.format("Cannot find value from the ActivityMessage with key '%s'", key));
            }
        } catch (Exception ex) {
        }

        return null;
    }
}
