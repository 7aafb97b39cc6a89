// Stand-in for the host program: the project's date and time formats.
package com.talnoro.utils.datetime;

public class DateTimeFormatterSettings {

	private String m_dateFormat = "";
	private String m_timeFormat = "";
	private String m_dateTimeFormat = "";

	public void setDateFormat(String format) {
		m_dateFormat = format;
	}

	public void setTimeFormat(String format) {
		m_timeFormat = format;
	}

	public void setDateTimeFormat(String format) {
		m_dateTimeFormat = format;
	}

	public String getDateFormat() {
		return m_dateFormat;
	}

	public String getTimeFormat() {
		return m_timeFormat;
	}

	public String getDateTimeFormat() {
		return m_dateTimeFormat;
	}
}
