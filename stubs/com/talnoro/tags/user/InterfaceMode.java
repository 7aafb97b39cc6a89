// Stand-in for the host program: which tags of a test are its input or output interface.
package com.talnoro.tags.user;

/**
 * NONE: no tag; ALL: every user tag; SELECTED: the user tags flagged interfaceInput/interfaceOutput.
 */
public enum InterfaceMode {
	NONE,
	ALL,
	SELECTED
}
