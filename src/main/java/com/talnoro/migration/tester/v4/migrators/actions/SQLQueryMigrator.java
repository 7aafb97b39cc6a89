/*
 * Converts a SQL query action's resource config into SQLQueryActionProperties form. doMigrate
 * reads the statement, the flags and the timing values, with false or 0 where a value is missing.
 * It restores a select data model from the old "dataModel" child and points the properties at the
 * migrated database server. Only after all reads does it clear the config, save the properties and
 * re-apply name and description. Unlike the SQL command migrator, it keeps no separate copy of an
 * actions child.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.resources.sql.SQLQueryActionProperties;
import com.talnoro.ghTester.resources.sql.SQLSelectDataModel;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;

/**
 * Migrates a SQLQuery action definition to its v4.x format
 */
public class SQLQueryMigrator extends ActionMigrator {

    public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.SQLQueryActionDefinition";
    public static final String ACTION_TYPE = "sql_query_action";
    public static final String DISPLAY_STRING = "SQL Query";

    @Override
    protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
        String name = actionAsset.getName();
        Config resConfig = actionAsset.getResourceConfig();
        String desc = resConfig.getString("description");
        String path = resConfig.getString("connectionPoolPath");

        SQLQueryActionProperties props = new SQLQueryActionProperties();
        props.setSqlStatement(resConfig.getString("sqlStatement"));
        props.setCallableStatement(resConfig.getBoolean("callableStatement", false));
        props.setValidateColumnTypes(resConfig.getBoolean("validateTypes", false));
        props.setRepeat(resConfig.getBoolean("repeat", false));
        // Interval and timeout both default to 0 when absent.
        props.setInterval(resConfig.getInteger("interval", 0));
        props.setTimeout(resConfig.getInteger("timeout", 0));

        SQLSelectDataModel dataModel = new SQLSelectDataModel();
        // The data model has to be restored from the old child now, because the clear below
        // removes that child.
        dataModel.restoreState(resConfig.getChild("dataModel"));
        props.setDataModel(dataModel);

        // The leading slash is dropped, so "/Pools/main" is both looked up and recorded as
        // "Pools/main".
        ResourceReference ref = ResourceReference.create(getContext().getMigrateResourceId(path.replaceAll("^/", "")));
        ref.setLastKnownResourcePath(path.replaceAll("^/", ""));
        props.setDBServerReference(ref);
        // Clearing wipes every old key; desc and name were captured earlier for exactly this
        // reason.
        resConfig.clear();

        props.saveState(resConfig);
        resConfig.set("description", desc); // Re-apply saved value
        resConfig.set("name", name); // Re-apply saved value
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
        return new SQLQueryMigrator();
    }

}
