/*
 * Applies the registered pre-addition updates to one shared ResourceToAdd in registration order,
 * so each update sees the changes made by earlier ones.
 */
package com.talnoro.migration.tester.v4.appmodelmanager;

import com.talnoro.migration.tester.v4.appmodelmanager.updates.PreAdditionUpdate;

import java.util.ArrayList;
import java.util.List;

final class PreAdditionUpdater {

	private final List<PreAdditionUpdate> m_updates = new ArrayList<>();

	public void addPreAdditionUpdate(PreAdditionUpdate update) {
		m_updates.add(update);
	}

	public void process(ResourceToAdd addition) {
		for (PreAdditionUpdate update : m_updates) {
			update.update(addition);
		}
	}
}
