// Stand-in for the host program: the known field expanders and the default values of their properties.
package com.talnoro.a3.a3utils.fieldexpander;

import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.xml.fieldexpander.XMLFieldExpander;

import java.util.LinkedHashMap;
import java.util.Map;

public class FieldExpanderManager {

	private static final FieldExpanderManager s_instance = new FieldExpanderManager();

	private final Map<String, Map<String, String>> m_defaults = new LinkedHashMap<String, Map<String, String>>();

	private FieldExpanderManager() {
		Map<String, String> xml = X_expander("XML_EXPANDER");
		xml.put("XML.declaration", "true");
		xml.put("XML.normalise", "false");
		xml.put("XML.nullvalues", "false");
		xml.put("XML.cdata", "false");
		xml.put("XML.xmlFormat", XMLFieldExpander.XML_MULTI_LINE);
		xml.put("XML.encoding", "UTF-8");
		xml.put("XML.space", "false");
		Map<String, String> bytes = X_expander("byte_array_encoding_fieldexpander");
		bytes.put("ByteArray.encoding", "UTF-8");
	}

	private Map<String, String> X_expander(String id) {
		Map<String, String> defaults = new LinkedHashMap<String, String>();
		m_defaults.put(id, defaults);
		return defaults;
	}

	public static FieldExpanderManager getInstance() {
		return s_instance;
	}

	/**
	 * New properties of that expander, holding its default values (none for an unknown expander).
	 */
	public FieldExpanderProperties createProperties(Object context, String expanderId) {
		FieldExpanderProperties properties = new FieldExpanderProperties(expanderId);
		Map<String, String> defaults = m_defaults.get(expanderId);
		if (defaults != null) {
			for (Map.Entry<String, String> entry : defaults.entrySet()) {
				properties.put(entry.getKey(), entry.getValue());
			}
		}
		return properties;
	}
}
