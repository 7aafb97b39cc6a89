// Stand-in for the host program: a physical resource naming a TRA file, its host and private process port.
package com.talnoro.tibco.trafile;

import com.talnoro.ghTester.gui.AbstractEditableResource;
import com.talnoro.ghTester.project.core.Project;

import java.io.File;

public class TRAFileResource extends AbstractEditableResource {

	public static final String TYPE = "tra_file_resource";

	public TRAFileResource(Project project) {
		super(project, TYPE);
	}

	/**
	 * Also names the resource after the file (its physical item name).
	 */
	public void setFile(String path) {
		getResourceConfig().set("file", path);
		getResourceConfig().set("name", new File(path).getName());
	}

	public void setHost(String host) {
		getResourceConfig().set("host", host);
	}

	public void setPrivateProcessPort(String port) {
		getResourceConfig().set("privateProcessPort", port);
	}
}
