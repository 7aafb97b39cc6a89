// Stand-in for the host program: an operation resolved to a stub, with the stub's response times.
package com.talnoro.ghTester.run.dependencies;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.SleepActionProperties;

public class DependencyResolution {

	private final String m_stubID;
	private final SleepActionProperties m_responseTimes;

	/**
	 * The second and fourth arguments are not used by the migration (it passes null).
	 */
	public DependencyResolution(String stubID, Object unused, SleepActionProperties responseTimes, Object unusedToo) {
		m_stubID = stubID;
		m_responseTimes = responseTimes;
	}

	/**
	 * Writes the attribute "stubID" and, if set, a "responseTimes" child into c.
	 */
	public void saveState(Config c) {
		c.set("stubID", m_stubID);
		if (m_responseTimes != null) {
			Config timesConfig = c.createNew();
			timesConfig.setName("responseTimes");
			m_responseTimes.saveState(timesConfig);
			c.addChild(timesConfig);
		}
	}
}
