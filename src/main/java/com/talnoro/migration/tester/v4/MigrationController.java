package com.talnoro.migration.tester.v4;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.project.core.ProjectException;
import com.talnoro.jdbc.DbConnectionPoolParameters;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAssetFactory;
import com.talnoro.migration.tester.v4.migrationresource.ProjectAsset;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactory;
import com.talnoro.migration.tester.v4.migratorFactories.MigratorFactoryProvider;
import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.migration.tester.v4.sync.MigrationProjectSynchroniser;
import com.talnoro.migration.tester.v4.sync.MigrationSyncSource;
import com.talnoro.migration.tester.v4.utils.MigrationPathNormaliser;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.utils.FileUtilities;
import com.talnoro.utils.UniqueNameGenerator;
import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Class responsible controlling the migration of a collection of resources. The main interface for this class is a call to the
 * method {@link MigrationController#migrateResources()}.<br>
 * This class will created a new project based on the root path to the old GH project file provided at construction time.
 * 
 * 
 */
public class MigrationController {

	/**
	 * Holds the source and target paths, the resource map keyed by file extension and, once
	 * created, the new project. The migration steps drain the map as they run.
	 */
	private final MigrationContext m_context;
	private final MigrationReporter m_reporter;

	/**
	 * Create a new controller that will handle the migration of a new GH Project. The source <code>projectPath</code> should point to a
	 * GH Project file (.ghp) and the <code>targetPath</code> should point to a directory that will hold the new v4 project.
	 * @param projectPath the root GH project
	 * @param targetPath the directory to place the new project
	 * @param syncSources sync source mappings
	 * @param projectDbParams parameters for project connection database
	 * @throws GHException if the migrator encounters a problem that causes it to stop.
	 * @throws FileNotFoundException
	 * @throws ProjectException
	 * @throws IOException
	 */
	public MigrationController(String projectPath, String targetPath, Collection<MigrationSyncSource> syncSources,
			DbConnectionPoolParameters projectDbParams, Long timestamp) throws GHException, FileNotFoundException, IOException, ProjectException {

		m_reporter = MigrationReporter.getInstance();
		m_reporter.logInfo("Starting GH Project Migrator");//$NON-NLS-1$

		// Validation runs before anything else is set up, so a bad path stops construction early.
		X_validateSourceProject(projectPath);

		// An existing target directory is never reused. A sibling name with a bracketed index is
		// chosen instead, and both the reporter and the context see that adjusted path.
		targetPath = X_makeTargetUnique(targetPath);
		MigrationReporter.getInstance().initialiseProjectReporter(projectPath, targetPath);

		// Paths are normalised relative to the directory that holds the .ghp file.
		FileUpdateRegistry.getInstance().setNormaliser(new MigrationPathNormaliser(new File(projectPath).getParent()));

		m_context = new MigrationContext(projectPath, targetPath, syncSources, projectDbParams);

		if (X_isSCMProject(projectPath)) {
			m_reporter.logWarning("This project is a SCM Project and will need to be checked back into source control."); //$NON-NLS-1$
		}

		// The resource map must be filled before the project is created, because the new project's
		// name is read from the first .ghp file in the map.
		X_buildResourceMap();
		X_createNewMigrationProject(timestamp);
	}

	/**
	 * A call to this method will cause the controller to migrate the resources for the project it was contructed from. As a final
	 * step the project is saved and closed and the reports are created.
	 */
	public void migrateResources() {

		// Order matters here. Each typed step removes its extension from the resource map. Non
		// tester files are picked up while the typed lists are still present but skipped. Tests
		// and test suites wait for jobs and build the workspace before they start.
		X_migrateProjectFile();
		
		// Only extensions that TesterResourceType does not recognise are handled here, matched
		// ignoring case.
		X_migrateNonTesterFiles();
        
        X_migrateEnvironments();
        
        // Syncing runs after environments have been migrated, or the default one created.
        X_syncWithSources();
        
        X_migrateTransports();
        
        X_migrateSchemaSources();
        
        X_migrateDbConnections();
        
        X_migrateTestDataSets();
        
        X_migrateTests();
        
        X_migrateRunProfiles();
        
        X_migrateTestSuites();

        // Runs after every typed resource has been migrated.
        X_postMigrateRunfiles();
        
        // Unsupported types go through the same generic asset factory as non tester files.
        X_processUnsupportedResources();
        
        // Saving builds the workspace and waits for the close job, so the reports below are
        // written only after the project is closed.
        X_saveProject();

        MigrationReporter.getInstance().createSummaryReport();
        MigrationReporter.getInstance().createErrorAndWarningReport();
	}

	private void X_postMigrateRunfiles() {
		
		MigratorFactory factory = MigratorFactoryProvider.getInstance().getResourceMigratorFactory();
		// Uses whichever migrator the resource factory returns for the run profile extension.
		Migrator migrator = factory.getMigrator(TesterResourceType.RUN_PROFILE.getExtension());
		migrator.postMigrate(m_context);
	}

	private void X_createNewMigrationProject(Long timestamp) throws FileNotFoundException, IOException, ProjectException, GHException {
        
		// The project is created inside the target directory chosen by the constructor.
		NewProjectProducer projectProducer = new NewProjectProducer(X_getNewProjectName(), m_context.getTargetProjectDir().getPath());
		m_reporter.logInfo("Creating new GHProject file...");
		m_context.setProject(projectProducer.createNewProject(timestamp));
		m_reporter.logInfo("Done");
	}

	/**
	 * @return the name of the new project
	 */
	private String X_getNewProjectName() {
		
		// Takes the first .ghp file found by the directory walk, whose order comes from
		// File.listFiles and is not sorted.
		File projectFile = m_context.getResourcesMap().get(TesterResourceType.PROJECT.getExtension()).get(0);
		String name = FileUtilities.trimExtension(projectFile.getName());
		// A blank name parameter, or a config that fails to read, leaves the name as the file name
		// without its extension.
		try {
			Config projectConfig = MigrationUtils.getConfigFromFile(projectFile);
			String nameParameter = projectConfig.getString("name");
			if (StringUtils.isNotBlank(nameParameter)) {
				name = nameParameter;
			}
		} catch (GHException e) {
			e.printStackTrace();
		}
		return name;
	}
	
	private void X_syncWithSources() {
	    
	    MigrationProjectSynchroniser syncer = new MigrationProjectSynchroniser(m_context.getSyncSouorces(), m_context);
	    syncer.sync();
	}

	private void X_loadProjectResources(File currentFile) {
		// Recurses through subdirectories. Only files are recorded, never directories, each
		// grouped under its extension.
		if (currentFile.isDirectory()) {
			for (File childFile : currentFile.listFiles()) {
				X_loadProjectResources(childFile);
			}
		} else {

			String extension = FileUtilities.getExtension(currentFile.getName());
			List<File> resourcesOfType = m_context.getResourcesMap().get(extension);
			// The first file of an extension starts a new list. Putting an existing list back is
			// harmless.
			if (resourcesOfType == null) {
				resourcesOfType = new ArrayList<File>();
			}
			resourcesOfType.add(currentFile);
			m_context.getResourcesMap().put(extension, resourcesOfType);
		}
	}

	private void X_buildResourceMap() {

		X_loadProjectResources(m_context.getSourceProjectDir());
	}

	private void X_validateSourceProject(String source) throws GHException {
		File projectFile = new File(source);
		// Both checks must pass: the path must exist and end in lower-case '.ghp'. A directory
		// with that suffix also passes.
		if (!projectFile.exists() || !source.endsWith(".ghp")) { //$NON-NLS-1$
			throw new GHException("The provided project path did not point to a GH Project file '.ghp' "); //$NON-NLS-1$
		}
	}

	/**
	 * Migrates the files that store project properties.
	 */
	private void X_migrateProjectFile() {

		m_reporter.logInfo("Migrating GH Project file...");
		// Removing the entry means no later step handles .ghp files. Only the first one in the
		// list is migrated.
		List<File> list = m_context.getResourcesMap().remove(TesterResourceType.PROJECT.getExtension());
		try {
			ProjectAsset projAsset = MigrationAssetFactory.createProjectAsset(list.get(0));
			MigrationUtils.migrateAsset(projAsset, m_context);

		} catch (GHException e) {
			m_reporter.logError("An error occurred reading the project file '" + list.get(0) + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrates the environment resources (.ghe files)
	 */
	private void X_migrateEnvironments() {

		// Removing the list marks these files as handled, so later steps that walk the map do not
		// see them.
		List<File> environments = m_context.getResourcesMap().remove(TesterResourceType.ENVIRONMENT.getExtension());
		
		m_reporter.logInfo("Migrating " + (environments == null ? "0" : environments.size()) + " environments...");
		
		// A default environment is created only when the source has no .ghe files at all. If some
		// exist but all fail, none is created.
		if (environments != null) {
			for (File envFile : environments) {
				// A failure is logged for the file and the loop carries on with the rest. The
				// other typed steps follow the same rule.
				try {
					MigrationUtils.migrateAsset(MigrationAssetFactory.createEditableResourceMigrationAsset(envFile), m_context);
				} catch (GHException e) {
					m_reporter.logError("Error reading file '" + envFile + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} else {
			try {
				m_reporter.logInfo("Creating default environment...");
				MigrationUtils.createDefaultEnvironment(m_context);
				m_reporter.logInfo("Done");
			} catch (ApplicationModelException e) {
				m_reporter.logError("Error creating default environment : " + e.getMessage());
			}
		}
		
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrates transport resources (.a3t files)
	 */
	private void X_migrateTransports() {
		
		List<File> transports = m_context.getResourcesMap().remove(TesterResourceType.TRANSPORT.getExtension());
		m_reporter.logInfo("Migrating " + (transports == null ? "0" : transports.size()) + " transports...");
		
		if (transports != null) {
			for (File transportFile : transports) {
				try {
					MigrationUtils.migrateAsset(MigrationAssetFactory.createTransportAsset(transportFile), m_context);
				} catch (GHException e) {
					m_reporter.logError("Error reading file '" + transportFile + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrates schema resources (.gsd files).
	 */
	private void X_migrateSchemaSources() {
		
		List<File> sources = m_context.getResourcesMap().remove(TesterResourceType.SCHEMA_SOURCE.getExtension());
		//Collect the XSD and WSDL schema sources together...
		String[] oldStyleSchemaExtensions = { TesterResourceType.XSD_SCHEMA_SOURCE.getExtension(),
				TesterResourceType.WSDL_SCHEMA_SOURCE.getExtension() };
		// The old XSD and WSDL schema source types are merged into the .gsd list, so all three are
		// counted together and go through the same factory method.
		for (String ext : oldStyleSchemaExtensions) {
			List<File> list = m_context.getResourcesMap().remove(ext);
			if (!(list == null || list.isEmpty())) {
				if (sources == null) {
					sources = new ArrayList<File>();
				}
				sources.addAll(list);
			}
		}

		
		m_reporter.logInfo("Migrating " + (sources == null ? "0" : sources.size()) + " schema sources...");
		
		if (sources != null) {
			for (File ssFile : sources) {
				try {
					MigrationUtils.migrateAsset(MigrationAssetFactory.createSchemaSourceAsset(ssFile), m_context);
				} catch (GHException e) {
					m_reporter.logError("Error reading file '" + ssFile + "' : " + e.getMessage());
				}
			}
		}
		
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrates files that are in the data set resource category (.tds files).
	 */
	private void X_migrateTestDataSets() {

		List<File> dataSets = m_context.getResourcesMap().remove(TesterResourceType.TEST_DATA_SET.getExtension());
		m_reporter.logInfo("Migrating " + (dataSets == null ? "0" : dataSets.size()) + " test data sets...");
		
		if (dataSets != null) {
			for (File dataSetFile : dataSets) {
				try {
					MigrationUtils.migrateAsset(MigrationAssetFactory.createEditableResourceMigrationAsset(dataSetFile), m_context);
				} catch (GHException e) {
					m_reporter.logError("Error reading file '" + dataSetFile + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrates files that are in the data base connection resource category (.dbp files).
	 */
	private void X_migrateDbConnections() {

		List<File> dbConnections = m_context.getResourcesMap().remove(TesterResourceType.DATABASE_CONNECTION.getExtension());
		m_reporter.logInfo("Migrating " + (dbConnections == null ? "0" : dbConnections.size()) + " database connections...");
		
		if (dbConnections != null) {
			for (File connection : dbConnections) {
				try {
					MigrationUtils.migrateAsset(MigrationAssetFactory.createEditableResourceMigrationAsset(connection), m_context);
				} catch (GHException e) {
					m_reporter.logError("Error reading file '" + connection + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrates the test sequences that are either part of a test or an off the shelf test template.
	 */
	private void X_migrateTests() {
		
		// All jobs from earlier steps must finish and the workspace must be built before any test
		// is migrated.
		X_finishJobsAndBuild();
		
		// Tests and templates form one list, tests first, and both go through the test asset
		// factory.
		List<File> testAndTemplates = new ArrayList<>();

		List<File> testSequences = m_context.getResourcesMap().remove(TesterResourceType.TEST.getExtension());
		if (testSequences != null) {
			testAndTemplates.addAll(testSequences);
		}

		List<File> templates = m_context.getResourcesMap().remove(TesterResourceType.TEST_TEMPLATE.getExtension());
		if (templates != null) {
			testAndTemplates.addAll(templates);
		}

		m_reporter.logInfo("Migrating " + testAndTemplates.size() + " tests and test templates...");
		
		if (!testAndTemplates.isEmpty()) {
			for (File testSequence : testAndTemplates) {
				try {
					MigrationUtils.migrateAsset(MigrationAssetFactory.createTestAsset(testSequence), m_context);
				} catch (GHException e) {
					m_reporter.logError("Error reading file '" + testSequence + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrates the run profile files.
	 */
	private void X_migrateRunProfiles() {
		
		List<File> runProfiles = m_context.getResourcesMap().remove(TesterResourceType.RUN_PROFILE.getExtension());
		m_reporter.logInfo("Migrating " + (runProfiles == null ? "0" : runProfiles.size()) + " run profiles...");

		if (runProfiles != null) {
			for (File runProfile : runProfiles) {
				try {
					MigrationUtils.migrateAsset(MigrationAssetFactory.createEditableResourceMigrationAsset(runProfile), m_context);
				} catch (GHException e) {
					m_reporter.logError("Error reading file '" + runProfile + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrates test suite files.
	 */
	private void X_migrateTestSuites() {
		
		// Waits and builds again so the results of the test and run profile steps are built first.
		X_finishJobsAndBuild();
		
		List<File> suiteFiles = m_context.getResourcesMap().remove(TesterResourceType.TEST_SUITE.getExtension());
		m_reporter.logInfo("Migrating " + (suiteFiles == null ? "0" : suiteFiles.size()) + " test suites...");
		
		if (suiteFiles != null) {
			for (File suiteFile : suiteFiles) {
				try {
					MigrationUtils.migrateAsset(MigrationAssetFactory.createEditableResourceMigrationAsset(suiteFile), m_context);
				} catch (GHException e) {
					m_reporter.logError("Error reading file '" + suiteFile + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		m_reporter.logInfo("Done");
	}

	/**
	 * Migrate all the remaining resource files that are not under the control of GH and can be freely migrated.
	 */
	private void X_migrateNonTesterFiles() {
		
		m_reporter.logInfo("Migrating non IBM Rational Integration Tester files"); // $NON-NLS-1$
		// Nothing is removed from the map here, so these entries stay in it after this step.
		for (String extension : m_context.getResourcesMap().keySet()) {
			if (TesterResourceType.getFromExtension(extension) == null) {
				for (File resourceFile : m_context.getResourcesMap().get(extension)) {
					try {
						MigrationUtils.migrateAsset(MigrationAssetFactory.createMigrationAsset(resourceFile), m_context);
					} catch (GHException e) {
						m_reporter.logError("Error reading file '" + resourceFile + "' : " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		m_reporter.logInfo("Done");
	}

	private void X_processUnsupportedResources() {

		// Unsupported types are the constants declared after TEST_DATA_SET, plus jar and class
		// files, whose migrator reports them as skipped. Their lists are read, not removed.
		EnumSet<TesterResourceType> types = TesterResourceType.getUnsupportedSet();
		types.addAll(EnumSet.of(TesterResourceType.JAR, TesterResourceType.CLASS));
		for (TesterResourceType type : types) {

			List<File> fileList = m_context.getResourcesMap().get(type.getExtension());
			if (fileList != null && !fileList.isEmpty()) {
				for (File file : fileList) {
					try {
						MigrationUtils.migrateAsset(MigrationAssetFactory.createMigrationAsset(file), m_context);
					} catch (GHException e) {
						m_reporter.logError("Error reading file '" + file + "' : " + e.getMessage());
					}
				}
			}

		}
	}
	
	private HashSet<String> X_createNameSet(File targetDir) {
		// Holds only the names of entries in the parent directory, which the unique name is
		// checked against.
		return new HashSet<String>(Arrays.asList(targetDir.list()));
	}

	private String X_makeTargetUnique(String target) {
		File targetDir = new File(target);
		if (targetDir.exists()) {
			File parentDir = targetDir.getAbsoluteFile().getParentFile();
			HashSet<String> names = X_createNameSet(parentDir);
			String name = UniqueNameGenerator.generateIndexed(targetDir.getName(), names, '(', ')');
			return new File(parentDir, name).getPath();
		}
		return target;
	}

	/**
	 * @return true if the project is also a SCM project otherwise false.
	 */
	private boolean X_isSCMProject(String source) {

		String v4ProfileDirectory = ".ghTester";
		String connectionProfilesFilename = ".connectionProfiles";

		// The connection profile file is looked up in the user's home directory, not in the
		// project.
		String profilePath = System.getProperty("user.home") + File.separatorChar + v4ProfileDirectory //$NON-NLS-1$ //$NON-NLS-2$
				+ File.separatorChar + connectionProfilesFilename;

		File connProfiles = new File(profilePath);
		if (!connProfiles.exists()) {
			return false; // not a SCM 
		}

		// Any exception while reading the profiles ends the check with false.
		try {

			Config connProfileConfig = MigrationUtils.getConfigFromFile(connProfiles);

			Config profileConfigs = connProfileConfig.getChild("connectionProfiles");

			for (Config profile : profileConfigs.getChildrenCalled("connectionProfile")) {
				// A missing repositoryProviderId counts as 'fileSystem', which never marks the
				// project as SCM.
				String path = profile.getString("rootDirectoryPath", "");
				String type = profile.getString("repositoryProviderId", "fileSystem");

				// The profile root must equal the .ghp file's parent path as a plain string
				// comparison, with no normalisation.
				if (path.equals(new File(source).getParent())) {
					if (!type.equals("fileSystem")) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	private void X_saveProject() {
		
		// Builds once more so everything migrated is built before the project is closed.
		X_finishJobsAndBuild();
		
		try {
			// Closing runs as a job, and join blocks until it completes. An interruption becomes
			// an OperationCanceledException, and the summary and error reports are then not
			// written.
			Job j = m_context.getProject().close();
			
			j.schedule();
			j.join();
			
		} catch (InterruptedException e) {
			throw new OperationCanceledException();
		}
	}

	/**
	 * Waits for the job manager to go idle, runs an incremental build, then waits again so jobs
	 * started by the build are also done. Failures are only printed and the migration continues.
	 */
	private void X_finishJobsAndBuild() {
		
		try {
			X_waitToFinishJobs();
			X_forceBuild();
			X_waitToFinishJobs();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

	private void X_forceBuild() throws CoreException {
		// Passing a null monitor means no progress or cancellation is reported. The join below
		// waits for manual build jobs before returning.
		m_context.getProject().getWorkspace().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		
		try {
			Job.getJobManager().join(ResourcesPlugin.FAMILY_MANUAL_BUILD, null);
		} catch (InterruptedException e) {
			throw new OperationCanceledException();
		}
	}

	private void X_waitToFinishJobs() throws InterruptedException {
		// Polls every 100 ms with no timeout. A job that never finishes blocks the migration here.
		while (!Job.getJobManager().isIdle()) {
			Thread.sleep(100);
		}
	}
}
