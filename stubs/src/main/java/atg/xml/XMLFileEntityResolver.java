/*
 * Stand-in for the platform class atg.xml.XMLFileEntityResolver (the platform is served by no registry):
 * only the members this program calls. Resolves the DTD system ids the program's XML names
 * (http://www.atg.com/dtds/NAME.dtd) to the DTD files kept beside this class, under
 * atg/xml/dtds/NAME.dtd on the class path, and every other entity to an empty one, so no parse
 * ever goes to the network.
 */
package atg.xml;

import java.io.InputStream;
import java.io.StringReader;

import org.xml.sax.InputSource;

public class XMLFileEntityResolver implements org.xml.sax.EntityResolver {
  public XMLFileEntityResolver() {}

  public InputSource resolveEntity(String pPublicId, String pSystemId) {
    InputSource source = null;
    if (pSystemId != null) {
      String name = pSystemId.substring(pSystemId.lastIndexOf('/') + 1);
      InputStream in = name.endsWith(".dtd")
          ? XMLFileEntityResolver.class.getResourceAsStream("dtds/" + name) : null;
      if (in != null) {
        source = new InputSource(in);
      }
    }
    if (source == null) {
      source = new InputSource(new StringReader(""));
    }
    source.setPublicId(pPublicId);
    source.setSystemId(pSystemId);
    return source;
  }
}
