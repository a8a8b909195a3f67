/*
 * Stand-in for the platform class atg.xml.XMLFileEntityResolver (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.xml;

public class XMLFileEntityResolver implements org.xml.sax.EntityResolver {
  public XMLFileEntityResolver() {}
  public org.xml.sax.InputSource resolveEntity(String arg0, String arg1) { return null; }
}
