/*
 * Collects migration results into a project report and echoes them to the migration logger.
 * initialiseProjectReporter must run first, because every reporting method except logInfo uses the
 * project report it creates. During migration, resource-level warnings, errors and created
 * resources are attached to a per-file resource report that is found or created on demand.
 * Project-level errors and warnings go straight to the project report. At the end, the summary
 * text and the errors-and-warnings text are each written to a file in the log folder, overwriting
 * earlier runs.
 */
package com.talnoro.migration.tester.v4.reporting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MigrationReporter {
	
	private static MigrationReporter m_instance = null;
	
	private final MigrationLogger m_logger;
	/**
	 * Null until initialiseProjectReporter runs; calling it again replaces the report and drops
	 * everything the old one held.
	 */
	private ProjectMigrationReport m_projectMigrationReport;
	

	public static MigrationReporter getInstance() {
		if (m_instance == null) {
			m_instance = new MigrationReporter();
		}
		return m_instance;
	}

	private MigrationReporter() {
		m_logger = MigrationLogger.getInstance();
	}

	public void initialiseProjectReporter(String sourceProjectPath, String targetProjectPath) {
		m_projectMigrationReport = new ProjectMigrationReport(sourceProjectPath, targetProjectPath);
		m_logger.logInfo("Migrating project " + sourceProjectPath + " to " + targetProjectPath);
	}
	
	/**
	 * Adds a fresh resource report on each call rather than looking up an existing one.
	 */
	public void migrateResourceStart(File sourceResource) {
		ResourceMigrationReport report = new ResourceMigrationReport(sourceResource);
		m_projectMigrationReport.addResourceMigrationReport(report);
		logInfo("Migrating resource " + sourceResource.getAbsolutePath());
	}
	

	public void newResourceCreated(File sourceResource, String newResourcePath) {
		ResourceMigrationReport resReport = X_getResourceMigrationReport(sourceResource);
		resReport.resourceCreated(newResourcePath);
		logInfo("Created resource " + newResourcePath);
	}

	public void addResourceMigrationWarning(File sourceResource, String warningString) {
		ResourceMigrationReport resSummary = X_getResourceMigrationReport(sourceResource);
		resSummary.addMigrationWarning(warningString);
		m_logger.logWarning(warningString);
	}

	public void addResourceMigrationError(File sourceResource, String errorString) {
		ResourceMigrationReport resReport = X_getResourceMigrationReport(sourceResource);
		resReport.addMigrationError(errorString);
		m_logger.logError(errorString);
	}

	public void createSummaryReport() {
		FileOutputStream os = null;
		try {
			// Written to the same relative log folder the logger creates; if that folder is
			// missing, the IOException is reported through logError instead of being thrown.
			File file = new File("log", "Migration Summary Report.log");
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(file, false);
			// getBytes uses the platform default charset.
			os.write(m_projectMigrationReport.getSummary().getBytes());
		} catch (IOException ioe) {
			logError("Error creating summary report : " + ioe.getMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					//ignore
				}
			}
		}
	}

	public void createErrorAndWarningReport() {
		FileOutputStream os = null;
		try {
			File file = new File("log", "Migration Errors and Warnings Report.log");
			if (!file.exists()) {
				file.createNewFile();
			}
			os = new FileOutputStream(file, false);
			os.write(m_projectMigrationReport.getErrorsAndWarningsReport().getBytes());
		} catch (IOException ioe) {
			logError("Error creating errors and warnings report : " + ioe.getMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					//ignore
				}
			}
		}
	}

	/**
	 * Looks the report up and creates it if needed, so warnings, errors or created resources for a
	 * file never announced by migrateResourceStart still get a resource report.
	 */
	private ResourceMigrationReport X_getResourceMigrationReport(File sourceResource) {
		ResourceMigrationReport report = m_projectMigrationReport.getResourceMigrationReport(sourceResource);
		if (report == null) {
			report = new ResourceMigrationReport(sourceResource);
			m_projectMigrationReport.addResourceMigrationReport(report);
		}
		return report;
	}

	/**
	 * Project-level and not tied to any resource; unlike addResourceMigrationError, it goes into
	 * the project report directly.
	 */
	public void logError(String errorString) {
		m_projectMigrationReport.addError(errorString);
		m_logger.logError(errorString);
	}

	public void logWarning(String warningString) {
		m_projectMigrationReport.addWarning(warningString);
		m_logger.logWarning(warningString);
	}

	public void logInfo(String infoString) {
		m_logger.logInfo(infoString);
	}

	public void addUnmigratedResource(File sourceFile, String reason) {
		// A new report is built just to carry the reason; it is not looked up among existing
		// resource reports, and the logger records it at INFO.
		ResourceMigrationReport report = new ResourceMigrationReport(sourceFile); 
		m_projectMigrationReport.addUnmigratedResourceReport(report, reason);
		m_logger.logUnmigratedResource(sourceFile.getAbsolutePath(), reason);
	}

}
