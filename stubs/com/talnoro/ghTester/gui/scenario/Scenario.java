// Stand-in for the host program: a scenario of a test suite (id, name, stub dependencies, data-drive bindings).
package com.talnoro.ghTester.gui.scenario;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.gui.TagBindings;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.run.dependencies.DependencyModel;
import com.talnoro.ghTester.run.dependencies.MultiOperationReferenceContributorFactory;
import com.talnoro.ghTester.run.ui.datadrive.DataDriveModel;

import java.util.Map;

public class Scenario {

	private String m_id = AbstractEditableResource.createId();
	private String m_name;
	private DependencyModel m_dependencyModel = new DependencyModel(MultiOperationReferenceContributorFactory.getDummy());
	private DataDriveModel m_dataDriveModel;

	public Scenario(Project project) {
	}

	public String getID() {
		return m_id;
	}

	public void setID(String id) {
		m_id = id;
	}

	public void setName(String name) {
		m_name = name;
	}

	public void setDependencyModel(DependencyModel model) {
		m_dependencyModel = model;
	}

	/**
	 * @param model null when the scenario passes no bindings
	 */
	public void setDataDriveModel(DataDriveModel model) {
		m_dataDriveModel = model;
	}

	/**
	 * Writes the attributes "id" and "name", a "dependencyModel" child when there are mappings, and a
	 * "dataDrive" child holding one "binding" (an "executeReference" and a "tagBindings" child) per
	 * stub when there is a data-drive model.
	 */
	public void saveState(Config c) {
		c.set("id", m_id);
		if (m_name != null) {
			c.set("name", m_name);
		}
		if (!m_dependencyModel.getMappings().isEmpty()) {
			Config dependencies = X_addChild(c, "dependencyModel");
			m_dependencyModel.saveState(dependencies);
		}
		if (m_dataDriveModel != null) {
			Config dataDrive = X_addChild(c, "dataDrive");
			for (Map.Entry<ResourceReference, TagBindings> entry : m_dataDriveModel.getAllBindings().entrySet()) {
				Config binding = X_addChild(dataDrive, "binding");
				entry.getKey().saveState(X_addChild(binding, "executeReference"));
				entry.getValue().saveState(X_addChild(binding, "tagBindings"));
			}
		}
	}

	private static Config X_addChild(Config parent, String name) {
		Config child = parent.createNew();
		child.setName(name);
		parent.addChild(child);
		return child;
	}
}
