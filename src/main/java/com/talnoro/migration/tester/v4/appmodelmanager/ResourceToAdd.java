package com.talnoro.migration.tester.v4.appmodelmanager;

import com.talnoro.ghTester.gui.EditableResource;

/**
 * Stores details of a single resource to be added to the application model.
 */
public final class ResourceToAdd {

	private String m_destination;
	private EditableResource m_res;
	/**
	 * Fixed at construction: updates may change only the destination and the resource, which lets
	 * callers detect a move by comparing destination with source.
	 */
	private final String m_sourceLocation;

	public ResourceToAdd(String destPath, String sourcePath, EditableResource res) {
		m_destination = destPath;
		m_sourceLocation = sourcePath;
		m_res = res;
	}

	/**
	 * @return destination location (intended location) of this resource
	 */
	public String getDestination(){
		return m_destination;
	}

	/**
	 * @return the editable resource to be added to the application model
	 */
	public EditableResource getResource() {
		return m_res;
	}

	/**
	 * @return the sources location for this resource (path names)
	 */
	public String getSourceLocation() {
		return m_sourceLocation;
	}

	public void setDestination(String destination) {
		m_destination = destination;
	}

	public void setResource(EditableResource res) {
		m_res = res;
	}

}
