/*
 * Registers the test data lookup path action type on top of AbstractPathMigrator, adding only its
 * identifiers, display name and a factory. All migration behaviour comes from the parent class.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.migrators.Migrator;

public class TestDataLookupPathMigrator extends AbstractPathMigrator {

    public static final String ACTION_TYPE = "test_data_lookup_path_action";
    public static final String DISPLAY_STRING = "Test Data Lookup Path";

    public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.TestDataLookupPathDefinition";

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
        // Returns a new instance each time rather than sharing this one.
        return new TestDataLookupPathMigrator();
    }

}
