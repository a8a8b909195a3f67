/*
 * Parses a selectproviders XML file with a validating Commons Digester into a
 * SelectProviderLibrary of SelectProvider objects, each holding Property objects. Every parseXml
 * call registers a new rule set, parses the file and replaces the stored library, which
 * getSelectProviderLibrary returns and which stays null until a parse succeeds. SAX and parser
 * configuration errors are logged and rethrown as CimXmlRuntimeException; read errors pass through
 * as IOException.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderLibrary;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Digester implementation for parsing select provider xml files.
 * 
 */
public class SelectProviderDigester
  implements CimDigester {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/xml/SelectProviderDigester.java#2 $$Change: 651448 $";
  
  private SelectProviderLibrary mSelectProviderLibrary;

  /**
   * Gets Select Provider Library object. Get method
   * 
   * @return Select Provider Library
   */
  public SelectProviderLibrary getSelectProviderLibrary() {
    return mSelectProviderLibrary;
  }

  /**
   * Parses select-provider xml
   * 
   * @param xmlFile select-provder xml file
   * 
   * @throws IOException if xml file does not exists 
   */
  public void parseXml(File xmlFile)
    throws IOException {
    SessionContext.getLogger().logDebug("parse xml " + xmlFile.getAbsolutePath(), this);
    try {
      Digester digester = new Digester();
      
      // Validation is switched on through both the SAX feature and the validating flag, so a file
      // that breaks its DTD fails with a SAXException.
      digester.setFeature("http://xml.org/sax/features/validation", true);
      digester.setValidating(true);
      digester.setEntityResolver(new XMLFileEntityResolver());
      
      String selPrvds = "selectproviders";
      // The object made for the root element is the last one popped, so parse returns it as the
      // library.
      digester.addObjectCreate(selPrvds, SelectProviderLibrary.class);
      
      String selPrvdsSelPrvdr = selPrvds + "/" + "selectprovider";
      digester.addObjectCreate(selPrvdsSelPrvdr, SelectProvider.class);
      digester.addSetProperties(selPrvdsSelPrvdr, "id", "id");
      digester.addSetProperties(selPrvdsSelPrvdr, "class", "className");
      // Hyphenated attributes map to camel-case bean properties, e.g. max-occurs sets maxOccurs,
      // converted by Digester to the setter's type.
      digester.addSetProperties(selPrvdsSelPrvdr, "max-occurs", "maxOccurs");
      digester.addSetProperties(selPrvdsSelPrvdr, "min-occurs", "minOccurs");
      
      String selPrvdsSelPrvdrProp = selPrvdsSelPrvdr + "/" + "property";
      digester.addObjectCreate(selPrvdsSelPrvdrProp, Property.class);
      digester.addSetProperties(selPrvdsSelPrvdrProp, "name", "name");
      
      String selPrvdsSelPrvdrPropVal = selPrvdsSelPrvdrProp + "/" + "value";
      // No object is created for value, so the one-argument setStringValue call goes to the
      // Property on top of the stack, with the value element's text as its argument.
      digester.addCallMethod(selPrvdsSelPrvdrPropVal, "setStringValue", 1);
      digester.addCallParam(selPrvdsSelPrvdrPropVal, 0);
      
      // When a property element ends its Property is passed to the enclosing SelectProvider, and
      // when a selectprovider ends it is added to the library.
      digester.addSetNext(selPrvdsSelPrvdrProp, "addProperty");
      digester.addSetNext(selPrvdsSelPrvdr, "addSelectProvider");
      
      mSelectProviderLibrary = (SelectProviderLibrary)digester.parse(xmlFile);
    } catch (SAXException e) {
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException("Problem parsing xml file " + xmlFile.getAbsolutePath(), e);
    } catch (ParserConfigurationException e) {
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException("Problem parsing xml file " + xmlFile.getAbsolutePath(), e);
    }
  }
}
