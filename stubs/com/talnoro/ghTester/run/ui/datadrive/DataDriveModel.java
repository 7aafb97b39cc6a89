// Stand-in for the host program: the tag bindings a scenario passes to the stubs it uses.
package com.talnoro.ghTester.run.ui.datadrive;

import com.talnoro.ghTester.gui.ResourceReference;
import com.talnoro.ghTester.gui.TagBindings;

import java.util.Map;

public interface DataDriveModel {

	Map<ResourceReference, TagBindings> getAllBindings();

	void setAllBindings(Map<ResourceReference, TagBindings> bindings);
}
