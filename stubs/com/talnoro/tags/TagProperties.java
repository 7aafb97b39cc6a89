// Stand-in for the host program: the flags of a user tag (scopeExecution, interfaceInput, interfaceOutput).
package com.talnoro.tags;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagProperties {

	public static final String SCOPE_EXECUTION = "scopeExecution";
	public static final String INTERFACE_INPUT = "interfaceInput";
	public static final String INTERFACE_OUTPUT = "interfaceOutput";

	private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();

	public TagProperties(boolean scopeExecution, boolean interfaceInput, boolean interfaceOutput) {
		m_values.put(SCOPE_EXECUTION, Boolean.valueOf(scopeExecution));
		m_values.put(INTERFACE_INPUT, Boolean.valueOf(interfaceInput));
		m_values.put(INTERFACE_OUTPUT, Boolean.valueOf(interfaceOutput));
	}

	public Object getPropertyValue(String key) {
		return m_values.get(key);
	}
}
