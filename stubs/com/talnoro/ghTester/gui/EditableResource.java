// Stand-in for the host program: a resource of a project, saved as one XML element.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.documentation.Documentation;
import com.talnoro.tags.TagDataStore;

public interface EditableResource {

	String getID();

	void setID(String id);

	String getType();

	void saveState(Config c);

	void restoreState(Config c, ResourceDeserialisationContext ctx);

	void setSyncSourceDetails(String environment);

	Documentation getDocumentation();

	TagDataStore getTagDataStore();
}
