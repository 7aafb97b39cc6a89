// Stand-in for the host program: the workspace's settings for building message trees.
package com.talnoro.ghTester.resources.gui.messageactioneditor;

import com.talnoro.schema.mapping.MessageFieldNodeSettings;

public class WorkspaceSettings implements MessageFieldNodeSettings {

	public WorkspaceSettings() {
	}

	@Override
	public boolean isIncludeOptionalFields() {
		return false;
	}
}
