// Stand-in for the host program: a project that cannot be made or opened.
package com.talnoro.ghTester.project.core;

import com.talnoro.utils.throwable.GHException;

public class ProjectException extends GHException {

	public ProjectException(String message) {
		super(message);
	}
}
