// Stands in for Realm Java 2.x (in-memory, for the JVM): the settings a Realm is opened with. The
// name picks the in-memory store; nothing is written to the path.
package io.realm;

import android.content.Context;

import io.realm.annotations.RealmModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RealmConfiguration {

    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final File _realmDirectory;
    private final String _realmFileName;
    private final long _schemaVersion;
    private final RealmMigration _migration;
    private final boolean _inMemory;

    private RealmConfiguration(Builder builder) {
        _realmDirectory = builder._directory;
        _realmFileName = builder._fileName;
        _schemaVersion = builder._schemaVersion;
        _migration = builder._migration;
        _inMemory = builder._inMemory;
    }

    public String getPath() {
        return new File(_realmDirectory, _realmFileName).getAbsolutePath();
    }

    public String getRealmFileName() {
        return _realmFileName;
    }

    public long getSchemaVersion() {
        return _schemaVersion;
    }

    public RealmMigration getMigration() {
        return _migration;
    }

    boolean isInMemory() {
        return _inMemory;
    }

    /**
     * The model classes of the Realm. Modules here take all classes, and a class is known once a
     * row of it has been stored.
     */
    public Set<Class<? extends RealmModel>> getRealmObjectClasses() {
        return RealmStore.classesOf(_realmFileName);
    }

    public static class Builder {
        private File _directory;
        private String _fileName = DEFAULT_REALM_NAME;
        private long _schemaVersion = 0;
        private RealmMigration _migration = null;
        private boolean _inMemory = false;
        private final List<Object> _modules = new ArrayList<>();

        /**
         * Realm.init must have run before.
         */
        public Builder() {
            Context context = Realm.getApplicationContext();

            if (context == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }

            _directory = context.getFilesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }

            _fileName = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }

            _schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }

            _migration = migration;
            return this;
        }

        /**
         * Replaces the modules set before. Each must be annotated with @RealmModule.
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            _modules.clear();
            addModule(baseModule);

            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    addModule(module);
                }
            }

            return this;
        }

        /**
         * The Realm is kept only while a Realm instance on it is open.
         */
        public Builder inMemory() {
            _inMemory = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }

        private void addModule(Object module) {
            if (module != null) {
                if (!module.getClass().isAnnotationPresent(RealmModule.class)) {
                    throw new IllegalArgumentException(module.getClass().getCanonicalName()
                            + " is not a RealmModule. Add @RealmModule to the class definition.");
                }

                _modules.add(module);
            }
        }
    }
}
