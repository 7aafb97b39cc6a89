// Stand-in for the host program: writes a message tree into a Config and reads it back. A node is an element
// (the root keeps its element name, children are "_c") with attributes name, type, sch, value, its other settings,
// then "fieldActionGroup" / "filterActionGroup" (when not empty) and its "_c" children.
package com.talnoro.a3.a3utils.serialisation;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.config.Config;
import com.talnoro.fieldactions.FieldActionGroup;

import java.util.Iterator;

public class MessageFieldNodeConfigSerializer {

	private static final String CHILD = "_c";
	private static final String FIELD_ACTIONS = "fieldActionGroup";
	private static final String FILTER_ACTIONS = "filterActionGroup";

	private MessageFieldNodeConfigSerializer() {
	}

	public static void saveState(MessageFieldNode node, Config c) {
		node.getOtherSettings().copyTo(c);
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
			childConfig.setName(CHILD);
			saveState(child, childConfig);
			c.addChild(childConfig);
		}
	}

	/**
	 * A tree read from a saved node (e.g. a message's header or body element).
	 * @param subscriber true for a received message
	 */
	public static MessageFieldNode restoreState(Config c, boolean subscriber) {
		MessageFieldNode node = new MessageFieldNode(c.getString("name"), subscriber);
		X_restore(node, c);
		return node;
	}

	private static void X_restore(MessageFieldNode node, Config c) {
		node.setType(c.getInt("type", -1));
		node.setSchemaID(c.getString("sch"));
		node.setValue(c.getString("value"));
		FieldActionGroup fieldActions = new FieldActionGroup();
		fieldActions.restoreState(c.getChild(FIELD_ACTIONS));
		node.setFieldActionGroup(fieldActions);
		FieldActionGroup filterActions = new FieldActionGroup();
		filterActions.restoreState(c.getChild(FILTER_ACTIONS));
		node.setFilterActionGroup(filterActions);
		Config other = node.getOtherSettings();
		other.clear();
		c.copyTo(other);
		for (Iterator<Config> it = other.getChildren().iterator(); it.hasNext();) {
			String name = it.next().getName();
			if (CHILD.equals(name) || FIELD_ACTIONS.equals(name) || FILTER_ACTIONS.equals(name)) {
				it.remove();
			}
		}
		for (Config childConfig : c.getChildrenCalled(CHILD)) {
			X_restore(node.createChild(childConfig.getString("name")), childConfig);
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
