/*
 * Stops migration for any action routed here: doMigrate always throws a MigrationException whose
 * message names the asset's action type. No config is changed before the exception.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * Fails the migration of action types that are not supported.
 *
 */
public class UnsupportedActionMigrator extends ActionMigrator {

    public static final String ACTION_TYPE = "unsupported_action";
    public static final String DISPLAY_STRING = "Unsupported Action";

    @Override
    protected void doMigrate(ActionAsset actionAsset) throws MigrationException  {
        // Throwing rather than returning makes the failure visible to the caller through the
        // declared MigrationException.
        throw new MigrationException(createErrorMessage(actionAsset.getType()));
    }

    private String createErrorMessage(String type) {
        StringBuilder msg = new StringBuilder();
        // For type "foo_action" the message begins "The action type 'foo_action' is currently
        // unsupported." followed by the support sentence.
        msg.append("The action type '").append(type).append("' is currently unsupported. Please contact Example Vendor Support.");
        return msg.toString();
    }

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
        return new UnsupportedActionMigrator();
    }

}
