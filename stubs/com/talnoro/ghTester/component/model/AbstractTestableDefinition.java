// Stand-in for the host program: an operation-like resource with the set of operation IDs it depends on.
package com.talnoro.ghTester.component.model;

import com.talnoro.config.Config;
import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.project.core.Project;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The dependencies are kept in the resource config as
 * {@code <dependencies><dependency id=".."/>...</dependencies>}.
 */
public abstract class AbstractTestableDefinition extends AbstractEditableResource {

	private final Dependencies m_dependencies = new Dependencies();

	protected AbstractTestableDefinition(Project project, String type) {
		super(project, type);
	}

	public Dependencies getDependencies() {
		return m_dependencies;
	}

	@Override
	protected void restoreProperties(Config resourceConfig) {
		m_dependencies.m_ids.clear();
		Config dependencies = resourceConfig.getChild("dependencies");
		if (dependencies != null) {
			for (Config dependency : dependencies.getChildrenCalled("dependency")) {
				m_dependencies.m_ids.add(dependency.getString("id"));
			}
		}
	}

	@Override
	protected void saveProperties(Config resourceConfig) {
		for (Config old : resourceConfig.getChildrenCalled("dependencies")) {
			resourceConfig.removeChild(old);
		}
		Config dependencies = resourceConfig.createNew();
		dependencies.setName("dependencies");
		for (String id : m_dependencies.m_ids) {
			Config dependency = dependencies.createNew();
			dependency.setName("dependency");
			dependency.set("id", id);
			dependencies.addChild(dependency);
		}
		resourceConfig.addChild(dependencies);
	}

	/**
	 * The IDs of the operations this one depends on.
	 */
	public static final class Dependencies {
		private final Set<String> m_ids = new LinkedHashSet<String>();

		/**
		 * The live set; changes are saved with the resource.
		 */
		public Collection<String> mutable() {
			return m_ids;
		}
	}
}
