/*
 * Collects a run profile's test data mapping options and, at construction, resolves the migrated
 * ID of the test data set the profile points at. The data set path is resolved against the
 * context's source file and project directory, so the context must already hold those before this
 * object is built.
 */
package com.talnoro.migration.tester.v4.migrators.runprofile;

import com.talnoro.config.Config;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

class MapperSettings {

    private static final String TEST_DATA_PATH = "testDataTestDataSetPath";
    private static final String TEST_DATA_DISABLE = "disableMappings";

    private final String m_relativeTestDataPath;
    private final Config m_mapperConfig;
    private final boolean m_disableMapping;
    private final MigrationContext m_context;
    private final String m_targetTDSID;

    public MapperSettings(MigrationContext context, Config propertiesConfig) {
        m_context = context;
        m_relativeTestDataPath = propertiesConfig.getString(TEST_DATA_PATH, "");
        // An absent key counts as mappings disabled, so the migrator warns whenever the data set
        // is found and the key is missing.
        m_disableMapping = propertiesConfig.getBoolean(TEST_DATA_DISABLE, true);
        m_mapperConfig = propertiesConfig.getChild("mapper");
        m_targetTDSID = context.getMigrateResourceId(MigrationUtils.resolveTargetResource(m_context.getSourceFile(), m_relativeTestDataPath, m_context.getSourceProjectDir()));
    }

    public String getTestDataSetID() {
        return m_targetTDSID;
    }

    public boolean testDataSetExists() {
        // True only if the resolved ID names an item in the application model.
        if (m_context.getProject().getApplicationModel().getItem(m_targetTDSID) != null){
        	return true;
        }
        else {
        	return false;
        }
    }

    public String getRelativeTestDataPath(){
        return m_relativeTestDataPath;
    }

    public Config saveMapperState() {
        return m_mapperConfig;
    }

    public boolean isDisableSettings() {
        return m_disableMapping;
    }


}
