// Stand-in for the host program: the stubs a scenario uses in place of operations (one mapping per operation).
package com.talnoro.ghTester.run.dependencies;

import com.talnoro.config.Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DependencyModel {

	private final List<DependencyMapping> m_mappings = new ArrayList<DependencyMapping>();

	public DependencyModel(MultiOperationReferenceContributorFactory contributorFactory) {
	}

	public Collection<DependencyMapping> getMappings() {
		return m_mappings;
	}

	/**
	 * Writes one "mapping" child per mapping into c.
	 */
	public void saveState(Config c) {
		for (DependencyMapping mapping : m_mappings) {
			Config mappingConfig = c.createNew();
			mappingConfig.setName("mapping");
			mapping.saveState(mappingConfig);
			c.addChild(mappingConfig);
		}
	}
}
