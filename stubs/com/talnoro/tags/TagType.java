// Stand-in for the host program: the kinds of tag a %%name%% reference can stand for.
package com.talnoro.tags;

/**
 * USER: a tag held by a test's tag data store. SYSTEM: a built-in tag, named with a slash
 * (e.g. TEST/NAME, ITERATION/NUMBER). ENVIRONMENT: any other name, given a value by the environment
 * the test runs in.
 */
public enum TagType {
	USER,
	ENVIRONMENT,
	SYSTEM;

	/**
	 * The kind of a tag name that no store holds.
	 */
	public static TagType ofUnheldName(String name) {
		return name.indexOf('/') >= 0 ? SYSTEM : ENVIRONMENT;
	}
}
