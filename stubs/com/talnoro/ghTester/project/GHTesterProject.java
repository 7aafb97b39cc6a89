// Stand-in for the host program: a project in the Eclipse workspace. Its application model is made
// lazily; closing saves the project definition into the project file in the project folder.
package com.talnoro.ghTester.project;

import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.applicationmodel.IApplicationModelFactory;
import com.talnoro.ghTester.applicationmodel.ProjectApplicationModel;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.project.core.ProjectDefinition;
import com.talnoro.ghTester.project.core.ProjectException;
import com.talnoro.ghTester.synchronisation.model.SyncModel;
import com.talnoro.scm.ConnectionProfile;
import com.talnoro.utils.throwable.GHException;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class GHTesterProject implements Project {

	public static final String PROJECT_FILE = "project.xml";

	private final ConnectionProfile m_profile;
	private final ProjectDefinition m_projectDefinition = new ProjectDefinition();
	private final Object m_propertyCache = new Object();
	private IApplicationModel m_applicationModel;

	public GHTesterProject(ConnectionProfile profile) throws ProjectException {
		m_profile = profile;
	}

	@Override
	public IApplicationModel getApplicationModel() {
		if (m_applicationModel == null) {
			m_applicationModel = createApplicationModel(timeProvider -> new ProjectApplicationModel(X_eclipseProject(), timeProvider));
		}
		return m_applicationModel;
	}

	protected IApplicationModel createApplicationModel(IApplicationModelFactory factory) {
		return factory.newInstance(null);
	}

	public Job open() {
		return new Job("Opening " + m_profile.getName()) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					X_eclipseProject().open(monitor);
					getApplicationModel();
					return Status.OK_STATUS;
				} catch (CoreException e) {
					return e.getStatus();
				}
			}
		};
	}

	public Job close() {
		return new Job("Closing " + m_profile.getName()) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					SimpleXMLConfig c = new SimpleXMLConfig("project");
					m_projectDefinition.saveState(c);
					c.saveToFile(new File(getProjectRootPath(), PROJECT_FILE).getPath());
					X_eclipseProject().refreshLocal(IResource.DEPTH_INFINITE, monitor);
					X_eclipseProject().close(monitor);
					getWorkspace().save(true, monitor);
					return Status.OK_STATUS;
				} catch (CoreException e) {
					return e.getStatus();
				} catch (GHException e) {
					return Status.error(e.getMessage());
				}
			}
		};
	}

	public IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public String getProjectRootPath() {
		return m_profile.getDirectory();
	}

	public ProjectDefinition getProjectDefinition() {
		return m_projectDefinition;
	}

	public Object getEditableResourcePropertyCache() {
		return m_propertyCache;
	}

	public SyncModel getSyncModel() {
		return new SyncModel(this);
	}

	private IProject X_eclipseProject() {
		return getWorkspace().getRoot().getProject(m_profile.getName());
	}
}
