/*
 * Chooses a field-action migrator from a numeric action code given as a string, with a default
 * migrator for every other code.
 */
package com.talnoro.migration.tester.v4.migratorFactories;

import com.talnoro.migration.tester.v4.migrators.Migrator;
import com.talnoro.migration.tester.v4.migrators.fieldActions.DefaultFieldActionMigrator;
import com.talnoro.migration.tester.v4.migrators.fieldActions.StoreActionMigrator;
import com.talnoro.migration.tester.v4.migrators.fieldActions.ValidateActionMigrator;

import java.util.HashMap;
import java.util.Map;

public class FieldActionMigratorFactory implements MigratorFactory {
	private static final String DEFAULT_MIGRATOR_KEY = "default";
	private static final Map<String, Migrator> m_migrators = new HashMap<String, Migrator>();

	static{
		m_migrators.put(DEFAULT_MIGRATOR_KEY, new DefaultFieldActionMigrator());
		// String.valueOf turns the codes into the keys "2" and "1", so callers must pass the code
		// as a decimal string.
		m_migrators.put(String.valueOf(2), new StoreActionMigrator());
		m_migrators.put(String.valueOf(1), new ValidateActionMigrator());
	}

	@Override
	public Migrator getMigrator(String actionType){
		Migrator m = m_migrators.get(actionType);
		if (m == null){
			m = m_migrators.get(DEFAULT_MIGRATOR_KEY);
		}
		// The shared registered instance itself is returned, with no createMigrator() call. For
		// example, getMigrator("3") yields the DefaultFieldActionMigrator.
		return m;
	}
}
