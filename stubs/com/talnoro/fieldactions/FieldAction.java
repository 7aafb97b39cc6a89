// Stand-in for the host program: a field action, kept as its saved element
// <fieldAction type="category" enabled=".."><fieldAction type="action type" ../></fieldAction>.
package com.talnoro.fieldactions;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.fieldactions.validate.equality.EqualityAction;
import com.talnoro.fieldactions.validate.nullcomparison.IsNullEqualityAction;
import com.talnoro.fieldactions.value.nullvalue.NullValueAction;
import com.talnoro.fieldactions.value.value.ValueAction;

public class FieldAction {

	/** Categories (the outer "type" attribute). */
	public static final int MODIFY = 0;
	public static final int VALIDATE = 1;

	/** Action types (the inner "type" attribute) within their category. */
	public static final int VALUE_ACTION = 0;
	public static final int NULL_VALUE_ACTION = 1;
	public static final int EQUALITY_ACTION = 0;
	public static final int IS_NULL_EQUALITY_ACTION = 3;

	private final Config m_config = new SimpleXMLConfig("fieldAction");
	private int m_category;
	private int m_actionType;
	private boolean m_enabled = true;

	protected FieldAction(int category, int actionType) {
		m_category = category;
		m_actionType = actionType;
		Config settings = new SimpleXMLConfig("fieldAction");
		settings.set("type", actionType);
		m_config.addChild(settings);
	}

	/**
	 * Builds the action saved in c, as the subclass its category and action type name.
	 */
	public static FieldAction create(Config c) {
		int category = c.getInt("type", -1);
		Config settings = c.getChild("fieldAction");
		int actionType = settings == null ? 0 : settings.getInt("type", 0);
		FieldAction action;
		if (category == VALIDATE && actionType == EQUALITY_ACTION) {
			action = new EqualityAction();
		} else if (category == VALIDATE && actionType == IS_NULL_EQUALITY_ACTION) {
			action = new IsNullEqualityAction();
		} else if (category == MODIFY && actionType == VALUE_ACTION) {
			action = new ValueAction();
		} else if (category == MODIFY && actionType == NULL_VALUE_ACTION) {
			action = new NullValueAction();
		} else if (settings != null && settings.getParameters_containsKey("exp")) {
			action = new TagExpressionAction(category, actionType);
		} else {
			action = new FieldAction(category, actionType);
		}
		action.m_category = category;
		action.m_actionType = actionType;
		action.m_enabled = c.getBoolean("enabled", true);
		action.m_config.clear();
		c.copyTo(action.m_config);
		return action;
	}

	/** 0 = modify, 1 = validate, 2 = store. */
	public int getCategory() {
		return m_category;
	}

	public int getActionType() {
		return m_actionType;
	}

	public boolean isEnabled() {
		return m_enabled;
	}

	public void setEnabled(boolean enabled) {
		m_enabled = enabled;
	}

	/** The inner element holding the settings of this action type. */
	protected Config getSettings() {
		Config settings = m_config.getChild("fieldAction");
		if (settings == null) {
			settings = new SimpleXMLConfig("fieldAction");
			m_config.addChild(settings);
		}
		return settings;
	}

	public void saveState(Config c) {
		m_config.copyTo(c);
		c.setName("fieldAction");
		c.set("type", m_category);
		c.set("enabled", m_enabled);
	}
}
