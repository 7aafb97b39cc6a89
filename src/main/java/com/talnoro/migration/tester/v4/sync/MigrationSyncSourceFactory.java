/*
 * Maps a sync config to its source class by the config's element name: bwproject yields a
 * BWMigrationSyncSource, while any other name or a null config yields null.
 */
package com.talnoro.migration.tester.v4.sync;

import com.talnoro.config.Config;

public class MigrationSyncSourceFactory {

    public static MigrationSyncSource createMigrationSyncSource(Config syncConfig){
        if (syncConfig != null){
            String type = syncConfig.getName();
            if (type.equals(BWMigrationSyncSource.TYPE)){
                return new BWMigrationSyncSource(syncConfig);
            }
        }
        return null;
    }
}
