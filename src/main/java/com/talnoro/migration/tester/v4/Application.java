/*
 * Runs the migration as an Equinox application. It reads the command-line options, builds a
 * MigrationController and then calls migrateResources on it. When -script is given, the script's
 * source, target, sync sources, database parameters and timestamp replace the -project and -target
 * values. Without a script, both -project and -target must be present. Every path returns EXIT_OK,
 * including help, bad arguments and failures, so problems are reported only on standard error or
 * through MigrationLogger.
 */
package com.talnoro.migration.tester.v4;

import com.talnoro.jdbc.DbConnectionPoolParameters;
import com.talnoro.migration.tester.v4.configurationfile.MigrationConfigurationScript;
import com.talnoro.migration.tester.v4.reporting.MigrationLogger;
import com.talnoro.migration.tester.v4.sync.MigrationSyncSource;
import com.talnoro.utils.CommandLineArguments;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class Application implements IApplication {
    
    private static final String PROJECT_ARG = "project";//$NON-NLS-1$
    private static final String TARGET_ARG = "target";//$NON-NLS-1$
    private static final String SCRIPT_ARG = "script";//$NON-NLS-1$


    @Override
    public Object start(IApplicationContext context) throws Exception {
        
        // Set before anything else, so it is already in place when the controller is built and
        // run.
        System.setProperty("MIGRATION_TOOL", "true");
        
        CommandLineArguments cla = new CommandLineArguments(Platform.getApplicationArgs());
        List<String> argList = new ArrayList<String>(Arrays.asList(cla.getCommandLineArguments()));
        
        // Help is checked first, so "-help" wins even when other options are also given.
        if (argList.contains("-?") || argList.contains("-help")) {
            printUsageMessage();
            return EXIT_OK;
        }
        
        // Read even when -script is present; in that case the script's values overwrite them
        // below.
        String projectPath = cla.getOption(PROJECT_ARG);
        String targetPath = cla.getOption(TARGET_ARG);
        
        // These stay null unless a script supplies them, so in project/target mode the controller
        // receives nulls for sync sources, database parameters and timestamp.
        Collection<MigrationSyncSource> synceSources = null;
		DbConnectionPoolParameters projectDbParams = null;
        Long timestamp = null;
        
        String scriptFile = cla.getOption(SCRIPT_ARG);
        if (scriptFile != null) {
            try {
                MigrationConfigurationScript script = new MigrationConfigurationScript(scriptFile);
                projectPath = script.getSource();
                targetPath = script.getTarget();
                synceSources = script.getSources();
				projectDbParams = script.getProjectDbConnectionParams();
                timestamp = script.getTimestamp();
            }
            catch (Exception e) {
                // Any failure while reading the script ends the run here with only a message; the
                // exit code is still EXIT_OK.
                System.err.println("Migration Script Error : " + e.getMessage());
                return EXIT_OK;
            }
            
        } else {
            // Runs only without a script, so the source and target taken from a script are not
            // checked here.
            if (!validateRequiredArguments(cla)) {
                return EXIT_OK;
            }
        }
        
        // Start the migration

		MigrationController controller = null;
        try {			
			// If construction fails, the run stops before migrateResources, so controller is never
			// null below.
			controller = new MigrationController(projectPath, targetPath, synceSources, projectDbParams, timestamp);
        } catch (Exception ex) {
            MigrationLogger.getInstance().logError("There was an error starting the migration tool : " + ex.getMessage());
            return EXIT_OK;
        }
        
        try {
            controller.migrateResources();
        }
		catch ( Exception e) {
			MigrationLogger.getInstance().logError("An unexpected migration error occurred : " + e.getMessage());
			e.printStackTrace();
			return EXIT_OK;
		}
        
        return EXIT_OK;
    }

	@Override
	public void stop() {

	}

	private void printUsageMessage() {

		final PrintStream p = System.err;
		
		p.println("Usage:");
		p.println("MigrateV4   -" + PROJECT_ARG + " < file> -" + TARGET_ARG + " < file>");
		p.println("MigrateV4   -" + SCRIPT_ARG + " < file>");
		p.println();
		p.println("-" + PROJECT_ARG + "       Specifies the project to migrate.");
		p.println("-" + TARGET_ARG + "        Specifies the directory to migrate to.");
		p.println("-" + SCRIPT_ARG + "        Specifies the location of the XML script file.");
		p.println("-help          Displays this message.");
	}

    /**
     * Checks the project first and then the target, and reports only the first missing one;
     * returns true only when both options are present.
     */
    private boolean validateRequiredArguments( CommandLineArguments cla) {
	
    	// The project must be provided
		String p = cla.getOption(PROJECT_ARG);
		if (p == null) {
			System.err.println("No project to migrate specified. Use '-help' command to know more about this flag");
			return false;
		}
		
		// The target dir must be provided
		p = cla.getOption(TARGET_ARG);
		if (p == null) {
			System.err.println("No target directory specified. Use '-help' command to know more about this flag");
			return false;
		}
		
		return true;
	}

}
