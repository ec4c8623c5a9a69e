/*
 * Holds a list of sessions that starts empty; toString gives "data = [...]", or an empty string if
 * the list was set to null.
 */
package com.pelraro.sdk.social.data;

import java.util.ArrayList;
import java.util.List;

public class SessionList {
    public List<SessionData> data = new ArrayList<>();

    @Override
    public String toString() {
        String tmp = "";
        if (data != null) {
            tmp += "data = " + data.toString();
        }
        return tmp;
    }
}
