// Stand-in for the host program: a change the application model refuses.
package com.talnoro.ghTester.applicationmodel;

public class ApplicationModelException extends Exception {

	public ApplicationModelException(String message) {
		super(message);
	}
}
