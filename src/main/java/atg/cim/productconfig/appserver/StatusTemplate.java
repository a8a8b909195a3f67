/*
 * Generates a status step for the app server selection wizard. It first copies the current
 * selection from AppServerSelectionContext into ProductContext. It then builds a step with a
 * PRESTEP validator tagged with the DeploymentWizard status id, a PRENAVIGATION validator carrying
 * SelectAppServerWizard and the chosen server's name, and finally the completion step.
 */
package atg.cim.productconfig.appserver;

import atg.cim.ProductContext;
import atg.cim.model.AppServerSelection;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;

public class StatusTemplate extends Template {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/StatusTemplate.java#2 $$Change: 651448 $";

  @Override
  public void generate() {
    AppServerSelection asel = AppServerSelectionContext.getAppServerSelection() ;
    // The write-back happens during generation, so ProductContext already holds the selection
    // before the status step is built.
    ProductContext.setAppServerSelection(asel);
    addStatusStep(asel) ;
    addTemplateCompleteStep("complete");
  }

  private void addStatusStep(AppServerSelection pAsel) {
   Step statusStep = ModelFactory.getBasicStep("StatusStep","","") ;
   ValidatorHolder consStepVal = ModelFactory.getValidatorHolder("StatusClearValidator", "PRESTEP") ;
   consStepVal.addAbstractProperty(new Property("statusId", "DeploymentWizard")) ;
   statusStep.addValidator(consStepVal) ;
   
   ValidatorHolder val2 = new ValidatorHolder() ;
   val2.setId("StatusUpdateValidator");
   val2.setPhase("PRENAVIGATION");
   Property p1 = new Property("statusId","SelectAppServerWizard") ;
   val2.addAbstractProperty(p1) ;
   // The message is the short name, for example "Weblogic Online" for WEBLOGIC_ONLINE.
   Property p2 = new Property("statusMsg", pAsel.getType().getName()) ;
   val2.addAbstractProperty(p2) ;
   
    statusStep.addValidator(val2) ;
    
    ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(statusStep) ; 
    mSteps.add(statusStep) ; 
  }

}
