package atg.cim.productconfig.deploy.weblogic;

import atg.cim.productconfig.appserver.UpdateEnvironmentVariableTask;
import atg.cim.util.Util;

import java.io.File;
import java.util.List;

/**
 * 
 * CIM task class used for setting the CLASSPATH environment variable in the domain's setDomainEnv script.
 *
 */
public class UpdateClasspathTask extends UpdateEnvironmentVariableTask
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/weblogic"
                                       + "/UpdateClasspathTask.java#2 $$Change: 651448 $";
  
  private static final long serialVersionUID = 1L;

  private String mDomainPath;
  
  /**
   * Sets the path of the weblogic domain.
   * @param pDomainPath - the domain path
   */
  public void setDomainPath(String pDomainPath) {
    mDomainPath = pDomainPath;
  }
  
  /**
   * Gets the path of the weblogic domain.
   * @return the domain path
   */
  public String getDomainPath() {
    return mDomainPath;
  }
  
  private boolean mPrepend = false;
  private String mClassPathAdditions;
  
  
  /**     
   * This method sets whether or not the classPathAdditions you want added needs to be appended or 
   * prepended to the current classpath.
   * @param pPrepend - true means prepend
   */
  public void setPrepend(boolean pPrepend) {
    mPrepend = pPrepend;
  }
  
  
  /**     
   * This method gets whether or not the classpathAdditions you want added needs to be appended or 
   * prepended to the current classpath.
   * @return - true means prepend
   */
  public boolean isPrepend() {
    return mPrepend;
  }
  
  
  /**
   * This method sets the jars/zips to be added to the classpath. You need to use the 
   * operating system specific path separator (colon on unix, semi-colon on windows)
   * @param pClassPathAdditions - string containing a list of jar/zip files/folders to be added 
   */
  public void setClassPathAdditions(String pClassPathAdditions) {
    mClassPathAdditions = pClassPathAdditions;
  }
  
  
  /**
   * This method retrieves the jar/zip to be added to the classpath. The path separator is operating system specific.
   * @return - the string containing the jar/zip files/folders to be added to the classpath
   */
  public String getClassPathAdditions() {
    return mClassPathAdditions;
  }
  
  @Override
  public AppendMode getAppendMode()
  {
    // New lines go at the end of the script rather than into an existing CLASSPATH line.
    return AppendMode.APPEND_END_OF_FILE;
  }
  
 
  @Override
  public String getBasePath()
  {
    return getDomainPath();
  }

  @Override
  public String getRelativePath()
  {
    // Windows edits the .cmd script with a backslash path; every other platform edits the .sh
    // script, both under the domain path.
    if(Util.sIsWindows)
    {
      return "bin\\setDomainEnv.cmd";
    }
    else
    {
      return  "bin/setDomainEnv.sh";
    }
  }

  @Override
  public String getBeginTaskResourceName()
  {
    return "UpdateClasspathTask.startOperation";
  }

  @Override
  public String getEndTaskResourceName()
  {
    return "UpdateClasspathTask.endOperation";
  }

  @Override
  public String getEnvVarName()
  {
    return "CLASSPATH";
  }

  @Override
  public String getEnvVarValue()
  {
    // File.pathSeparator is ';' on Windows and ':' elsewhere, matching the script's shell, so the
    // additions must use the same separator.
    String strSep = File.pathSeparator;
    String strClasspathVar;
    if(Util.sIsWindows)
    {
      // Batch files expand %VAR% and sh expands ${VAR}, so the reference keeps whatever CLASSPATH
      // already holds when the script runs.
      strClasspathVar = "%CLASSPATH%";
    }
    else
    {
      strClasspathVar = "${CLASSPATH}";
    }
    
    // Example on unix with additions "/d/lib/a.jar": prepend gives "/d/lib/a.jar:${CLASSPATH}",
    // append gives "${CLASSPATH}:/d/lib/a.jar".
    if(isPrepend()) {
      return getClassPathAdditions()+strSep+strClasspathVar;
    } else {
      return strClasspathVar+strSep+getClassPathAdditions();
    }
    
  }

  
  @Override
  public List<String> additionalActions(List<String> pLines)
  {
    // No further edits to the script; lines pass through unchanged.
    return pLines;
  }

}
