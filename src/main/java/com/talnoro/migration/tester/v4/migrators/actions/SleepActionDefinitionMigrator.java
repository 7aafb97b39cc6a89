/*
 * Registers the "sleep_action" type with its display name and v4 type. It does not override
 * doMigrate, so migration comes entirely from ActionMigrator.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class SleepActionDefinitionMigrator extends ActionMigrator {

    public static final String ACTION_TYPE = "sleep_action";
    public static final String DISPLAY_STRING = "Sleep";

    public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.SleepActionDefinition";

    @Override
    public String getActionType() {
        return ACTION_TYPE;
    }

    @Override
    public String getDisplayString() {
        return DISPLAY_STRING;
    }

    @Override
    public Migrator createMigrator() {
        // Each call returns a new, independent instance.
        return new SleepActionDefinitionMigrator();
    }

}
