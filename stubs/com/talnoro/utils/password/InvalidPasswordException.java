// Stand-in for the host program: a password value that cannot be read.
package com.talnoro.utils.password;

public class InvalidPasswordException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidPasswordException(String message) {
		super(message);
	}
}
