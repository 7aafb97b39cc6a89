/*
 * Runs migration synchronisation for each configured source in turn. For every source it first
 * resolves the source's environment to an ID: that of a migrated environment resource, the project
 * default, or a newly created environment. It then calls the source's sync and logs progress
 * through MigrationReporter. Application-model and cancellation failures are logged per source and
 * the loop moves on to the next source; other exceptions are not caught here.
 */
package com.talnoro.migration.tester.v4.sync;

import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.editableresources.model.EditableResourceFactory;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.environment.editableresource.EnvironmentEditableResource;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.utils.FileUtilities;

import java.io.File;
import java.util.Collection;

import org.eclipse.core.runtime.OperationCanceledException;

public class MigrationProjectSynchroniser {

    private final Collection<MigrationSyncSource> m_sources;
    private final MigrationContext m_context;

    public MigrationProjectSynchroniser(Collection<MigrationSyncSource> sources, MigrationContext context){
        m_sources = sources;
        m_context = context;
    }

    public void sync() {
        // A null source collection makes this a no-op.
        if (m_sources != null){
            for (MigrationSyncSource source : m_sources){
                reportPreparingSync(source);
                try {
                    ensureSyncEnvironmentExists(source);

                    reportSyncStarted(source);
                    source.sync(m_context);
                    reportSyncFinished(source);
                } catch (ApplicationModelException e) {
                    reportSyncException(source, e.getMessage());
                    e.printStackTrace();
                } catch (OperationCanceledException e){
                    reportSyncException(source, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolution order: first the environment string as a file path among migrated resource IDs.
     * If that misses and the name lacks a ghe extension, the same path with .ghe appended is
     * tried. Next, the name Default Environment in any case maps to the project default; otherwise
     * a new environment is created. Example: "envs/Test" misses and "envs/Test.ghe" misses, so an
     * environment named Test is created. If every step fails, the source keeps its original
     * string.
     */
    private void ensureSyncEnvironmentExists(MigrationSyncSource source){
        File environmentFile = new File(source.getEnvironment());
        String envID = m_context.getMigrateResourceId(environmentFile);
        if (envID == null && !"ghe".equals(FileUtilities.getExtension(environmentFile))){ //$NON-NLS-1$
            environmentFile = new File(environmentFile.getParentFile(), environmentFile.getName() + ".ghe"); //$NON-NLS-1$
            envID = m_context.getMigrateResourceId(environmentFile);
        }

        // This compares the raw configured string rather than the file name, so a value like
        // dir/Default Environment does not match.
        if (envID == null && source.getEnvironment().equalsIgnoreCase("Default Environment")){ //$NON-NLS-1$
            envID = m_context.getDefaultEnvironmentID();
        }

        // A newly created environment's ID is taken as the source's environment too.
        if (envID == null){
            reportCreatingSyncEnvironment(source);

            EditableResourceFactory factory = EditableResourceManager.getInstance().getFactory("environment_resource"); //$NON-NLS-1$
            if (factory != null){
                EnvironmentEditableResource envRes = (EnvironmentEditableResource) factory.create(m_context.getProject());
                if (envRes != null){
                    try {
                        // The name comes from the possibly .ghe-extended file, so the extension is
                        // trimmed back off.
                        String name = FileUtilities.trimExtension(environmentFile.getName());

                        IApplicationItem envItem = m_context.getApplicationModelManager().addEnvironmentResource(envRes, name);
                        envID = envItem.getID();
                        reportCreatedEnvironment(envItem.getDisplayPath());
                    } catch (ApplicationModelException e){
                        // Creation failures are logged, not thrown, so sync still runs with the
                        // unresolved environment string.
                        reportErrorCreatingSyncEnvironment(environmentFile.getPath(), e.getMessage());
                    }
                } else {
                    reportErrorCreatingSyncEnvironment(environmentFile.getPath(), "Could not create environment resource."); //$NON-NLS-1$
                }
            } else {
                reportErrorCreatingSyncEnvironment(environmentFile.getPath(), "Failed to create resource factory."); //$NON-NLS-1$
            }
        }
        if (envID != null){
            source.setEnvironment(envID);
        }
    }

    private void reportSyncStarted(MigrationSyncSource source) {
        MigrationReporter.getInstance().logInfo("Synchronising..."); //$NON-NLS-1$
    }

    private void reportCreatedEnvironment(String path){
        MigrationReporter.getInstance().logInfo("Created new environment resource '" + path +"'"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void reportErrorCreatingSyncEnvironment(String environmentPath, String error){
        MigrationReporter.getInstance().logError("Error creating synchronisation environment '" + environmentPath + "' : " + error); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void reportSyncFinished(MigrationSyncSource source) {
        MigrationReporter.getInstance().logInfo("Done"); //$NON-NLS-1$
    }

    private void reportPreparingSync(MigrationSyncSource source) {
        MigrationReporter.getInstance().logInfo("Preparing to synchronise with " + source.getDisplayString() + " ..."); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void reportCreatingSyncEnvironment(MigrationSyncSource source) {
        MigrationReporter.getInstance().logInfo("Creating synchronisation environment " + source.getEnvironment() + " ..."); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void reportSyncException(MigrationSyncSource source, String message) {
        MigrationReporter.getInstance().logError("Error synchronising with the source " + source.getDisplayString() + " : " + message); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
