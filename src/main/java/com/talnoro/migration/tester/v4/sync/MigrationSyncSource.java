/*
 * Base for a configured synchronisation source, built from a config with name, location and
 * environment values plus an optional first child of supplemental settings. sync runs a fixed
 * sequence: a subclass creates the sync source item and the optional supplemental item, and the
 * two are bound under the environment when both exist. The call then waits for workspace
 * auto-build jobs, looks up the project's SyncSource by the new item's ID and runs a SyncWorker
 * job until it ends. The environment is the only mutable field, so it can be replaced before sync.
 */
package com.talnoro.migration.tester.v4.sync;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.synchronisation.impl.WorkspaceSyncTarget;
import com.talnoro.ghTester.synchronisation.model.SyncModel;
import com.talnoro.ghTester.synchronisation.model.SyncSource;
import com.talnoro.ghTester.synchronisation.model.SyncWorker;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.Job;

public abstract class MigrationSyncSource {

    public static final String NAME = "name"; //$NON-NLS-1$
    public static final String LOCATION = "location"; //$NON-NLS-1$
    public static final String ENVIRONMENT = "environment"; //$NON-NLS-1$

    private final String m_name;
    private final String m_location;
    private       String m_env;

    private final Config m_supplementalConfig;

    public MigrationSyncSource(Config syncConfig){
        String name = syncConfig.getString(NAME);
        String location = syncConfig.getString(LOCATION);
        String env = syncConfig.getString(ENVIRONMENT);
        // All three keys are required; if any is missing, construction fails with
        // NullPointerException.
        if (name == null || location == null || env == null){
            throw new NullPointerException("MigrationSyncSource config cannot contain null values."); //$NON-NLS-1$
        }
        m_name = name;
        m_location = location;
        m_env = env;

        m_supplementalConfig = getSupplementalConfig(syncConfig);
    }

    /**
     * Only the first child is kept and any later children are ignored; a config with no children
     * gives null.
     */
    private Config getSupplementalConfig(Config syncConfig) {
        Iterator<Config> children = syncConfig.getChildren().iterator();
        if (children.hasNext()){
            return children.next();
        }
        return null;
    }

    public final void sync(MigrationContext ctx) throws ApplicationModelException{
        // createSyncSource runs before createSupplemental, and both finish before binding, so a
        // subclass may rely on that order.
        IApplicationItem syncSource = createSyncSource(ctx);
        IApplicationItem supplemental = createSupplemental(ctx);

        bind(syncSource, supplemental, ctx);

        SyncModel syncModel = ctx.getProject().getSyncModel();

        // wait for the auto-build jobs to finish
        boolean interrupted = false;
        try {
            // A cancelled wait is treated like an interrupt: sync carries on, and the flag is set
            // once the worker below has finished, so that its join still waits.
            Job.getJobManager().join(ResourcesPlugin.FAMILY_AUTO_BUILD, null);
        } catch (OperationCanceledException e) {
            interrupted = true;
        } catch (InterruptedException e) {
            interrupted = true;
        }

        SyncSource source = syncModel.getSource(syncSource.getID());

        WorkspaceSyncTarget syncTarget = new WorkspaceSyncTarget(ctx.getProject());


        try {
            // The worker gets only this one source, with the project workspace as its target, and
            // join blocks until the job ends.
            Job job = new SyncWorker(syncModel, new SyncSource[]{source}, syncTarget, true, new ArrayList<>());
            job.schedule();
            job.join();
        } catch (InterruptedException e) {
            // If this join is interrupted, the worker is no longer awaited and the interrupt flag
            // is set again for callers.
            Thread.currentThread().interrupt();
        }
        if (interrupted) {
            // Restore interrupted status
            Thread.currentThread().interrupt();
        }

    }

    private void bind(IApplicationItem syncSource, IApplicationItem supplemental, MigrationContext ctx) throws ApplicationModelException{
        if (syncSource != null && supplemental != null){
            MigrationUtils.createBinding(supplemental, syncSource, getEnvironment(), ctx.getProject().getApplicationModel());
        }
    }

    protected abstract IApplicationItem createSyncSource(MigrationContext ctx) throws ApplicationModelException;

    protected abstract IApplicationItem createSupplemental(MigrationContext ctx) throws ApplicationModelException;

    public abstract String getDisplayString();

    public String getName() {
        return m_name;
    }

    public String getLocation() {
        return m_location;
    }

    public String getEnvironment() {
        return m_env;
    }

    /**
     * Replaces the configured environment string; MigrationProjectSynchroniser passes a resolved
     * environment ID here, which createSyncSource and bind then read.
     */
    public void setEnvironment(String environmentPath){
        m_env = environmentPath;
    }

    public Config saveSupplementalState() {
        return m_supplementalConfig;
    }
}
