// Stand-in for the host program: a node of a test suite's tree, holding a Scenario or a ResourceReference to a test.
package com.talnoro.ghTester.gui.scenario;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.ResourceReference;

import javax.swing.tree.DefaultMutableTreeNode;

public class ScenarioTreeNode extends DefaultMutableTreeNode {

	public ScenarioTreeNode(Object userObject) {
		super(userObject);
	}

	/**
	 * Writes this node into c: a "scenario" element (see Scenario.saveState) or an
	 * "executeReference" element, followed by one element per child node.
	 */
	public void saveState(Config c) {
		Object userObject = getUserObject();
		if (userObject instanceof Scenario) {
			c.setName("scenario");
			((Scenario) userObject).saveState(c);
		} else if (userObject instanceof ResourceReference) {
			c.setName("executeReference");
			((ResourceReference) userObject).saveState(c);
		}
		for (int i = 0; i < getChildCount(); i++) {
			Config child = c.createNew();
			((ScenarioTreeNode) getChildAt(i)).saveState(child);
			c.addChild(child);
		}
	}
}
