/*
 * Maps a DBType to its manager: REALM gives the RealmManager instance, and the default branch
 * returns null.
 */
package com.pelraro.db;

import com.pelraro.db.realm.RealmManager;

public class DBFactory {
    public static DBManager getManager(DBManager.DBType dbType) {
        DBManager dbManager = null;
        switch (dbType) {
            case REALM:
                dbManager = RealmManager.instance();
                break;
            default:
                break;
        }

        return dbManager;
    }
}
