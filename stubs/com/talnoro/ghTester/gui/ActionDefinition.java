// Stand-in for the host program: an action of a test; its child actions are the children of its own tree node.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.stub.messageswitch.CaseActionDefinition;
import com.talnoro.ghTester.stub.messageswitch.DefaultCaseActionDefinition;
import com.talnoro.ghTester.stub.messageswitch.SwitchActionDefinition;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ActionDefinition extends AbstractEditableResource {

	private static final String CHILD = "editableResource";
	private static final String[] BRANCH_SLOTS = { "true", "false" };
	private static final String[] CONTAINER_SLOTS = { "subChild", "valChild" };
	private static final String OUTER_SLOT = "outer";

	private static final Map<String, String> s_labels = new HashMap<String, String>();
	static {
		s_labels.put("publish_action", "Publish");
		s_labels.put("send_request_action", "Send Request");
		s_labels.put("subscribe_action", "Subscribe");
		s_labels.put("receive_request_action", "Receive Request");
		s_labels.put("send_reply_action", "Send Reply");
		s_labels.put("receive_reply_action", "Receive Reply");
		s_labels.put("pass_path_action", PassPathDefinition.PASS_PATH_NAME);
		s_labels.put(IterateWhileActionDefinition.TYPE, "Iterate While");
		s_labels.put(IterateDataActionDefinition.TYPE, "Iterate Test Data");
		s_labels.put(TestDataFetchDefinition.TYPE, "Fetch Test Data");
		s_labels.put(SwitchActionDefinition.TYPE, "Message Switch");
		s_labels.put(CaseActionDefinition.TYPE, "Message Case");
		s_labels.put(DefaultCaseActionDefinition.TYPE, "Default Case");
	}

	private final TestNode m_root = new TestNode(this);
	private String m_technicalDescription;
	/** Set only on the top action of a test's tree. */
	TestDefinition m_containingTest;

	public ActionDefinition(Project project, String type) {
		super(project, type);
	}

	/**
	 * A new action of the class that goes with the type.
	 */
	public static ActionDefinition create(Project project, String type) {
		if (type == null) {
			return new ActionDefinition(project, type);
		}
		switch (type) {
		case "publish_action":
		case "send_request_action":
			return new PublishActionDefinition(project, type);
		case "subscribe_action":
		case "receive_request_action":
			return new SubscribeActionDefinition(project, type);
		case "receive_reply_action":
			return new ReceiveReplyActionDefinition(project);
		case "send_reply_action":
			return new SendReplyActionDefintion(project);
		case "fail_action":
			return new FailActionDefinition(project);
		case "pass_path_action":
			return new PassPathDefinition(project);
		case IterateWhileActionDefinition.TYPE:
			return new IterateWhileActionDefinition(project);
		case IterateDataActionDefinition.TYPE:
			return new IterateDataActionDefinition(project);
		case TestDataFetchDefinition.TYPE:
			return new TestDataFetchDefinition(project);
		case SwitchActionDefinition.TYPE:
			return new SwitchActionDefinition(project);
		case CaseActionDefinition.TYPE:
			return new CaseActionDefinition(project);
		case DefaultCaseActionDefinition.TYPE:
			return new DefaultCaseActionDefinition(project);
		default:
			return new ActionDefinition(project, type);
		}
	}

	public TestNode getRoot() {
		return m_root;
	}

	public void setName(String name) {
		getResourceConfig().set("name", name);
	}

	/**
	 * The action's name, or the display label of its type when it has none.
	 */
	public void refreshTechnicalDescription(boolean notify) {
		String name = getResourceConfig().getString("name");
		m_technicalDescription = name == null || name.trim().isEmpty() ? getTypeLabel(getType()) : name;
	}

	public String getTechnicalDescription() {
		if (m_technicalDescription == null) {
			refreshTechnicalDescription(false);
		}
		return m_technicalDescription;
	}

	/**
	 * Tag names (attribute "tN") inside the action's store field actions (fieldAction type "2").
	 */
	public String[] getStoreTags() {
		Set<String> tags = new LinkedHashSet<String>();
		collectStoreTags(getResourceConfig(), false, tags);
		return tags.toArray(new String[tags.size()]);
	}

	private static void collectStoreTags(Config c, boolean inStore, Set<String> tags) {
		boolean store = inStore || ("fieldAction".equals(c.getName()) && "2".equals(c.getString("type")));
		if (store && c.getString("tN") != null) {
			tags.add(c.getString("tN"));
		}
		for (Config child : c.getChildren()) {
			collectStoreTags(child, store, tags);
		}
	}

	public TestDefinition getContainingTest() {
		TestNode node = m_root;
		while (node.getParent() != null) {
			node = node.getParent();
		}
		return ((ActionDefinition)node.getResource()).m_containingTest;
	}

	static String getTypeLabel(String type) {
		String label = s_labels.get(type);
		if (label != null || type == null) {
			return label;
		}
		StringBuilder sb = new StringBuilder();
		for (String word : type.replaceFirst("_action$", "").split("_")) {
			if (!word.isEmpty()) {
				sb.append(sb.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
			}
		}
		return sb.toString();
	}

	@Override
	public void restoreState(Config c, ResourceDeserialisationContext ctx) {
		super.restoreState(c, ctx);
		for (Config child : c.getChildrenCalled(CHILD)) {
			addRestoredChild(child, OUTER_SLOT);
		}
	}

	/**
	 * Builds the child actions from their elements and takes those elements out of the kept
	 * config (saveProperties writes them back from the tree).
	 */
	@Override
	protected void restoreProperties(Config resourceConfig) {
		for (TestNode child : m_root.getChildArray()) {
			m_root.removeChild(child);
		}
		restoreChildActions(resourceConfig);
	}

	void restoreChildActions(Config container) {
		for (String slot : BRANCH_SLOTS) {
			for (Config child : container.getChildrenCalled(slot)) {
				addRestoredChild(child, slot);
				container.removeChild(child);
			}
		}
		for (Config child : container.getChildrenCalled(CHILD)) {
			addRestoredChild(child, null);
			container.removeChild(child);
		}
		for (String slot : CONTAINER_SLOTS) {
			Config slotConfig = container.getChild(slot);
			if (slotConfig != null) {
				for (Config child : slotConfig.getChildrenCalled(CHILD)) {
					addRestoredChild(child, slot);
					slotConfig.removeChild(child);
				}
			}
		}
	}

	private void addRestoredChild(Config child, String slot) {
		ActionDefinition action = create(getProject(), child.getString("type"));
		action.restoreState(child, ResourceDeserialisationContext.createDefaultContext());
		m_root.addChild(action.getRoot());
		action.getRoot().setSlot(slot);
	}

	@Override
	protected void saveProperties(Config resourceConfig) {
		saveChildActions(resourceConfig);
	}

	void saveChildActions(Config container) {
		for (TestNode child : m_root.getChildArray()) {
			String slot = child.getSlot();
			if (OUTER_SLOT.equals(slot)) {
				continue;
			}
			Config target = container;
			String elementName = CHILD;
			if ("true".equals(slot) || "false".equals(slot)) {
				elementName = slot;
			} else if (slot != null) {
				target = container.getChild(slot);
				if (target == null) {
					target = container.createNew();
					target.setName(slot);
					container.addChild(target);
				}
			}
			target.addChild(saveChild(child, container, elementName));
		}
	}

	private static Config saveChild(TestNode child, Config like, String elementName) {
		Config element = like.createNew();
		element.setName(elementName);
		child.getResource().saveState(element);
		return element;
	}

	@Override
	public void saveState(Config c) {
		super.saveState(c);
		for (TestNode child : m_root.getChildArray()) {
			if (OUTER_SLOT.equals(child.getSlot())) {
				c.addChild(saveChild(child, c, CHILD));
			}
		}
	}
}
