// Stand-in for the host program: the tree of a project's items and their resources.
package com.talnoro.ghTester.applicationmodel;

import com.talnoro.ghTester.gui.EditableResource;

import java.util.Collection;
import java.util.List;

public interface IApplicationModel {

	IApplicationItem getItem(String id);

	String getItemType(String id);

	Collection<IApplicationItem> getItemsOfType(String type);

	List<String> getReferersOfType(String id, String type);

	EditableResource getEditableResource(String id);

	void saveEditableResource(String id, EditableResource res);

	IApplicationItem addItem(String parentItemID, String name, String type) throws ApplicationModelException;

	IApplicationItem addItem(String parentItemID, String name, EditableResource res) throws ApplicationModelException;

	BackingStore getBackingStore();
}
