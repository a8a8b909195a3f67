/*
 * Stand-in for the platform class atg.xml.XMLTreePrinter (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.xml;

public class XMLTreePrinter {
  public XMLTreePrinter() {}
  public static void printTag(atg.xml.ParsedTag arg0, int arg1, int arg2, java.io.PrintStream arg3) {}
}
