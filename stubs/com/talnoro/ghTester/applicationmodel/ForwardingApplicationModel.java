// Stand-in for the host program: an application model that hands every call to another one.
package com.talnoro.ghTester.applicationmodel;

import com.talnoro.ghTester.gui.EditableResource;

import java.util.Collection;
import java.util.List;

public abstract class ForwardingApplicationModel implements IApplicationModel {

	public ForwardingApplicationModel() {
	}

	protected abstract IApplicationModel delegate();

	@Override
	public IApplicationItem getItem(String id) {
		return delegate().getItem(id);
	}

	@Override
	public String getItemType(String id) {
		return delegate().getItemType(id);
	}

	@Override
	public Collection<IApplicationItem> getItemsOfType(String type) {
		return delegate().getItemsOfType(type);
	}

	@Override
	public List<String> getReferersOfType(String id, String type) {
		return delegate().getReferersOfType(id, type);
	}

	@Override
	public EditableResource getEditableResource(String id) {
		return delegate().getEditableResource(id);
	}

	@Override
	public void saveEditableResource(String id, EditableResource res) {
		delegate().saveEditableResource(id, res);
	}

	@Override
	public IApplicationItem addItem(String parentItemID, String name, String type) throws ApplicationModelException {
		return delegate().addItem(parentItemID, name, type);
	}

	@Override
	public IApplicationItem addItem(String parentItemID, String name, EditableResource res) throws ApplicationModelException {
		return delegate().addItem(parentItemID, name, res);
	}

	@Override
	public BackingStore getBackingStore() {
		return delegate().getBackingStore();
	}
}
