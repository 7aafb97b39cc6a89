/*
 * Holds one process-wide map from a file's source path to the MigrationFileUpdateProperties parsed
 * for it. MigrationConfigurationScript.parseFile fills the map through register, and later callers
 * query it by path. Each query normalises the given path with the optional normaliser, looks up
 * the entry, and returns a fixed fallback when nothing matches. Keys are stored exactly as getFrom
 * returns them, so a lookup matches only when the normalised query equals that stored string.
 */
package com.talnoro.migration.tester.v4.configurationfile;

import com.talnoro.migration.tester.v4.utils.MigrationPathNormaliser;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of file update properties.
 */
public class FileUpdateRegistry {
  /**
   * Eager singleton: every caller of getInstance shares this one map, so entries registered while
   * parsing any script stay visible to all later lookups.
   */
  private static final FileUpdateRegistry m_instance = new FileUpdateRegistry();
  private final Map<String, MigrationFileUpdateProperties> m_fileUpdateMap = new HashMap<String, MigrationFileUpdateProperties>();
  /**
   * Null until setNormaliser is called; while it is null, lookups use the given path unchanged.
   */
  private MigrationPathNormaliser m_normaliser;

  private FileUpdateRegistry(){
    //Private Constructor
  }

  public void setNormaliser(MigrationPathNormaliser nomaliser) {
    m_normaliser =nomaliser;
  }

  public static FileUpdateRegistry getInstance(){
    return m_instance;
  }

  public void register(MigrationFileUpdateProperties update){
    // A second registration with the same from path replaces the first.
    m_fileUpdateMap.put(update.getFrom(), update);
  }

  public String getUpdateLocation(String fromPath) {
    MigrationFileUpdateProperties update = m_fileUpdateMap.get(normalise(fromPath));

    if (update != null) {
      return update.getTo();
    }

    return null;
  }

  public MigrationInterfaceProperties getInterface(String fromPath) {
    MigrationFileUpdateProperties update = m_fileUpdateMap.get(normalise(fromPath));

    if (update != null){
      return update.getInterface();
    }

    return null;
  }

  public String getBWProjectName(String fromPath) {
	MigrationFileUpdateProperties update = m_fileUpdateMap.get(normalise(fromPath));

	if (update != null){
	  return update.getBWProjectName();
	}
	return null;
  }

  public boolean isStub(String fromPath){
    MigrationFileUpdateProperties update = m_fileUpdateMap.get(normalise(fromPath));

    if(update !=null){
      return update.isStub();
    }
    return false;
  }

  /**
   * Falls back to "10" both when the path is unknown and when the entry has no workers value; a
   * MANY_TO_ONE entry carries "0", which is returned as is.
   */
  public String getWorkers(String fromPath){
    MigrationFileUpdateProperties update = m_fileUpdateMap.get(normalise(fromPath));

    if(update !=null && update.getWorkers() != null){
      return update.getWorkers();
    }

    return "10";
  }

  public boolean isWorkerBoundToConnection(String fromPath){
    MigrationFileUpdateProperties update = m_fileUpdateMap.get(normalise(fromPath));

    if(update !=null){
      return update.isWorkerBoundToConnection();
    }
    return false;
  }

  public boolean isRemoveLinks(String fromPath) {
    MigrationFileUpdateProperties update = m_fileUpdateMap.get(normalise(fromPath));

    if (update != null) {
      // Link removal applies only to stubbed files, so removeLinks=true with isStub=false still
      // yields false.
      if (update.isRemoveLinks() && update.isStub()) {
        return true;
      }
      return false;
    }

    return false;
  }

  public boolean isCreateTestSuite(String fromPath) {
    MigrationFileUpdateProperties update = m_fileUpdateMap.get(normalise(fromPath));

    if (update != null) {
      return update.isCreateSuites();
    }

    return false;
  }

  private String normalise(String path) {
    if (m_normaliser != null) {
      return m_normaliser.normalisePath(path);
    }
    return path;
  }
}
