// Stand-in for the host program: a store of tags, looked up by name.
package com.talnoro.tags;

import java.util.Collection;

public interface TagDataStore {

	/**
	 * True if the store holds a tag of that name.
	 */
	boolean contains(String tagName);

	/**
	 * USER for a held tag; for other names the kind given by TagType.ofUnheldName.
	 */
	TagType getType(String tagName);

	/**
	 * The held tag of that name, or null.
	 */
	Tag getTag(String tagName);

	/**
	 * The held tags, in the order they were added.
	 */
	Collection<? extends Tag> getTags();
}
