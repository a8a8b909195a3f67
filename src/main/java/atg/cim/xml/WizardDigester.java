package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Label;
import atg.cim.model.NavigationOption;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Title;
import atg.cim.model.ValidatorHolder;
import atg.cim.model.Wizard;
import atg.cim.model.Wizards;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class WizardDigester implements CimDigester {
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/xml/WizardDigester.java#2 $$Change: 651448 $";

  private Wizards mWizards;

  /**
   * @return the wizards
   */
  public Wizards getWizards() {
    return mWizards;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void parseXml(File pXmlFile) throws IOException {
    // Cleared first so a parse that throws does not leave the previous file's wizards visible.
    mWizards = null;
    SessionContext.getLogger().logDebug("parse xml " + pXmlFile.getAbsolutePath(), this);
    try {
      Digester digester = new Digester();
      digester.setFeature("http://xml.org/sax/features/validation", true);
      digester.setValidating(true);
      digester.setEntityResolver(new XMLFileEntityResolver());
      digester.addObjectCreate("wizards", Wizards.class);
      String cimWiz = "wizards/wizard";
      digester.addObjectCreate(cimWiz, Wizard.class);
      digester.addSetProperties(cimWiz, "id", "id");
      // The extends attribute is only stored here as superWizardId; nothing in this class resolves
      // it to another wizard.
      digester.addSetProperties(cimWiz, "extends", "superWizardId");
      digester.addSetProperties(cimWiz, "wizard-type", "wizardType");

      // Matches a title element under any parent, so setTitle is called on whichever object
      // encloses it.
      String cimTitle = "*/title";
      digester.addObjectCreate(cimTitle, Title.class);
      digester.addCallMethod(cimTitle, "setValue", 1);
      digester.addCallParam(cimTitle, 0);
      digester.addSetProperties(cimTitle, "resource-key", "resourceKey");
      digester.addSetProperties(cimTitle, "resource-params", "resourceParams");
      digester.addSetNext(cimTitle, "setTitle");

      String cimDetail = "*/detail";
      digester.addObjectCreate(cimDetail, Detail.class);
      digester.addCallMethod(cimDetail, "setValue", 1);
      digester.addCallParam(cimDetail, 0);
      digester.addSetProperties(cimDetail, "resource-key", "resourceKey");
      digester.addSetProperties(cimDetail, "resource-params", "resourceParams");
      digester.addSetNext(cimDetail, "setDetail");

      String cimWizProc = cimWiz + "/" + "process";
      // Qualified in full because java.lang.Process is imported implicitly and would otherwise be
      // chosen.
      digester.addObjectCreate(cimWizProc, atg.cim.model.Process.class);
      digester.addSetProperties(cimWizProc, "id", "id");
      digester.addSetProperties(cimWizProc, "insert-after", "insertAfterProcessId");

      String cimStep = "*/step";
      digester.addObjectCreate(cimStep, Step.class);
      digester.addSetProperties(cimStep, "id", "id");
      digester.addSetProperties(cimStep, "insert-after", "insertAfterStepId");
      digester.addSetProperties(cimStep, "type", "type");
      digester.addSetProperties(cimStep, "class", "templateClassName");

      String cimProp = "*/property";
      digester.addObjectCreate(cimProp, Property.class);
      digester.addSetProperties(cimProp, "name", "name");
      String cimPropVal = cimProp + "/" + "value";
      digester.addCallMethod(cimPropVal, "setStringValue", 1);
      digester.addCallParam(cimPropVal, 0);
      // A property under a step validator matches the longer pattern below and so reaches
      // addAbstractProperty instead of addProperty.
      digester.addSetNext(cimProp, "addProperty");

      String cimWizProcStepVal = cimStep + "/" + "validator";
      digester.addObjectCreate(cimWizProcStepVal, ValidatorHolder.class);
      digester.addSetProperties(cimWizProcStepVal, "id", "id");
      digester.addSetProperties(cimWizProcStepVal, "phase", "phase");

      // Validator properties
      String valsValidatorProp = cimWizProcStepVal + "/" + "property";
      digester.addObjectCreate(valsValidatorProp, Property.class);
      digester.addSetProperties(valsValidatorProp, "name", "name");
      String valsValidatorPropVal = valsValidatorProp + "/" + "value";
      digester.addCallMethod(valsValidatorPropVal, "setStringValue", 1);
      digester.addCallParam(valsValidatorPropVal, 0);
      digester.addSetNext(valsValidatorProp, "addAbstractProperty");

      String cimWizProcStepValTrueCmd = cimWizProcStepVal + "/" + "if-true" + "/"
          + "command";
      digester.addObjectCreate(cimWizProcStepValTrueCmd, Command.class);
      digester.addSetProperties(cimWizProcStepValTrueCmd, "type", "type");
      digester.addSetProperties(cimWizProcStepValTrueCmd, "value", "value");
      // Display label for any element
      String cimLbl = "*/label";
      digester.addObjectCreate(cimLbl, Label.class);
      digester.addCallMethod(cimLbl, "setValue", 1);
      digester.addCallParam(cimLbl, 0);
      digester.addSetProperties(cimLbl, "resource-key", "resourceKey");
      digester.addSetProperties(cimLbl, "resource-params", "resourceParams");
      digester.addSetNext(cimLbl, "setDisplayLabel");
      // Registered after the label rules, but rule order only matters within one pattern; the
      // command is attached when its own end tag closes.
      digester.addSetNext(cimWizProcStepValTrueCmd, "addOnPassCommand");

      String cimWizProcStepValFalseCmd = cimWizProcStepVal + "/" + "if-false" + "/"
          + "command";
      digester.addObjectCreate(cimWizProcStepValFalseCmd, Command.class);
      digester.addSetProperties(cimWizProcStepValFalseCmd, "type", "type");
      digester.addSetProperties(cimWizProcStepValFalseCmd, "value", "value");
      digester.addSetNext(cimWizProcStepValFalseCmd, "addOnFailCommand");

      digester.addSetNext(cimWizProcStepVal, "addValidator");

      String cimWizProcStepTask = cimStep + "/" + "task";
      // The task element creates no object; its id attribute, not body text, goes to addTaskId on
      // the enclosing Step, so a step collects task ids rather than Task objects.
      digester.addCallMethod(cimWizProcStepTask, "addTaskId", 1);
      digester.addCallParam(cimWizProcStepTask, 0, "id");

      // navigationOptionProvider
      String cimWizProcStepNavProvider = cimStep + "/" + "navoptionprovider";
      // Only the provider's class name is recorded; the step receives it through
      // setNavigationOptionProvider.
      digester.addObjectCreate(cimWizProcStepNavProvider,
          NavigationOptionProvider.class);
      digester.addSetProperties(cimWizProcStepNavProvider, "class", "className");
      digester.addSetNext(cimWizProcStepNavProvider, "setNavigationOptionProvider");

      // navoption
      String cimWizProcStepNav = cimStep + "/" + "navoption";
      digester.addObjectCreate(cimWizProcStepNav, NavigationOption.class);
      digester.addSetProperties(cimWizProcStepNav, "id", "id");
      digester.addSetProperties(cimWizProcStepNav, "default", "defaultOption");
      String cimWizProcStepNavCmd = cimWizProcStepNav + "/" + "command";
      digester.addObjectCreate(cimWizProcStepNavCmd, Command.class);
      digester.addSetProperties(cimWizProcStepNavCmd, "type", "type");
      digester.addSetProperties(cimWizProcStepNavCmd, "value", "value");
      // Each command inside a navoption is passed to addCommand on that option, in document order.
      digester.addSetNext(cimWizProcStepNavCmd, "addCommand");
      digester.addSetNext(cimWizProcStepNav, "addNavigationOption");
      String cimWizProcStepErrorStep = cimStep + "/" + "error" + "/" + "step";
      digester.addObjectCreate(cimWizProcStepErrorStep, Step.class);
      digester.addSetProperties(cimWizProcStepErrorStep, "id", "id");
      digester.addSetProperties(cimWizProcStepErrorStep, "insert-after", "insertAfterStepId");
      digester.addSetProperties(cimWizProcStepErrorStep, "type", "type");
      digester.addSetProperties(cimWizProcStepErrorStep, "class", "templateClassName");
      // The error step is a full Step with the same attributes as a regular step, but it is given
      // to its parent step through setErrorStep and not addStep.
      digester.addSetNext(cimWizProcStepErrorStep, "setErrorStep");
      digester.addSetNext(cimStep, "addStep");

      digester.addSetNext(cimWizProc, "addProcess");

      digester.addSetNext(cimWiz, "addWizard");

      // Holds the Wizards created for the root element; assigned only when the whole parse
      // completes.
      mWizards = (Wizards) digester.parse(pXmlFile);
    } catch (SAXException exc) {
      SessionContext.getLogger().logError(exc, this);
      // SAX and parser-setup failures are logged and rethrown unchecked with the file path;
      // IOException propagates as declared.
      throw new CimXmlRuntimeException("Problem parsing xml file "
          + pXmlFile.getAbsolutePath(), exc);
    } catch (ParserConfigurationException exc) {
      SessionContext.getLogger().logError(exc, this);
      throw new CimXmlRuntimeException("Problem parsing xml file "
          + pXmlFile.getAbsolutePath(), exc);
    }
  }
}
