// Stand-in for the host program: the project whose items receive what a sync brings in.
package com.talnoro.ghTester.synchronisation.impl;

import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.synchronisation.model.SyncSource;

public class WorkspaceSyncTarget {

	private final Project m_project;

	public WorkspaceSyncTarget(Project project) {
		m_project = project;
	}

	/**
	 * Syncs the source's item in this project: false if the item's resource is gone, else (when save is true)
	 * the resource is saved back into its file.
	 */
	public boolean synchronise(SyncSource source, boolean save) {
		IApplicationModel model = m_project.getApplicationModel();
		EditableResource res = model.getEditableResource(source.getItemID());
		if (res == null) {
			return false;
		}
		if (save) {
			model.saveEditableResource(source.getItemID(), res);
		}
		return true;
	}
}
