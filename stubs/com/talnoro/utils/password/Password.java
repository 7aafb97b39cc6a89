// Stand-in for the host program: a password. The host's encryption is not rebuilt: no value is
// recognised as encrypted and the plain text is kept.
package com.talnoro.utils.password;

public class Password {

	private String m_plain = "";

	public Password() {
	}

	public Password(String encrypted) throws UnknownAlgorithmException, InvalidPasswordException {
		throw new UnknownAlgorithmException("No password encryption is known to this stand-in.");
	}

	public static boolean isEncrypted(String value) {
		return false;
	}

	public void setPassword(String plain) {
		m_plain = plain;
	}

	public String getPassword() {
		return m_plain;
	}
}
