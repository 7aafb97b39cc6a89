// Stand-in for the host program: how the delay of a loop is applied.
package com.talnoro.ghTester.runtime.pacing;

public enum PacingType {
	DELAY_BETWEEN_TESTS
}
