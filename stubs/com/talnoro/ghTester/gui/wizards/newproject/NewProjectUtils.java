// Stand-in for the host program: creates a new, empty project: its folder on disk and an Eclipse
// project in the workspace located at that folder.
package com.talnoro.ghTester.gui.wizards.newproject;

import com.talnoro.ghTester.project.core.ProjectException;
import com.talnoro.scm.ConnectionProfile;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

public final class NewProjectUtils {

	public static ConnectionProfile createNewProject(String directory, String name, String a, String b, String c, Object d) throws ProjectException {
		File folder = new File(directory).getAbsoluteFile();
		folder.mkdirs();
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(name);
		IProjectDescription description = workspace.newProjectDescription(name);
		description.setLocation(new Path(folder.getPath()));
		try {
			project.create(description, null);
		} catch (CoreException e) {
			throw new ProjectException(e.getMessage());
		}
		return new ConnectionProfile(folder.getPath(), name);
	}
}
