/*
 * Static helpers, shared by the migrator and its post-migrate handler, for reporting problems and
 * for turning delay strings into pacing times.
 */
package com.talnoro.migration.tester.v4.migrators.runprofile;

import com.talnoro.migration.tester.v4.MigrationContext;

final class RunProfileMigratorUtils {

    private RunProfileMigratorUtils() {}

    public static void reportWarning(RunProfileMigrator migrator, String message) {
        MigrationContext ctx = migrator.getContext();
        // Each message is filed against the profile's source file and prefixed with its source
        // path.
        migrator.getReporter().addResourceMigrationWarning(ctx.getSourceFile(), "Warning migrating Run Profile " + ctx.getSourcePath() + " : " + message);
    }

    public static void reportError(RunProfileMigrator migrator, String message) {
        MigrationContext ctx = migrator.getContext();
        migrator.getReporter().addResourceMigrationError(ctx.getSourceFile(), "Error migrating Run Profile " + ctx.getSourcePath() + " : " + message);
    }

    public static long convertToLong(String string) {
        try {
            // Any parse failure, including null or blank input, gives 0, so a missing delay
            // becomes a zero delay.
            return Long.valueOf(string);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long average(long min, long max) {
        // Integer division truncates, so 1 and 2 average to 1.
        return (min + max) / 2;
    }

    public static String convertMillisToSecondsString(long milliseconds) {
        // Float division keeps fractions: 1500 gives "1.5" and 0 gives "0.0".
        return String.valueOf(milliseconds/1000.0f);
    }
}
