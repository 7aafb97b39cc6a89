// Stand-in for the host program: an operation-like resource with the set of operation IDs it depends on.
package com.talnoro.ghTester.component.model;

import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.project.core.Project;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AbstractTestableDefinition extends AbstractEditableResource {

	private final Dependencies m_dependencies = new Dependencies();

	protected AbstractTestableDefinition(Project project, String type) {
		super(project, type);
	}

	public Dependencies getDependencies() {
		return m_dependencies;
	}

	/**
	 * The IDs of the operations this one depends on.
	 */
	public static final class Dependencies {
		private final Set<String> m_ids = new LinkedHashSet<String>();

		/**
		 * The live set.
		 */
		public Collection<String> mutable() {
			return m_ids;
		}
	}
}
