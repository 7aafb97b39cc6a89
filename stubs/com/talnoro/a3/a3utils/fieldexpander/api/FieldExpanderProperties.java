// Stand-in for the host program: the settings of a field expander (id, schema name, root and string properties),
// saved as the attributes of a "fieldExpander" element.
package com.talnoro.a3.a3utils.fieldexpander.api;

import com.talnoro.config.Config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FieldExpanderProperties {

	private final String m_expanderID;
	private final Map<String, String> m_properties = new LinkedHashMap<String, String>();
	private String m_schemaName;
	private String m_root;

	public FieldExpanderProperties(String expanderID) {
		m_expanderID = expanderID;
	}

	public Set<String> keySet() {
		return m_properties.keySet();
	}

	public void put(String key, String value) {
		m_properties.put(key, value);
	}

	public void setSchemaName(String schemaName) {
		m_schemaName = schemaName;
	}

	public void setRoot(String root) {
		m_root = root;
	}

	public void saveTo(Config c) {
		c.setName("fieldExpander");
		c.set("fieldExpanderID", m_expanderID);
		if (m_schemaName != null) {
			c.set("fieldSchema", m_schemaName);
		}
		if (m_root != null) {
			c.set("root", m_root);
		}
		for (Map.Entry<String, String> property : m_properties.entrySet()) {
			if (property.getValue() != null) {
				c.set(property.getKey(), property.getValue());
			}
		}
	}

	/** Reads the schema name, root and the values of the properties this expander has. */
	public void loadFrom(Config c) {
		m_schemaName = c.getString("fieldSchema", m_schemaName);
		m_root = c.getString("root", m_root);
		for (Map.Entry<String, String> property : m_properties.entrySet()) {
			property.setValue(c.getString(property.getKey(), property.getValue()));
		}
	}
}
