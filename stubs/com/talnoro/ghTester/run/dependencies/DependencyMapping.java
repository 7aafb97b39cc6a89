// Stand-in for the host program: one operation of a dependency model and how it is resolved.
package com.talnoro.ghTester.run.dependencies;

import com.talnoro.config.Config;

public class DependencyMapping {

	private final String m_operationID;
	private DependencyResolution m_resolution;

	private DependencyMapping(String operationID) {
		m_operationID = operationID;
	}

	public static DependencyMapping create(String operationID) {
		return new DependencyMapping(operationID);
	}

	public void setResolution(DependencyResolution resolution) {
		m_resolution = resolution;
	}

	/**
	 * Writes the attribute "operationID" (if any) and a "resolution" child (if any) into c.
	 */
	public void saveState(Config c) {
		if (m_operationID != null) {
			c.set("operationID", m_operationID);
		}
		if (m_resolution != null) {
			Config resolutionConfig = c.createNew();
			resolutionConfig.setName("resolution");
			m_resolution.saveState(resolutionConfig);
			c.addChild(resolutionConfig);
		}
	}
}
