// Stand-in for the host program: the resource types of a group.
package com.talnoro.ghTester.editableresources.model;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class EditableResourceManagerUtils {

	public static Collection<String> getTemplateIDsOfGroup(String group) {
		return "Transports".equals(group) ? Arrays.asList(EditableResourceManager.TRANSPORT_TYPES) : Collections.<String>emptyList();
	}
}
