/*
 * Reads a run profile's pacing options from its properties config into immutable fields, once, at
 * construction. The delay type label is mapped to an int code. The minimum and maximum delays stay
 * as raw strings for the migrator to parse later.
 */
package com.talnoro.migration.tester.v4.migrators.runprofile;

import com.talnoro.config.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class DelaySettings {

	/**
	 * Maps delay type labels to codes. The migrator treats code 0 as a fixed delay and averages
	 * any other code into a fixed delay. With the type key absent, the default label gives code 0.
	 */
	private final static Map<String, Integer> SLEEP_TYPES;

	static {
		Map<String, Integer> temp = new HashMap<String, Integer>();
		temp.put("Fixed Delay", 0);
		temp.put("Gaussian Random", 2);
		temp.put("Uniform Random", 1);
		SLEEP_TYPES = Collections.unmodifiableMap(temp);
	}

	private static final String RUNSETTINGS_DELAY_ENABLED = "runSettingsDelayEnabled";
	private static final String RUNSETTINGS_DELAY_TYPE = "runSettingsDelayType";
	private static final String RUNSETTINGS_MINIMUM_DELAY_VALUE = "runSettingsMinimumDelayValue";
	private static final String RUNSETTINGS_MAXIMUM_DELAY_VALUE = "runSettingsMaximumDelayValue";

	private final boolean m_enabled;
	private final int m_type;
	private final String m_min;
	private final String m_max;

	public DelaySettings(Config propertiesConfig) {
		m_enabled = propertiesConfig.getBoolean(RUNSETTINGS_DELAY_ENABLED, false);
		m_type = SLEEP_TYPES.get(propertiesConfig.getString(RUNSETTINGS_DELAY_TYPE, "Fixed Delay"));
		m_min = propertiesConfig.getString(RUNSETTINGS_MINIMUM_DELAY_VALUE);
		m_max = propertiesConfig.getString(RUNSETTINGS_MAXIMUM_DELAY_VALUE);
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public int getType() {
		return m_type;
	}

	public String getMin() {
		return m_min;
	}

	public String getMax() {
		return m_max;
	}
}
