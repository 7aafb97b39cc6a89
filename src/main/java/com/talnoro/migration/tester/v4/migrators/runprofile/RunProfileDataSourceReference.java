package com.talnoro.migration.tester.v4.migrators.runprofile;

/**
 * Keeps track of references to datasources from run profiles.
 * The source id (key) is the id of the datasource and the value maintains the
 * id of the test associated with the run profile and the run type. This is
 * used to indicate how to handle the test data set.
 *
 */
public final class RunProfileDataSourceReference {

    /**
     * The post-migrate handler loads the target test as a TestDefinition to repoint its fetch
     * action.
     */
    private final String m_testId;
    private final RunType m_type;

    public RunProfileDataSourceReference(String testId, RunType type) {
        m_testId = testId;
        m_type = type;
    }

    public String getTestId() {
        return m_testId;
    }

    public RunType getType() {
        return m_type;
    }
}
