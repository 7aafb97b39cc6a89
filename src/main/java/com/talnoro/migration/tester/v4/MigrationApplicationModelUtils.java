/*
 * Finds and creates grouping folders in the migrated project's application model from
 * slash-separated paths. makeDirsFromPath first looks for an existing folder by path and type,
 * then by path alone, and otherwise creates it. If creation fails because the parent has no id
 * yet, it recurses to create the parents first and then tries again.
 * getApplicationItemForPathItems walks the tree one name per level.
 */
package com.talnoro.migration.tester.v4;

import com.talnoro.ghTester.applicationmodel.ApplicationModelException;
import com.talnoro.ghTester.applicationmodel.ApplicationModelManager;
import com.talnoro.ghTester.applicationmodel.ApplicationModelPathUtils;
import com.talnoro.ghTester.applicationmodel.ApplicationModelRoot;
import com.talnoro.ghTester.applicationmodel.IApplicationItem;
import com.talnoro.ghTester.applicationmodel.IApplicationModel;
import com.talnoro.ghTester.editableresources.model.EditableResourceManager;
import com.talnoro.ghTester.gui.EditableResource;
import com.talnoro.migration.tester.v4.utils.MigrationUtils;

import java.io.File;
import java.util.Iterator;

public class MigrationApplicationModelUtils {

	public static boolean makeDirsFromPath(final String path, final MigrationContext ctx) throws ApplicationModelException {

		// The logical root's own name needs no folder.
		if (path.equals(ApplicationModelRoot.LOGICAL.getRootName())) {
			return true;
		}
		
		final File folder = new File(path);

		String folderID = getIDForPathAndType(path, "grouping_resource", ctx.getProject().getApplicationModel());
		
		// Fallback to looking up by name. This comes into play for project files like
		// This \ Messages and This \ Resources. These folders used to be of type user folder
		// but they are of type grouping folder in the new model.
		if ( folderID == null) {
			
			// This fallback accepts an item of any type at that path.
			folderID = ApplicationModelPathUtils.getIDForPath(path, ctx.getProject().getApplicationModel());	
		}
		
		if ( folderID != null ) {
			return true;
		}
		
		if (makeDirFromPath(path, ctx)) {
			return true;
		}
		
		// Example: for "A/B/C" with only A present, C fails because A/B has no id. The recursion
		// then creates B under A, and the retry creates C.
		if (makeDirsFromPath(folder.getParent(), ctx)) {
			if (makeDirFromPath(path, ctx)) {
				return true;
			}
		}
		
		return false;
	}
	
	private static boolean makeDirFromPath(final String path, final MigrationContext ctx) throws ApplicationModelException {

		final File folder = new File(path);
		final String parentFolder = MigrationUtils.convertFilePathToAppModelPath(folder.getParent());
		
		String parentFolderID;
		// With no converted parent, the folder goes directly under the logical root.
		if (parentFolder == null) {
			parentFolderID = ApplicationModelRoot.LOGICAL.getRootID();
		}
		else {
			parentFolderID = ApplicationModelPathUtils.getIDForPath(parentFolder, ctx.getProject().getApplicationModel());	
		}
		
		if (parentFolderID == null) {
			// Returning false tells makeDirsFromPath to create the parent chain and retry.
			return false;
		}
		
		final EditableResource res = EditableResourceManager.getInstance().getFactory("grouping_resource").create(ctx.getProject());
		// addLogicalResource may change the name to keep it unique, so the created item's name can
		// differ from folder.getName().
		ctx.getProject().getApplicationModel().addLogicalResource(res, parentFolderID, folder.getName());
		
		return true;
	}

	public static final String getIDForPathAndType(final String path, final String type, final IApplicationModel model) {

		final IApplicationItem parent = model.getItem(ApplicationModelManager.getInstance().getApplicationRoot().getRootID());

		// The first token is matched against the children of the application root.
		final String[] tokens = path.split("/");

		IApplicationItem item = getApplicationItemForPathItems(tokens, type, parent);
		if (item != null) {
			return item.getID();
		}

		return null;
	}

	public static IApplicationItem getApplicationItemForPathItems(final String[] names, final String type, IApplicationItem parent) {

		item_loop:
			for (int i = 0; i < names.length; i++) {
				final String name = names[i];

				for (final Iterator<IApplicationItem> iterator = parent.getChildren().iterator(); iterator.hasNext();) {
					final IApplicationItem child = iterator.next();
					if (child.getName().equals(name)) {
						parent = child;

						// if its the last item then check that it also matches
						// the type
						if (i != (names.length - 1) || child.getType().equals(type)) {
							continue item_loop;
						}

					}
				}

				return null;
				
			}

		// Reached only when every token matched; with an empty array it is the starting item.
		return parent;
	}
}
