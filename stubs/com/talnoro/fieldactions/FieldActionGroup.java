// Stand-in for the host program: an ordered group of field actions, saved as an element of "fieldAction" children.
package com.talnoro.fieldactions;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FieldActionGroup implements Iterable<FieldAction> {

	private final List<FieldAction> m_actions = new ArrayList<FieldAction>();
	/** Attributes and other children of the element read, written back on save. */
	private final Config m_other = new SimpleXMLConfig("fieldActionGroup");

	public FieldActionGroup() {
	}

	public void restoreState(Config c) {
		m_actions.clear();
		m_other.clear();
		if (c == null) {
			return;
		}
		c.copyTo(m_other);
		for (Iterator<Config> it = m_other.getChildren().iterator(); it.hasNext();) {
			if ("fieldAction".equals(it.next().getName())) {
				it.remove();
			}
		}
		for (Config child : c.getChildrenCalled("fieldAction")) {
			m_actions.add(FieldAction.create(child));
		}
	}

	public static void restoreState(FieldActionGroup group, Config c) {
		group.restoreState(c);
	}

	public void saveState(Config c) {
		saveState(c, "fieldActionGroup");
	}

	public void saveState(Config c, String elementName) {
		m_other.copyTo(c);
		c.setName(elementName);
		for (FieldAction action : m_actions) {
			Config child = c.createNew();
			action.saveState(child);
			c.addChild(child);
		}
	}

	/**
	 * The actions of one category (0 = modify, 1 = validate, 2 = store): the same instances.
	 */
	public FieldActionGroup getActionsOfType(int category) {
		FieldActionGroup group = new FieldActionGroup();
		for (FieldAction action : m_actions) {
			if (action.getCategory() == category) {
				group.add(action);
			}
		}
		return group;
	}

	public int size() {
		return m_actions.size();
	}

	public boolean isEmpty() {
		return m_actions.isEmpty();
	}

	public FieldAction get(int index) {
		return m_actions.get(index);
	}

	public void add(FieldAction action) {
		m_actions.add(action);
	}

	@Override
	public Iterator<FieldAction> iterator() {
		return m_actions.iterator();
	}
}
