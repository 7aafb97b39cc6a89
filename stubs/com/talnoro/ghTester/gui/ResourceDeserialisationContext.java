// Stand-in for the host program: the context a resource is restored in (nothing but the default here).
package com.talnoro.ghTester.gui;

public class ResourceDeserialisationContext {

	public static ResourceDeserialisationContext createDefaultContext() {
		return new ResourceDeserialisationContext();
	}
}
