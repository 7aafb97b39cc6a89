// Stand-in for the host program: makes a project's application model.
package com.talnoro.ghTester.applicationmodel;

import com.talnoro.utils.datetime.timeprovider.TimeProvider;

public interface IApplicationModelFactory {

	IApplicationModel newInstance(TimeProvider timeProvider);
}
