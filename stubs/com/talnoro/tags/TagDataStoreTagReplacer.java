// Stand-in for the host program: replaces %%name%% references by the values of the tags of a store.
package com.talnoro.tags;

import java.util.regex.Matcher;

public class TagDataStoreTagReplacer {

	private final TagDataStore m_tds;

	public TagDataStoreTagReplacer(TagDataStore tds) {
		m_tds = tds;
	}

	/**
	 * A text that is one whole reference gives that tag's value itself; any other text gives the
	 * text with every reference replaced. A reference to a tag the store does not hold throws.
	 */
	public Object processTaggedString(String text) throws TagNotFoundException {
		Matcher m = TagUtils.TAG_REFERENCE.matcher(text);
		if (m.matches()) {
			return X_value(m_tds, m.group(1));
		}
		return X_substitute(m_tds, text, null, true);
	}

	/**
	 * Replaces the references to tags of the given type by their values; other references are
	 * left. A reference of that type the store cannot resolve throws if failIfMissing is set, and
	 * is left otherwise.
	 */
	public static String substituteTags(TagDataStore tds, String text, boolean failIfMissing, TagType type) throws TagNotFoundException {
		return X_substitute(tds, text, type, failIfMissing);
	}

	private static String X_substitute(TagDataStore tds, String text, TagType type, boolean failIfMissing) throws TagNotFoundException {
		Matcher m = TagUtils.TAG_REFERENCE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			String replacement = m.group();
			if (type == null || tds.getType(name) == type) {
				if (tds.contains(name)) {
					replacement = String.valueOf(X_value(tds, name));
				} else if (failIfMissing) {
					throw new TagNotFoundException(name);
				}
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	private static Object X_value(TagDataStore tds, String name) throws TagNotFoundException {
		Tag tag = tds.getTag(name);
		if (tag == null) {
			throw new TagNotFoundException(name);
		}
		return tag.getDefaultValue();
	}
}
