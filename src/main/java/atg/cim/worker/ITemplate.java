package atg.cim.worker;

import atg.cim.model.Property;
import atg.cim.model.Step;

import java.util.Hashtable;
import java.util.List;

/**
 * The template interface. Template is a container of various steps, validators,
 * tasks and providers.
 */
public interface ITemplate {

  /**
   * Steps keep their order as an array. Tasks, providers, select providers and validators are
   * looked up by String key. setProperties supplies named values that Template later returns from
   * getProperty.
   */
  static final String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/ITemplate.java#2 $$Change: 651448 $";

  /**** Generates the template. **/
  void generate() throws TemplateException;

  /**
   * Returns the steps of this template.
   */
  Step[] getSteps();

  /**
   * Returns the tasks of this template.
   */
  Hashtable<String, atg.cim.model.Task> getTasks();

  /**
   * Returns the providers of this template.
   */
  Hashtable<String, atg.cim.model.Provider> getProviders();

  /**
   * Returns the select providers of this template.
   */
  Hashtable<String, atg.cim.model.SelectProvider> getSelectProviders();

  /**
   * Returns the validators of this template.
   */
  Hashtable<String, atg.cim.model.Validator> getValidators();

  /**
   * Sets the properties of the template. A template extending {@code Template}
   * uses the implementation provided by Template class.
   */
  void setProperties(List<atg.cim.model.Property> pProperties);

}
