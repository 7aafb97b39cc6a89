/*
 * Builds a new, empty GH project under a given directory and name, then opens it, and hands the
 * result back as a MigratedProject. createNewProject sets m_project first and then schedules the
 * project's open job, blocking until that job ends. The open step reads m_project, so it relies on
 * this order. When a timestamp is given, the project gets a TimeProvider fixed at that instant.
 */
package com.talnoro.migration.tester.v4;

import com.talnoro.ghTester.GHTesterCore;
import com.talnoro.ghTester.gui.wizards.newproject.NewProjectUtils;
import com.talnoro.ghTester.project.core.ProjectException;
import com.talnoro.utils.datetime.timeprovider.TimeProvider;
import com.talnoro.utils.throwable.GHException;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.eclipse.core.runtime.jobs.Job;

/**
 * Produces files that are part of a GH Project in the Eclipse workspace.
 * 
 * 
 */
public class NewProjectProducer {
    private final String m_name;
    private final String m_directory;
    private MigratedProject m_project;
	
    public NewProjectProducer(String name, String directory) {
		m_name = name;
		m_directory = directory;
	}

    public MigratedProject createNewProject(Long timestamp) throws FileNotFoundException, IOException, ProjectException, GHException {

    	m_project = X_createEmptyProject(timestamp);
    	// Reads the m_project field set on the line above.
    	X_openProject();

        return m_project;
    }

	private MigratedProject X_createEmptyProject(Long timestamp) throws FileNotFoundException, IOException, ProjectException, GHException {
		// Instantiated for its initialisation side effects
		new GHTesterCore();
		return new MigratedProject(NewProjectUtils.createNewProject(m_directory, m_name, "default", "", "", null), X_createTimeProvider(timestamp)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void X_openProject() {
		Job job = m_project.open();
		
		try {
			job.schedule();
			job.join();
		} catch (InterruptedException e) {
			// On interruption the flag is restored and the project is still returned, though its
			// open job may not have finished.
			Thread.currentThread().interrupt();
		}
	}
	
	private TimeProvider X_createTimeProvider(Long timestamp) {
	    // A null timestamp gives a null provider, and that null is passed straight to
	    // MigratedProject.
	    if (timestamp == null) {
	        return null;
	    }
	    // Reports the same instant on every call; for example, a timestamp of 1000 always yields
	    // 1000.
	    return new TimeProvider() {
            public long getCurrentTime() {
                return timestamp;
            }
        };
	}
}
