package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.SubscriberMessageFieldNodes;
import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.fieldactions.FieldAction;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * Ensures that the Validate Result field action is present on all the output message and error messages.
 *
 */
public class RunCommandMigrator extends ActionMigrator {

    public static final String ACTION_TYPE = "run_command_action";
    public static final String DISPLAY_STRING = "Run Command";
    public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.RunCommandActionDefinition";

    /**
     * Built once when the class loads. Each insertion works on a copy made by createPrimaryAction,
     * never on this template itself.
     */
    private static final Config PRIMARY_ACTION_TEMPLATE = createPrimaryActionConfig();

    @Override
    public String getActionType() {
        return ACTION_TYPE;
    }

    /**
     * Holds the saved state of the primary field action of a newly created subscriber message
     * node. That saved state is what gets added to groups that lack a validate action.
     */
    private static Config createPrimaryActionConfig() {
        Config   c    = new SimpleXMLConfig();
        MessageFieldNode node = SubscriberMessageFieldNodes.create();
        FieldAction      fa   = node.getPrimaryAction();

        fa.saveState(c);

        return c;
    }

    @Override
    public String getDisplayString() {
        return DISPLAY_STRING;
    }

    @Override
    public Migrator createMigrator() {
        return new RunCommandMigrator();
    }


    @Override
    protected void doMigrate(ActionAsset actionAsset) throws MigrationException  {

        Config   resourceConfig = actionAsset.getResourceConfig();
        // Either group may be absent. A missing group is skipped, not created.
        Config   outFAG         = resourceConfig.getChild("fieldActionGroup");
        Config   errFAG         = resourceConfig.getChild("stdErrFieldActionGroup");

        ensurePrimaryAction(outFAG);
        ensurePrimaryAction(errFAG);
    }
    
    /**
     * Ensures a primary field action exists in the supplied message field action group.
     * @param fag The message field action group to visit.
     */
    private void ensurePrimaryAction(Config fag) {

        // Adds only when no type 1 fieldAction exists, so migrating the same asset again adds no
        // duplicate.
        if(fag != null && !locateValidateAction(fag)) {
            fag.addChild(createPrimaryAction());
        }
    }

    /**
     * Checks if the supplied field action group contains a validate field action
     * @param fag The field action group to visit.
     * @return {@code true} if the supplied field action group contains a validate field action {@code false} otherwise.
     */
    private boolean locateValidateAction(Config fag) {

        for (Config child : fag.getChildrenCalled("fieldAction")) {

            // A fieldAction with no type attribute reads as 0 and does not count as a validate
            // action.
            int type = child.getInt("type", 0);

            // type 1 is the validate field action
            if(type == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates a validate field action
     * @return a validate field action as a {@link Config}.
     */
    private Config createPrimaryAction() {
        // Gives each call its own config, so two groups never receive the same template instance.
        Config ret = PRIMARY_ACTION_TEMPLATE.createNew();

        PRIMARY_ACTION_TEMPLATE.copyTo(ret);

        return ret;
    }
}
