/*
 * Checks that a proposed JBoss server instance name is not already an entry in the JBoss server
 * folder. The text to validate replaces the configured instance name, and canValidate requires
 * both that name and the JBoss path. validate then compares the name against the folder listing
 * and leaves any reason for rejection in mMessage for getMessage.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;

public class CheckUniqueJBossServerInstanceValidator extends Validator implements ITextInputValidator
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/CheckUniqueJBossServerInstanceValidator.java#2 $$Change: 651448 $";

  private String mServerInstance;
  private String mJbossPath;

  public void setServerInstance( String pServerInstance )
  {
    mServerInstance = pServerInstance;
  }

  public String getServerInstance()
  {
    return mServerInstance;
  }
  
  public void setJbossPath( String pJbossPath )
  {
    mJbossPath = pJbossPath;
  }

  public String getJbossPath()
  {
    return mJbossPath;
  }

  @Override
  public void setTextToValidate( String pTextToValidate ) 
  {
    // Overwrites any name set through setServerInstance, so the typed text is what gets checked.
    mServerInstance = pTextToValidate;    
  }

  @Override
  public boolean canValidate() 
  {
    if (Util.isNullOrBlank( mServerInstance ))
    {
      mMessage = "The server instance name cannot be a null value";
      return false;
    }
    else if (Util.isNullOrBlank( mJbossPath ))
    {
      mMessage = "Jboss path cannot be null";
      return false;
    }

    return true;
  }

  @Override
  public boolean validate() throws ValidatorException 
  {
    // The folder name is appended with no separator, so mJbossPath must end with a slash:
    // /opt/jboss/ gives /opt/jboss/server.
    File path = new File( mJbossPath + "server" );
    String[] dirlist = path.list();
    // A server folder that cannot be listed holds no servers, so any name is unique.
    if (dirlist == null)
    {
      return true;
    }

    Boolean flag = true;
    
    // The loop does not stop at a match. Any match sets the same message, and the result is false.
    for ( int i = 0; i < dirlist.length; i++) {
      // This is an exact match. The name "all" is not rejected just because a directory
      // named "all-backup" exists.
      if (dirlist[i].equals( mServerInstance ))
      {
        mMessage = "The server instance name should be unique";
        flag = false;
      }
    }
    if (!flag)
    {
      return false;
    }
    return true;
  }

  @Override
  public String getMessage() 
  {
    return mMessage;
  }

}
