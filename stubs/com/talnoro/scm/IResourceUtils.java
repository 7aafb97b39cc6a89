// Stand-in for the host program: unique member names in a workspace folder.
package com.talnoro.scm;

import com.talnoro.utils.FileUtilities;

import java.io.File;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public final class IResourceUtils {

	public static String generateUniqueName(IContainer container, String name, IResource[] exclude) throws CoreException {
		File folder = container.getLocation().toFile();
		String extension = FileUtilities.getExtension(name);
		String base = FileUtilities.trimExtension(name);
		String suffix = extension.isEmpty() ? "" : "." + extension;
		String candidate = name;
		for (int i = 1; new File(folder, candidate).exists(); i++) {
			candidate = base + "(" + i + ")" + suffix;
		}
		return candidate;
	}
}
