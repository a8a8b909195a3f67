/*
 * Parses a product XML configuration file into a tree of model objects rooted at a Product, using
 * an Apache Commons Digester rule set, and keeps that Product for getProduct. Both public entry
 * points call one private parseXml. The full parse turns on DTD validation and registers rules for
 * every nested element: titles, add-ons, datasources, server instances, steps, validators,
 * properties and property files. The combine parse skips validation and registers only the
 * product-level rules. Each call first clears the stored product, stamps the plugin path on a
 * successful result, and wraps SAX or parser-setup failures in a CimXmlRuntimeException.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnCombo;
import atg.cim.model.AddOnGroup;
import atg.cim.model.Command;
import atg.cim.model.Detail;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.ModifyServerInstance;
import atg.cim.model.ModifyServerInstanceType;
import atg.cim.model.Module;
import atg.cim.model.NamedDatasource;
import atg.cim.model.NavigationOption;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.OptionalConfigDirectory;
import atg.cim.model.PostDeploymentOption;
import atg.cim.model.Product;
import atg.cim.model.Property;
import atg.cim.model.PropertyFile;
import atg.cim.model.PropertyGroup;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.Title;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorHolder;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class ProductDigester implements CimDigester{

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/ProductDigester.java#2 $$Change: 651448 $";
  public static final String CLASS_VERSIOQAN = "$Change: 651448 $$DateTime: 2011/06/07 13:55:45 $$Author: jsmith $";

  /**
   * Result of the most recent parse. It is reset to null at the start of every parse, so it stays
   * null if that parse fails with a SAX or configuration error.
   */
  private Product mProduct;

  /** 
   * Performs XML parsing on the passed in File. 
   * @param xmlFile
   */
  @Override
  public void parseXml(File xmlFile) throws IOException{
    // Passing false gives the full parse, with validation and the complete rule set, so every
    // nested element is turned into a model object.
    parseXml(xmlFile, false);
  }
  //==========================
  //  parseXmlForXmlCombine
  //=========================
  /**
   * Parses the passed in xml configuration file without validation, reading
   * only the top-level product attributes.
   *
   * @param pXmlFile - Configuration file to be parsed.
   *
   * @throws IOException if the plugin directory path could not be resolved.
   */
  public void parseXmlForXmlCombine(File pXmlFile)
        throws IOException
  {
      // Passing true skips validation and registers only the product element's rules, so nested
      // elements create no objects. Only the product's own attributes end up in the result.
      parseXml(pXmlFile, true);
  }

  //--------------------
  /** 
   * Performs XML parsing on the passed in File. 
   * @param xmlFile
   * @param pForXMLCombine true to skip validation and read only the product attributes
   */
  private void parseXml(File xmlFile, boolean pForXMLCombine) throws IOException{
    // Cleared before anything else so that a failed parse cannot leave the previous file's product
    // visible through getProduct.
    mProduct = null;
    SessionContext.getLogger().logDebug("parse xml " + xmlFile.getAbsolutePath(), this);
    try{
      Digester digester = new Digester();
      // Installed before parsing so that external entities, including the DTD reference that
      // validation needs, are resolved through XMLFileEntityResolver.
      digester.setEntityResolver(new XMLFileEntityResolver());

      if(!pForXMLCombine)
      {
         // only validate if it's not just for xmlcombine; for xmlcombine only the
         // top-level product attributes are digested
         digester.setFeature("http://xml.org/sax/features/validation", true);
         digester.setValidating(true);
      }
      else
      {
         // Without validation, any well-formed file parses even if it does not match its DTD.
         digester.setValidating(false);
      }

      String product = "product";
      // The Product created for the root element is the first object pushed on the Digester stack.
      // It stays at the bottom, so digester.parse returns it.
      digester.addObjectCreate(product, Product.class);
      // Maps the id attribute to an id property under the wildcard pattern. Deeper elements that
      // need an id also register their own id rule, because more specific patterns are matched
      // ahead of the wildcard.
      digester.addSetProperties("*", "id", "id");
      // A SetProperties rule copies every attribute to the property of the same name and renames
      // only the one it is given. Here extends becomes superProductId, while other product
      // attributes such as id keep their own names.
      digester.addSetProperties(product, "extends", "superProductId");
      digester.addSetProperties(product, "priority", "priority");

      if(!pForXMLCombine)
      {
         String title = "*/title";
         digester.addObjectCreate(title, Title.class);
         // A one-argument CallMethod paired with a CallParam that names no attribute passes the
         // element's body text to setValue when the element ends.
         digester.addCallMethod(title, "setValue", 1);
         digester.addCallParam(title, 0);
         digester.addSetProperties(title, "resource-key", "resourceKey");
         digester.addSetProperties(title, "resource-params", "resourceParams");
         digester.addSetNext(title, "setTitle");

         String detail = "*/detail";
         digester.addObjectCreate(detail, Detail.class);
         digester.addCallMethod(detail, "setValue", 1);
         digester.addCallParam(detail, 0);
         digester.addSetProperties(detail, "resource-key", "resourceKey");
         digester.addSetProperties(detail, "resource-params", "resourceParams");
         digester.addSetNext(detail, "setDetail");


         String productAddOnRequires = "*/requires-addon-id";
         // Any requires-addon-id element at any depth passes its id attribute to
         // addRequiredAddOnId on the object currently on top of the stack.
         digester.addCallMethod(productAddOnRequires, "addRequiredAddOnId", 1);
         digester.addCallParam(productAddOnRequires, 0, "id");

         // Unlike the wildcard rules around it, this one matches only direct children of the
         // product element, so the ids are always added to the Product.
         String productIncompatibleWith = product + "/" + "incompatible-product-id";
         digester.addCallMethod(productIncompatibleWith, "addIncompatibleProductId", 1);
         digester.addCallParam(productIncompatibleWith, 0, "id");

         String productIncompatibleAddOn = "*/incompatible-addon-id";
         digester.addCallMethod(productIncompatibleAddOn, "addIncompatibleAddonId", 1);
         digester.addCallParam(productIncompatibleAddOn, 0, "id");

         String namedDatasource = "product/named-datasource";
         digester.addObjectCreate(namedDatasource, NamedDatasource.class);
         // The modulelist-server-instance-type attribute is stored under the
         // moduleListServerInstanceTypeId property, and extends is stored as parentId.
         digester.addSetProperties(namedDatasource
                                  ,"modulelist-server-instance-type"
                                  ,"moduleListServerInstanceTypeId");
         digester.addSetProperties(namedDatasource, "extends", "parentId");
         digester.addSetProperties(namedDatasource, "xa", "xa");

         String namedDatasourceJndi = namedDatasource + "/" + "jndi";
         digester.addCallMethod(namedDatasourceJndi, "setDefaultJndi", 1);
         digester.addCallParam(namedDatasourceJndi, 0);
         // SetNext acts when named-datasource ends, after the nested jndi text has already been
         // set. Attaching it to the Product therefore delivers a fully populated datasource.
         digester.addSetNext(namedDatasource, "addNamedDatasource");

         String productAddOnGroup = "product/product-addon-group";
         digester.addObjectCreate(productAddOnGroup, AddOnGroup.class);
         digester.addSetProperties(productAddOnGroup, "min-occurs", "minOccurs");
         // The occurrence bounds are copied from attributes. Digester's bean setter converts the
         // strings to the property's type.
         digester.addSetProperties(productAddOnGroup, "max-occurs", "maxOccurs");

         String productAddOnGroupRequiredProduct  = "*/product-id-required";
         // Called on whatever object is on top when product-id-required appears, for example an
         // AddOnGroup or an AddOn.
         digester.addCallMethod(productAddOnGroupRequiredProduct , "addRequiredProductId", 1);
         digester.addCallParam(productAddOnGroupRequiredProduct , 0, "id");

         String productAddOn =  productAddOnGroup + "/" + "product-addon";
         digester.addObjectCreate(productAddOn, AddOn.class);
         digester.addSetProperties(productAddOn, "id", "id");

         String productAddOnModuleListServerInstanceType = productAddOn + "/"  + "modify-server-instance-type";
         digester.addObjectCreate(productAddOnModuleListServerInstanceType, ModifyServerInstanceType.class);
         digester.addSetProperties(productAddOnModuleListServerInstanceType, "id", "id");

         String productAddOnPrependModule = "*/prepend-module";
         // Prepend and append module rules use wildcards, so a Module is attached to whichever
         // enclosing object is current. Under server-instance-type, the more specific pattern
         // registered further down takes over for append-module.
         digester.addObjectCreate(productAddOnPrependModule, Module.class);
         digester.addSetProperties(productAddOnPrependModule, "name", "name");
         digester.addSetNext(productAddOnPrependModule,"addPrependModule");

         String productAddOnAppendModule = "*/append-module";
         digester.addObjectCreate(productAddOnAppendModule, Module.class);
         digester.addSetProperties(productAddOnAppendModule, "name", "name");
         // The before attribute is kept as the raw string in beforeModuleIdsString. No splitting
         // is done here.
         digester.addSetProperties(productAddOnAppendModule, "before", "beforeModuleIdsString");
         digester.addSetNext(productAddOnAppendModule,"addAppendModule");

         String productAddOnRemoveModule = productAddOnModuleListServerInstanceType + "/" + "remove-module";
         // Each remove-module element under an add-on's modify-server-instance-type passes its
         // name attribute to addRemoveModule.
         digester.addCallMethod(productAddOnRemoveModule, "addRemoveModule", 1);
         digester.addCallParam(productAddOnRemoveModule, 0, "name");

         String productAddOnAddNamedDatasourceModule = productAddOnModuleListServerInstanceType + "/"  + "add-named-datasource";
         digester.addCallMethod(productAddOnAddNamedDatasourceModule, "addAddNamedDatasourceId", 1);
         digester.addCallParam(productAddOnAddNamedDatasourceModule, 0, "id");

         String productAddOnRemoveNamedDatasourceModule = productAddOnModuleListServerInstanceType + "/"  + "remove-named-datasource";
         digester.addCallMethod(productAddOnRemoveNamedDatasourceModule, "addRemoveNamedDatasourceId", 1);
         digester.addCallParam(productAddOnRemoveNamedDatasourceModule, 0, "id");

         String productAddOnAddServerInstanceId = productAddOnModuleListServerInstanceType + "/"  + "add-server-instance";
         digester.addCallMethod(productAddOnAddServerInstanceId, "addServerInstancePatternId", 1);
         digester.addCallParam(productAddOnAddServerInstanceId, 0, "id");

         String productRemoveOnAddServerInstanceId = productAddOnModuleListServerInstanceType + "/"  + "remove-server-instance";
         digester.addCallMethod(productRemoveOnAddServerInstanceId, "addRemoveServerInstancePatternId", 1);
         digester.addCallParam(productRemoveOnAddServerInstanceId, 0, "id");

         // Attaches the finished ModifyServerInstanceType to its AddOn when the element ends,
         // after all remove, add and datasource entries have been collected.
         digester.addSetNext(productAddOnModuleListServerInstanceType, "addModifyServerInstanceType");

         String productAddOnModuleListServerInstance  = productAddOn + "/"  + "modify-server-instance";
         digester.addObjectCreate(productAddOnModuleListServerInstance, ModifyServerInstance.class);
         digester.addSetProperties(productAddOnModuleListServerInstance, "id", "id");

         String productAddOnAddAppAssemblyOption = productAddOnModuleListServerInstance + "/"  + "add-appassembler-option";
         // Two parameters: the name and value attributes are collected and
         // addAddAppAssemblerOption is called once with both when the element ends.
         digester.addCallMethod(productAddOnAddAppAssemblyOption, "addAddAppAssemblerOption", 2);
         digester.addCallParam(productAddOnAddAppAssemblyOption, 0, "name");
         digester.addCallParam(productAddOnAddAppAssemblyOption, 1, "value");

         digester.addSetNext(productAddOnModuleListServerInstance, "addModifyServerInstance");

         // The AddOn is added to its group only when product-addon closes, after its
         // modify-server-instance-type and modify-server-instance children have been attached.
         digester.addSetNext(productAddOn, "addAddOn");

         String productAddOnGroupRequires = productAddOnGroup  + "/"  + "requires-product-addon";
         // On the group this reuses the addRequiredAddOnId method name, but through the
         // requires-product-addon element rather than requires-addon-id.
         digester.addCallMethod(productAddOnGroupRequires, "addRequiredAddOnId", 1);
         digester.addCallParam(productAddOnGroupRequires, 0, "id");

         // Add-on groups reach the Product only after all of their add-ons have been added.
         digester.addSetNext(productAddOnGroup, "addAddOnGroup");

         String productAddOnCombo = "product/product-addon-combo";
         digester.addObjectCreate(productAddOnCombo, AddOnCombo.class);
         digester.addSetProperties(productAddOnCombo, "id", "id");

         String productComboProductAddOn = "*/combo-product-addon";
         // Each combo-product-addon passes its id to addAddOnId on the object on top, which inside
         // a combo is the AddOnCombo.
         digester.addCallMethod(productComboProductAddOn, "addAddOnId", 1);
         digester.addCallParam(productComboProductAddOn, 0, "id");

         String productAddOnComboModifyServerInstanceType = productAddOnCombo + "/"  + "modify-server-instance-type";
         // The combo gets its own modify rules mirroring the add-on ones, but without module
         // prepend or append rules under the combo path and without server-instance add or remove.
         digester.addObjectCreate(productAddOnComboModifyServerInstanceType, ModifyServerInstanceType.class);
         digester.addSetProperties(productAddOnComboModifyServerInstanceType, "id", "id");

         String productAddOnComboRemoveModule = productAddOnComboModifyServerInstanceType + "/"  + "remove-module";
         digester.addCallMethod(productAddOnComboRemoveModule, "addRemoveModule", 1);
         digester.addCallParam(productAddOnComboRemoveModule, 0, "name");

         String productAddOnComboAddNamedDatasource = productAddOnComboModifyServerInstanceType  + "/"  + "add-named-datasource";
         digester.addCallMethod(productAddOnComboAddNamedDatasource, "addAddNamedDatasourceId", 1);
         digester.addCallParam(productAddOnComboAddNamedDatasource, 0, "id");

         String productAddOnComboRemoveNamedDatasource = productAddOnComboModifyServerInstanceType + "/"  + "remove-named-datasource";
         digester.addCallMethod(productAddOnComboRemoveNamedDatasource, "addRemoveNamedDatasourceId", 1);
         digester.addCallParam(productAddOnComboRemoveNamedDatasource, 0, "id");

         digester.addSetNext(productAddOnComboModifyServerInstanceType, "addModifyServerInstanceType");

         String productAddOnComboModifyServerInstance  = productAddOnCombo + "/" + "modify-server-instance";
         digester.addObjectCreate(productAddOnComboModifyServerInstance, ModifyServerInstance.class);
         digester.addSetProperties(productAddOnComboModifyServerInstance, "id", "id");

         String productAddOnComboAddAppAssemblyOption = productAddOnComboModifyServerInstance + "/"  + "add-appassembler-option";
         digester.addCallMethod(productAddOnComboAddAppAssemblyOption, "addAddAppAssemblerOption", 2);
         digester.addCallParam(productAddOnComboAddAppAssemblyOption, 0, "name");
         digester.addCallParam(productAddOnComboAddAppAssemblyOption, 1, "value");

         digester.addSetNext(productAddOnComboModifyServerInstance, "addModifyServerInstance");

         digester.addSetNext(productAddOnCombo, "addAddOnCombo");


         String serverInstanceType = "product/server-instance-type";
         digester.addObjectCreate(serverInstanceType, ServerInstanceType.class);
         digester.addSetProperties(serverInstanceType, "id", "id");

         String serverInstanceTypeModule = serverInstanceType + "/"  + "append-module";
         digester.addObjectCreate(serverInstanceTypeModule, Module.class);
         digester.addSetProperties(serverInstanceTypeModule, "name", "name");
         digester.addSetProperties(serverInstanceTypeModule, "before", "beforeModuleIdsString");
         // An exact pattern is chosen over the wildcard append-module rule, so modules listed
         // under a server-instance-type become default modules via addDefaultModule rather than
         // appended modules.
         digester.addSetNext(serverInstanceTypeModule, "addDefaultModule");

         String serverInstanceTypeAddNamedDatasource = serverInstanceType + "/"  + "add-named-datasource";
         digester.addCallMethod(serverInstanceTypeAddNamedDatasource, "addDefaultNamedDatasourceId", 1);
         digester.addCallParam(serverInstanceTypeAddNamedDatasource, 0, "id");

         String serverInstanceTypeAddServerInstance= serverInstanceType + "/"  + "add-server-instance";
         digester.addCallMethod(serverInstanceTypeAddServerInstance, "addServerInstancePatternId", 1);
         digester.addCallParam(serverInstanceTypeAddServerInstance, 0, "id");

         String serverInstanceTypeOptConfigDir = serverInstanceType + "/"  + "optional-config-directory";
         digester.addObjectCreate(serverInstanceTypeOptConfigDir, OptionalConfigDirectory.class);
         digester.addSetProperties(serverInstanceTypeOptConfigDir, "id", "id");
         // Optional config directories carry only an id and are attached to their
         // server-instance-type.
         digester.addSetNext(serverInstanceTypeOptConfigDir, "addOptionalConfigDirectory");

         digester.addSetNext(serverInstanceType, "addServerInstanceType");


         String serverInstance = "product/server-instance";
         digester.addObjectCreate(serverInstance, ServerInstance.class);
         // The type attribute is stored as serverInstanceTypeId, and min-occurs and max-occurs as
         // minOccurs and maxOccurs.
         digester.addSetProperties(serverInstance, "type", "serverInstanceTypeId");
         digester.addSetProperties(serverInstance, "min-occurs", "minOccurs");
         digester.addSetProperties(serverInstance, "max-occurs", "maxOccurs");

         String serverInstanceEarFileName = serverInstance + "/"  + "ear-file-name";
         // The body text of ear-file-name becomes the server instance's EAR file name.
         digester.addCallMethod(serverInstanceEarFileName, "setEarFileName", 1);
         digester.addCallParam(serverInstanceEarFileName, 0);

         String serverInstanceServerInstanceName= serverInstance + "/" + "server-instance-name";
         digester.addCallMethod(serverInstanceServerInstanceName, "setServerInstanceName", 1);
         digester.addCallParam(serverInstanceServerInstanceName, 0);


         String postDeploymentOption = "*/post-deployment-option";
         digester.addObjectCreate(postDeploymentOption, PostDeploymentOption.class);
         digester.addSetProperties(postDeploymentOption, "id", "id");

         String postDeploymentOptionAppServer = postDeploymentOption + "/"  + "requires-app-server";
         // The body text of each requires-app-server element is added to the option's list of
         // required app servers.
         digester.addCallMethod(postDeploymentOptionAppServer, "addRequiredAppServer", 1);
         digester.addCallParam(postDeploymentOptionAppServer, 0);

         String postDeploymentOptionStep = postDeploymentOption + "/"  + "step";
         digester.addObjectCreate(postDeploymentOptionStep, Step.class);
         digester.addSetProperties(postDeploymentOptionStep, "insert-after", "insertAfterStepId");
         digester.addSetProperties(postDeploymentOptionStep, "type", "type");
         digester.addSetProperties(postDeploymentOptionStep, "class", "templateClassName");
         digester.addSetNext(postDeploymentOptionStep, "addStep");

         String postDeploymentStep = "*/post-deployment/step";
         digester.addObjectCreate(postDeploymentStep, Step.class);
         digester.addSetProperties(postDeploymentStep, "insert-after", "insertAfterStepId");
         digester.addSetProperties(postDeploymentStep, "type", "type");
         digester.addSetProperties(postDeploymentStep, "class", "templateClassName");
         digester.addSetNext(postDeploymentStep, "addPostDeploymentStep");

         //Property
         String propertyElement = "*/property";
         digester.addObjectCreate(propertyElement, Property.class);
         digester.addSetProperties(propertyElement, "name", "name");
         // The persist-key attribute is stored under persistKey. The child value element's body
         // text is set through setStringValue.
         digester.addSetProperties(propertyElement, "persist-key", "persistKey");

         String propertyVal = propertyElement + "/" + "value";
         digester.addCallMethod(propertyVal, "setStringValue", 1);
         digester.addCallParam(propertyVal, 0);

         digester.addSetNext(propertyElement, "addProperty");

         //Input
         String propInput = propertyElement + "/" + "input";
         digester.addObjectCreate(propInput, Input.class);
         // The type attribute is stored as rawType and selectprovider as selectProvider.
         // Interpreting them is left to Input.
         digester.addSetProperties(propInput, "type", "rawType");
         digester.addSetProperties(propInput, "selectprovider", "selectProvider");

         String propInputLbl = propInput + "/" + "label";
         digester.addObjectCreate(propInputLbl, Label.class);
         digester.addCallMethod(propInputLbl, "setValue", 1);
         digester.addCallParam(propInputLbl, 0);
         digester.addSetProperties(propInputLbl, "resource-key", "resourceKey");
         digester.addSetProperties(propInputLbl, "resource-params", "resourceParams");
         digester.addSetNext(propInputLbl, "setDisplayLabel");

         String propInputValidator = propInput + "/" + "validator";
         digester.addObjectCreate(propInputValidator, ValidatorHolder.class);
         digester.addSetProperties(propInputValidator, "id", "id");

         String propInputValidatorError = propInputValidator + "/" + "error-message";
         // A CallMethod with zero parameters passes the element's body text as the single
         // argument, so the error-message text goes straight into setErrorMessage.
         digester.addCallMethod(propInputValidatorError, "setErrorMessage", 0);

         digester.addSetNext(propInputValidator, "addValidator");

         // The Input is handed to its Property through setInput at element end, after its label
         // and validators are attached.
         digester.addSetNext(propInput, "setInput");

         //PropertyFile
         String configPropFile = "*/property-file";
         digester.addObjectCreate(configPropFile, PropertyFile.class);
         // The file attribute becomes fileName. Comment text and property groups nested in the
         // file are added before the file is attached to its parent.
         digester.addSetProperties(configPropFile, "file", "fileName");

         String configPropFileComment = configPropFile + "/" + "comment";
         digester.addCallMethod(configPropFileComment, "setComment", 1);
         digester.addCallParam(configPropFileComment, 0);

         digester.addSetNext(configPropFile, "addConfigPropertyFiles");

         //PropertyGroup
         String configPropFileGroup = configPropFile + "/" + "property-group";
         digester.addObjectCreate(configPropFileGroup, PropertyGroup.class);
         digester.addSetProperties(configPropFileGroup, "id", "id");

         digester.addSetNext(configPropFileGroup, "addPropertyGroup");

         //Validator
         String configPropFileGroupValidator = "*/pass-validation";
         // Any pass-validation element creates a Validator whose class attribute is stored as
         // className and attaches it through addValidator.
         digester.addObjectCreate(configPropFileGroupValidator, Validator.class);
         digester.addSetProperties(configPropFileGroupValidator, "id", "id");
         digester.addSetProperties(configPropFileGroupValidator, "class", "className");

         digester.addSetNext(configPropFileGroupValidator, "addValidator");

         //Step object
         String cimStep = "*/step";
         // General step rule used wherever no longer step pattern matches. Its SetNext to
         // addConfigDirectoryStep is registered at the end of this block.
         digester.addObjectCreate(cimStep, Step.class);
         digester.addSetProperties(cimStep, "id", "id");
         digester.addSetProperties(cimStep, "insert-after", "insertAfterStepId");
         digester.addSetProperties(cimStep, "type", "type");
         digester.addSetProperties(cimStep, "class", "templateClassName");

         //atg.cim.model.ValidatorHolder object
         String cimWizProcStepVal = "*/validator";
         digester.addObjectCreate(cimWizProcStepVal, ValidatorHolder.class);
         digester.addSetProperties(cimWizProcStepVal, "id", "id");
         digester.addSetProperties(cimWizProcStepVal, "phase", "phase");

         //atg.cim.model.Property object
         String valsValidatorProp = cimWizProcStepVal + "/" + "property";
         digester.addObjectCreate(valsValidatorProp, Property.class);
         digester.addSetProperties(valsValidatorProp, "name", "name");

         String valsValidatorPropVal = valsValidatorProp + "/" + "value";
         digester.addCallMethod(valsValidatorPropVal, "setStringValue", 1);
         digester.addCallParam(valsValidatorPropVal, 0);

         digester.addSetNext(valsValidatorProp, "addAbstractProperty");

         // Commands under if-true are attached as pass commands and those under if-false as fail
         // commands. The label rule between them also serves labels nested in these commands.
         String cimWizProcStepValTrueCmd = cimWizProcStepVal + "/" + "if-true" + "/" + "command";
         digester.addObjectCreate(cimWizProcStepValTrueCmd, Command.class);
         digester.addSetProperties(cimWizProcStepValTrueCmd, "type", "type");
         digester.addSetProperties(cimWizProcStepValTrueCmd, "value", "value");

         String cimLbl = "*/label";
         // A label at any depth without a more specific rule becomes a Label whose body text is
         // its value, attached with setDisplayLabel on the enclosing object.
         digester.addObjectCreate(cimLbl, Label.class);
         digester.addCallMethod(cimLbl, "setValue", 1);
         digester.addCallParam(cimLbl, 0);
         digester.addSetProperties(cimLbl, "resource-key", "resourceKey");
         digester.addSetProperties(cimLbl, "resource-params", "resourceParams");
         digester.addSetNext(cimLbl, "setDisplayLabel");

         digester.addSetNext(cimWizProcStepValTrueCmd, "addOnPassCommand");

         String cimWizProcStepValFalseCmd = cimWizProcStepVal + "/" + "if-false" + "/" + "command";
         digester.addObjectCreate(cimWizProcStepValFalseCmd, Command.class);
         digester.addSetProperties(cimWizProcStepValFalseCmd, "type", "type");
         digester.addSetProperties(cimWizProcStepValFalseCmd, "value", "value");
         digester.addSetNext(cimWizProcStepValFalseCmd, "addOnFailCommand");

         //Add validator to its parent
         digester.addSetNext(cimWizProcStepVal, "addValidator");

//      atg.cim.model.Task object
         String cimWizProcStepTask = cimStep + "/" + "task";
         digester.addObjectCreate(cimWizProcStepTask, Task.class);
         // Registering SetNext before SetProperties is harmless because properties apply at
         // element start and SetNext applies at element end.
         digester.addSetNext(cimWizProcStepTask, "addTaskHolder");
         digester.addSetProperties(cimWizProcStepTask, "id", "id");

         //Nav Provider
         String cimWizProcStepNavProvider = cimStep + "/" + "navoptionprovider";
         digester.addObjectCreate(cimWizProcStepNavProvider, NavigationOptionProvider.class);
         digester.addSetProperties(cimWizProcStepNavProvider, "class", "className");
         // The class attribute is stored as className. Only one provider per step is kept, since
         // it is set rather than added.
         digester.addSetNext(cimWizProcStepNavProvider, "setNavigationOptionProvider");

         //NavOption
         String cimWizProcStepNav = cimStep + "/" + "navoption";
         digester.addObjectCreate(cimWizProcStepNav, NavigationOption.class);
         digester.addSetProperties(cimWizProcStepNav, "id", "id");
         digester.addSetProperties(cimWizProcStepNav, "default", "defaultOption");

         //NavOption/command
         String cimWizProcStepNavCmd = cimWizProcStepNav + "/" + "command";
         digester.addObjectCreate(cimWizProcStepNavCmd, Command.class);
         digester.addSetProperties(cimWizProcStepNavCmd, "type", "type");
         digester.addSetProperties(cimWizProcStepNavCmd, "value", "value");
         // Commands inside a navoption are added to that NavigationOption, which in turn is
         // attached to the step at element end.
         digester.addSetNext(cimWizProcStepNavCmd, "addCommand");

         digester.addSetNext(cimWizProcStepNav, "addNavigationOption");

         //Step/Error/Step
         String cimWizProcStepErrorStep = cimStep + "/" + "error" + "/" + "step";
         digester.addObjectCreate(cimWizProcStepErrorStep, Step.class);
         digester.addSetProperties(cimWizProcStepErrorStep, "id", "id");
         digester.addSetProperties(cimWizProcStepErrorStep, "insert-after", "insertAfterStepId");
         digester.addSetProperties(cimWizProcStepErrorStep, "type", "type");
         digester.addSetProperties(cimWizProcStepErrorStep, "class", "templateClassName");
         // A step nested under a step's error element is attached with setErrorStep instead of
         // being added as a config directory step.
         digester.addSetNext(cimWizProcStepErrorStep, "setErrorStep");

         //Add Config Step
         digester.addSetNext(cimStep, "addConfigDirectoryStep");
         digester.addSetNext(postDeploymentOption, "addPostDeploymentOption");
         digester.addSetNext(serverInstance, "addServerInstance");


      }


      // Returns the root object of the stack, which is the Product created for the root product
      // element.
      mProduct = (Product)digester.parse(xmlFile);
      File pluginDir = xmlFile.getParentFile();
      // The plugin path is the canonical path of the directory holding the XML file.
      // getCanonicalPath can throw IOException, which escapes to the caller after mProduct has
      // already been assigned.
      mProduct.setPluginPath(pluginDir.getCanonicalPath());
    }
    catch(SAXException e){
      SessionContext.getLogger().logError(e, this);
      // SAX errors, including validation failures, are logged and rethrown unchecked with the file
      // path. mProduct stays null because the assignment never ran.
      throw new CimXmlRuntimeException("Problem parsing xml file "+ xmlFile.getAbsolutePath(), e);
    } catch (ParserConfigurationException e) {
      SessionContext.getLogger().logError(e, this);
      // Raised when the validation feature cannot be set up. Handled the same way as a SAX
      // failure.
      throw new CimXmlRuntimeException("Problem parsing xml file "+ xmlFile.getAbsolutePath(), e);
    }
  }
  
  /**
   * @return the product
   */
  public Product getProduct() {
    // Null before the first parse and after a parse that failed during parsing. Otherwise it
    // returns the Product from the latest call.
    return mProduct;
  }

}
