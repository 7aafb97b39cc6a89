/*
 * Writes migration messages through one java.util.logging logger, shared through a lazily created
 * singleton. The first getInstance call resets the log manager, then attaches a console handler
 * and a handler that overwrites log/migration.log. Both handlers use a formatter that prints this
 * logger's records as one timestamped line. The info, warning and error methods map to INFO,
 * WARNING and SEVERE, and the resource helpers build fixed message texts before logging at INFO.
 */
package com.talnoro.migration.tester.v4.reporting;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class MigrationLogger {

	private static final String NEW_LINE_CHAR = System.getProperty("line.separator", "\n"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final String SEPARATOR = "--------------------------------------------------------------------------------\n"; //$NON-NLS-1$

	/**
	 * Relative to the working directory, so the log folder is created wherever the tool is
	 * started.
	 */
	private static final String LOG_FOLDER = "log" + File.separatorChar;

	private static final String ALL_LOG = "migration.log"; //$NON-NLS-1$

	/**
	 * Loggers under com.talnoro.v4migrator.log get a one-line "[yyyy-MM-dd,HH:mm:ss.SSS] message"
	 * form. Others get the default form followed by a dashed separator.
	 */
	private static class GeneralFormatter extends SimpleFormatter {

		@SuppressWarnings("boxing")
		@Override
		public String format(LogRecord logRecord) {
			if (!logRecord.getLoggerName().startsWith("com.talnoro.v4migrator.log")) {
				return super.format(logRecord) + SEPARATOR;
			} else {
				StringBuffer sb = new StringBuffer();
				// A new format is built on each call, since SimpleDateFormat instances are not
				// thread-safe.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss.SSS");
				sb.append('[' + format.format(new Date(logRecord.getMillis())) + ']').append(' ');
				sb.append(logRecord.getMessage()).append(NEW_LINE_CHAR);
				return sb.toString();
			}
		}
	}

	private final Logger m_migrationLog;

	private static MigrationLogger instance = null;

	/**
	 * Creates the instance and runs init only on the first call; later calls return the same
	 * configured logger.
	 */
	public static MigrationLogger getInstance() {
		if (instance == null) {
			instance = new MigrationLogger();
			instance.init();
		}
		return instance;
	}

	/**
	 * Does not call init, so an instance built directly has no handlers attached by this class.
	 */
	public MigrationLogger() {
		m_migrationLog = Logger.getLogger("com.talnoro.v4migrator.log.all"); //$NON-NLS-1$
	}

	private void init() {
		try {
			// Reset strips the handlers of every logger, including the root, so each record is
			// printed once, by the handlers added below.
			LogManager.getLogManager().reset();

			GeneralFormatter generalFormatter = new GeneralFormatter();

			// Added before the log file is made, so a failure to make it, and every later
			// message, still reach the console.
			Handler allConsole = new ConsoleHandler();
			allConsole.setFormatter(generalFormatter);
			m_migrationLog.addHandler(allConsole);

			m_migrationLog.setLevel(Level.INFO);

			File logDir = new File(LOG_FOLDER);
			if (!logDir.exists()) {
				logDir.mkdir();
			}

			// Append is false, so each run overwrites the previous migration.log.
			Handler logFile = new FileHandler(LOG_FOLDER + ALL_LOG, false);

			logFile.setFormatter(generalFormatter);

			m_migrationLog.addHandler(logFile);
		} catch (Exception e) {
			m_migrationLog.log(Level.SEVERE, "Failed to create logger : " + e.getMessage(), e);
		}
	}

	public void logInfo(String msg) {
		m_migrationLog.log(Level.INFO, msg);
	}

	public void logWarning(String msg) {
		m_migrationLog.log(Level.WARNING, msg);
	}

	public void logError(String msg) {
		m_migrationLog.log(Level.SEVERE, msg);
	}

	/**
	 * For example, ("a.xml", 1, 0, "b.xml") logs "Resource 'a.xml' migrated to 'b.xml' ( Warnings
	 * : 1 , Errors : 0 )".
	 */
	public void logMigratedResource(String resourcePath, int warnings, int errors, String newResourcePath) {
		String msg = "Resource '" + resourcePath + "' migrated to '" + newResourcePath + "' ( Warnings : " + warnings
				+ " , Errors : " + errors + " )";
		m_migrationLog.log(Level.INFO, msg);
	}

	public void logMigratedResource(String resourcePath, String newResourcePath) {
		logMigratedResource(resourcePath, 0, 0, newResourcePath);
	}

	/**
	 * Skipped resources are logged at INFO, not as warnings.
	 */
	public void logUnmigratedResource(String resourcePath, String reason) {
		String msg = "Skipped resource '" + resourcePath + "'. Reason : " + reason;
		logInfo(msg);
	}
}
