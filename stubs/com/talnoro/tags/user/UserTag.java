// Stand-in for the host program: a tag defined by the user in a test's tag data store.
package com.talnoro.tags.user;

import com.talnoro.tags.Tag;
import com.talnoro.tags.TagProperties;
import com.talnoro.tags.TagType;

public class UserTag extends Tag {

	private final Descriptor m_descriptor;

	public UserTag(String name, String description, Object defaultValue, TagProperties properties) {
		super(name, description, defaultValue, TagType.USER);
		m_descriptor = new Descriptor(properties);
	}

	public Descriptor getDescriptor() {
		return m_descriptor;
	}

	/**
	 * The definition of a user tag beyond its name and value.
	 */
	public static final class Descriptor {
		private final TagProperties m_properties;

		Descriptor(TagProperties properties) {
			m_properties = properties;
		}

		public TagProperties getTagProperties() {
			return m_properties;
		}
	}
}
