// Stand-in for the host program: copies a subscriber's message settings into a message case.
package com.talnoro.ghTester.gui;

import com.talnoro.config.Config;
import com.talnoro.ghTester.project.core.Project;
import com.talnoro.ghTester.stub.messageswitch.CaseActionDefinition;
import com.talnoro.utils.throwable.GHException;

public final class MessageTransferUtils {

	public enum MessageTransferTargetTabOptions {
		ALL
	}

	/**
	 * Copies the header and body elements (the subscriber's "headerMessage"/"bodyMessage") into the
	 * case, replacing its match settings. The two flags are not used by the stand-in.
	 */
	public static void transferSettingsAndMessageToCaseOption(Config header, Config body, CaseActionDefinition target, Project project,
			MessageTransferTargetTabOptions options, boolean unusedA, boolean unusedB) throws GHException {
		if (header == null && body == null) {
			throw new GHException("The subscriber has no message to transfer.");
		}
		target.setMessage("headerMessage", header);
		target.setMessage("bodyMessage", body);
	}
}
