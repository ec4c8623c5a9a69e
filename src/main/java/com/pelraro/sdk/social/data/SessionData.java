/*
 * Plain holder for one session's id and creation time, printed as a comma-separated summary.
 */
package com.pelraro.sdk.social.data;

public class SessionData {
    public String id;
    public String created_at;

    @Override
    public String toString() {
        String tmp = "";
        tmp += "id = " + id;
        tmp += ", created_at = " + created_at;
        return tmp;
    }
}
