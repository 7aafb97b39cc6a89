// Stand-in for the host program: makes an action's technical description unique within a test tree.
package com.talnoro.ghTester.gui.resourceviewer.testeditor;

import com.talnoro.ghTester.gui.ActionDefinition;
import com.talnoro.ghTester.gui.TestNode;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class UniqueTechnicalDescriptionGenerator {

	private final TestNode m_root;

	public UniqueTechnicalDescriptionGenerator(TestNode root) {
		m_root = root;
	}

	/**
	 * If another action of the tree has the same description, the action is renamed to its
	 * description plus " (n)", with the smallest n from 2 not taken.
	 */
	public void makeUnique(ActionDefinition action) {
		Set<String> taken = new HashSet<String>();
		collect(m_root, action, taken);
		action.refreshTechnicalDescription(true);
		String description = action.getTechnicalDescription();
		if (taken.contains(description)) {
			int n = 2;
			while (taken.contains(description + " (" + n + ")")) {
				n++;
			}
			action.setName(description + " (" + n + ")");
			action.refreshTechnicalDescription(true);
		}
	}

	private static void collect(TestNode node, ActionDefinition skip, Set<String> taken) {
		if (node.getResource() != skip && node.getResource() instanceof ActionDefinition) {
			taken.add(((ActionDefinition)node.getResource()).getTechnicalDescription());
		}
		Enumeration<TestNode> children = node.getChildren();
		while (children.hasMoreElements()) {
			collect(children.nextElement(), skip, taken);
		}
	}
}
