/*
 * Sets a resource's destination to the location that the file update registry holds for its source
 * location, and leaves it unchanged when the registry returns null.
 */
package com.talnoro.migration.tester.v4.appmodelmanager.updates;

import com.talnoro.migration.tester.v4.appmodelmanager.ResourceToAdd;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;

public final class UpdateResourcePathUpdate implements PreAdditionUpdate {

	@Override
	public void update(ResourceToAdd addition) {
		String updatePath = FileUpdateRegistry.getInstance().getUpdateLocation(addition.getSourceLocation());
		if(updatePath != null) {
			addition.setDestination(updatePath);
		}
	}

}
