// Stand-in for the host program: a tag reference that a store cannot resolve.
package com.talnoro.tags;

public class TagNotFoundException extends Exception {

	public TagNotFoundException(String tagName) {
		super("The tag '" + tagName + "' was not found.");
	}
}
