// Stand-in for the host program: finds the sync sources of a project's items (resources given setSyncSourceDetails).
package com.talnoro.ghTester.synchronisation.model;

import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;

public class SyncModel {

	private final Project m_project;

	public SyncModel(Project project) {
		m_project = project;
	}

	/** The sync source of the item, or null if the item is unknown or its resource has no sync source details. */
	public SyncSource getSource(String itemID) {
		EditableResource res = m_project.getApplicationModel().getEditableResource(itemID);
		if (!(res instanceof AbstractEditableResource)) {
			return null;
		}
		String environment = ((AbstractEditableResource)res).getSyncSourceDetails();
		if (environment == null) {
			return null;
		}
		return new SyncSource(itemID);
	}
}
