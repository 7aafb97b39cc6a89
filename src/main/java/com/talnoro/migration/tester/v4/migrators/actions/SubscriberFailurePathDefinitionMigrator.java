/*
 * Migrates a failure path action by handing its nested action trees to the shared child-action
 * migration. doMigrate visits the "subChild" tree and then the "valChild" tree. Each tree is
 * optional and is skipped when absent. Both calls pass the same "editableResource" string and the
 * migrator's context to MigrationUtils.migrateChildActions.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

/**
 * Migrates the SubscriberFailurePathDefinition action type to its v4.x format
 *
 */
public class SubscriberFailurePathDefinitionMigrator extends ActionMigrator {

    public static final String ACTION_TYPE = "subscriber_failure_path_action";
    public static final String DISPLAY_STRING = "Failure Path";

    /**
     * A second v4 type identifier kept next to V4_ACTION_TYPE.
     */
    public static final String V4_ACTION_TYPE_ALTERNATIVE = "com.talnoro.ghTester.gui.c";
    public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.SubscriberFailurePathDefinition";

    @Override
    protected void doMigrate(ActionAsset actionAsset) {
        // The subscriber path is handled before the validation path, and neither depends on the
        // other's result.
        migrateSubscriberFailurePath(actionAsset);
        migrateValidationFailurePath(actionAsset);
    }

    private void migrateSubscriberFailurePath(ActionAsset actionAsset) {
        Config subChild = actionAsset.getResourceConfig().getChild("subChild");
        if (subChild != null) {
            // The nested config, the owning asset and the context all go to the shared utility,
            // which does the actual migration of the child actions.
            MigrationUtils.migrateChildActions(subChild, actionAsset, "editableResource", getContext());
        }
    }

    private void migrateValidationFailurePath(ActionAsset actionAsset) {
        Config valChild = actionAsset.getResourceConfig().getChild("valChild");
        // A missing "valChild" is not an error; the step does nothing.
        if (valChild != null) {
            MigrationUtils.migrateChildActions(valChild, actionAsset, "editableResource", getContext());
        }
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
        return new SubscriberFailurePathDefinitionMigrator();
    }

}
