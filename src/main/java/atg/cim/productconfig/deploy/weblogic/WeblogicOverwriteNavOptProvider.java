package atg.cim.productconfig.deploy.weblogic;

import atg.cim.ProductContext;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.ServerInstance;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a prompt for overwriting a deployed weblogic ear file
 */
public class WeblogicOverwriteNavOptProvider
    implements INavigationOptionProvider
{
  
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/"
                                       + "deploy/weblogic/WeblogicOverwriteNavOptProvider.java#2 $$Change: 651448 $";
  
  String mServerInstanceName = "";

  /**
   * Retrieves the serverInstanceName of the ServerInstance that this class's
   * navigation options are based on.
   * @return the serverInstanceName
   */
  public String getServerInstanceName()
  {
    return mServerInstanceName;
  }

  /**
   * Sets the serverInstanceName of the ServerInstance that this class's
   * navigation options are based on.
   * @param pServerInstanceName - serverInstanceName of the ServerInstance
   *        that this class's navigation options are based on.
   */
  public void setServerInstanceName(String pServerInstanceName)
  {
    mServerInstanceName = pServerInstanceName;
  }

  public boolean canProvide()
  { 
    // Options are always offered, whatever the state.
    return true;
  }

  @Override
  public List<NavigationOption> provide()
  {
    List<NavigationOption> choices = new ArrayList<NavigationOption>(2);
    
    // Yes Option
    
    NavigationOption yesOption = new NavigationOption();
    yesOption.setId("yes");
    Label yesLabel = new Label();
    // mServerInstanceName must name a selected server instance before provide is called, because
    // the ear file name is looked up through it.
    yesLabel.setValue("Yes, overwrite "+getServerInstance().getEarFileName());
    yesOption.setDisplayLabel(yesLabel);
    yesOption.setHotkey('Y');
    
    Command yesCmd = new Command();
    yesCmd.setType("TEMPLATE_COMPLETE");
    // "Yes" completes the template toward the instance's deploy step; "prod" gives
    // "prodDeployStep", the id WeblogicDeploymentChoiceTemplate builds for that step.
    yesCmd.setValue(mServerInstanceName+"DeployStep");
    yesOption.addCommand(yesCmd);

    // The explicit indexes fix the display order: Yes first, then No.
    choices.add(0, yesOption);

    // No Option
    
    NavigationOption noOption = new NavigationOption();
    noOption.setId("no");
    Label noLabel = new Label();
    noLabel.setValue("No, do not overwrite "+getServerInstance().getEarFileName());
    noOption.setDisplayLabel(noLabel);
    noOption.setHotkey('N');
    
    Command completeCmd = new Command();
    completeCmd.setType("TEMPLATE_COMPLETE");
    // "No" completes the template toward the deploy choice card, so nothing is deployed.
    completeCmd.setValue("WeblogicDeployChoiceStep");
    noOption.addCommand(completeCmd);

    choices.add(1, noOption);
    
    return choices;
  }
  
  /**
   * This method retrieves the ServerInstance model object that this template is working on
   * 
   * @return the ServerInstance model object
   */
  private ServerInstance getServerInstance()
  {
    return ProductContext.getProductSelection().getSelectedServerInstances().get(mServerInstanceName);
  }

}
