// Stand-in for the host program: the base class of a custom expression function. A function class
// registers an instance of itself; getLastRegistered gives the last one registered.
package com.talnoro.ghTester.expressions;

public abstract class Function {

	private static Function s_lastRegistered;

	protected static void register(Function function) {
		s_lastRegistered = function;
	}

	public static Function getLastRegistered() {
		return s_lastRegistered;
	}

	public abstract String getDisplayName();
}
