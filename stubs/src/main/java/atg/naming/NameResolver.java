/*
 * Stand-in for the platform class atg.naming.NameResolver (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.naming;

public interface NameResolver {
  Object resolveName(String pName);
}
