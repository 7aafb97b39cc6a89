/*
 * Makes the data sets behind forever runs loop, after run profiles are migrated. It goes through
 * each data set recorded in the context that has at least one forever reference. If only forever
 * runs use it, looping is set on the data set itself. If other run types also use it, a looping
 * clone is made and only the forever tests are repointed to the clone.
 */
package com.talnoro.migration.tester.v4.migrators.runprofile;

import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.datasource.DataSourceDefinition;
import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.gui.TestDataFetchDefinition;
import com.talnoro.ghTester.gui.TestDefinition;
import com.talnoro.ghTester.gui.TestNode;
import com.talnoro.migration.tester.v4.MigrationApplicationModel;
import com.talnoro.migration.tester.v4.MigrationContext;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

class RunProfilePostMigrateHandler {

	private final RunProfileMigrator m_migrator;

	public RunProfilePostMigrateHandler(RunProfileMigrator migrator) {
		m_migrator = migrator;
	}

	public void postMigrate(MigrationContext context) {
		MigrationApplicationModel model = context.getProject().getApplicationModel();

		for(Map.Entry<String, Set<RunProfileDataSourceReference>> entry : context.getRunProfileDataSourceReferences().entrySet()) {
			Set<RunProfileDataSourceReference> value = entry.getValue();
			if(X_needsUpdate(value)){
				// Example: a data set used by test A run forever and test B run once gets a copy
				// named "<name> - Loop Data" beside it. A is repointed to the copy, and B keeps
				// the non-looping original.
				IApplicationItem item = model.getItem(entry.getKey());
				DataSourceDefinition dataSource =  (DataSourceDefinition) model.getEditableResource(entry.getKey());
				// Data set shared with non-forever run types: give the forever tests a looping copy
				if(X_needsCopy(value)){
					try {
						DataSourceDefinition newDataSource = (DataSourceDefinition) dataSource.clone();
						newDataSource.getProperties().setLooping(true);
						// The copy is added under the original's parent. The forever tests are
						// then saved pointing at the copy's new ID.
						IApplicationItem newDataSourceItem = model.addLogicalResource(newDataSource, ((IApplicationItem)item.getParent()).getID(), item.getName() + " - " + "Loop Data");
						X_updateRunProfileDataSourceReference(model, newDataSourceItem.getID(), value);
					} catch (ApplicationModelException e) {
						// A failure skips only this data set, and the remaining entries are still
						// processed.
						RunProfileMigratorUtils.reportWarning(m_migrator, e.getMessage());
						continue;
					}
				}
				else {
					// Only forever runs use this data set, so it is changed in place and saved.
					dataSource.getProperties().setLooping(true);
					model.saveEditableResource(dataSource.getID(), dataSource);
				}

			}
		}
	}

	/**
	 * True if any reference to the data set comes from a forever run.
	 */
	private boolean X_needsUpdate(Set<RunProfileDataSourceReference> value) {
		for(RunProfileDataSourceReference r : value){
			if(X_needsUpdate(r)){
				return true;
			}
		}
		return false;
	}

	private boolean X_needsUpdate(RunProfileDataSourceReference r) {
		if(r.getType() == RunType.RUN_FOREVER){
			return true;
		}
		return false;
	}

	/**
	 * True if any reference comes from another run type, so the original must stay non-looping for
	 * those tests.
	 */
	private boolean X_needsCopy(Set<RunProfileDataSourceReference> value) {
		EnumSet<RunType> nonForeverTypes = EnumSet.of(RunType.RUN_ONCE, RunType.RUN_N_TIMES, RunType.RUN_ITERATIONS);
		for(RunProfileDataSourceReference r : value){
			if(nonForeverTypes.contains(r.getType())){
				return true;
			}
		}
		return false;
	}

	private void X_updateRunProfileDataSourceReference(IApplicationModel model, String newId, Set<RunProfileDataSourceReference> value){
		for (RunProfileDataSourceReference r : value){
			if(X_needsUpdate(r)){
				TestDefinition def = (TestDefinition) model.getEditableResource(r.getTestId());
				// Relies on the shape X_migrate builds for forever runs: an iterate-while loop at
				// action tree index 0, with the fetch as its first child.
				TestNode node = def.getActionTree().getChild(0).getChild(0);
				TestDataFetchDefinition fetchDefinition = (TestDataFetchDefinition) node.getResource();
				ResourceReference ref = ResourceReference.create(newId);
				fetchDefinition.getProperties().setTestDataSetReference(ref);
				model.saveEditableResource(def.getID(), def);
			}
		}
	}
}
