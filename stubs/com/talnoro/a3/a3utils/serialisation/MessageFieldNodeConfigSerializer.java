// Stand-in for the host program: writes a message tree into a Config. A node is an element "_c" with attributes
// name, type, sch, value, then "fieldActionGroup" / "filterActionGroup" (when not empty) and its "_c" children.
package com.talnoro.a3.a3utils.serialisation;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.config.Config;
import com.talnoro.fieldactions.FieldActionGroup;

public class MessageFieldNodeConfigSerializer {

	private static final String CHILD = "_c";
	private static final String FIELD_ACTIONS = "fieldActionGroup";
	private static final String FILTER_ACTIONS = "filterActionGroup";

	public static void saveState(MessageFieldNode node, Config c) {
		c.setName(CHILD);
		X_set(c, "name", node.getName());
		if (node.getType() >= 0) {
			c.set("type", node.getType());
		}
		X_set(c, "sch", node.getSchemaID());
		X_set(c, "value", node.getValue());
		X_saveGroup(node.getFieldActionGroup(), c, FIELD_ACTIONS);
		X_saveGroup(node.getFilterActionGroup(), c, FILTER_ACTIONS);
		for (MessageFieldNode child : node.getChildren()) {
			Config childConfig = c.createNew();
			saveState(child, childConfig);
			c.addChild(childConfig);
		}
	}

	private static void X_set(Config c, String name, String value) {
		if (value == null) {
			c.getParameters_remove(name);
		} else {
			c.set(name, value);
		}
	}

	private static void X_saveGroup(FieldActionGroup group, Config c, String elementName) {
		if (!group.isEmpty()) {
			Config groupConfig = c.createNew();
			group.saveState(groupConfig, elementName);
			c.addChild(groupConfig);
		}
	}
}
