// Stand-in for the host program: finds %%name%% tag references in text and sets user tags.
package com.talnoro.tags;

import com.google.common.base.Predicate;
import com.talnoro.tags.user.UserTag;
import com.talnoro.tags.user.UserTagDataStore;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TagUtils {

	/**
	 * A tag reference; group 1 is the tag name.
	 */
	public static final Pattern TAG_REFERENCE = Pattern.compile("%%([^%]+)%%");

	/**
	 * Adds the user tag to the store, replacing a held tag of the same name.
	 */
	public static void setTag(String name, String description, Object defaultValue, boolean scopeExecution, boolean interfaceInput,
			boolean interfaceOutput, UserTagDataStore tds) {
		tds.setTag(new UserTag(name, description, defaultValue, new TagProperties(scopeExecution, interfaceInput, interfaceOutput)));
	}

	public static boolean containsTags(String text) {
		return text != null && TAG_REFERENCE.matcher(text).find();
	}

	/**
	 * Names referenced in the text that are user tags of the store, in order of first use.
	 */
	public static Collection<String> extractUserTagNames(String text, TagDataStore tds) {
		Set<String> names = new LinkedHashSet<String>();
		for (String name : X_referencedNames(text)) {
			if (tds.getType(name) == TagType.USER) {
				names.add(name);
			}
		}
		return names;
	}

	/**
	 * Names referenced in the text whose tag the filter accepts. A name the store does not hold
	 * is judged as a tag of the kind TagType.ofUnheldName gives, with no value.
	 */
	public static Set<String> extractTagNames(String text, TagDataStore tds, Predicate<? super Tag> filter) {
		Set<String> names = new LinkedHashSet<String>();
		for (String name : X_referencedNames(text)) {
			Tag tag = tds.getTag(name);
			if (tag == null) {
				tag = new Tag(name, null, null, tds.getType(name));
			}
			if (filter.apply(tag)) {
				names.add(name);
			}
		}
		return names;
	}

	private static Set<String> X_referencedNames(String text) {
		Set<String> names = new LinkedHashSet<String>();
		if (text != null) {
			Matcher m = TAG_REFERENCE.matcher(text);
			while (m.find()) {
				names.add(m.group(1));
			}
		}
		return names;
	}
}
