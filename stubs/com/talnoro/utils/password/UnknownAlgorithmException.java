// Stand-in for the host program: a password encrypted with an algorithm that is not known.
package com.talnoro.utils.password;

public class UnknownAlgorithmException extends Exception {

	public UnknownAlgorithmException(String message) {
		super(message);
	}
}
