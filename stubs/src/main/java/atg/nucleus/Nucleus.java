/*
 * Stand-in for the platform class atg.nucleus.Nucleus (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus;

public class Nucleus extends atg.nucleus.GenericService {
  public Nucleus() {}
  public static atg.nucleus.Nucleus startNucleus(String[] arg0) { return null; }
  public static atg.nucleus.Nucleus getGlobalNucleus() { return null; }
  public static void setClassLoader(ClassLoader arg0) {}
  public Object resolveName(String arg0) { return null; }
}
