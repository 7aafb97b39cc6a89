// Stand-in for the host program: gives the top root of every application model.
package com.talnoro.ghTester.applicationmodel;

public class ApplicationModelManager {

	private static final ApplicationModelManager s_instance = new ApplicationModelManager();

	public static ApplicationModelManager getInstance() {
		return s_instance;
	}

	public ApplicationModelRoot getApplicationRoot() {
		return ApplicationModelRoot.APPLICATION;
	}
}
