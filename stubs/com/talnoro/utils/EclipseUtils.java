// Stand-in for the host program: finds a file inside an installed bundle.
package com.talnoro.utils;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public final class EclipseUtils {

	public static URL findURL(String bundleId, String path) {
		Bundle bundle = Platform.getBundle(bundleId);
		if (bundle == null) {
			return null;
		}
		URL entry = bundle.getEntry(path);
		try {
			return entry == null ? null : FileLocator.toFileURL(entry);
		} catch (IOException e) {
			return entry;
		}
	}
}
