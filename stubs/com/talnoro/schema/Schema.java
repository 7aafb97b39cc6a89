// Stand-in for the host program: a schema (id and roots).
package com.talnoro.schema;

import java.util.ArrayList;
import java.util.List;

public class Schema {

	private final String m_id;
	private final Roots m_roots = new Roots();

	public Schema(String id, Root... roots) {
		m_id = id;
		for (Root root : roots) {
			m_roots.m_list.add(root);
		}
	}

	public String getID() {
		return m_id;
	}

	public Roots getRoots() {
		return m_roots;
	}

	public static class Roots {
		private final List<Root> m_list = new ArrayList<Root>();

		public Root getChild(int index) {
			return m_list.get(index);
		}
	}
}
