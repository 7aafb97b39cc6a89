/*
 * Rewrites a SQL command action's resource config into the newer properties layout. doMigrate
 * first reads every value it needs (name, description, connection pool path, SQL statement,
 * callable flag) and copies the "actions" child aside. It then builds SQLCommandActionProperties
 * with a reference to the migrated database server and clears the config. Finally it saves the
 * properties, re-applies name and description, and puts the copied actions back.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.resources.sql.SQLCommandActionProperties;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * Migrates a SQLCommand action definition to its v4.x format
 */
public class SQLCommandMigrator extends ActionMigrator {

    public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.SQLCommandActionDefinition";
    public static final String ACTION_TYPE = "sql_command_action";
    public static final String DISPLAY_STRING = "SQL Command";

    @Override
    protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
        String name = actionAsset.getName();
        Config resConfig = actionAsset.getResourceConfig();
        String desc = resConfig.getString("description");
        String path = resConfig.getString("connectionPoolPath");

        // The actions are copied into a fresh config because the clear below would otherwise
        // discard the original child's content.
        Config actions = new SimpleXMLConfig();
        Config oldActionsConfig = resConfig.getChild("actions");
        if(oldActionsConfig != null) {
            oldActionsConfig.copyTo(actions);
        }

        SQLCommandActionProperties props = new SQLCommandActionProperties();
        props.setSqlStatement(resConfig.getString("sqlStatement"));
        // A missing callableStatement flag is read as false.
        props.setCallableStatement(resConfig.getBoolean("callableStatement", false));

        // The leading slash is stripped once and the result is used both for the migrated id
        // lookup and as the last known path; for example "/Pools/main" becomes "Pools/main".
        ResourceReference ref = ResourceReference.create(getContext().getMigrateResourceId(path.replaceAll("^/", "")));
        ref.setLastKnownResourcePath(path.replaceAll("^/", ""));
        props.setDBServerReference(ref);

        // Everything not captured above is lost here, so any new value to keep must be read before
        // this line.
        resConfig.clear();
        props.saveState(resConfig);
        resConfig.set("description", desc); // Re-apply saved value
        resConfig.set("name", name); // Re-apply saved value

        // Runs only when the old config had an actions child, so configs without one stay without
        // it; the child present after saveState is swapped for the copy.
        if (oldActionsConfig != null) {
            resConfig.removeChild(resConfig.getChild("actions"));
            resConfig.addChild(actions);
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
        return new SQLCommandMigrator();
    }

}
