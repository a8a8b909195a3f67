/*
 * Parses a providers XML file with a validating Commons Digester into a ProviderLibrary of
 * Provider objects, each holding Property objects. parseXml builds a fresh rule set on each call
 * and stores the parsed root, which getProviderLibrary returns; until a parse succeeds it returns
 * null. Parse and setup errors are logged and rethrown as CimXmlRuntimeException, while read
 * errors propagate as IOException.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ProviderLibrary;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Digester implementation for parsing providers.xml files.
 * 
 */
public class ProviderDigester
  implements CimDigester {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/xml/ProviderDigester.java#2 $$Change: 651448 $";
  
  private ProviderLibrary mProviderLibrary;

  /**
   * Gets ProviderLibrary object - get method
   * 
   * @return Library of providers
   */
  public ProviderLibrary getProviderLibrary() {
    return mProviderLibrary;
  }

  /**
   * Parses provider xml file.
   * 
   * @param xmlFile provider xml
   * @throws IOException if xml file is does not exist
   */
  public void parseXml(File xmlFile)
    throws IOException {
    SessionContext.getLogger().logDebug("parse xml " + xmlFile.getAbsolutePath(), this);
    try {
      Digester digester = new Digester();
      
      // Both the SAX validation feature and the validating flag are set so the file is checked
      // against its DTD.
      digester.setFeature("http://xml.org/sax/features/validation", true);
      digester.setValidating(true);
      digester.setEntityResolver(new XMLFileEntityResolver());
      
      String prvds = "providers";
      // The root object stays at the bottom of the Digester stack, so it is what parse returns.
      digester.addObjectCreate(prvds, ProviderLibrary.class);
      
      String prvdsPrvdr = prvds + "/" + "provider";
      digester.addObjectCreate(prvdsPrvdr, Provider.class);
      digester.addSetProperties(prvdsPrvdr, "id", "id");
      digester.addSetProperties(prvdsPrvdr, "class", "className");
      digester.addSetProperties(prvdsPrvdr, "inherit-values-from", "inheritValuesFrom");
      
      String prvdsPrvdrProp = prvdsPrvdr + "/" + "property";
      digester.addObjectCreate(prvdsPrvdrProp, Property.class);
      digester.addSetProperties(prvdsPrvdrProp, "name", "name");
      
      String prvdsPrvdrPropVal = prvdsPrvdrProp + "/" + "value";
      // value creates no object, so setStringValue runs on the Property on top of the stack,
      // taking the element's body text.
      digester.addCallMethod(prvdsPrvdrPropVal, "setStringValue", 1);
      digester.addCallParam(prvdsPrvdrPropVal, 0);
      
      // Each SetNext fires when its element ends and hands the finished child to its parent.
      digester.addSetNext(prvdsPrvdrProp, "addProperty");
      digester.addSetNext(prvdsPrvdr, "addProvider");
      
      mProviderLibrary = (ProviderLibrary)digester.parse(xmlFile);
    } catch (SAXException e) {
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException("Problem parsing xml file " + xmlFile.getAbsolutePath(), e);
    } catch (ParserConfigurationException e) {
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException("Problem parsing xml file " + xmlFile.getAbsolutePath(), e);
    }
  }
}
