/*
 * Immutable value object for one file entry of a migration script, built through the nested
 * Builder. The builder collects values through chained setters, and build passes the builder to
 * the constructor, which copies each field once. The from path is the only required value. Every
 * other field keeps the Java default of null or false unless its setter is called.
 */
package com.talnoro.migration.tester.v4.configurationfile;

import org.apache.commons.lang.StringUtils;

 /**
  * Class to store the properties of a file that need to be changed during migration.
 */
public final class MigrationFileUpdateProperties {
  /**
   * Never blank, because the Builder checks it; the registry uses it as the key.
   */
  private final String m_from;
  private final String m_to;
  private final boolean m_isStub;
  private final String  m_workers;
  private final boolean m_workerBoundToConnection;

  private final boolean m_removeLinks;
  private final boolean m_createSuites;
  private final MigrationInterfaceProperties m_interface;
  private final String m_bwProjectName;

  /**
   * Reads the builder's fields directly, so later builder changes do not affect this instance,
   * although the interface object is shared by reference.
   */
  public MigrationFileUpdateProperties(final Builder builder){
    m_from = builder.m_from;
    m_to = builder.m_to;
    m_isStub = builder.m_isStub;

    m_workers = builder.m_workers;
    m_workerBoundToConnection = builder.m_workerBoundToConnection;

    m_removeLinks = builder.m_removeLinks;

    m_createSuites = builder.m_createSuites;

    m_interface = builder.m_interface;

    m_bwProjectName = builder.m_bwProjectName;
  }

  public String getFrom(){
    return m_from;
  }

  public String getTo(){
    return m_to;
  }

  public boolean isStub(){
    return m_isStub;
  }

  public boolean isWorkerBoundToConnection() {
    return m_workerBoundToConnection;
  }

  public String getWorkers(){
    return m_workers;
  }

  public boolean isRemoveLinks() {
    return m_removeLinks;
  }

  public boolean isCreateSuites() {
    return m_createSuites;
  }

  public MigrationInterfaceProperties getInterface(){
    return m_interface;
  }

  public String getBWProjectName() {
	  return m_bwProjectName;
  }

  public static class Builder {
    private final String m_from;
    private String m_to;

    private boolean m_isStub;
    private boolean m_removeLinks;

    private boolean m_createSuites;

    private MigrationInterfaceProperties m_interface;

    private String m_bwProjectName;
    private String m_workers;
    private boolean m_workerBoundToConnection;

    /**
     * Rejects a null, empty or whitespace-only from with IllegalArgumentException, so every built
     * instance has a usable key.
     */
    public Builder(String from) {
      if (StringUtils.isBlank(from)) {
        throw new IllegalArgumentException("Cannot construct FileUpdateProperties using blank from argument");
      }
      m_from = from;
    }

    public Builder to(String to) {
      m_to = to;
      return this;
    }

    public Builder stub(boolean isStub) {
      m_isStub = isStub;
      return this;
    }

    public Builder removeLinks(boolean removeLinks) {
      m_removeLinks = removeLinks;
      return this;
    }

    public Builder createSuites(boolean createSuites) {
      m_createSuites = createSuites;
      return this;
    }

    public Builder migrationInterface(MigrationInterfaceProperties inter) {
      m_interface =  inter;
      return this;
    }

    /**
     * Stored as given; MigrationConfigurationScript passes "0" or "10" depending on the stub
     * style.
     */
    public Builder workers(String workers) {
      m_workers = workers;
      return this;
    }

    public Builder workerBoundToConnection(boolean workerBoundToConnection) {
      m_workerBoundToConnection = workerBoundToConnection;
      return this;
    }

	public Builder bwProjectName(String bwProjectName) {
		m_bwProjectName = bwProjectName;
		return this;
	}

    /**
     * Each call creates a new instance from the builder's current state.
     */
    public MigrationFileUpdateProperties build() {
      return new MigrationFileUpdateProperties(this);
    }
  }

}
