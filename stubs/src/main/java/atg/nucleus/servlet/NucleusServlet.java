/*
 * Stand-in for the platform class atg.nucleus.servlet.NucleusServlet (the platform is served by no registry).
 */
package atg.nucleus.servlet;

public class NucleusServlet {
  /**
   * The platform registers its naming factories and URL protocol handlers here. The stand-in
   * container resolves names itself and the program opens only file and jar URLs, so there is
   * nothing to register.
   */
  public static void addNamingFactoriesAndProtocolHandlers() {}
}
