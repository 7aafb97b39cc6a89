// Stand-in for the host program: settings of a test data lookup action (data set and column lookups).
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class TestDataLookupDefinitionProperties {

	private final ResourceReference m_testDataSet;
	private final Map<String, String> m_lookups;

	/**
	 * The last two arguments (always null from the callers) are not used by the stand-in.
	 */
	public TestDataLookupDefinitionProperties(ResourceReference testDataSet, Map<String, String> lookups, Object unusedA, Object unusedB) {
		m_testDataSet = testDataSet;
		m_lookups = new TreeMap<String, String>(Comparator.nullsFirst(Comparator.<String>naturalOrder()));
		if (lookups != null) {
			m_lookups.putAll(lookups);
		}
	}

	/**
	 * Writes a "testDataSetReference" child and one "lookup" child (column, lookupValue) per lookup.
	 */
	public void saveState(Config c) {
		IterateActionParameter.setReference(c, "testDataSetReference", m_testDataSet);
		for (Map.Entry<String, String> e : m_lookups.entrySet()) {
			Config lookup = c.createNew();
			lookup.setName("lookup");
			lookup.set("column", e.getKey());
			lookup.set("lookupValue", e.getValue());
			c.addChild(lookup);
		}
	}
}
