/*
 * Replaces a lookup test data action's loose "path" and lookup entries with a single "props"
 * child. makePropertiesConfig resolves the migrated test data set id from the path and collects
 * column-to-value lookups into TestDataLookupDefinitionProperties. doMigrate must call it before
 * removing the old "lookups" child and "path" parameter, because it reads both. The "true" and
 * "false" branches are then migrated through the shared child-action utility. An unresolved test
 * data set is reported as a warning rather than stopping the migration.
 */
package com.talnoro.migration.tester.v4.migrators.actions;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.gui.TestDataLookupDefinitionProperties;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.migrationresource.ActionAsset;
import com.talnoro.migration.tester.v4.migrationresource.EditableResourceMigrationAsset;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Migrates the TestDataLookupDefinition action type to its v4.x format
 *
 */
public class TestDataLookupMigrator extends ActionMigrator {

    private static final String PROPS_STRING = "props";

    public static final String ACTION_TYPE = "test_data_lookup_action";
    public static final String DISPLAY_STRING = "Lookup Test Data";

    public static final String V4_ACTION_TYPE = "com.talnoro.ghTester.gui.TestDataLookupDefinition";

    private static final String LOOKUPS_STRING = "lookups";
    private static final String LOOKUP_VALUE_STRING = "lookupValue";
    private static final String COLUMN_STRING = "column";

    @Override
    protected void doMigrate(ActionAsset actionAsset) throws MigrationException {
        Config resConfig = actionAsset.getResourceConfig();

        // Built first because it reads "path" and the lookup entries, which the next lines remove.
        Config propsConfig = makePropertiesConfig(actionAsset);

        Config lookupsChild = resConfig.getChild(LOOKUPS_STRING);
        if (lookupsChild != null) {
            resConfig.removeChild(lookupsChild);
        }
        // The path now lives only inside the props child's resource reference.
        resConfig.getParameters_remove("path");
        resConfig.addChild(propsConfig);
        migrateSubTrees(actionAsset);
    }

    private void migrateSubTrees(ActionAsset actionAsset) {
        // The "true" branch is migrated first, then the "false" branch, with the same asset and
        // context.
        MigrationUtils.migrateChildActions(actionAsset.getResourceConfig(), actionAsset, "true", getContext());
        MigrationUtils.migrateChildActions(actionAsset.getResourceConfig(), actionAsset, "false", getContext());
    }

    private Config makePropertiesConfig(EditableResourceMigrationAsset asset) {
        String relativePath = getPath(asset).replaceFirst("^/", "");
        // After the leading slash is dropped, the relative path such as "data/users" is wrapped in
        // a File for the id lookup.
        String tdsId = getContext().getMigrateResourceId(new File(relativePath));
        if (tdsId == null) {
            // The migration carries on after this warning, so the reference below is built with a
            // null id.
            getReporter().addResourceMigrationWarning(asset.getFile(), "The Lookup Test Data action referenced a test data set that did not exist or had not been migrated.");
        }
        ResourceReference ref = ResourceReference.create(tdsId);
        ref.setLastKnownResourcePath(relativePath);
        // The resource type is set explicitly so the reference carries the type as well as the id
        // and last known path.
        ref.setResourceType("simple_test_data");
        TestDataLookupDefinitionProperties props = new TestDataLookupDefinitionProperties(ref, getLookupsMap(asset), null, null);
        // The "props" name is the child name that doMigrate attaches to the resource config.
        Config propsConfig = new SimpleXMLConfig(PROPS_STRING);
        props.saveState(propsConfig);
        return propsConfig;
    }

    private String getPath(EditableResourceMigrationAsset asset) {
        return asset.getResourceConfig().getString("path");
    }

    private Map<String, String> getLookupsMap(EditableResourceMigrationAsset asset) {
        Map<String, String> lookups = new HashMap<String, String>();
        Config resConfig = asset.getResourceConfig();
        // Two layouts are accepted; when a "lookups" child exists, only the children are read and
        // any column parameters on the resource config are left untouched.
        if (resConfig.getChild(LOOKUPS_STRING) != null) {
            Iterator <Config> lookupConfigs = resConfig.getChildrenCalled(LOOKUPS_STRING).iterator();
            while (lookupConfigs.hasNext()) {
                Config lookupConfig = lookupConfigs.next();
                // Later children with the same column overwrite earlier ones in the map.
                lookups.put(lookupConfig.getString(COLUMN_STRING), lookupConfig.getString(LOOKUP_VALUE_STRING));
            }
            return lookups;
        }

        // Single-pair layout: for example column="id" with no lookupValue yields {"id": ""}, and a
        // missing column yields an empty map.
        String col = resConfig.getString(COLUMN_STRING);
        String value = resConfig.getString(LOOKUP_VALUE_STRING, "");
        if (col != null) {
            // Both parameters are removed only after they are read, so the resource config no
            // longer keeps them once they are in the map.
            resConfig.getParameters_remove(COLUMN_STRING);
            resConfig.getParameters_remove(LOOKUP_VALUE_STRING);
            lookups.put(col, value);
        }
        return lookups;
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
        return new TestDataLookupMigrator();
    }

}
