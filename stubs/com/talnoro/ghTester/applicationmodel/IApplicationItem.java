// Stand-in for the host program: an item of the application model tree.
package com.talnoro.ghTester.applicationmodel;

import java.util.Collection;

public interface IApplicationItem {

	String getID();

	String getName();

	String getType();

	String getDisplayPath();

	Collection<IApplicationItem> getChildren();

	IApplicationItem getParent();
}
