// Stand-in for the host program: the separator of message field node paths.
package com.talnoro.a3.a3GUI;

public class MessageFieldNodePath {

	public static final String MESSAGEFIELDNODE_PATH_SEPERARTOR_CHAR = "/";
}
