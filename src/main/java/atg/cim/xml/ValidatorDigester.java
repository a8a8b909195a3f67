/*
 * Builds a ValidatorLibrary from a validators XML file with an Apache Commons Digester: each
 * validator element becomes a Validator with id and className, and its property children become
 * Property objects filled from their value text. End-of-element setNext rules attach properties to
 * validators and validators to the library. The library is stored for getValidatorLibrary, which
 * returns null until a parse succeeds.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Property;
import atg.cim.model.Validator;
import atg.cim.model.ValidatorLibrary;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class ValidatorDigester implements CimDigester {

  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/xml/ValidatorDigester.java#2 $$Change: 651448 $";

  /**
   * Package-private rather than private, so classes in atg.cim.xml can read it directly.
   */
  ValidatorLibrary mValidatorLibrary;

  /**
   * @return the validatorLibrary
   */
  public ValidatorLibrary getValidatorLibrary() {
    return mValidatorLibrary;
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  public void parseXml(File pXml) throws IOException {
    try {
      SessionContext.getLogger().logDebug("parse xml " + pXml.getAbsolutePath(), this);
      Digester digester = new Digester();
      digester.setFeature("http://xml.org/sax/features/validation", true);
      digester.setValidating(true);
      digester.setEntityResolver(new XMLFileEntityResolver());
      String vals = "validators";
      digester.addObjectCreate(vals, ValidatorLibrary.class);
      String valsValidator = vals + "/" + "validator";
      digester.addObjectCreate(valsValidator, Validator.class);
      digester.addSetProperties(valsValidator, "id", "id");
      digester.addSetProperties(valsValidator, "class", "className");

      String valsValidatorProp = valsValidator + "/" + "property";
      digester.addObjectCreate(valsValidatorProp, Property.class);
      digester.addSetProperties(valsValidatorProp, "name", "name");
      String valsValidatorPropVal = valsValidatorProp + "/" + "value";
      // The body text of value, not an attribute, is passed to setStringValue on the enclosing
      // Property.
      digester.addCallMethod(valsValidatorPropVal, "setStringValue", 1);
      digester.addCallParam(valsValidatorPropVal, 0);
      digester.addSetNext(valsValidatorProp, "addProperty");

      digester.addSetNext(valsValidator, "addValidator");

      mValidatorLibrary = (ValidatorLibrary) digester.parse(pXml);
    } catch (SAXException exc) {
      SessionContext.getLogger().logError(exc, this);
      // Parse and parser-setup failures are logged and rethrown as CimXmlRuntimeException with the
      // file path; IOException passes through unchanged.
      throw new CimXmlRuntimeException("Problem parsing xml file " + pXml.getAbsolutePath(), exc);
    } catch (ParserConfigurationException exc) {
      SessionContext.getLogger().logError(exc, this);
      throw new CimXmlRuntimeException("Problem parsing xml file " + pXml.getAbsolutePath(), exc);
    }
  }
}
