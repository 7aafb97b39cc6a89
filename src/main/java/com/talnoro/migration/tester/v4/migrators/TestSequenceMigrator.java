/*
 * Rebuilds a legacy test or test template asset as a new test definition and registers it with the
 * application model. migrate starts a new test action cache, restores the legacy tag data store
 * into the new definition, migrates the child actions of the testTree, initTree and tearDownTree
 * parts, and then restores the definition from the asset config. It then adds store tags that
 * actions use but the original tag store lacks, updates action names, and adds the resource under
 * the source file's canonical path. When the context lists stubs that reference this test's source
 * path, the user tags in their inbound bindings are resolved against the test's tag store and
 * recorded as bindings for the new test. The saved test is then switched to input mode ALL.
 */
package com.talnoro.migration.tester.v4.migrators;

import com.talnoro.config.Config;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.gui.ActionDefinition;
import com.talnoro.ghTester.gui.Binding;
import com.talnoro.ghTester.gui.Bindings;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.ResourceDeserialisationContext;
import com.talnoro.ghTester.gui.TestDefinition;
import com.talnoro.ghTester.gui.TestNode;
import com.talnoro.ghTester.gui.TestTemplateDefinition;
import com.talnoro.ghTester.project.ProjectTagDataStore;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.StubBindings;
import com.talnoro.migration.tester.v4.migrationresource.MigrationAsset;
import com.talnoro.migration.tester.v4.migrationresource.TestAsset;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;
import com.talnoro.tags.TagDataStore;
import com.talnoro.tags.TagDataStoreTagReplacer;
import com.talnoro.tags.TagDataStores;
import com.talnoro.tags.TagNotFoundException;
import com.talnoro.tags.TagType;
import com.talnoro.tags.TagUtils;
import com.talnoro.tags.user.InterfaceMode;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class TestSequenceMigrator extends AbstractResourceMigrator {

	@Override
	public void migrate(final MigrationAsset asset, final MigrationContext ctx) {
		super.migrate(asset, ctx);

		TestAsset testAsset = (TestAsset)asset;

		getContext().createNewTestActionCache();

		TestDefinition testDefinition = createEmptyTestOrTemplateDefinition(testAsset.isTemplate());

		// The definition's tag store is the one filled from the legacy tagDataStore element.
		migrateTagDataStore(testAsset, testDefinition.getTagDataStore());
		migrateResourceConfig(testAsset);

		File testFile = getContext().getSourceFile();
		String testPath;
		// If canonical resolution fails with an IOException, the absolute path is used; this path
		// is both the logical path of the new item and the file recorded as migrated.
		try {
			testPath = testFile.getCanonicalPath();
		} catch (IOException e) {
			testPath = testFile.getAbsolutePath();
		}

		testDefinition.restoreState(testAsset.getConfig(), ResourceDeserialisationContext.createDefaultContext());

		// This runs after restoreState because the store tags are read from the restored action
		// tree.
		ensureTDSContainsAllTags(testDefinition, testAsset.getResourceConfig());
		MigrationUtils.updateTestActionNames(testDefinition);
		try {
			IApplicationItem item = ctx.getApplicationModelManager().addLogicalResource(testDefinition, testPath, ctx.getSourceProjectDir(), true);
			// Referenced stubs are looked up by the context's source path, not by the canonical
			// path computed above.
			adjustTestBindings(item.getID(), testDefinition.getTagDataStore(), ctx.getSourcePath());

			getContext().addMigratedResource(new File(testPath), item.getID());
			getReporter().newResourceCreated(ctx.getSourceFile(), item.getDisplayPath());
		} catch (Exception e) {
			getReporter().addResourceMigrationError(testFile, "Error migrating Test Sequence "+ctx.getSourcePath()+" : "+e.getMessage());
		}
	}

	private void adjustTestBindings(String id, ProjectTagDataStore tds, String testPath) {
		List<StubBindings> stubs = getContext().getReferencedStubList(testPath);
		// With no referencing stubs, the test and its input mode are left unchanged.
		if (!stubs.isEmpty()) {
			Set<String> mappedTags = new HashSet<String>();
			for (StubBindings bindings : stubs) {
				Iterator<Binding> bindingIt = bindings.getInboundBindings().getBindings();
				while (bindingIt.hasNext()) {
					// resolveTaggedBinding both collects tag names and rewrites the binding's
					// value in place.
					mappedTags.addAll(resolveTaggedBinding(tds, bindingIt.next()));
				}
			}

			// Find the tags and replace the values
			createBindingsForTest(id, testPath, mappedTags, tds);


			// The test is fetched again from the application model by id, and the cast assumes
			// that resource is a TestDefinition.
			EditableResource er = getContext().getProject().getApplicationModel().getEditableResource(id);
			((TestDefinition)er).getTagDataStore().setInputMode(InterfaceMode.ALL);

			try {
				getContext().getProject().getApplicationModel().saveEditableResource(id, er);
			} catch (IllegalStateException e) {
				getReporter().addResourceMigrationError(getContext().getSourceFile(), "Error migrating Test. Could not save Test Tag bindings.");
			}
		}
	}

	private void createBindingsForTest(String testID, String testPath, Set<String> mappedTags, ProjectTagDataStore tds) {
		Bindings testBindings = new Bindings();
		for (String tagName : mappedTags) {
			try {
				// Each name is wrapped as a tag and resolved against the test's store, e.g. "host"
				// is processed as "%%host%%" and yields the store's value for host.
				String value = String.valueOf((Object)new TagDataStoreTagReplacer(tds).processTaggedString("%%"+tagName+"%%"));
				testBindings.putBinding(new Binding(tagName, value));
			} catch (TagNotFoundException e) {
			}
		}

		// The new bindings are recorded under the same path key used to find the referencing
		// stubs, with no third value.
		getContext().addReferencedStubMapping(testPath, new StubBindings(testID, testBindings, null));
	}

	private Set<String> resolveTaggedBinding(ProjectTagDataStore tds, Binding binding) {
		Set<String> ret = new HashSet<String>();
		String value = binding.getValue();
		// A value without tags adds no names and is left as it is.
		if (TagUtils.containsTags(value)) {
			ret.addAll(TagUtils.extractUserTagNames(value, tds));

			try {
				// If substitution throws, the value keeps its tags, but the names already
				// collected are still returned.
				binding.setValue(TagDataStoreTagReplacer.substituteTags(tds, value, true, TagType.USER));
			} catch (TagNotFoundException e) {
			}
		}
		return ret;
	}

	private void migrateResourceConfig(TestAsset tAsset) {
		Iterator<Config> children = tAsset.getResourceConfig().getChildren().iterator();
		while (children.hasNext()) {
			Config testPartConfig = children.next();
			// Only these three tree parts have their child actions migrated; other children of the
			// resource config are untouched.
			if (testPartConfig.getName().equals("testTree") || testPartConfig.getName().equals("initTree") || testPartConfig.getName().equals("tearDownTree")) {
				MigrationUtils.migrateChildActions(testPartConfig, tAsset, "editableResource", getContext());
			}
		}
	}

	@Override
	public Migrator createMigrator() {
		return new TestSequenceMigrator();
	}

	private TestDefinition createEmptyTestOrTemplateDefinition(boolean createTemplate) {
		if (createTemplate) {
			return new TestTemplateDefinition(getContext().getProject());
		}
		return new TestDefinition(getContext().getProject());
	}

	/**
	 * Ensures that the TDS contains all the store tags assigned to the
	 * actions across the entire test. Tags missing from the TDS are added
	 * with empty values; blank tag names are skipped and a warning is
	 * logged in the report.
	 *
	 * @param testDefinition The migrated test
	 * @param resConfig The resource config holding the original tag data store
	 */
	private void ensureTDSContainsAllTags(TestDefinition testDefinition, Config resConfig) {
		Set<String> tags = new HashSet<String>();
		Set<String> tdsTags;
		getStoreTags(testDefinition.getActionTree(), tags);
		if (!tags.isEmpty()) {
			// Action tags are checked against the tag names in the legacy resource config, not
			// against the restored store; this is only read when some action has a store tag.
			tdsTags = getTagsFromConfig(resConfig);
			for (String tagName : tags) {
				if (StringUtils.isBlank(tagName)) {
					getReporter().addResourceMigrationWarning(getContext().getSourceFile(), "Warning migrating test. Tag names cannot be blank or null.");
					continue;
				}

				if (!tdsTags.contains(tagName)) {
					// A missing tag is added with empty strings for its two values.
					testDefinition.getTagDataStore().newValue(tagName, "", "");
				}
			}
		}
	}

	/**
	 * Reads the tags from the resource config.
	 * @param resConfig The resource config to read tags from
	 * @return A set of the names of all the tags in the tag data store
	 */
	private Set<String> getTagsFromConfig(Config resConfig) {
		Set<String> ret = new HashSet<String>();

		Config tdsConfig = resConfig.getChild("tagDataStore");
		if (tdsConfig != null) {
			List<Config> tagConfigs = tdsConfig.getChildrenCalled("tag");
			Iterator<Config> iterator = tagConfigs.iterator();
			while (iterator.hasNext()) {
				Config tag = iterator.next();
				String name = tag.getString("name");

				if (name != null) {
					ret.add(name);
				}
			}
		}

		return ret;
	}

	private void getStoreTags(TestNode node, Set<String> tags) {
		// Each node's resource is cast to ActionDefinition, and its store tags are added before
		// recursing into each child, so the whole subtree is covered and duplicate names collapse
		// in the set.
		ActionDefinition resource = (ActionDefinition)node.getResource();
		tags.addAll(Arrays.asList(resource.getStoreTags()));

		Enumeration<TestNode> children = node.getChildren();
		while (children.hasMoreElements()) {
			TestNode child = children.nextElement();
			getStoreTags(child, tags);
		}
	}

	private void migrateTagDataStore(TestAsset asset, TagDataStore tds) {
        Config resourceConfig = asset.getResourceConfig();

        // The store passed in belongs to the new definition, and the same store is also set on the
        // asset.
        TagDataStores.restoreState(tds, resourceConfig.getChild("tagDataStore"));
        asset.setTagDataStore(tds);
	}

}
