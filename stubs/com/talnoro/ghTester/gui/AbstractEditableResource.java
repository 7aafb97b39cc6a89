// Stand-in for the host program: base of every resource. It keeps the "resourceConfig" element it
// is restored from; typed properties of subclasses are attributes and children of that element.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.ghTester.documentation.Documentation;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.tags.TagDataStore;

import java.util.UUID;

public abstract class AbstractEditableResource implements EditableResource {

	private final Project m_project;
	private final String m_type;
	private String m_id;
	private String m_syncSource;
	private Documentation m_documentation = new Documentation();
	private Config m_resourceConfig = new SimpleXMLConfig("resourceConfig");

	protected AbstractEditableResource(Project project, String type) {
		m_project = project;
		m_type = type;
	}

	public static String createId() {
		return UUID.randomUUID().toString();
	}

	public Project getProject() {
		return m_project;
	}

	@Override
	public String getID() {
		return m_id;
	}

	@Override
	public void setID(String id) {
		m_id = id;
	}

	@Override
	public String getType() {
		return m_type;
	}

	/**
	 * The name kept in the resource config, or the type when none is set.
	 */
	public String getName() {
		return m_resourceConfig.getString("name", m_type);
	}

	@Override
	public Documentation getDocumentation() {
		return m_documentation;
	}

	public void setDocumentation(Documentation documentation) {
		m_documentation = documentation == null ? new Documentation() : documentation;
	}

	@Override
	public TagDataStore getTagDataStore() {
		return null;
	}

	@Override
	public void setSyncSourceDetails(String environment) {
		m_syncSource = environment;
	}

	public String getSyncSourceDetails() {
		return m_syncSource;
	}

	protected Config getResourceConfig() {
		return m_resourceConfig;
	}

	protected void restoreProperties(Config resourceConfig) {
	}

	protected void saveProperties(Config resourceConfig) {
	}

	@Override
	public void saveState(Config c) {
		c.set("type", m_type);
		c.set("id", m_id);
		c.set("syncSource", m_syncSource);
		Config rc = c.createNew();
		m_resourceConfig.copyTo(rc);
		saveProperties(rc);
		c.addChild(rc);
		Config doc = c.createNew();
		doc.setName("documentation");
		m_documentation.saveState(doc);
		c.addChild(doc);
	}

	@Override
	public void restoreState(Config c, ResourceDeserialisationContext ctx) {
		m_id = c.getString("id", m_id);
		m_syncSource = c.getString("syncSource", m_syncSource);
		m_resourceConfig = new SimpleXMLConfig("resourceConfig");
		if (c.getChild("resourceConfig") != null) {
			c.getChild("resourceConfig").copyTo(m_resourceConfig);
		}
		m_documentation = new Documentation();
		if (c.getChild("documentation") != null) {
			m_documentation.restoreState(c.getChild("documentation"));
		}
		restoreProperties(m_resourceConfig);
	}
}
