// Stand-in for the host program: finds the operation above an item and the operations an operation depends on.
package com.talnoro.ghTester.gui.resourceviewer.probetree;

import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.component.model.AbstractTestableDefinition;
import com.talnoro.ghTester.gui.EditableResource;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

public final class OperationDependencyUtils {

	public static final String OPERATION_TYPE = "operation_resource";

	/**
	 * The IDs of the operations the operation depends on; with transitive set, also those they
	 * depend on in turn. The cache is not needed here.
	 */
	public static Collection<String> getAllOperationReferences(IApplicationModel model, String operationID, Object cache, boolean transitive) {
		Set<String> result = new LinkedHashSet<String>();
		Deque<String> toVisit = new ArrayDeque<String>();
		toVisit.add(operationID);
		while (!toVisit.isEmpty()) {
			EditableResource resource = model.getEditableResource(toVisit.poll());
			if (resource instanceof AbstractTestableDefinition) {
				for (String id : ((AbstractTestableDefinition) resource).getDependencies().mutable()) {
					if (result.add(id) && transitive) {
						toVisit.add(id);
					}
				}
			}
		}
		return result;
	}

	/**
	 * The ID of the nearest item above the given one whose type is an operation; null if none.
	 */
	public static String getAncestorOperationID(IApplicationModel model, String itemID) {
		IApplicationItem item = model.getItem(itemID);
		IApplicationItem parent = item == null ? null : item.getParent();
		while (parent != null) {
			if (OPERATION_TYPE.equals(parent.getType())) {
				return parent.getID();
			}
			parent = parent.getParent();
		}
		return null;
	}
}
