// Stand-in for the host program: a job that syncs its sources into the target (reading the outside project is not done here).
package com.talnoro.ghTester.synchronisation.model;

import com.talnoro.ghTester.synchronisation.impl.WorkspaceSyncTarget;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class SyncWorker extends Job {

	private final SyncSource[] m_sources;
	private final WorkspaceSyncTarget m_target;
	private final boolean m_saveResources;
	private final List<String> m_syncedItemIDs;

	/**
	 * @param saveResources whether the target saves each synced resource
	 * @param syncedItemIDs receives the item ID of every source synced
	 */
	public SyncWorker(SyncModel model, SyncSource[] sources, WorkspaceSyncTarget target, boolean saveResources, List<String> syncedItemIDs) {
		super("Synchronising");
		m_sources = sources;
		m_target = target;
		m_saveResources = saveResources;
		m_syncedItemIDs = syncedItemIDs;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask(getName(), m_sources.length);
		for (SyncSource source : m_sources) {
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
			// A null source is an item without sync source details: nothing to sync.
			if (source != null && m_target.synchronise(source, m_saveResources)) {
				m_syncedItemIDs.add(source.getItemID());
			}
			monitor.worked(1);
		}
		monitor.done();
		return Status.OK_STATUS;
	}
}
