package com.talnoro.migration.tester.v4.appmodelmanager.updates;

import com.talnoro.migration.tester.v4.appmodelmanager.ResourceToAdd;

/**
 * Used to change the Resource to be added to the target Project's Application Model.
 */
public interface PreAdditionUpdate {

	/**
	 * Allows the user to manipulate the resource info to add and/or its destination.
	 * @param addition the resource to add and its destination
	 */
	public void update(ResourceToAdd addition);
}
