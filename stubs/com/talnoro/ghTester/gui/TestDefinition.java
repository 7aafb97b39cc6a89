// Stand-in for the host program: a test: its tag data store and its action, init and tear-down trees.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.project.ProjectTagDataStore;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.tags.TagDataStores;

import java.util.Enumeration;

public class TestDefinition extends AbstractEditableResource {

	/** Config element names of the three trees, in the order of the root's children. */
	private static final String[] TREES = { "testTree", "initTree", "tearDownTree" };
	/** Types of the actions at the top of the trees (never saved: only their children are). */
	private static final String[] TREE_TYPES = { "test_tree_action", "init_tree_action", "tear_down_tree_action" };
	private static final String TAG_DATA_STORE = "tagDataStore";

	private final ProjectTagDataStore m_tagDataStore = new ProjectTagDataStore();
	private final ActionDefinition m_rootAction;
	private final ActionDefinition[] m_treeActions = new ActionDefinition[TREES.length];

	public TestDefinition(Project project) {
		this(project, "test_resource");
	}

	protected TestDefinition(Project project, String type) {
		super(project, type);
		m_rootAction = new ActionDefinition(project, "test_root_action");
		m_rootAction.m_containingTest = this;
		for (int i = 0; i < TREES.length; i++) {
			m_treeActions[i] = new ActionDefinition(project, TREE_TYPES[i]);
			m_rootAction.getRoot().addChild(m_treeActions[i].getRoot());
		}
	}

	@Override
	public ProjectTagDataStore getTagDataStore() {
		return m_tagDataStore;
	}

	public TestNode getRoot() {
		return m_rootAction.getRoot();
	}

	public TestNode getActionTree() {
		return m_treeActions[0].getRoot();
	}

	public TestNode getInitTree() {
		return m_treeActions[1].getRoot();
	}

	public TestNode getTearDownTree() {
		return m_treeActions[2].getRoot();
	}

	/**
	 * The action with that ID anywhere in the test; null if none.
	 */
	public ActionDefinition getActionDefinitionFromID(String id) {
		return id == null ? null : find(getRoot(), id);
	}

	private static ActionDefinition find(TestNode node, String id) {
		ActionDefinition action = (ActionDefinition)node.getResource();
		if (id.equals(action.getID())) {
			return action;
		}
		Enumeration<TestNode> children = node.getChildren();
		while (children.hasMoreElements()) {
			ActionDefinition found = find(children.nextElement(), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Reads the tag data store and the three trees, and takes their elements out of the kept
	 * config (saveProperties writes them back from the objects).
	 */
	@Override
	protected void restoreProperties(Config resourceConfig) {
		Config tds = resourceConfig.getChild(TAG_DATA_STORE);
		TagDataStores.restoreState(m_tagDataStore, tds);
		resourceConfig.removeChild(tds);
		for (int i = 0; i < TREES.length; i++) {
			TestNode tree = m_treeActions[i].getRoot();
			for (TestNode child : tree.getChildArray()) {
				tree.removeChild(child);
			}
			Config treeConfig = resourceConfig.getChild(TREES[i]);
			if (treeConfig != null) {
				m_treeActions[i].restoreChildActions(treeConfig);
				resourceConfig.removeChild(treeConfig);
			}
		}
	}

	@Override
	protected void saveProperties(Config resourceConfig) {
		Config tds = resourceConfig.createNew();
		tds.setName(TAG_DATA_STORE);
		TagDataStores.saveState(m_tagDataStore, tds);
		resourceConfig.addChild(tds);
		for (int i = 0; i < TREES.length; i++) {
			Config treeConfig = resourceConfig.createNew();
			treeConfig.setName(TREES[i]);
			m_treeActions[i].saveChildActions(treeConfig);
			resourceConfig.addChild(treeConfig);
		}
	}
}
