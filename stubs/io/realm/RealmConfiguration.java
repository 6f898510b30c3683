// Stand-in for Realm's RealmConfiguration: names the store that a Realm opens.
package io.realm;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(Builder b) {
        name = b.name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            name = filename;
            return this;
        }

        /**
         * This stub checks the sign but keeps no version, unlike Realm, which stores it for
         * migration.
         */
        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
