// Stand-in for the host program: names of physical resources.
package com.talnoro.ghTester.domainmodel.utils;

import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.gui.EditableResource;

public final class DomainModelUtils {

	public static String getPhysicalResourceName(EditableResource res) {
		return ((AbstractEditableResource) res).getName();
	}
}
