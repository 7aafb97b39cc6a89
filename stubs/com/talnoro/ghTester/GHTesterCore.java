// Stand-in for the host program: the host's start-up. The stand-in needs no start-up work beyond
// making sure the Eclipse workspace is there.
package com.talnoro.ghTester;

import org.eclipse.core.resources.ResourcesPlugin;

public class GHTesterCore {

	public GHTesterCore() {
		ResourcesPlugin.getWorkspace();
	}
}
