/*
 * Wraps a transport resource file and gets or sets "transportTemplateName" on its working resource
 * config, leaving the original snapshot unchanged.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.utils.throwable.GHException;

import java.io.File;

public class TransportAsset extends EditableResourceMigrationAsset {

	public TransportAsset(File sourceFile) throws GHException {
		super(sourceFile);
	}

	public String getTransportTemplateName(){
		return getResourceConfig().getString("transportTemplateName");
	}

	public void setTransportTemplateName(final String transportName){
		getResourceConfig().set("transportTemplateName",transportName);
	}

}
