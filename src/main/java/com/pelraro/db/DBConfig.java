/*
 * Holds the settings a DBManager is initialised with: the database file name, encryption key,
 * schema version and whether data is persisted. Each setter returns the same instance so calls can
 * be chained, as in new DBConfig().setVersion(4).setPersisted(false).
 */
package com.pelraro.db;

public class DBConfig {

    public static final long VERSION_MIGRATED_SLEEP_HISTORY_MODEL = 4L;

    private String _databaseName = "walking.db";
    private String _encryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";
    /**
     * No default is set, so the no-argument constructor leaves this at 0 until setVersion is
     * called.
     */
    private long _version;
    /**
     * True unless the constructor or setPersisted says otherwise.
     */
    private boolean _persisted = true;

    public DBConfig() {
    }

    public DBConfig(String databaseName, String encryptionKey, long version, boolean persisted) {
        _databaseName = databaseName;
        _encryptionKey = encryptionKey;
        _version = version;
        _persisted = persisted;
    }

    public String getDatabaseName() {
        return _databaseName;
    }

    public DBConfig setDatabaseName(String databaseName) {
        this._databaseName = databaseName;
        return this;
    }

    public String getEncryptionKey() {
        return _encryptionKey;
    }

    public DBConfig setEncryptionKey(String encryptionKey) {
        this._encryptionKey = encryptionKey;
        return this;
    }

    public long getVersion() {
        return _version;
    }

    public DBConfig setVersion(long version) {
        this._version = version;
        return this;
    }

    public boolean isPersisted() {
        return _persisted;
    }

    public DBConfig setPersisted(boolean persisted) {
        this._persisted = persisted;
        return this;
    }
}
