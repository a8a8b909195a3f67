/*
 * Turns a database initializer XML file into a DatabaseInitializerXML object tree using Apache
 * Commons Digester. parseXml first registers rules keyed by element path, then parses the file.
 * Object-create rules push a new model object when its element opens. Call-method and call-param
 * rules feed an element's body text or attribute into a method on the object on top of the stack,
 * and set-next rules hand each finished child to its parent's add method. The root object returned
 * by the parse is stored in mDatabaseInit, so getDatabaseInitalizerXML yields null until a parse
 * of the current file succeeds.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.database.DataImport;
import atg.cim.model.database.DatabaseInitializerXML;
import atg.cim.model.database.Datasource;
import atg.cim.model.database.RepositoryLoader;
import atg.cim.model.database.RepositoryLoaderFile;
import atg.cim.model.database.Schema;
import atg.cim.model.database.ServerInstanceType;
import atg.cim.model.database.SqlPath;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Digests the database initializer xml though the apache digester and returns
 * DatabaseInitializerXML object model.
 * 
 * @version $Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/DatabaseDigester.java#2 $$Change: 651448 $
 */
public class DatabaseDigester implements CimDigester {

  /**
   * Class Version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/DatabaseDigester.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  ////////////////////////////////////////////////////
  // Instance Variables

  private DatabaseInitializerXML mDatabaseInit = null;

  ////////////////////////////////////////////////////
  // Constructors

  /**
   * Default constructor
   */
  public DatabaseDigester() {
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Getters and Setters

  /**
   * Returns DatabaseInitializerXML object model
   * 
   * @return database-initializer
   */
  public DatabaseInitializerXML getDatabaseInitalizerXML() {
    // Null before any parse, and null again after a parse that threw, because parseXml clears the
    // field first.
    return mDatabaseInit;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // CimDigester methods

  ////////////////////////////////////////////////////////////////////////////
  // A map of all tag names and their corresponding objects that will be
  // created
  // when the name is encountered

  // root
  private static final String DATABASE_INIT = "database-initializer"; //$NON-NLS-1$

  // schema
  private static final String DATABASE_INIT_SCHEMA = DATABASE_INIT + "/" + "schema"; //$NON-NLS-1$ //$NON-NLS-2$

  // sql
  private static final String DATABASE_INIT_SCHEMA_SQL = DATABASE_INIT_SCHEMA + "/" + "sql"; //$NON-NLS-1$ //$NON-NLS-2$

  // sql - path
  private static final String DATABASE_INIT_SCHEMA_SQL_PATH = DATABASE_INIT_SCHEMA_SQL + "/" + "path"; //$NON-NLS-1$ //$NON-NLS-2$

  // sql - path - create
  private static final String DATABASE_INIT_SCHEMA_SQL_PATH_CREATE = DATABASE_INIT_SCHEMA_SQL_PATH + "/" + "create"; //$NON-NLS-1$ //$NON-NLS-2$

  // sql - path - drop
  private static final String DATABASE_INIT_SCHEMA_SQL_PATH_DROP = DATABASE_INIT_SCHEMA_SQL_PATH + "/" + "drop"; //$NON-NLS-1$ //$NON-NLS-2$

  // data import
  private static final String DATABASE_INIT_SCHEMA_DATA_IMPORT = DATABASE_INIT_SCHEMA + "/" + "data-import"; //$NON-NLS-1$ //$NON-NLS-2$

  // data import - requires-addon-id
  private static final String DATABASE_INIT_REQUIRES_ADDON = "*/" + "requires-addon-id"; //$NON-NLS-1$ //$NON-NLS-2$

  // data import - incompatible-addon-id
  private static final String DATABASE_INIT_INCOMPATIBLE_ADDON = "*/" + "incompatible-addon-id"; //$NON-NLS-1$ //$NON-NLS-2$

  // data import - repository-path
  private static final String DATABASE_INIT_SCHEMA_DATA_IMPORT_REPOSITORY_PATH = DATABASE_INIT_SCHEMA_DATA_IMPORT + "/" + "repository-path"; //$NON-NLS-1$ //$NON-NLS-2$

  // data import - import-path
  private static final String DATABASE_INIT_SCHEMA_DATA_IMPORT_IMPORT_PATH = DATABASE_INIT_SCHEMA_DATA_IMPORT + "/" + "import-file-path"; //$NON-NLS-1$ //$NON-NLS-2$

  // data import - user
  private static final String DATABASE_INIT_SCHEMA_DATA_IMPORT_USER = DATABASE_INIT_SCHEMA_DATA_IMPORT + "/" + "user"; //$NON-NLS-1$ //$NON-NLS-2$

  // data import - workspace
  private static final String DATABASE_INIT_SCHEMA_DATA_IMPORT_WORKSPACE = DATABASE_INIT_SCHEMA_DATA_IMPORT + "/" + "workspace"; //$NON-NLS-1$ //$NON-NLS-2$

  // data import - comment
  private static final String DATABASE_INIT_SCHEMA_DATA_IMPORT_COMMENT = DATABASE_INIT_SCHEMA_DATA_IMPORT + "/" + "comment"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER = DATABASE_INIT_SCHEMA + "/" + "repository-loader"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - cleanup-src-module
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_CLEANUP_MODULE = "*/" + "cleanup-src-module"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - cleanup-file-path
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_CLEANUP_FILE_PATH = "*/" + "cleanup-file-path"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - file
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE = DATABASE_INIT_SCHEMA_REPOSITORY_LOADER + "/" + "files"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - file - src-module
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_SRC_MODULE = DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE + "/" + "src-module"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - file - config-path
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_CONFIG_PATH = DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE + "/" + "config-path"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - file - file-path
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_FILE_PATH = DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE + "/" + "file-path"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - file - file-pattern
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_FILE_PATTERN = DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE + "/" + "file-pattern"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - file-mapping
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_MAPPING = DATABASE_INIT_SCHEMA_REPOSITORY_LOADER + "/" + "file-mapping"; //$NON-NLS-1$ //$NON-NLS-2$

  // repository-loader - folder-mapping
  private static final String DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FOLDER_MAPPING = DATABASE_INIT_SCHEMA_REPOSITORY_LOADER + "/" + "folder-mapping"; //$NON-NLS-1$ //$NON-NLS-2$

  // server instance type
  private static final String DATABASE_INIT_SERVER_INSTANCE_TYPE = DATABASE_INIT + "/" + "server-instance-type"; //$NON-NLS-1$ //$NON-NLS-2$

  // datasource
  private static final String DATABASE_INIT_SERVER_INSTANCE_DATASOURCE = DATABASE_INIT_SERVER_INSTANCE_TYPE + "/" + "datasource"; //$NON-NLS-1$ //$NON-NLS-2$

  // datasource schema
  private static final String DATABASE_INIT_SERVER_INSTANCE_DATASOURCE_SCHEMA = DATABASE_INIT_SERVER_INSTANCE_DATASOURCE + "/" + "schema"; //$NON-NLS-1$ //$NON-NLS-2$

  ////////////////////////////////////////////////////////////////////////////
  // The parser logic

  /**
   * @see CimDigester#parseXml(File)
   */
  public void parseXml(File pXmlFile) throws IOException {

    // Cleared before parsing so that a failure leaves null rather than the model of a previously
    // parsed file.
    mDatabaseInit = null;    
    // A null file fails here with a NullPointerException before any rule is built.
    SessionContext.getLogger().logDebug("parse xml " + pXmlFile.getAbsolutePath(), this); //$NON-NLS-1$

    // The digester object
    Digester digester;
    // A new Digester and rule set are built on every call, so no parser state carries over between
    // files.
    try {

      digester = new Digester();
    
      // Entity lookups, such as for the DTD that validation needs, are routed through
      // XMLFileEntityResolver instead of the parser's default resolution.
      digester.setEntityResolver(new XMLFileEntityResolver());
  
      // Turns on the standard SAX validation feature of the underlying parser; the setValidating
      // call below also asks for validation against the DTD.
      digester.setFeature("http://xml.org/sax/features/validation", true);  //$NON-NLS-1$
  
      // Validate the XML against its DTD
      digester.setValidating(true);
  
      // DATABASE_INIT 
      digester.addObjectCreate(DATABASE_INIT, DatabaseInitializerXML.class);
      
      // DATABASE_INIT_SCHEMA 
      digester.addObjectCreate(DATABASE_INIT_SCHEMA, Schema.class);
      // Copies the schema element's id attribute into the Schema's id property.
      digester.addSetProperties(DATABASE_INIT_SCHEMA, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$
  
      // DATABASE_INIT_SCHEMA_SQL_PATH 
      digester.addObjectCreate(DATABASE_INIT_SCHEMA_SQL_PATH, SqlPath.class);
      
      // DATABASE_INIT_SCHEMA_SQL_PATH_CREATE
      digester.addCallMethod(DATABASE_INIT_SCHEMA_SQL_PATH_CREATE, "setCreatePath", 1); //$NON-NLS-1$      
      // Parameter 0 with no attribute name takes the element's body text, so the text of create
      // becomes the argument to setCreatePath on the SqlPath on top of the stack; drop below works
      // the same way.
      digester.addCallParam(DATABASE_INIT_SCHEMA_SQL_PATH_CREATE, 0);
      
      // DATABASE_INIT_SCHEMA_SQL_PATH_DROP
      digester.addCallMethod(DATABASE_INIT_SCHEMA_SQL_PATH_DROP, "setDropPath", 1); //$NON-NLS-1$      
      digester.addCallParam(DATABASE_INIT_SCHEMA_SQL_PATH_DROP, 0);
      
      // When path closes, the finished SqlPath is passed to addSqlPath on the Schema beneath it.
      // Digester fires end rules in reverse order of registration, so this rule must stay after
      // the object-create rule for the same pattern, or the SqlPath would be popped before being
      // attached.
      digester.addSetNext(DATABASE_INIT_SCHEMA_SQL_PATH, "addSqlPath"); //$NON-NLS-1$
  
      // DATABASE_INIT_SCHEMA_DATA_IMPORT
      digester.addObjectCreate(DATABASE_INIT_SCHEMA_DATA_IMPORT, DataImport.class);
      
      // Start up module and required datasources are given as attributes
      digester.addSetProperties(DATABASE_INIT_SCHEMA_DATA_IMPORT, 
          "start-up-module", "startUpModule"); //$NON-NLS-1$ //$NON-NLS-2$
      // Hyphenated attribute names are not valid bean property names, so each is mapped
      // explicitly: required-datasources goes to requiredDatasources, as start-up-module goes to
      // startUpModule above.
      digester.addSetProperties(DATABASE_INIT_SCHEMA_DATA_IMPORT, 
          "required-datasources", "requiredDatasources"); //$NON-NLS-1$ //$NON-NLS-2$
      
      // The leading wildcard matches a requires-addon-id element at any depth, so
      // addRequiredAddonId is called on whatever object is on top of the stack there, not only on
      // a DataImport.
      digester.addCallMethod(DATABASE_INIT_REQUIRES_ADDON, "addRequiredAddonId", 1);
      // The argument is the element's id attribute, not its body text.
      digester.addCallParam(DATABASE_INIT_REQUIRES_ADDON, 0, "id"); //$NON-NLS-1$
      
      // Same wildcard matching as above, for incompatible-addon-id, passing its id attribute to
      // addIncompatibleAddonId.
      digester.addCallMethod(DATABASE_INIT_INCOMPATIBLE_ADDON, "addIncompatibleAddonId", 1);
      digester.addCallParam(DATABASE_INIT_INCOMPATIBLE_ADDON, 0, "id"); //$NON-NLS-1$
       
      // DATABASE_INIT_SCHEMA_DATA_IMPORT_REPOSITORY_PATH
      digester.addCallMethod(DATABASE_INIT_SCHEMA_DATA_IMPORT_REPOSITORY_PATH, "setRepositoryPath", 1); //$NON-NLS-1$
      // Body text of repository-path becomes the DataImport's repository path; import-file-path,
      // user, workspace and comment below follow the same pattern with their own setters.
      digester.addCallParam(DATABASE_INIT_SCHEMA_DATA_IMPORT_REPOSITORY_PATH, 0);
  
      // DATABASE_INIT_SCHEMA_DATA_IMPORT_IMPORT_PATH
      digester.addCallMethod(DATABASE_INIT_SCHEMA_DATA_IMPORT_IMPORT_PATH, "setImportPath", 1); //$NON-NLS-1$
      digester.addCallParam(DATABASE_INIT_SCHEMA_DATA_IMPORT_IMPORT_PATH, 0);
  
      // DATABASE_INIT_SCHEMA_DATA_IMPORT_USER
      digester.addCallMethod(DATABASE_INIT_SCHEMA_DATA_IMPORT_USER, "setUser", 1); //$NON-NLS-1$
      digester.addCallParam(DATABASE_INIT_SCHEMA_DATA_IMPORT_USER, 0);
  
      // DATABASE_INIT_SCHEMA_DATA_IMPORT_WORKSPACE
      digester.addCallMethod(DATABASE_INIT_SCHEMA_DATA_IMPORT_WORKSPACE, "setWorkspace", 1); //$NON-NLS-1$
      digester.addCallParam(DATABASE_INIT_SCHEMA_DATA_IMPORT_WORKSPACE, 0);
  
      // DATABASE_INIT_SCHEMA_DATA_IMPORT_COMMENT
      digester.addCallMethod(DATABASE_INIT_SCHEMA_DATA_IMPORT_COMMENT, "setComment", 1); //$NON-NLS-1$
      digester.addCallParam(DATABASE_INIT_SCHEMA_DATA_IMPORT_COMMENT, 0);
  
      // Attaches the completed DataImport to its Schema through addDataImport once data-import
      // closes.
      digester.addSetNext(DATABASE_INIT_SCHEMA_DATA_IMPORT, "addDataImport"); //$NON-NLS-1$
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER
      digester.addObjectCreate(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER, RepositoryLoader.class);
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_CLEANUP_MODULE
      digester.addCallMethod(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_CLEANUP_MODULE, "setCleanupSourceModule", 1); //$NON-NLS-1$
      // Wildcard pattern: cleanup-src-module at any depth calls setCleanupSourceModule on
      // whichever object is on top of the stack when that element ends.
      digester.addCallParam(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_CLEANUP_MODULE, 0);
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_CLEANUP_FILE_PATH
      digester.addCallMethod(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_CLEANUP_FILE_PATH, "setCleanupFilePath", 1); //$NON-NLS-1$
      // Same as the cleanup module rule, passing the body text of any cleanup-file-path element to
      // setCleanupFilePath.
      digester.addCallParam(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_CLEANUP_FILE_PATH, 0);
      
      // Post cleanup and start up module attributes
      digester.addSetProperties(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER, 
          "post-cleanup", "postCleanup"); //$NON-NLS-1$ //$NON-NLS-2$
      // The same start-up-module attribute name used on data-import maps here to a different
      // property, moduleString, of the RepositoryLoader.
      digester.addSetProperties(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER, 
          "start-up-module", "moduleString"); //$NON-NLS-1$ //$NON-NLS-2$
  
      // REPOSITORY_LOADER_FILE
      digester.addObjectCreate(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE, RepositoryLoaderFile.class);
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_SRC_MODULE
      digester.addCallMethod(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_SRC_MODULE, "setSourceModule", 1); //$NON-NLS-1$
      // Inside files the top object is the RepositoryLoaderFile created for it, so src-module,
      // config-path, file-path and file-pattern text go to its setters, not to the
      // RepositoryLoader.
      digester.addCallParam(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_SRC_MODULE, 0);
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_CONFIG_PATH
      digester.addCallMethod(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_CONFIG_PATH, "setSourceConfigPath", 1); //$NON-NLS-1$
      digester.addCallParam(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_CONFIG_PATH, 0);
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_FILE_PATH
      digester.addCallMethod(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_FILE_PATH, "setSourceFilePath", 1); //$NON-NLS-1$
      digester.addCallParam(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_FILE_PATH, 0);
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_FILE_PATTERN
      digester.addCallMethod(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_FILE_PATTERN, "setSourceFilePattern", 1); //$NON-NLS-1$
      digester.addCallParam(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_FILE_PATTERN, 0);
  
      // Add the file to the repository loader
      digester.addSetNext(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE, "addFile"); //$NON-NLS-1$
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_MAPPING
      digester.addCallMethod(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_MAPPING, "setFileMapping", 1); //$NON-NLS-1$
      // file-mapping sits directly under repository-loader, so once files has closed and been
      // popped its text reaches the RepositoryLoader itself.
      digester.addCallParam(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FILE_MAPPING, 0);
  
      // DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FOLDER_MAPPING
      digester.addCallMethod(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FOLDER_MAPPING, "setFolderMapping", 1); //$NON-NLS-1$
      // folder-mapping likewise calls setFolderMapping on the RepositoryLoader.
      digester.addCallParam(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER_FOLDER_MAPPING, 0);
  
      // Registered after every rule for its child paths; the RepositoryLoader is handed to the
      // Schema through addRepositoryLoader when its element ends.
      digester.addSetNext(DATABASE_INIT_SCHEMA_REPOSITORY_LOADER, "addRepositoryLoader"); //$NON-NLS-1$
  
      // Fires when a schema element ends, after its SQL paths, data imports and loaders have been
      // added, giving the complete Schema to addSchema on the root DatabaseInitializerXML.
      digester.addSetNext(DATABASE_INIT_SCHEMA, "addSchema"); //$NON-NLS-1$
  
      // DATABASE_INIT_SERVER_INSTANCE_TYPE
      digester.addObjectCreate(DATABASE_INIT_SERVER_INSTANCE_TYPE, ServerInstanceType.class);
      // Server instance types carry an id attribute, copied into the ServerInstanceType.
      digester.addSetProperties(DATABASE_INIT_SERVER_INSTANCE_TYPE, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$
  
      // DATABASE_INIT_SERVER_INSTANCE_DATASOURCE
      digester.addObjectCreate(DATABASE_INIT_SERVER_INSTANCE_DATASOURCE, Datasource.class);
      // Each nested datasource likewise gets its id from the attribute.
      digester.addSetProperties(DATABASE_INIT_SERVER_INSTANCE_DATASOURCE, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$
  
      // DATABASE_INIT_SERVER_INSTANCE_DATASOURCE_SCHEMA
      digester.addCallMethod(DATABASE_INIT_SERVER_INSTANCE_DATASOURCE_SCHEMA, "addSchema", 1);
      // This schema path lies under datasource, so it never matches the top-level schema rules; it
      // passes only the referenced id string to the Datasource's addSchema instead of building a
      // Schema object.
      digester.addCallParam(DATABASE_INIT_SERVER_INSTANCE_DATASOURCE_SCHEMA, 0, "id"); //$NON-NLS-1$
      // Attaches the Datasource to its ServerInstanceType through addDatasource.
      digester.addSetNext(DATABASE_INIT_SERVER_INSTANCE_DATASOURCE, "addDatasource");
  
      // Completes the tree by adding the ServerInstanceType to the root through addServer.
      digester.addSetNext(DATABASE_INIT_SERVER_INSTANCE_TYPE, "addServer"); //$NON-NLS-1$
  
      // Digester returns the first object it pushed, the DatabaseInitializerXML built for the root
      // element; an IOException while reading the file propagates uncaught, leaving mDatabaseInit
      // null.
      mDatabaseInit = (DatabaseInitializerXML) digester.parse(pXmlFile);
    } catch (SAXException e) {
      // The exception is logged here as well as wrapped, so the session log holds it whatever the
      // caller does with the rethrown one.
      SessionContext.getLogger().logError(e,  this);
      // Wrapped in the unchecked CimXmlRuntimeException with the file path in the message, so the
      // declared signature stays limited to IOException.
      throw new CimXmlRuntimeException("Problem parsing xml file " + pXmlFile.getAbsolutePath(), e); //$NON-NLS-1$
    } catch (ParserConfigurationException e) {
      // Parser setup failures are handled exactly like SAX errors: logged, then wrapped with the
      // same message.
      SessionContext.getLogger().logError(e,  this);
      throw new CimXmlRuntimeException("Problem parsing xml file " + pXmlFile.getAbsolutePath(), e); //$NON-NLS-1$
    }
  }
}
