// Stand-in for the host program: the project's own settings, saved into the project file.
package com.talnoro.ghTester.project.core;

import com.talnoro.config.Config;
import com.talnoro.utils.datetime.DateTimeFormatterSettings;

import java.util.ArrayList;
import java.util.List;

public class ProjectDefinition {

	private String m_name = "";
	private String m_owner = "";
	private String m_comments = "";
	private final DefaultEnvironment m_defaultEnvironment = new DefaultEnvironment();
	private final DateTimeFormatterSettings m_dateTimeFormatterSettings = new DateTimeFormatterSettings();
	private ServerSettings m_serverSettings;

	public static class DefaultEnvironment {

		private final List<String[]> m_variables = new ArrayList<String[]>();

		public void restoreState(Config c) {
			m_variables.clear();
			for (Config var : c.getChildrenCalled("environmentVariable")) {
				m_variables.add(new String[] { var.getString("key", ""), var.getString("value", "") });
			}
		}

		void saveState(Config c) {
			for (String[] var : m_variables) {
				Config child = c.createNew();
				child.setName("environmentVariable");
				child.set("key", var[0]);
				child.set("value", var[1]);
				c.addChild(child);
			}
		}
	}

	public void setName(String name) {
		m_name = name;
	}

	public void setOwner(String owner) {
		m_owner = owner;
	}

	public void setComments(String comments) {
		m_comments = comments;
	}

	public DefaultEnvironment getDefaultPropertiesEnvironment() {
		return m_defaultEnvironment;
	}

	public DateTimeFormatterSettings getDateTimeFormatterSettings() {
		return m_dateTimeFormatterSettings;
	}

	public void setServerSettings(ServerSettings serverSettings) {
		m_serverSettings = serverSettings;
	}

	public void saveState(Config c) {
		c.set("name", m_name);
		c.set("owner", m_owner);
		c.set("comments", m_comments);
		Config env = c.createNew();
		env.setName("defaultEnvironment");
		m_defaultEnvironment.saveState(env);
		c.addChild(env);
		Config dateTime = c.createNew();
		dateTime.setName("dateTimeConfig");
		dateTime.set("date", m_dateTimeFormatterSettings.getDateFormat());
		dateTime.set("time", m_dateTimeFormatterSettings.getTimeFormat());
		dateTime.set("dateTime", m_dateTimeFormatterSettings.getDateTimeFormat());
		c.addChild(dateTime);
		if (m_serverSettings != null) {
			m_serverSettings.saveState(c);
		}
	}
}
