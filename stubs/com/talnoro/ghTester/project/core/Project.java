// Stand-in for the host program: a project.
package com.talnoro.ghTester.project.core;

import com.talnoro.ghTester.applicationmodel.IApplicationModel;

public interface Project {

	IApplicationModel getApplicationModel();
}
