/*
 * Stand-in for the platform class atg.nucleus.servlet.NucleusServlet (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.nucleus.servlet;

public class NucleusServlet {
  public NucleusServlet() {}
  public static void addNamingFactoriesAndProtocolHandlers() {}
}
