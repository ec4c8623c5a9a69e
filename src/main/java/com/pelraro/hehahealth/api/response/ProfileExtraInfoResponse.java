/*
 * Holds one migration status, which is NA until the setter replaces it. The nested enum pairs each
 * status with an integer code from -2 to 2, and fromValue maps a code back to its status by linear
 * search.
 */
package com.pelraro.hehahealth.api.response;

public class ProfileExtraInfoResponse implements HehaResponse {
    private MigrationStatus migrationStatus = MigrationStatus.NA;
    public enum MigrationStatus {
        NA(-2),
        MIGRATE_FAILED(-1),
        NOT_MIGRATED(0),
        MIGRATED_SUCCEEDED(1),
        MIGRATING(2);

        private int status;

        MigrationStatus(int status) {
            this.status = status;
        }

        public int getValue() {
            return status;
        }
        /**
         * Returns null rather than NA for a code outside -2..2; for example, fromValue(3) gives
         * null, so callers must check the result before use.
         */
        public static MigrationStatus fromValue(int status) {
            for (MigrationStatus i : MigrationStatus.values()) {
                if (i.getValue() == status)
                    return i;
            }
            return null;
        }
    }

    public MigrationStatus getMigrationStatus() {
        return migrationStatus;
    }

    public void setMigrationStatus(MigrationStatus migrationStatus) {
        this.migrationStatus = migrationStatus;
    }

    @Override
    public String toString() {
        String text = "[ProfileExtraInfoResponse]: ";

        text += "migration_status="+migrationStatus;

        return text;
    }
}
