// Stand-in for the host program: makes new resources of one type.
package com.talnoro.ghTester.editableresources.model;

import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.project.core.Project;

public interface EditableResourceFactory {

	EditableResource create(Project project);
}
