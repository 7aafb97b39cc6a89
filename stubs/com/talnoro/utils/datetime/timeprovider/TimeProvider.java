// Stand-in for the host program: the clock a project model reads.
package com.talnoro.utils.datetime.timeprovider;

public interface TimeProvider {

	long getCurrentTime();
}
