/*
 * Loads and caches the parsed dbinit.xml description for each module. A single shared instance,
 * obtained through getInstance, looks the module up in a table of weak references. On a miss, or
 * once the garbage collector has cleared the entry, it finds the module's cim/dbinit.xml resource
 * and parses it with one shared digester. It then stamps the module name, attaches any schema
 * config directories found beside the file, and caches the result. Both public methods are
 * synchronized, so parses through the shared digester run one at a time.
 */
package atg.cim.model.database;

import atg.applauncher.AppLauncherException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.xml.DatabaseDigester;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.Set;

public class DatabaseInitializerLibary {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/database/DatabaseInitializerLibary.java#2 $$Change: 651448 $";	
	
	private static DatabaseInitializerLibary sInstance = null;
	
	public static final String DBINIT_XML_ALL_ID = "all";
	/**
	 * Values are weak references, so a cached result lives only while some caller still holds it;
	 * a cleared reference is treated as a miss and the file is parsed again.
	 */
	private final Hashtable<String, WeakReference<DatabaseInitializerXML>> mDatabaseInitXmls = new Hashtable<String, WeakReference<DatabaseInitializerXML>>();
	private final DatabaseDigester mDigester=new DatabaseDigester();;
	
	private DatabaseInitializerLibary() {
	}

	public static synchronized DatabaseInitializerLibary getInstance() {
		if (sInstance == null) {
			sInstance = new DatabaseInitializerLibary();
		}
		return sInstance;
	}

	public synchronized DatabaseInitializerXML getDbInitXml(String pModule) {
		WeakReference<DatabaseInitializerXML> dbInitXmlRef = getDBInitXMLCache().get(pModule);
		DatabaseInitializerXML dbInitXml = null;
		if (dbInitXmlRef != null) {
			dbInitXml = dbInitXmlRef.get();
		}
		// Reached when the module has no entry or its entry was cleared; if the file is missing or
		// fails to parse, nothing is cached and null is returned, so the next call tries again.
		if (dbInitXml == null) {
			// We need to parse the file
			File dbinitXmlFile = null;
			try {
				dbinitXmlFile = ProductContext.getAppLauncherForServerInstanceWithModule(pModule).getAppModuleManager().getResourceFile(pModule, "cim/dbinit.xml");
			} catch (AppLauncherException e1) {
				SessionContext.getLogger().logError("Error Loading Module Manager for Module "+pModule,e1,this);
			}

			if (dbinitXmlFile != null && dbinitXmlFile.exists()) {
				SessionContext.getLogger().logDebug("parsing " + dbinitXmlFile.getAbsolutePath(),this);
				try {
					dbInitXml = parseModule(pModule, dbinitXmlFile);
					getDBInitXMLCache().put(
							pModule,
							new WeakReference<DatabaseInitializerXML>(dbInitXml));
				} catch (IOException e) {
					SessionContext.getLogger().logError("Error parsing dbinit file "+dbinitXmlFile.getAbsolutePath(),e,this);
				}
			} else {
				SessionContext.getLogger().logDebug("No DBInit info exists for " + pModule,this);
			}
		}
		return dbInitXml;
	}




	private Hashtable<String, WeakReference<DatabaseInitializerXML>> getDBInitXMLCache() {
		return mDatabaseInitXmls;
	}

	/**
	 * @param pDbInitXml
	 * @param pDirectory
	 */
	private void addSchemaConfigDir(DatabaseInitializerXML pDbInitXml,
			File pDirectory) {
		Set<String> schemaSet = pDbInitXml.getSchemas().keySet();
		for(String schemaName : schemaSet)
		{
			// Example: a schema keyed core gets the directory core-config next to dbinit.xml; a
			// missing or non-directory path leaves that schema's config dir unset.
			File importDir = new File(pDirectory,schemaName+Schema.SCHEMA_CONFIG_DIR_SUFFIX);
			if(importDir.exists() && importDir.isDirectory()) {
				pDbInitXml.getSchemas().get(schemaName).setConfigDir(importDir);
			}
		}
	}

	/**
	 * @param pModule
	 * @param pDbInitXMLFile
	 * @throws IOException
	 */
	private DatabaseInitializerXML parseModule(String pModule,
			File pDbInitXMLFile) throws IOException {
		// getDatabaseInitalizerXML reads the result of the preceding parseXml call on the shared
		// digester, so these two calls must stay in this order.
		mDigester.parseXml(pDbInitXMLFile);
		DatabaseInitializerXML dbInitXml = mDigester.getDatabaseInitalizerXML();
		dbInitXml.setModule(pModule);
		addSchemaConfigDir(dbInitXml,pDbInitXMLFile.getParentFile());
		
		return dbInitXml;
	}

}
