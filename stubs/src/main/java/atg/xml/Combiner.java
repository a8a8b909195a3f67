/*
 * Stand-in for the platform class atg.xml.Combiner (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.xml;

public class Combiner {
  public Combiner() {}
  public static void combineFiles(java.io.InputStream[] arg0, java.io.PrintStream arg1, atg.xml.CombinerCustomizersImpl arg2, String arg3) throws java.io.IOException {}
}
