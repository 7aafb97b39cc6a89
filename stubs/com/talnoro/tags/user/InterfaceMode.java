// Stand-in for the host program: which tags of a test are its input or output interface.
package com.talnoro.tags.user;

/**
 * NONE: no tag; ALL: every user tag.
 */
public enum InterfaceMode {
	NONE,
	ALL
}
