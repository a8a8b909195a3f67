package atg.cim.productconfig.deploy.jboss;

import atg.cim.task.ant.utility.AntExecutionWrapper;
import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.util.Properties;

/**
 *	This task copies the JDBC Driver jar files to the lib folder of the
 * JBoss server instance.
 *
 *  $File: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossCopyJdbcDriverJarTask.java $$Change: 651448 $
 */
public class JbossCopyJdbcDriverJarTask extends AntTask
{
	//-------------------------------------
	/** Class version string */
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossCopyJdbcDriverJarTask.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Constants
	//-------------------------------------
	private static final long serialVersionUID = 1L;
	//-------------------------------------
	// Ant target - value of target attribute in XML
	public static final String ANT_TARGET = "file.copy";

	//-------------------------------------
	// Properties
	//-------------------------------------
	String[] mDriverPaths;
	public String[] getDriverPaths(){ return mDriverPaths; }
	public void setDriverPaths(String[] pDriverPaths){ mDriverPaths = pDriverPaths; }

	File mJbossPath;
	public File getJbossPath(){ return mJbossPath; }
	public void setJbossPath(File pJbossPath){ mJbossPath = pJbossPath; }

	String mServerInstanceName;
	public String getServerInstanceName(){ return mServerInstanceName; }
	public void setServerInstanceName( String pServInstNm ){ mServerInstanceName = pServInstNm; }

    //-------------------------------------
    /**
     * Verifies the task can be executed. 
     *
     * @return boolean Returns true if it can be executed.
     */
    public boolean canExecute()
    {
        // execute() loops over mDriverPaths without a null check, so it relies on this check
        // having passed first.
        if(mDriverPaths == null || mDriverPaths.length == 0)
		{
		    mMessage = "driverPaths property must have at least one entry";
		    return false;
		}
	// Only existence is checked here; the path is not checked to be a directory.
	if(mJbossPath == null || !mJbossPath.exists())
	{
	    mMessage = " invalid jboss path";
		    return false;
	}
	// An empty name is rejected as well, since it would produce a target of the form
	// "server//lib/<jar>".
	if(mServerInstanceName == null || "".equals(mServerInstanceName))
	{
	    mMessage = "serverInstanceName property can not be null";
		    return false;
	}
        
        return true;
    }
     
    
    //-------------------------------------
    /**
     * Call the ant target to perform the copy.
     *
     * @param pProgressMonitor the progress monitor object
     * @throws TaskException       if there are any problems
     */
    public void execute( IProgressMonitor pProgressMonitor ) throws TaskException
    {
	// Cleared first, so the messages from an earlier run are not kept when a message is appended
	// below for each copied jar.
	mMessage = "";
	//-----------------------------------
	// for each entry in the mDriverPaths attribute, copy the file
	for( String driverPath : mDriverPaths )
	{
	    File jdbcJar = new File(driverPath);
	    String jarFileName = jdbcJar.getName();
	    // Only the jar's file name is kept. For example, "/opt/jboss/" plus instance "atg" and
	    // driver "/db/ojdbc.jar" give "/opt/jboss/server/atg/lib/ojdbc.jar".
	    String targetpath = 
		Util.ensureEndsWithForwardSlash(mJbossPath.getAbsolutePath()) +
		"server/"+mServerInstanceName+"/lib/"+jarFileName;
	    Properties antTaskProperties = new Properties();
		antTaskProperties.put("src.file",driverPath);
		antTaskProperties.put("dest.file",targetpath);
		// The wrapper is replaced for every jar, so it always holds the properties of the copy
		// about to run.
		this.setAntExecutionWrapper( new AntExecutionWrapper(getAntFile(),ANT_TARGET,antTaskProperties) );
		
		executeAntTarget(ANT_TARGET,antTaskProperties);
		mMessage += getMsgResource("CopyFileTask.copySuccessMessage",driverPath,targetpath)+"\n";
	}
    }

    //-------------------------------------
    /**
     * Verifies the task can be undone. 
     *
     * @return boolean Returns true if it can be undone.
     */
    public boolean canUndo()
    {
        // The copied jars are never removed, so undo() is left empty and this must stay false.
        return false;
    }
     
    //-------------------------------------
    /**
     * Undo. Does nothing, the copy cannot be undone.
     *
     * @param pProgressMonitor the progress monitor
     * @throws TaskException if there is any problem
     */
    public void undo( IProgressMonitor pProgressMonitor ) throws TaskException
    {
       
    }

}
