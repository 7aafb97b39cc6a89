/*
 * Reads repository settings (type, file, user name, password) from a config section nested inside
 * the working resource config of a BW resource file.
 */
package com.talnoro.migration.tester.v4.migrationresource;

import com.talnoro.config.Config;

import java.io.File;

public class BWAsset extends EditableResourceMigrationAsset{
	
	private static final String PASSWORD = "Password";
	private static final String USER_NAME = "UserName";
	private static final String REPOSITORY_FILE = "RepositoryFile";
	private static final String REPOSITORY_TYPE = "RepositoryType";


	public BWAsset(File sourceFile, Config config) {
		super(sourceFile, config);
	}

	public String getRepoType(){
		return saveBWState().getString(REPOSITORY_TYPE);
	}

	public String getRepoPath(){
		return saveBWState().getString(REPOSITORY_FILE);
	}

	public String getUsername(){
		return saveBWState().getString(USER_NAME);
	}

	public String getPassword(){
		return saveBWState().getString(PASSWORD);
	}

	/**
	 * Looks for the section under the child "_c" and falls back to "_config" when that lookup
	 * gives null, so either layout works. Each of the four getters resolves the section again on
	 * every call rather than caching it.
	 */
	public Config saveBWState(){
	Config _cConfig = getResourceConfig().getChild("_c");
	if(_cConfig == null){
		_cConfig = getResourceConfig().getChild("_config");
	}
	return _cConfig;
	}
}
