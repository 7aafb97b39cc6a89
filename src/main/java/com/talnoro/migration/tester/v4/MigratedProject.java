/*
 * A project whose application model is created from the factory with the supplied TimeProvider and
 * wrapped in a MigrationApplicationModel. getApplicationModel narrows its return type to that
 * wrapper.
 */
package com.talnoro.migration.tester.v4;

import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.applicationmodel.IApplicationModelFactory;
import com.talnoro.ghTester.project.GHTesterProject;
import com.talnoro.ghTester.project.core.ProjectException;
import com.talnoro.scm.ConnectionProfile;
import com.talnoro.utils.datetime.timeprovider.TimeProvider;

public class MigratedProject extends GHTesterProject {

    private final TimeProvider m_timeProvider;

    public MigratedProject( ConnectionProfile connectionProfile, TimeProvider timeProvider ) throws ProjectException {
        super(connectionProfile);
        m_timeProvider = timeProvider;
    }

    @Override
    public MigrationApplicationModel getApplicationModel() {
        return (MigrationApplicationModel) super.getApplicationModel();
    }

    @Override
    protected IApplicationModel createApplicationModel( IApplicationModelFactory applicationModelFactory ) {
        // This is where the time provider given to the constructor reaches the model.
        return new MigrationApplicationModel(applicationModelFactory.newInstance(m_timeProvider));
    }

}
