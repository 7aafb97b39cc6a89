// Stand-in for the host program: the host's checked exception.
package com.talnoro.utils.throwable;

public class GHException extends Exception {

	public GHException(String message) {
		super(message);
	}
}
