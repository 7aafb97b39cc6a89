// Stand-in for the host program: file name helpers.
package com.talnoro.utils;

import java.io.File;

public final class FileUtilities {

	public static String trimExtension(String nameOrPath) {
		int dot = nameOrPath.lastIndexOf('.');
		int slash = Math.max(nameOrPath.lastIndexOf('/'), nameOrPath.lastIndexOf('\\'));
		return dot > slash ? nameOrPath.substring(0, dot) : nameOrPath;
	}

	public static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return dot > slash ? fileName.substring(dot + 1) : "";
	}

	public static String getExtension(File file) {
		return getExtension(file.getName());
	}

	public static String getFilenameWithoutExtension(String path, String separator) {
		return trimExtension(path.substring(path.lastIndexOf(separator) + 1));
	}
}
