package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  Provide the navigation option list for choosing which server type to use.
 *
 */
public class JbossServerNavOptProvider implements INavigationOptionProvider
{

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JbossServerNavOptProvider.java#2 $$Change: 651448 $";

  /**
   * Names JBoss ships under its server directory; they are hidden from the list of existing
   * servers and offered as templates when a new server is created.
   */
  private static final String[] JBOSS_DEFAULT_SERVERS =
  {
    "all",
    "atg",
    "default",
    "minimal",
    "standard",
    "web",
    "production"
  };

  /**
   * In creation mode this template is marked as the default option.
   */
  private static final String JBOSS_DEFAULT_TEMPLATE = "default";

  /** Servers omitted from the list of selectable template servers.
  */
  private static final String[] JBOSS_EXCLUDE_SERVERS =
  {
    "web"
  };

  /**
   * Left empty, canProvide returns false until a name is set.
   */
  private String mServerInstanceName = "";
  
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }
  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }
  
  /* (non-Javadoc)
   * @see atg.cim.worker.INavigationOptionProvider#canProvide()
   */
  public boolean canProvide()
  {
    // Only an instance among the selected ones is accepted; provide relies on this and reads the
    // instance without a null check.
    if(Util.isNullOrBlank(mServerInstanceName))
    {
      return false;      
    }// end if

    //make sure the server instance is among the selected ones
    if(ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName) == null)    
    {
      return false;      
    }// end if
    
    return true;
  }// end canProvide()

  /* (non-Javadoc)
   * @see atg.cim.worker.INavigationOptionProvider#provide()
   */
  public List<NavigationOption> provide()
  {
    List<String> servers = getJbossServerInstanceNames();
    List<NavigationOption> choices = new ArrayList<NavigationOption>(servers.size());
    int choiceNum = 0;
    boolean defaultChoice = false;
    NavigationOption option;
    ServerInstance serverInst;
    String selected;

    serverInst =
        ProductContext.getProductSelection().getSelectedServerInstances()
        .get(mServerInstanceName);
    
    selected = serverInst.getAppServerServerName();

    // In creation mode only template names whose directory exists are offered; otherwise existing
    // non-default servers plus a create option.
    if(isServerCreationRequested())
    {
      choiceNum = 0;
      
      for(int i=0; i<JBOSS_DEFAULT_SERVERS.length; i++)
      {
        String templateName = JBOSS_DEFAULT_SERVERS[i];

        Set<String> excludes = new HashSet<String>();
        for(String exclude:JBOSS_EXCLUDE_SERVERS)
        {
          excludes.add(exclude);
        }// end for

        if(!excludes.contains(templateName) && jbossServerExists(templateName))
        {
          option = new NavigationOption();
          option.setDisplayLabel(new Label(templateName));
          option.setId(templateName);
          
          // The target must equal the store step id built by JbossServerSelectionTemplate: name
          // plus "storeStep".
          option.addCommand(new Command("GOTO_STEP", (templateName+"storeStep")));
                      
          if (templateName.equals(JBOSS_DEFAULT_TEMPLATE))
          {
            option.setDefaultOption(true);
          }// end if
          
          choiceNum++;
          choices.add(option);          
        }// end if
      }// end for            
    }// end if
    else
    {
      for (String serverName : servers)
      {
        option = new NavigationOption();
        option.setDisplayLabel(new Label(serverName));
        option.setId(serverName);

        option.addCommand(new Command("GOTO_STEP", (serverName + "storeStep")));

        // The instance's current server becomes the default; if none matches, the create option is
        // the default.
        if (serverName.equals(selected))
        {
          option.setDefaultOption(true);
          defaultChoice = true;
        }// end if
        choices.add(option);
      }// end for

      NavigationOption createServerOption = new NavigationOption();
      createServerOption.setId("cim_create_server");
      createServerOption.setDisplayLabel(new Label("CIM should create a new server for me."));
      createServerOption.addCommand(new Command("GOTO_STEP", "selectTemplateServerStep"));

      if (!defaultChoice)
      {
        createServerOption.setDefaultOption(true);
      }// end if
      choices.add(createServerOption);
    }// end else

    return choices;
  }// end provide()

  /**
  * Get the setting from the app server selection that indicates whether the user wants
  * to create a new JBOSS server.
  *
  * @return true if the createServer property is "true".
  */
  static boolean isServerCreationRequested()
  {
    AppServerSelection appServerSelection = 
        ProductContext.getAppServerSelection();
    String request = 
      appServerSelection.getProps().getProperty("createServer");

    // Only the exact lowercase "true" counts; a missing property gives false.
    if ("true".equals(request))
    {
      return true;
    }// end if

    return false;
  }// end isServerCreationRequested()

  /** Determine whether a server directory exists within the
   *  JBoss <JBOSS_HOME>/server directory
   *  @param pServerName String name of the directory, i.e. /standard. This
   *         must be a simple name, not a full path.
   */
  static boolean jbossServerExists(String pServerName)
  {
    String jbossPath =
      ProductContext.getAppServerSelection().getProps().
                      getProperty("path");

    // E.g. path "/opt/jboss" gives "/opt/jboss/server", and server "atg" is then
    // "/opt/jboss/server/atg".
    String path = Util.ensureEndsWithForwardSlash(jbossPath) + "server";
    File serverInstanceParentDir = new File(path);
    File serverDir = new File(serverInstanceParentDir, pServerName);
    return serverDir.exists();
  }// end jbossServerExists()

  /** Get a list of all server name dirs under /server.  Omits ones
  * which contain default names (ie standard)
  * @return sorted list of directory names that are jboss servers.
  */
  public static List<String> getJbossServerInstanceNames()
  {
    String jbossPath =
        ProductContext.getAppServerSelection().getProps().getProperty("path");
    List<String> list = new ArrayList<String>();

    String path = Util.ensureEndsWithForwardSlash(jbossPath) + "server";
    File serverInstanceParentDir = new File(path);
    // If the server directory is missing or is not a directory, the list is empty.
    if (serverInstanceParentDir.isDirectory())
    {
      String[] filenames = serverInstanceParentDir.list();
      for (String filename : filenames)
      {
        File file = new File(Util.ensureEndsWithSlash(path) + filename);
        // Plain files and default names are skipped; the list is sorted so options appear
        // alphabetically.
        if (file.isDirectory() && !isDefaultServerName(filename))
        {
          list.add(filename);
        }// end if
      }// end for
    }// end if

    Collections.sort(list);
    return list;
  }// end getJbossServerInstanceNames()

  /**
   * Default names minus the excluded ones, in array order: all, atg, default, minimal, standard,
   * production.
   */
  public static List<String> getJbossDefaultServerNames()
  {
    List<String> list = new ArrayList<String>();

    Set<String> excludes = new HashSet<String>();
    for(String exclude:JBOSS_EXCLUDE_SERVERS)
    {
      excludes.add(exclude);
    }// end for

    for(int i=0; i<JBOSS_DEFAULT_SERVERS.length; i++)
    {
      if(!excludes.contains(JBOSS_DEFAULT_SERVERS[i]))
      {
        list.add(JBOSS_DEFAULT_SERVERS[i]);
      }// end if
    }// end for

    return list;
  }// end getJbossDefaultServerNames()

  /** Get whether this server name string is one that the jboss server
  * uses by default and is available to be selected.  If so, it is not
  * included in the list of servers provided to the user for selection.
  * @return True if the string is one of the options provided in
  * the installation for jboss to use.
  */
  protected static boolean isDefaultServerName(String pServername)
  {
    // Exact, case-sensitive match; "web" counts here too, so a "web" directory is offered neither
    // as an existing server nor as a template.
    for(int i=0; i<JBOSS_DEFAULT_SERVERS.length; i++)
    {
      if(JBOSS_DEFAULT_SERVERS[i].equals(pServername))
      {
        return true;
      }// end if
    }// end for

    return false;
  }// end isDefaultServerName()

}// end declaration
