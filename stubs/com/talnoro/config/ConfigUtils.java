// Stand-in for the host program: helpers over Config elements.
package com.talnoro.config;

public final class ConfigUtils {

	public static Config getChildWithNameAndValue(Config parent, String childName, String attrName, String attrValue) {
		for (Config child : parent.getChildrenCalled(childName)) {
			if (attrValue.equals(child.getString(attrName))) {
				return child;
			}
		}
		return null;
	}
}
