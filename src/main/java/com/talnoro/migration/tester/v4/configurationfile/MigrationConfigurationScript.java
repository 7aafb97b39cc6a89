/*
 * Loads an XML migration script and turns it into the values a migration needs: source and target
 * project names, an optional timestamp, a set of sync sources, optional project database settings,
 * and one file-update entry per file element. The constructor reads and parses at once, so it
 * either returns a populated instance or throws. Parsing runs root, then project, then the
 * project's sync, file and projectDatabase children. File entries are not kept here but registered
 * in the shared FileUpdateRegistry. A missing required attribute or an unknown value stops parsing
 * with a MigrationException.
 */
package com.talnoro.migration.tester.v4.configurationfile;

import com.talnoro.config.Config;
import com.talnoro.config.SimpleXMLConfig;
import com.talnoro.jdbc.DbConnectionPoolParameters;
import com.talnoro.jdbc.DriverTemplate;
import com.talnoro.migration.tester.v4.MigrationException;
import com.talnoro.migration.tester.v4.sync.MigrationSyncSource;
import com.talnoro.migration.tester.v4.sync.MigrationSyncSourceFactory;
import com.talnoro.migration.tester.v4.utils.MigrationPathNormaliser;
import com.talnoro.tags.user.InterfaceMode;
import com.talnoro.utils.password.InvalidPasswordException;
import com.talnoro.utils.password.Password;
import com.talnoro.utils.password.UnknownAlgorithmException;
import com.talnoro.utils.throwable.GHException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Parses a migration configuration script.
 */
public final class MigrationConfigurationScript {

  public static final String SCRIPT = "script";

  public static final String PROJECT = "project";
  public static final String SOURCE_PROJECT = "source";
  public static final String TARGET_PROJECT = "target";
  public static final String TIMESTAMP = "timestamp";

  public static final String SYNC = "sync";

  public static final String FILE = "file";

  public static final String FROM = "from";
  public static final String TO = "to";

  public static final String IS_STUB = "isStub";
  public static final String STUB_STYLE = "stubStyle";
  public static final String REMOVE_LINKS = "removeLinks";
  public static final String CREATE_SUITE = "createTestSuite";

  public static final String INTERFACE = "interface";
  public static final String INPUT_MODE = "inputMode";
  public static final String OUTPUT_MODE = "outputMode";
  public static final String INPUT_TAGS = "inputTags";
  public static final String OUTPUT_TAGS = "outputTags";

  private static final String BW_PROJECT = "bwproject";

  public static final String PROJECT_DATABASE = "projectDatabase";

  public static final String PROVIDER = "provider";
  public static final String ORACLE_PROVIDER = "Oracle";
  public static final String MYSQL_PROVIDER = "MySQL";
  public static final String URL = "url";
  public static final String USERNAME = "username";
  public static final String PASSWORD = "password";


  /**
   * Maps a provider attribute value to a driver template; parseProjectDatabase rejects any
   * provider name that is not a key here.
   */
  private static final Map<String, DriverTemplate> PROVIDERS = new HashMap<String, DriverTemplate>();

  static {
    PROVIDERS.put(ORACLE_PROVIDER, DriverTemplate.ORACLE);
    PROVIDERS.put(MYSQL_PROVIDER, DriverTemplate.MY_SQL);
  }

  private String m_source;
  private String m_target;
  /**
   * Stays null unless the deterministic id creation system property is true and the script gives a
   * non-blank timestamp.
   */
  private Long   m_timestamp;

  /**
   * A HashSet, so sync sources that are equal by their own equals and hashCode are kept once.
   */
  private final Collection<MigrationSyncSource> m_sources = new HashSet<MigrationSyncSource>();
  /**
   * The script.
   */
  private final SimpleXMLConfig m_script = new SimpleXMLConfig();
  /**
   * Created on the first file element from the parent directory of m_source, then reused for every
   * later file.
   */
  private MigrationPathNormaliser m_normaliser;

  /**
   * Stays null when the script has no projectDatabase element.
   */
  private DbConnectionPoolParameters m_projectDbConnectionParams;



  /**
   * A missing file surfaces as FileNotFoundException from the stream; a load failure reported as
   * GHException is rethrown as MigrationException with the same message.
   */
  public MigrationConfigurationScript(final String file) throws FileNotFoundException, MigrationException {
    try {
      m_script.load(new FileInputStream(file));

      } catch (GHException e) {
        throw new MigrationException(e.getMessage());
      }
      // Parsing runs only after the load has succeeded.
      parseScript();
  }


  public String getSource(){
    return m_source;
  }



  public String getTarget(){
    return m_target;
  }


  public Collection<MigrationSyncSource> getSources(){
    return m_sources;
  }


  public DbConnectionPoolParameters getProjectDbConnectionParams(){
    return m_projectDbConnectionParams;
  }



  public Long getTimestamp(){
    return m_timestamp;
  }



  private void parseScript() throws MigrationException {
    // The root element's name must be exactly "script", compared case-sensitively.
    if (!SCRIPT.equals(m_script.getName())) {
      throw new MigrationException("Invalid script. The root element must be 'script'.");
    }

    // parse the project element.. there should always be 1
    Config project = m_script.getChild(PROJECT);
    if (project == null){
      throw new MigrationException("Script missing 'project' element.");
    }
    parseProject(project);
  }


  private void parseProject(final Config project) throws MigrationException{

    String source = project.getString(SOURCE_PROJECT);
    String target = project.getString(TARGET_PROJECT);
    String timestamp = project.getString(TIMESTAMP);
    // Source and target are both required; the timestamp may be blank.
    checkAttribNotBlank(source, SOURCE_PROJECT, PROJECT);
    checkAttribNotBlank(target, TARGET_PROJECT, PROJECT);

    parseTimestamp(timestamp);

    // m_source must be set before any file element is parsed, because getPathNormaliser derives
    // its base directory from it.
    this.m_source = source;
    this.m_target = target;

    // parse the sync elements
    Config sync = project.getChild(SYNC);
    if (sync != null){
      parseSync(sync);
    }
    // parse the file elements
    Iterator<Config> files = project.getChildrenCalled(FILE).iterator();
    // File elements are registered in document order, so a later element whose normalised from
    // path matches an earlier one replaces it in the registry.
    while (files.hasNext()) {
      parseFile(files.next());
  }
    // parse the projectDatabase element
    Config db = project.getChild(PROJECT_DATABASE);
    if (db != null){
      parseProjectDatabase(db);
    }
  }


private void parseTimestamp(final String timestamp) throws MigrationException {
  // Boolean.valueOf accepts "true" in any case, and an unset property gives false, which ignores
  // the timestamp even when one is given. For example, with the property true, "1500" becomes
  // 1500L and "15x" throws.
  if (Boolean.valueOf(System.getProperty("migrator.idcreation.deterministic")).booleanValue()
      && StringUtils.isNotBlank(timestamp)) {
    try {
      m_timestamp = Long.valueOf(timestamp);
    } catch (NumberFormatException e) {
      throw new MigrationException("'" + TIMESTAMP + "' attribute of element '" + PROJECT + "' is invalid. '"
          + timestamp + "' is not a valid long value.");
    }
  }
}

  private void parseSync(Config sync) throws MigrationException {

    // Each child element is one sync source. All three attributes are required before the factory
    // is asked to build it, and a null result means the element's name is not a known sync type.
    Iterator<Config> syncSourceConfigs = sync.getChildren().iterator();
    while (syncSourceConfigs.hasNext()) {
      Config syncSourceConfig = syncSourceConfigs.next();

      String name = syncSourceConfig.getString(MigrationSyncSource.NAME);
      String location = syncSourceConfig.getString(MigrationSyncSource.LOCATION);
      String env = syncSourceConfig.getString(MigrationSyncSource.ENVIRONMENT);
      checkAttribNotBlank(name, MigrationSyncSource.NAME, syncSourceConfig.getName());
      checkAttribNotBlank(location, MigrationSyncSource.LOCATION, syncSourceConfig.getName());
      checkAttribNotBlank(env, MigrationSyncSource.ENVIRONMENT, syncSourceConfig.getName());

      MigrationSyncSource syncSource =
          MigrationSyncSourceFactory.createMigrationSyncSource(syncSourceConfig);

      if (syncSource != null) {
        m_sources.add(syncSource);
      } else {
        throw new MigrationException("The synchronisation type '" + syncSourceConfig.getName() +
            "' is unknown.");
      }

    }

  }

  private void parseFile(final Config file) throws MigrationException {

    String from = file.getString(FROM);
    checkAttribNotBlank(from, FROM, FILE);
    // from is checked for blankness first and then stored normalised, so registry keys are
    // normalised paths.
    from = getPathNormaliser().normalisePath(from);

    String to = file.getString(TO);
    // to is optional and stays null when absent; otherwise it is normalised the same way as from.
    to = (to != null)?getPathNormaliser().normalisePath(to):null;

    MigrationFileUpdateProperties.Builder builder = new MigrationFileUpdateProperties.Builder(from);
    builder.to(to);

    builder.stub(file.getBoolean(IS_STUB,false));

    // Worker settings come only from the stub style: MANY_TO_ONE gives workers "0", ONE_TO_ONE
    // (passed as the default) gives "10", and ONE_TO_ONE_LOOPING gives "10" with workers bound to
    // the connection. Matching is case-sensitive, so "one_to_one" is rejected.
    String stubStyle = file.getString(STUB_STYLE, "ONE_TO_ONE");
    switch(stubStyle){
      case "MANY_TO_ONE":{
        builder.workers("0");
        builder.workerBoundToConnection(false);
        break;
      }
      case "ONE_TO_ONE":{
        builder.workers("10");
        builder.workerBoundToConnection(false);
        break;
      }
      case "ONE_TO_ONE_LOOPING":{
        builder.workers("10");
        builder.workerBoundToConnection(true);
        break;
      }
      default:{
        throw new MigrationException("Unknown stub behaviour style '"+stubStyle+"'.");
      }
    }



    builder.removeLinks(file.getBoolean(REMOVE_LINKS, false));

    builder.createSuites(file.getBoolean(CREATE_SUITE, false));

    // A missing interface child gives a null interface, and a missing bwproject child gives a null
    // project name.
    Config interfaceChild = file.getChild(INTERFACE);
    builder.migrationInterface(parseInterface(interfaceChild));

    Config bwProjectChild = file.getChild(BW_PROJECT);
    builder.bwProjectName(parseBwProject(bwProjectChild));

    // The built entry goes into the shared registry rather than onto this object.
    FileUpdateRegistry.getInstance().register(builder.build());
  }

  private String parseBwProject(Config bwProjectChild) throws MigrationException {
    String name = null;
    if (bwProjectChild != null){
      name = bwProjectChild.getString("name");
      // The name attribute is required only when a bwproject element is present.
      checkAttribNotBlank(name, "name", bwProjectChild.getName());

    }
    return name;
  }


  private MigrationInterfaceProperties parseInterface(final Config interfaceChild) {

    MigrationInterfaceProperties fileInterface = null;

    if (interfaceChild != null){

      fileInterface = new MigrationInterfaceProperties();

      // Mode names go through convertStringToInterfaceMode, which turns an absent or unknown name
      // into null; the setters ignore null and keep the NONE default.
      String inputModeString = interfaceChild.getString(INPUT_MODE);
      InterfaceMode inputMode = convertStringToInterfaceMode(inputModeString);

      String inputTags = interfaceChild.getString(INPUT_TAGS);
      List<String> inputTagList = convertCommaSeperatedListToList(inputTags);

      String outputModeString = interfaceChild.getString(OUTPUT_MODE);
      InterfaceMode outputMode = convertStringToInterfaceMode(outputModeString);

      String outputTags = interfaceChild.getString(OUTPUT_TAGS);
      List<String> outputTagList = convertCommaSeperatedListToList(outputTags);

      fileInterface.setInputMode(inputMode);
      fileInterface.setInputTagNames(inputTagList);

      fileInterface.setOutputMode(outputMode);
      fileInterface.setOutputTagNames(outputTagList);
    }
    return fileInterface;
  }


  private void parseProjectDatabase(final Config dbconfig) throws MigrationException {
    // Empty strings are passed as defaults, so a missing provider ends in the unknown-provider
    // error.
    String provider = dbconfig.getString(PROVIDER,"");
    String url = dbconfig.getString(URL,"");
    String username = dbconfig.getString(USERNAME,"");
    String password = dbconfig.getString(PASSWORD,"");

    if (PROVIDERS.containsKey(provider)){

      DriverTemplate driverTemplate = PROVIDERS.get(provider);

      Password pass = null;
      // An encrypted value is handed to the Password constructor, and its algorithm or format
      // errors become MigrationException; any other value is stored as a plain password.
      if (Password.isEncrypted(password)){
        try {
          pass = new Password(password);
        } catch (UnknownAlgorithmException e) {
          throw new MigrationException(e.getMessage());
        } catch (InvalidPasswordException e) {
          throw new MigrationException(e.getMessage());
        }
      } else {
        pass = new Password();
        pass.setPassword(password);
      }

      m_projectDbConnectionParams = new DbConnectionPoolParameters();
      m_projectDbConnectionParams.setDriverClass(driverTemplate.getDriverClass());
      m_projectDbConnectionParams.setUrl(url);
      m_projectDbConnectionParams.setUser(username);
      m_projectDbConnectionParams.setPassword(pass);

    } else {
      throw new MigrationException("Unknown project database provider '"+provider+"'. "+
          "Only '"+ORACLE_PROVIDER+"' and '"+MYSQL_PROVIDER+"' are supported.");
    }
  }


  private List<String> convertCommaSeperatedListToList(final String tags) {
    if (tags != null){
      // split keeps surrounding spaces and drops trailing empty strings, so "a, b," gives ["a", "
      // b"]. The returned list is fixed-size, and null input gives an empty immutable list.
      String[] tagArray = tags.split(",");
      return Arrays.asList(tagArray);
    }
    return Collections.emptyList();
  }

  private InterfaceMode convertStringToInterfaceMode(final String modeString) {
    try{
      // valueOf throws NullPointerException for a null name and IllegalArgumentException for an
      // unknown one; both cases map to null.
      return InterfaceMode.valueOf(modeString);
    } catch (IllegalArgumentException e) {
      return null;
    } catch (NullPointerException e) {
      return null;
    }
  }

  private void checkAttribNotBlank(final String attribute, final String attributeName, final String elementName) throws MigrationException {

    // Blank means null, empty or whitespace only, so "  " fails as well.
    if (StringUtils.isBlank(attribute)){
      throw new MigrationException("'" + attributeName + "' attribute of element '" + elementName + "' is missing or blank.");
    }
  }

  private MigrationPathNormaliser getPathNormaliser() {
    if(m_normaliser == null) {
      // File.getParent returns null when m_source has no directory part, for example "proj.xml",
      // and that null is what the normaliser receives.
      m_normaliser = new MigrationPathNormaliser(new File(m_source).getParent());
    }
    return m_normaliser;
  }

}
