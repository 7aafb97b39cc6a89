// Stand-in for the host program: loop settings of an iterate action, kept in the action's resourceConfig.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.decision.LegacyExpressionsData;
import com.talnoro.ghTester.runtime.pacing.PacingType;

public class IterateActionParameter {

	private final Config m_config;

	public IterateActionParameter(Config resourceConfig) {
		m_config = resourceConfig;
	}

	public WhileCondition getWhileCondition() {
		return new WhileCondition();
	}

	public void setContinueOnFail(boolean continueOnFail) {
		m_config.set("continueOnFail", continueOnFail);
	}

	public void setUsePacing(boolean usePacing) {
		m_config.set("usePacing", usePacing);
	}

	public void setPacingType(PacingType type) {
		m_config.set("pacingType", type == null ? null : type.name());
	}

	public void setPacingTime(String seconds) {
		m_config.set("pacingTime", seconds);
	}

	public void setTestDataSetReference(ResourceReference ref) {
		setReference(m_config, "testDataSetReference", ref);
	}

	public void setIterations(String iterations) {
		m_config.set("iterations", iterations);
	}

	public Mapper getMapper() {
		return new Mapper(m_config);
	}

	/**
	 * Replaces the child of that name by the saved reference (none for null).
	 */
	static void setReference(Config parent, String name, ResourceReference ref) {
		Config old = parent.getChild(name);
		if (old != null) {
			parent.removeChild(old);
		}
		if (ref != null) {
			Config c = parent.createNew();
			c.setName(name);
			ref.saveState(c);
			parent.addChild(c);
		}
	}

	/**
	 * The loop condition, kept as attribute "whileCondition".
	 */
	public class WhileCondition {

		public void set(LegacyExpressionsData data) {
			m_config.set("whileCondition", data == null ? null : data.getExpression());
		}
	}

	/**
	 * Column to tag mappings, kept as the "mapper" child of the action's config.
	 */
	public static class Mapper {

		private final Config m_parent;

		Mapper(Config parent) {
			m_parent = parent;
		}

		/**
		 * Takes a copy of the given mapper element (none for null).
		 */
		public void restoreState(Config mapper) {
			Config old = m_parent.getChild("mapper");
			if (old != null) {
				m_parent.removeChild(old);
			}
			if (mapper != null) {
				Config copy = m_parent.createNew();
				mapper.copyTo(copy);
				copy.setName("mapper");
				m_parent.addChild(copy);
			}
		}
	}
}
