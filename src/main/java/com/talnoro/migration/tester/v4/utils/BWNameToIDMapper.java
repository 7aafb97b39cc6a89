/*
 * Keeps one shared table from names to IDs, reached through getInstance. createMapping rejects
 * null or blank names and IDs. Lookups of a name that was never mapped return null.
 */
package com.talnoro.migration.tester.v4.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Singleton mapping BW names to their IDs.
 */
public class BWNameToIDMapper {
	
	private final static BWNameToIDMapper INSTANCE = new BWNameToIDMapper();
	
	private final Map<String, String> m_nameToIDMap;
	
	private BWNameToIDMapper() {
		m_nameToIDMap = new HashMap<String, String>();
	}
	
	public static BWNameToIDMapper getInstance() {
		return INSTANCE;
	}
	
	public void createMapping(final String name, final String id) {
		if (StringUtils.isBlank(name)) {
			throw new IllegalArgumentException("BWNameToIDMapper cannot map blank or null names");
		} else if (StringUtils.isBlank(id)) {
			throw new IllegalArgumentException("BWNameToIDMapper cannot map blank or null IDs");
		}
		
		// A repeated name replaces the earlier ID instead of failing.
		m_nameToIDMap.put(name, id);
	}
	
	public String getIDForName(final String name) {
		return m_nameToIDMap.get(name);
	}
	
	public boolean isNameMapped(final String name) {
		return m_nameToIDMap.containsKey(name);
	}
	
}
