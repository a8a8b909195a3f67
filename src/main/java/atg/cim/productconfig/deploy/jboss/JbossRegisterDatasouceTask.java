package atg.cim.productconfig.deploy.jboss;

import atg.cim.SessionContext;
import atg.cim.productconfig.deploy.XMLDatasourceRegistrationTask;
import atg.cim.util.Util;

/**
 * This class creates datasource entries in a datasources xml file
 * in the deploy folder of the JBoss server instance.
 * 
 * $File: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossRegisterDatasouceTask.java $$Change: 651448 $
 */
public class JbossRegisterDatasouceTask extends XMLDatasourceRegistrationTask
{
	//-------------------------------------
	// Class constants
	//-------------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossRegisterDatasouceTask.java#2 $$Change: 651448 $";

	/**
	 * the default name to use for the datasource file.
	 */
	public static final String DEFAULT_DS_FILE_NAME = "atg-ds.xml";
	//-------------------------------------
	// Properties
	//-------------------------------------
	
	/** 
	* Member variable. The location of the jboss path.  
	* */
	private String mJbossPath;
	private String mServerInstanceName;

	//-------------------------------------------------------------------------------------
	/**
	 * Verify task can be executed
	 */
	public boolean canExecute()
	{
		// Both properties are checked before any path is built from them, so no path ever contains
		// "null".
		if ( Util.isNullOrBlank(mJbossPath) ) {
			mMessage = "jbossPath property must be set";
			return false;
		}
		if( Util.isNullOrBlank(mServerInstanceName) ) {
			mMessage = "serverInstanceName property must be set";
			return false;
		}

		// The template is chosen by database type. For example, the type "oracle" gives "<plugin
		// path>filetemplate/jboss-oracle-xa-ds.xml".
		setInputPath(SessionContext.getCimBasePluginPath()+"filetemplate"+"/jboss-"+getDatabaseType()+"-xa-ds.xml");
	
		setOutputPath(mJbossPath+"server"+"/"+mServerInstanceName+"/"+"deploy"+"/"+getFileName());
		setAppend(true);

		// The paths and append mode are set before the base check runs, so that check sees them.
		return super.canExecute();
	}

	public String getServerInstanceName()
	{
		return mServerInstanceName;
	}

	public void setServerInstanceName(String pServerInstanceName)
	{
		mServerInstanceName = pServerInstanceName;
	}

	public String getJbossPath()
	{
		return mJbossPath;
	}
	public void setJbossPath(String jbossPath)
	{
		mJbossPath = jbossPath;
	}


}
