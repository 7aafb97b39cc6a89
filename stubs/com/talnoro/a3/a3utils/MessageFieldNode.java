// Stand-in for the host program: a node of a message tree (name, type, value, schema, field and filter actions, children).
package com.talnoro.a3.a3utils;

import com.talnoro.fieldactions.FieldAction;
import com.talnoro.fieldactions.FieldActionGroup;

import java.util.ArrayList;
import java.util.List;

public class MessageFieldNode {

	private String m_name;
	private int m_type = -1;
	private String m_value;
	private String m_schemaID;
	private final boolean m_subscriber;
	private final List<MessageFieldNode> m_children = new ArrayList<MessageFieldNode>();
	private FieldActionGroup m_fieldActionGroup = new FieldActionGroup();
	private FieldActionGroup m_filterActionGroup = new FieldActionGroup();

	/**
	 * @param subscriber true for a node of a received message: its primary action validates, otherwise it modifies
	 */
	public MessageFieldNode(String name, boolean subscriber) {
		m_name = name;
		m_subscriber = subscriber;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	/** NativeTypes code; -1 if not set. */
	public int getType() {
		return m_type;
	}

	public void setType(int type) {
		m_type = type;
	}

	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	public String getSchemaID() {
		return m_schemaID;
	}

	public void setSchemaID(String schemaID) {
		m_schemaID = schemaID;
	}

	public boolean isSubscriber() {
		return m_subscriber;
	}

	public List<MessageFieldNode> getChildren() {
		return m_children;
	}

	/** A new child node of the same kind (publisher/subscriber), added last. */
	public MessageFieldNode createChild(String name) {
		MessageFieldNode child = new MessageFieldNode(name, m_subscriber);
		m_children.add(child);
		return child;
	}

	public void removeAllChildren() {
		m_children.clear();
	}

	public FieldActionGroup getFieldActionGroup() {
		return m_fieldActionGroup;
	}

	public void setFieldActionGroup(FieldActionGroup group) {
		m_fieldActionGroup = group == null ? new FieldActionGroup() : group;
	}

	public FieldActionGroup getFilterActionGroup() {
		return m_filterActionGroup;
	}

	public void setFilterActionGroup(FieldActionGroup group) {
		m_filterActionGroup = group == null ? new FieldActionGroup() : group;
	}

	/** Category of the primary action: validate for subscriber nodes, modify for publisher nodes. */
	public int getPrimaryCategory() {
		return m_subscriber ? FieldAction.VALIDATE : FieldAction.MODIFY;
	}

	/** The first field action of the primary category; null if there is none. */
	public FieldAction getPrimaryAction() {
		for (FieldAction action : m_fieldActionGroup) {
			if (action.getCategory() == getPrimaryCategory()) {
				return action;
			}
		}
		return null;
	}
}
