/*
 * Stand-in for the platform class atg.beans.DynamicBeanDescriptor (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.beans;

public class DynamicBeanDescriptor {
}
