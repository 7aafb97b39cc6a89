// Stand-in for the host program: looks items up by their '/'-separated path of names.
package com.talnoro.ghTester.applicationmodel;

public final class ApplicationModelPathUtils {

	public static String getIDForPath(String path, IApplicationModel model) {
		IApplicationItem item = model.getItem(ApplicationModelManager.getInstance().getApplicationRoot().getRootID());
		for (String name : path.split("/")) {
			IApplicationItem next = null;
			for (IApplicationItem child : item.getChildren()) {
				if (child.getName().equals(name)) {
					next = child;
					break;
				}
			}
			if (next == null) {
				return null;
			}
			item = next;
		}
		return item.getID();
	}

	public static String getNameForID(String id, IApplicationModel model) {
		IApplicationItem item = model.getItem(id);
		return item == null ? id : item.getName();
	}
}
