// Stand-in for the host program: the description of a resource.
package com.talnoro.ghTester.documentation;

import com.talnoro.config.Config;

public class Documentation {

	private String m_description = "";

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description == null ? "" : description;
	}

	public void saveState(Config docElement) {
		Config desc = docElement.createNew();
		desc.setName("description");
		desc.set("value", m_description);
		docElement.addChild(desc);
	}

	public void restoreState(Config docElement) {
		setDescription(Config.getString(docElement.getChild("description"), "value", ""));
	}
}
