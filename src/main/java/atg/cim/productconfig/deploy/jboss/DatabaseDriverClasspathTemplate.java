/*
 * Builds the steps and the task that let a user copy the JDBC driver jars used by a server
 * instance's datasources into its JBoss server instance. generate looks up the server instance
 * named by the serverInstanceName property. addCopyJdbcDriverJarStepAndTask then appends steps to
 * mSteps in display order and registers the copy task in mTasks, and a template-complete step is
 * added last. When the instance type has no named datasources, the user sees only a notice and no
 * task is registered.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Command;
import atg.cim.model.Label;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.util.Util;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.HashSet;
import java.util.List;

public class DatabaseDriverClasspathTemplate extends Template
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/DatabaseDriverClasspathTemplate.java#2 $$Change: 651448 $";

  @Override
  public void generate() throws TemplateException
  {
    // A blank name and a name missing from the selected server instances both stop generation with
    // a TemplateException before any step is added.
    String serverInstanceName = (String) getProperty( "serverInstanceName" );
    if ( Util.isNullOrBlank( serverInstanceName ) )
    {
      throw new TemplateException( "ServerInstanceName cannot be null" );
    }

    ProductSelection productSelection = ProductContext.getProductSelection();
    ServerInstance serverInstance = productSelection.getSelectedServerInstances().get( serverInstanceName );
    if ( serverInstance == null )
    {
      throw new TemplateException( "Could not find Server Instance " + serverInstanceName );
    }

    AppServerSelection appServerSelection = ProductContext.getAppServerSelection();
    
    addCopyJdbcDriverJarStepAndTask( appServerSelection, serverInstance  );

    addTemplateCompleteStep("registerdatasourcecomplete");
  }

  
  
  /**
   * The task is built first but put into mTasks only in the branch that has drivers to copy. Both
   * branches end by appending statusUpdateStep.
   */
  private void addCopyJdbcDriverJarStepAndTask( AppServerSelection pAppServerSelection,
      ServerInstance pServerInstance)
  {
    ProductSelection productSelection = ProductContext.getProductSelection();
    Task copyJdbcDriver = new Task();
    copyJdbcDriver.setId( "JbossCopyJdbcDriverTask" + pServerInstance.getId() );
    copyJdbcDriver.setClassName( JbossCopyJdbcDriverJarTask.class.getCanonicalName() );
    Property jbossPath = new Property();
    jbossPath.setName( "jbossPath" );
    jbossPath.setStringValue( Util.ensureEndsWithForwardSlash( pAppServerSelection.getProps().getProperty( "path" ) ) );
    copyJdbcDriver.addProperty( jbossPath );
    Property serverInstanceNameProp = new Property();
    serverInstanceNameProp.setName( "serverInstanceName" );
    // The task receives the instance's app server server name, not the instance key used for the
    // lookup in generate.
    serverInstanceNameProp.setStringValue( pServerInstance.getAppServerServerName() );
    copyJdbcDriver.addProperty( serverInstanceNameProp );    

    ServerInstanceType serverInstanceType = productSelection.getServerInstanceTypes().get( pServerInstance.getServerInstanceTypeId() );

    
    //Get the named datasources of the server instance type
    //Get filepaths to the jdbc drivers from those datasources
    //set the driverPaths property on the task
    
    List<String> namedDsIds = serverInstanceType.getCalculatedNamedDatasourceIds();
    // size() is never negative, so this branch is taken exactly when the list is empty.
    int namedDsCount = namedDsIds.size();
    if( namedDsCount <= 0){
      Step copyJdbcDriverChoiceStep = ModelFactory.getBasicStep("JbossCopyJdbcDriverChoiceStep", "JBoss JDBC Driver Jar Copy", "There are no jdbc drivers to copy to JBoss");
      NavigationOption noOption = new NavigationOption();
      Label noOptionLabel = new Label();
      noOptionLabel.setValue("Continue");
      noOption.setDisplayLabel(noOptionLabel);
      Command noOptionCmd = new Command();
      // Continue jumps straight to statusUpdateStep, which is appended after this branch.
      noOptionCmd.setType("EXECUTE_NEXT");
      noOptionCmd.setValue("statusUpdateStep");
      noOption.addCommand(noOptionCmd);
      copyJdbcDriverChoiceStep.addNavigationOption(noOption);
      mSteps.add(copyJdbcDriverChoiceStep);
    } else {
      // A set removes duplicates: two datasources using the same driver jar path give one entry.
      // The order of the resulting array is not defined.
      HashSet<String> dPaths = new HashSet<String>();
      for (String namedDsId : namedDsIds)
      {
        NamedDatasource nd = productSelection.getNamedDatasource( namedDsId );
        for (String driverPath : nd.getDatasourceValue().getDriverPaths()){
          dPaths.add( driverPath );
        }
      }
      
      String[] driverPaths = dPaths.toArray( new String[dPaths.size()] );
      
      
      Property driverPathsProp = new Property();
      driverPathsProp.setName( "driverPaths" );
      driverPathsProp.setValue( driverPaths );      
      
      copyJdbcDriver.addProperty( driverPathsProp );    
      
      // The id registered here must equal the one JbossCopyJdbcDriverStep adds below; both are
      // built from "JbossCopyJdbcDriverTask" plus the instance id.
      mTasks.put( copyJdbcDriver.getId(), copyJdbcDriver );
      
      
      Step copyJdbcDriverChoiceStep = ModelFactory.getBasicStep( "JbossCopyJdbcDriverChoiceStep", "JBoss JDBC Driver Jar Copy", "Copy jdbc driver to JBoss" );
      NavigationOption yesOption = new NavigationOption();
      yesOption.setHotkey( 'C' );
      // Copy file is the default option and jumps to the copy step. Cancel issues
      // TEMPLATE_COMPLETE instead of running the task.
      yesOption.setDefaultOption( true );
      Label yesOptionLabel = new Label();
      yesOptionLabel.setValue( "Copy file" );
      yesOption.setDisplayLabel( yesOptionLabel );
      Command yesOptionCmd = new Command();
      yesOptionCmd.setType( "GOTO_STEP" );
      yesOptionCmd.setValue( "JbossCopyJdbcDriverStep" );
      yesOption.addCommand( yesOptionCmd );
      copyJdbcDriverChoiceStep.addNavigationOption( yesOption );
      
      NavigationOption noOption = new NavigationOption();
      Label noOptionLabel = new Label();
      noOptionLabel.setValue( "Cancel" );
      noOption.setDisplayLabel( noOptionLabel );
      Command noOptionCmd = new Command();
      noOptionCmd.setType( "TEMPLATE_COMPLETE" );
      noOption.addCommand( noOptionCmd );
      copyJdbcDriverChoiceStep.addNavigationOption( noOption );
      
      mSteps.add( copyJdbcDriverChoiceStep );
      
  
      // Has no title or text; it exists to run the copy task.
      Step copyJdbcDriverStep =  ModelFactory.getBasicStep( "JbossCopyJdbcDriverStep", "", "" );
      copyJdbcDriverStep.addTaskId( "JbossCopyJdbcDriverTask" + pServerInstance.getId() );
      ModelFactory.addPreNavExecuteNextAlwaysTrueValidator( copyJdbcDriverStep );
      
      mSteps.add( copyJdbcDriverStep );
      
      
    }
    
    Step statusStep =  ModelFactory.getBasicStep( "statusUpdateStep", "", "" );
    ValidatorHolder statusVal = ModelFactory.getValidatorHolder( "StatusUpdateValidator", "PRENAVIGATION" );
    // The status id joins the server instance name with DatabaseDriverClasspathTemplateStep; for
    // example, instance store gives storeDatabaseDriverClasspathTemplateStep.
    statusVal.addAbstractProperty( new Property( "statusId", pServerInstance.getServerInstanceName()+ "DatabaseDriverClasspathTemplateStep" ) );
    statusStep.addValidator( statusVal );
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator( statusStep );
         
    mSteps.add( statusStep );

  }
}
