// Stand-in for the host program: where the items of an application model are stored as files.
package com.talnoro.ghTester.applicationmodel;

import org.eclipse.core.resources.IFile;

public class BackingStore {

	private final ProjectApplicationModel m_model;

	BackingStore(ProjectApplicationModel model) {
		m_model = model;
	}

	public IFile findFileWithId(String itemID) {
		ProjectApplicationModel.Item item = (ProjectApplicationModel.Item) m_model.getItem(itemID);
		return item == null ? null : m_model.getEclipseProject().getFile(item.getFilePath());
	}

	public String getBackingStoreName(String parentItemType, String resourceType, String name) {
		return ProjectApplicationModel.isFolder(resourceType) ? name : name + "." + resourceType;
	}
}
