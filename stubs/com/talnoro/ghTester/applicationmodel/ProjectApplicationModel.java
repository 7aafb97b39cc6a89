// Stand-in for the host program: the application model of a project. Items form a tree (application
// root, the LOGICAL, PHYSICAL and CUSTOM roots, grouping folders, resources); folders are
// directories under the project folder and every resource is saved there as an XML file.
package com.talnoro.ghTester.applicationmodel;

import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.utils.datetime.timeprovider.TimeProvider;
import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

public class ProjectApplicationModel implements IApplicationModel {

	private static final String FOLDER_FILE = ".folder";

	private final IProject m_eclipseProject;
	private final TimeProvider m_timeProvider;
	private final Map<String, Item> m_items = new LinkedHashMap<String, Item>();
	private final BackingStore m_backingStore = new BackingStore(this);

	class Item implements IApplicationItem {

		private final String m_id;
		private final String m_name;
		private final String m_type;
		private final Item m_parent;
		private final List<IApplicationItem> m_children = new ArrayList<IApplicationItem>();
		private EditableResource m_resource;

		Item(String id, String name, String type, Item parent, EditableResource resource) {
			m_id = id;
			m_name = name;
			m_type = type;
			m_parent = parent;
			m_resource = resource;
		}

		@Override
		public String getID() {
			return m_id;
		}

		@Override
		public String getName() {
			return m_name;
		}

		@Override
		public String getType() {
			return m_type;
		}

		@Override
		public String getDisplayPath() {
			return m_parent == null || m_parent.m_parent == null ? m_name : m_parent.getDisplayPath() + "/" + m_name;
		}

		@Override
		public Collection<IApplicationItem> getChildren() {
			return m_children;
		}

		@Override
		public IApplicationItem getParent() {
			return m_parent;
		}

		String getFolderPath() {
			return m_parent == null ? "" : m_parent.getFolderPath() + m_name + "/";
		}

		String getFilePath() {
			return isFolder(m_type) ? getFolderPath() + FOLDER_FILE
					: m_parent.getFolderPath() + m_name + "." + m_type;
		}
	}

	public ProjectApplicationModel(IProject eclipseProject, TimeProvider timeProvider) {
		m_eclipseProject = eclipseProject;
		m_timeProvider = timeProvider;
		ApplicationModelRoot app = ApplicationModelRoot.APPLICATION;
		Item appItem = new Item(app.getRootID(), app.getRootName(), "application_root", null, null);
		m_items.put(appItem.getID(), appItem);
		for (ApplicationModelRoot root : new ApplicationModelRoot[] { ApplicationModelRoot.LOGICAL,
				ApplicationModelRoot.PHYSICAL, ApplicationModelRoot.CUSTOM }) {
			Item item = new Item(root.getRootID(), root.getRootName(), "grouping_resource", appItem, null);
			appItem.m_children.add(item);
			m_items.put(item.getID(), item);
			X_folder(item).mkdirs();
		}
	}

	static boolean isFolder(String type) {
		return "grouping_resource".equals(type);
	}

	IProject getEclipseProject() {
		return m_eclipseProject;
	}

	@Override
	public IApplicationItem getItem(String id) {
		return id == null ? null : m_items.get(id);
	}

	@Override
	public String getItemType(String id) {
		IApplicationItem item = getItem(id);
		return item == null ? null : item.getType();
	}

	@Override
	public Collection<IApplicationItem> getItemsOfType(String type) {
		List<IApplicationItem> result = new ArrayList<IApplicationItem>();
		for (Item item : m_items.values()) {
			if (item.getType().equals(type)) {
				result.add(item);
			}
		}
		return result;
	}

	@Override
	public List<String> getReferersOfType(String id, String type) {
		List<String> result = new ArrayList<String>();
		for (Item item : m_items.values()) {
			if (item.getType().equals(type) && item.m_resource != null
					&& X_state(item.m_resource).toString().contains("\"" + id + "\"")) {
				result.add(item.getID());
			}
		}
		return result;
	}

	@Override
	public EditableResource getEditableResource(String id) {
		Item item = (Item) getItem(id);
		return item == null ? null : item.m_resource;
	}

	@Override
	public void saveEditableResource(String id, EditableResource res) {
		Item item = (Item) getItem(id);
		if (item == null) {
			throw new IllegalStateException("No item with the id " + id);
		}
		item.m_resource = res;
		X_write(item);
	}

	@Override
	public IApplicationItem addItem(String parentItemID, String name, String type) throws ApplicationModelException {
		throw new ApplicationModelException("An item is added with its resource.");
	}

	@Override
	public IApplicationItem addItem(String parentItemID, String name, EditableResource res) throws ApplicationModelException {
		Item parent = (Item) getItem(parentItemID);
		if (parent == null) {
			throw new ApplicationModelException("The parent item " + parentItemID + " does not exist.");
		}
		if (res.getID() == null || m_items.containsKey(res.getID())) {
			throw new ApplicationModelException("The item " + name + " has no id or an id already in use: " + res.getID());
		}
		Item item = new Item(res.getID(), name, res.getType(), parent, res);
		parent.m_children.add(item);
		m_items.put(item.getID(), item);
		if (isFolder(item.getType())) {
			X_folder(item).mkdirs();
		}
		X_write(item);
		return item;
	}

	@Override
	public BackingStore getBackingStore() {
		return m_backingStore;
	}

	private File X_folder(Item item) {
		return new File(m_eclipseProject.getLocation().toFile(), item.getFolderPath());
	}

	private SimpleXMLConfig X_state(EditableResource res) {
		SimpleXMLConfig c = new SimpleXMLConfig("editableResource");
		res.saveState(c);
		return c;
	}

	private void X_write(Item item) {
		SimpleXMLConfig c = X_state(item.m_resource);
		c.set("name", item.getName());
		c.set("modified", String.valueOf(m_timeProvider == null ? System.currentTimeMillis() : m_timeProvider.getCurrentTime()));
		try {
			c.saveToFile(new File(m_eclipseProject.getLocation().toFile(), item.getFilePath()).getPath());
		} catch (GHException e) {
			throw new IllegalStateException("Could not save " + item.getDisplayPath() + " : " + e.getMessage());
		}
	}
}
