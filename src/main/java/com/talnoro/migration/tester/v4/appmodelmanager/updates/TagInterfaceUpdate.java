/*
 * Applies the interface settings that the file update registry holds for a test's source location:
 * first the tag store's input and output modes, then the interface flags of the named tags. Tags
 * listed for input are handled before tags listed for output. Each existing user tag is rewritten
 * with one interface flag turned on and the other kept as it was. Missing tags produce warnings,
 * not errors.
 */
package com.talnoro.migration.tester.v4.appmodelmanager.updates;

import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.ghTester.gui.TestDefinition;
import com.talnoro.migration.tester.v4.MigrationContext;
import com.talnoro.migration.tester.v4.appmodelmanager.ResourceToAdd;
import com.talnoro.migration.tester.v4.configurationfile.FileUpdateRegistry;
import com.talnoro.migration.tester.v4.configurationfile.MigrationInterfaceProperties;
import com.talnoro.migration.tester.v4.reporting.MigrationReporter;
import com.talnoro.tags.Tag;
import com.talnoro.tags.TagProperties;
import com.talnoro.tags.TagUtils;
import com.talnoro.tags.user.UserTag;
import com.talnoro.tags.user.UserTagDataStore;
import com.talnoro.utils.StringUtils;

import java.util.List;

public class TagInterfaceUpdate implements PreAdditionUpdate {
	private final MigrationContext m_ctx;
	
	public TagInterfaceUpdate(MigrationContext ctx) {
		m_ctx = ctx;	
	}
	
	@Override
	public void update(ResourceToAdd addition) {
		MigrationInterfaceProperties tagInterface = FileUpdateRegistry.getInstance().getInterface(addition.getSourceLocation());
		
		EditableResource res = addition.getResource();
		if (tagInterface == null || !(res instanceof TestDefinition)) {
			return;
		}
		
		UserTagDataStore tds = ((TestDefinition)res).getTagDataStore();
		tds.setInputMode(tagInterface.getInputMode());
		tds.setOutputMode(tagInterface.getOutputMode());

		exposeUserTags(tagInterface.getInputTagNames(), tds, "interfaceInput");
		exposeUserTags(tagInterface.getOutputTagNames(), tds, "interfaceOutput");
	}
	
	private void exposeUserTags(List<String> tagNames, UserTagDataStore tds, String interfaceMode) {
		for (String tagName : tagNames) {
			// Blank names are skipped silently, and names that exist but are not user tags are
			// also left unchanged without a warning.
			if (StringUtils.isBlankOrNull(tagName)) {
				continue;
			}
			if (tds.contains(tagName)) {
				Tag tag = tds.getTag(tagName);
				if (tag instanceof UserTag) {
					updateTagInterface(tds, interfaceMode, tag);
				}
			} else {
				String modeDisplay = (interfaceMode == "interfaceInput") ? "Input" : "Output";
				MigrationReporter.getInstance().addResourceMigrationWarning(
						m_ctx.getSourceFile(),
						"Warning migrating tag interface. The specified " + modeDisplay + " tag '" + tagName +"' did not exist.");
			}
		}
	}

	/**
	 * Rebuilds the tag through TagUtils.setTag with its name, description, default value and
	 * execution scope unchanged, turning on the requested interface flag and carrying the other
	 * one over from the old properties. If a read property value is null, the Boolean unboxing
	 * throws a NullPointerException.
	 */
	private void updateTagInterface(UserTagDataStore tds, String interfaceMode, Tag tag) {
		UserTag userTag = (UserTag)tag;

		TagProperties oldProp = userTag.getDescriptor().getTagProperties();

		String name = tag.getName();
		String description = tag.getDescription();
		Object defaultValue = tag.getDefaultValue();
		boolean executionScope =(Boolean)(oldProp.getPropertyValue("scopeExecution"));

		if (interfaceMode.equals("interfaceInput")) {
			boolean oldOutput = (Boolean)oldProp.getPropertyValue("interfaceOutput");
			TagUtils.setTag(name, description, defaultValue, executionScope, true, oldOutput, tds);
		} else { //interfaceMode is "interfaceOutput"
			boolean oldInput = (Boolean)oldProp.getPropertyValue("interfaceInput");
			TagUtils.setTag(name, description, defaultValue, executionScope, oldInput, true, tds);
		}
	}
}
