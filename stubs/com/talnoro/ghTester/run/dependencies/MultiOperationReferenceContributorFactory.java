// Stand-in for the host program: the source of the operations a dependency model offers; the dummy offers none.
package com.talnoro.ghTester.run.dependencies;

public class MultiOperationReferenceContributorFactory {

	private static final MultiOperationReferenceContributorFactory DUMMY = new MultiOperationReferenceContributorFactory();

	private MultiOperationReferenceContributorFactory() {
	}

	public static MultiOperationReferenceContributorFactory getDummy() {
		return DUMMY;
	}
}
