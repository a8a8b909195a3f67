/*
 * Points the inherited environment-variable update at JBoss's bin/run.conf (bin\run.conf.bat on
 * Windows) and supplies JAVA_OPTS with server JVM options as the value to write. The script name,
 * option text and comment prefix each take a Windows or Unix form from Util.sIsWindows. The script
 * name and option string are fixed once in static initializers, while the path and comment prefix
 * are chosen on each call.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.productconfig.appserver.UpdateEnvironmentVariableTask;
import atg.cim.util.Util;

import java.util.List;

public class OptimizeJbossJVMTask extends UpdateEnvironmentVariableTask
{

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/OptimizeJbossJVMTask.java#2 $$Change: 651448 $";

  
  
  private static final long serialVersionUID = 1L;

  /**
   * Set once at class load, so every instance uses the same name; getRelativePath puts it under
   * bin with the matching separator.
   */
  protected static String EXECUTION_SCRIPT_NAME;

  static {
    if (Util.sIsWindows)
    {
      EXECUTION_SCRIPT_NAME = "run.conf.bat";
    }
    else
    {
      EXECUTION_SCRIPT_NAME = "run.conf";
    }
  }

  private String mJbossPath;

  private static final String DEFAULT_COMMENT = "CIM - Modifying JVM Memory Settings";

  /**
   * Static, so every instance returns the same text. The Windows form also sets heap sizes, while
   * the Unix form only adds -server and MaxNewSize. Each form starts with the current JAVA_OPTS in
   * that shell's syntax, so options already set are kept.
   */
  private static String mOptionString;

  static
  {
    if (Util.sIsWindows)
    {
      mOptionString = "%JAVA_OPTS% -server -Xms512m -Xmx1024m -XX:MaxNewSize=256m";
    }
    else
    {
      mOptionString = "$JAVA_OPTS -server -XX:MaxNewSize=256m";
    }
  }

  public String getJbossPath()
  {
    return mJbossPath;
  }

  public void setJbossPath(String pJbossPath)
  {
    mJbossPath = pJbossPath;
  }

  public String getOptionString()
  {
    return mOptionString;
  }

  @Override
  public String getBasePath()
  {
    return getJbossPath();
  }

  @Override
  public String getRelativePath()
  {
    if (Util.sIsWindows)
    {
      return "bin\\" + EXECUTION_SCRIPT_NAME;
    }
    
    return "bin/" + EXECUTION_SCRIPT_NAME;
  }

  @Override
  public String getBeginTaskResourceName()
  {
    return "OptimizeJbossJVMTask.startOperation";
  }

  @Override
  public String getEndTaskResourceName()
  {
    return "OptimizeJbossJVMTask.operationCompleted";
  }

  @Override
  public String getEnvVarName()
  {
    return "JAVA_OPTS";
  }

  @Override
  public String getEnvVarValue()
  {
    return getOptionString();
  }

  @Override
  public List<String> additionalActions(List<String> pLines)
  {
    return pLines;
  }

  /**
   * Return the Default Comment Line
   */
  @Override
  protected String getDefaultCommentLine()
  {
    // rem is the batch-file comment keyword and # the shell one, so the marker line stays inert in
    // the edited script, e.g. "# CIM - Modifying JVM Memory Settings" on Unix.
    String commentPrefix = "";
    if (Util.sIsWindows)
    {
      commentPrefix = "rem ";
    }
    else
    {
      commentPrefix = "# ";
    }
    return commentPrefix + DEFAULT_COMMENT;
  }
}
