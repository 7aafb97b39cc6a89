// Stand-in for the host program: saves a tag data store into a "tagDataStore" element and restores it.
package com.talnoro.tags;

import com.talnoro.config.Config;
import com.talnoro.tags.user.InterfaceMode;
import com.talnoro.tags.user.UserTag;
import com.talnoro.tags.user.UserTagDataStore;

/**
 * Format: {@code <tagDataStore inputMode=".." outputMode=".."><tag name=".." value=".." description=".."
 * scopeExecution="false" interfaceInput="false" interfaceOutput="false"/>...</tagDataStore>}; every
 * attribute but "name" is optional.
 */
public final class TagDataStores {

	/**
	 * Writes the store into c, which becomes the "tagDataStore" element.
	 */
	public static void saveState(TagDataStore tds, Config c) {
		c.clear();
		c.setName("tagDataStore");
		if (tds instanceof UserTagDataStore) {
			c.set("inputMode", ((UserTagDataStore) tds).getInputMode().name());
			c.set("outputMode", ((UserTagDataStore) tds).getOutputMode().name());
		}
		for (Tag tag : tds.getTags()) {
			Config tagConfig = c.createNew();
			tagConfig.setName("tag");
			tagConfig.set("name", tag.getName());
			if (tag.getDefaultValue() != null) {
				tagConfig.set("value", String.valueOf(tag.getDefaultValue()));
			}
			if (tag.getDescription() != null) {
				tagConfig.set("description", tag.getDescription());
			}
			if (tag instanceof UserTag) {
				TagProperties props = ((UserTag) tag).getDescriptor().getTagProperties();
				for (String key : new String[] { TagProperties.SCOPE_EXECUTION, TagProperties.INTERFACE_INPUT, TagProperties.INTERFACE_OUTPUT }) {
					tagConfig.set(key, ((Boolean) props.getPropertyValue(key)).booleanValue());
				}
			}
			c.addChild(tagConfig);
		}
	}

	/**
	 * Adds the tags of the element c to the store (a held tag of the same name is replaced) and
	 * takes its modes; a null c changes nothing.
	 */
	public static void restoreState(TagDataStore tds, Config c) {
		if (c == null || !(tds instanceof UserTagDataStore)) {
			return;
		}
		UserTagDataStore store = (UserTagDataStore) tds;
		store.setInputMode(X_mode(c.getString("inputMode"), store.getInputMode()));
		store.setOutputMode(X_mode(c.getString("outputMode"), store.getOutputMode()));
		for (Config tagConfig : c.getChildrenCalled("tag")) {
			String name = tagConfig.getString("name");
			if (name != null) {
				TagUtils.setTag(name, tagConfig.getString("description", ""), tagConfig.getString("value", ""),
						tagConfig.getBoolean(TagProperties.SCOPE_EXECUTION, false), tagConfig.getBoolean(TagProperties.INTERFACE_INPUT, false),
						tagConfig.getBoolean(TagProperties.INTERFACE_OUTPUT, false), store);
			}
		}
	}

	/**
	 * The mode of that name; def when the name is absent or not a mode (e.g. from an older file).
	 */
	private static InterfaceMode X_mode(String name, InterfaceMode def) {
		for (InterfaceMode mode : InterfaceMode.values()) {
			if (mode.name().equals(name)) {
				return mode;
			}
		}
		return def;
	}
}
