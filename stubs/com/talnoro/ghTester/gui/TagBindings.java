// Stand-in for the host program: the tag bindings a scenario passes to a resource (data drive), with an on/off flag.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;

public class TagBindings {

	private final Bindings m_bindings;
	private final boolean m_enabled;

	public TagBindings(Bindings bindings, boolean enabled) {
		m_bindings = bindings;
		m_enabled = enabled;
	}

	/**
	 * Writes attribute "enabled" and the bindings into c.
	 */
	public void saveState(Config c) {
		c.set("enabled", m_enabled);
		m_bindings.saveState(c);
	}
}
