// Stand-in for the host program: a password value that cannot be read.
package com.talnoro.utils.password;

public class InvalidPasswordException extends Exception {
}
