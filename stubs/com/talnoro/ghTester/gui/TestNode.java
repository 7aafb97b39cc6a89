// Stand-in for the host program: a node of a test's action tree; its resource is the node's action.
package com.talnoro.ghTester.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class TestNode {

	private final EditableResource m_resource;
	private final List<TestNode> m_children = new ArrayList<TestNode>();
	private TestNode m_parent;
	/**
	 * Where the node's action is saved in its parent's config: null for the usual
	 * resourceConfig/editableResource, else an ActionDefinition slot name ("true", "false",
	 * "subChild", "valChild", "outer"). A node moved to another parent gets the usual place.
	 */
	private String m_slot;

	public TestNode(EditableResource resource) {
		m_resource = resource;
	}

	public EditableResource getResource() {
		return m_resource;
	}

	public TestNode getParent() {
		return m_parent;
	}

	public TestNode getChild(int index) {
		if (index < 0 || index >= m_children.size()) {
			return null;
		}
		return m_children.get(index);
	}

	public int getChildCount() {
		return m_children.size();
	}

	public void addChild(TestNode child) {
		addChild(child, Integer.MAX_VALUE);
	}

	public void addChild(TestNode child, int index) {
		if (child.m_parent != null) {
			if (child.m_parent != this) {
				child.m_slot = null;
			}
			child.m_parent.m_children.remove(child);
		}
		child.m_parent = this;
		m_children.add(Math.max(0, Math.min(index, m_children.size())), child);
	}

	public void removeChild(TestNode child) {
		if (m_children.remove(child)) {
			child.m_parent = null;
			child.m_slot = null;
		}
	}

	public List<TestNode> getChildArray() {
		return new ArrayList<TestNode>(m_children);
	}

	public TestNode getNextSibling() {
		if (m_parent == null) {
			return null;
		}
		return m_parent.getChild(m_parent.m_children.indexOf(this) + 1);
	}

	public Enumeration<TestNode> getChildren() {
		return Collections.enumeration(new ArrayList<TestNode>(m_children));
	}

	String getSlot() {
		return m_slot;
	}

	void setSlot(String slot) {
		m_slot = slot;
	}
}
