// Stand-in for the host program: a data-drive model holding a table of stub reference -> tag bindings.
package com.talnoro.ghTester.run.ui.datadrive;

import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.gui.TagBindings;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataDriveTableModel implements DataDriveModel {

	private Map<ResourceReference, TagBindings> m_bindings = new LinkedHashMap<ResourceReference, TagBindings>();

	public DataDriveTableModel() {
	}

	/**
	 * The live table.
	 */
	@Override
	public Map<ResourceReference, TagBindings> getAllBindings() {
		return m_bindings;
	}

	@Override
	public void setAllBindings(Map<ResourceReference, TagBindings> bindings) {
		m_bindings = new LinkedHashMap<ResourceReference, TagBindings>(bindings);
	}
}
