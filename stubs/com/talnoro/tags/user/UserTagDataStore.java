// Stand-in for the host program: a test's store of user tags, with its input and output interface modes.
package com.talnoro.tags.user;

import com.talnoro.tags.Tag;
import com.talnoro.tags.TagDataStore;
import com.talnoro.tags.TagType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class UserTagDataStore implements TagDataStore {

	private final Map<String, UserTag> m_tags = new LinkedHashMap<String, UserTag>();
	private InterfaceMode m_inputMode = InterfaceMode.NONE;
	private InterfaceMode m_outputMode = InterfaceMode.NONE;

	public UserTagDataStore() {
	}

	@Override
	public boolean contains(String tagName) {
		return m_tags.containsKey(tagName);
	}

	@Override
	public TagType getType(String tagName) {
		return contains(tagName) ? TagType.USER : TagType.ofUnheldName(tagName);
	}

	@Override
	public Tag getTag(String tagName) {
		return m_tags.get(tagName);
	}

	@Override
	public Collection<UserTag> getTags() {
		return m_tags.values();
	}

	/**
	 * Adds the tag, replacing a held tag of the same name in its place.
	 */
	public void setTag(UserTag tag) {
		m_tags.put(tag.getName(), tag);
	}

	public InterfaceMode getInputMode() {
		return m_inputMode;
	}

	public void setInputMode(InterfaceMode mode) {
		m_inputMode = mode;
	}

	public InterfaceMode getOutputMode() {
		return m_outputMode;
	}

	public void setOutputMode(InterfaceMode mode) {
		m_outputMode = mode;
	}
}
