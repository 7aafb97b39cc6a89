// Stand-in for the host program: one XML element (name, attributes, child elements, text).
package com.talnoro.config;

import java.util.Collection;
import java.util.List;

public interface Config {

	String getName();

	void setName(String name);

	String getString(String name);

	String getString(String name, String def);

	static String getString(Config cfg, String name, String def) {
		return cfg == null ? def : cfg.getString(name, def);
	}

	boolean getBoolean(String name, boolean def);

	int getInt(String name, int def);

	int getInteger(String name, int def);

	void set(String name, String value);

	void set(String name, int value);

	void set(String name, boolean value);

	Config getChild(String name);

	List<Config> getChildrenCalled(String name);

	Collection<Config> getChildren();

	void addChild(Config child);

	void removeChild(Config child);

	void clear();

	void copyTo(Config target);

	Config createNew();

	String getTextValue();

	void setTextValue(String text);

	boolean getParameters_containsKey(String name);

	Object getParameters_remove(String name);
}
