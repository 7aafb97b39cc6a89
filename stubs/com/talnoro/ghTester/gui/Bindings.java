// Stand-in for the host program: tag bindings, one per tag name, in the order they were put.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Bindings {

	private final Map<String, Binding> m_bindings = new LinkedHashMap<String, Binding>();

	public Iterator<Binding> getBindings() {
		return m_bindings.values().iterator();
	}

	/**
	 * Adds the binding, replacing one for the same tag.
	 */
	public void putBinding(Binding binding) {
		m_bindings.put(binding.getTagName(), binding);
	}

	/**
	 * Reads an "inbound"/"outbound" element: each child is a binding, tag name in "key", value in "value".
	 */
	public void restoreState(Config c) {
		m_bindings.clear();
		for (Config child : c.getChildren()) {
			if (child.getString("key") != null) {
				putBinding(new Binding(child.getString("key"), child.getString("value")));
			}
		}
	}

	/**
	 * Writes one "binding" child per binding, in the layout restoreState reads.
	 */
	public void saveState(Config c) {
		for (Binding binding : m_bindings.values()) {
			Config child = c.createNew();
			child.setName("binding");
			child.set("key", binding.getTagName());
			child.set("value", binding.getValue());
			c.addChild(child);
		}
	}
}
