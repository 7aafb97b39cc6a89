// Stand-in for the host program: a reference to a project resource by ID, with its last known path, name and type.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;

import java.util.Objects;

public class ResourceReference {

	private final String m_id;
	private String m_lastKnownPath;
	private String m_lastKnownName;
	private String m_resourceType;

	private ResourceReference(String id) {
		m_id = id;
	}

	public static ResourceReference create(String id) {
		return new ResourceReference(id);
	}

	public String getLastKnownResourcePath() {
		return m_lastKnownPath;
	}

	public void setLastKnownResourcePath(String path) {
		m_lastKnownPath = path;
	}

	public void setLastKnownResourceName(String name) {
		m_lastKnownName = name;
	}

	public void setResourceType(String typeId) {
		m_resourceType = typeId;
	}

	/**
	 * Takes the path, name and type of the referenced item; nothing changes if the model lacks it.
	 */
	public void refresh(IApplicationModel model) {
		IApplicationItem item = model.getItem(m_id);
		if (item != null) {
			m_lastKnownPath = item.getDisplayPath();
			m_lastKnownName = item.getName();
			m_resourceType = item.getType();
		}
	}

	/**
	 * Writes the reference as attributes of c (an "executeReference" element or the like).
	 */
	public void saveState(Config c) {
		c.set("id", m_id);
		c.set("lastKnownPath", m_lastKnownPath);
		c.set("lastKnownName", m_lastKnownName);
		c.set("resourceType", m_resourceType);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceReference && Objects.equals(m_id, ((ResourceReference)o).m_id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(m_id);
	}
}
