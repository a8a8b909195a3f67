/*
 * Builds a TaskLibrary from a tasks XML file with an Apache Commons Digester whose rules are all
 * registered in parseXml and then run in one parse. Each element pattern creates a model object,
 * copies chosen attributes onto it, and at the element's end hands it to its parent through a
 * setNext method. The tree task, property, input, label or validator, if-true or if-false command,
 * and label is therefore assembled from the inside out. The finished root is kept for
 * getTaskLibrary, which returns null until a parse succeeds.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Command;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.model.TaskLibrary;
import atg.cim.model.ValidatorHolder;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class TaskDigester implements CimDigester {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/xml/TaskDigester.java#2 $$Change: 651448 $";

  /**
   * Root of the last successful parse; a failed parse leaves any earlier value in place because it
   * is not cleared first.
   */
  private TaskLibrary mTaskLibrary;

  /**
   * @return the taskLibrary
   */
  public TaskLibrary getTaskLibrary() {
    return mTaskLibrary;
  }

  /**
   * Parse and parser-setup errors are logged and rethrown as CimXmlRuntimeException naming the
   * file's absolute path, while read failures escape as IOException.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void parseXml(File pTaskXmlFile) throws IOException {
    SessionContext.getLogger().logDebug("parse xml " + pTaskXmlFile.getAbsolutePath(), this);
    try {
      Digester digester = new Digester();
      // The validation feature is switched on and validating is then set to false, unlike the
      // validator and wizard digesters, which both set validating to true.
      digester.setFeature("http://xml.org/sax/features/validation", true);
      digester.setValidating(false);
      digester.setEntityResolver(new XMLFileEntityResolver());
      String tasks = "tasks";
      // The object created for the root tasks element stays at the bottom of the stack and is what
      // digester.parse returns.
      digester.addObjectCreate(tasks, TaskLibrary.class);
      String tasksTask = tasks + "/" + "task";
      digester.addObjectCreate(tasksTask, Task.class);
      // Each addSetProperties maps one XML attribute to one bean property, e.g. class="x" becomes
      // setClassName("x") and inherit-values-from becomes setInheritValuesFrom.
      digester.addSetProperties(tasksTask, "id", "id");
      digester.addSetProperties(tasksTask, "class", "className");
      digester.addSetProperties(tasksTask, "longRunning", "longRunning");
      digester.addSetProperties(tasksTask, "inherit-values-from", "inheritValuesFrom");
      digester.addSetProperties(tasksTask, "batch", "batch");

      String tasksTaskProp = tasksTask + "/" + "property";
      digester.addObjectCreate(tasksTaskProp, Property.class);
      digester.addSetProperties(tasksTaskProp, "name", "name");
      String tasksTaskPropVal = tasksTaskProp + "/" + "value";
      // The value element creates no object, so its body text goes to setStringValue on the
      // enclosing Property, which is still on top of the stack.
      digester.addCallMethod(tasksTaskPropVal, "setStringValue", 1);
      digester.addCallParam(tasksTaskPropVal, 0);

      // Input tag
      String tasksTaskPropInput = tasksTaskProp + "/" + "input";
      digester.addObjectCreate(tasksTaskPropInput, Input.class);
      digester.addSetProperties(tasksTaskPropInput, "type", "rawType");
      digester.addSetProperties(tasksTaskPropInput, "selectprovider", "selectProvider");

      String tasksTaskPropInputLbl = tasksTaskPropInput + "/" + "label";

      digester.addObjectCreate(tasksTaskPropInputLbl, Label.class);
      // Registered after the ObjectCreate on the same pattern, so at the end tag it fires before
      // the Label is popped and sets the label's own text.
      digester.addCallMethod(tasksTaskPropInputLbl, "setValue", 1);
      digester.addCallParam(tasksTaskPropInputLbl, 0);
      digester.addSetProperties(tasksTaskPropInputLbl, "resource-key", "resourceKey");
      digester.addSetProperties(tasksTaskPropInputLbl, "resource-params", "resourceParams");
      // Hands the finished Label to the Input that encloses it.
      digester.addSetNext(tasksTaskPropInputLbl, "setDisplayLabel");

      // Validator tag
      String tasksTaskPropInputValidator = tasksTaskPropInput + "/" + "validator";
      digester.addObjectCreate(tasksTaskPropInputValidator, ValidatorHolder.class);
      digester.addSetProperties(tasksTaskPropInputValidator, "id", "id");
      digester.addSetProperties(tasksTaskPropInputValidator, "phase", "phase");

      // If true command
      String tasksTaskPropInputValidatorTrueCmd = tasksTaskPropInputValidator + "/" + "if-true" + "/"
          + "command";
      // Display label for the If True command
      String tasksTaskPropInputValidatorTrueCmdLbl = tasksTaskPropInputValidatorTrueCmd + "/" + "label";

      // Built like the if-false branch below; only the last setNext differs, sending the command
      // to addOnPassCommand instead of addOnFailCommand.
      digester.addObjectCreate(tasksTaskPropInputValidatorTrueCmd, Command.class);
      digester.addSetProperties(tasksTaskPropInputValidatorTrueCmd, "type", "type");
      digester.addSetProperties(tasksTaskPropInputValidatorTrueCmd, "value", "value");

      digester.addObjectCreate(tasksTaskPropInputValidatorTrueCmdLbl, Label.class);
      digester.addCallMethod(tasksTaskPropInputValidatorTrueCmdLbl, "setValue", 1);
      digester.addCallParam(tasksTaskPropInputValidatorTrueCmdLbl, 0);
      digester.addSetProperties(tasksTaskPropInputValidatorTrueCmdLbl, "resource-key", "resourceKey");
      digester.addSetProperties(tasksTaskPropInputValidatorTrueCmdLbl, "resource-params", "resourceParams");
      // Here the parent is the Command, so the label becomes the command's display label rather
      // than the input's.
      digester.addSetNext(tasksTaskPropInputValidatorTrueCmdLbl, "setDisplayLabel");
      digester.addSetNext(tasksTaskPropInputValidatorTrueCmd, "addOnPassCommand");

      // If false command
      String tasksTaskPropInputValidatorFalseCmd = tasksTaskPropInputValidator + "/" + "if-false" + "/"
          + "command";
      // Display label for the If False command
      String tasksTaskPropInputValidatorFalseCmdLbl = tasksTaskPropInputValidatorFalseCmd + "/" + "label";

      digester.addObjectCreate(tasksTaskPropInputValidatorFalseCmd, Command.class);
      digester.addSetProperties(tasksTaskPropInputValidatorFalseCmd, "type", "type");
      digester.addSetProperties(tasksTaskPropInputValidatorFalseCmd, "value", "value");

      digester.addObjectCreate(tasksTaskPropInputValidatorFalseCmdLbl, Label.class);
      digester.addCallMethod(tasksTaskPropInputValidatorFalseCmdLbl, "setValue", 1);
      digester.addCallParam(tasksTaskPropInputValidatorFalseCmdLbl, 0);
      digester.addSetProperties(tasksTaskPropInputValidatorFalseCmdLbl, "resource-key", "resourceKey");
      digester.addSetProperties(tasksTaskPropInputValidatorFalseCmdLbl, "resource-params", "resourceParams");
      digester.addSetNext(tasksTaskPropInputValidatorFalseCmdLbl, "setDisplayLabel");
      digester.addSetNext(tasksTaskPropInputValidatorFalseCmd, "addOnFailCommand");

      // Outer setNext rules fire when their own end tags close, after nested objects are attached,
      // e.g. a validator reaches addValidator only once its if-true and if-false commands are in
      // place.
      digester.addSetNext(tasksTaskPropInputValidator, "addValidator");

      digester.addSetNext(tasksTaskPropInput, "setInput");

      digester.addSetNext(tasksTaskProp, "addProperty");

      digester.addSetNext(tasksTask, "addTask");

      mTaskLibrary = (TaskLibrary) digester.parse(pTaskXmlFile);
    } catch (SAXException exc) {
      SessionContext.getLogger().logError(exc, this);
      // Wrapped as an unchecked exception, so callers see parse errors without a checked
      // SAXException in the signature.
      throw new CimXmlRuntimeException("Problem parsing xml file " + pTaskXmlFile.getAbsolutePath(), exc);
    } catch (ParserConfigurationException exc) {
      SessionContext.getLogger().logError(exc, this);
      throw new CimXmlRuntimeException("Problem parsing xml file " + pTaskXmlFile.getAbsolutePath(), exc);
    }
  }

}
