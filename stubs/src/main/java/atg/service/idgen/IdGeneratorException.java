/*
 * Stand-in for the platform class atg.service.idgen.IdGeneratorException (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.service.idgen;

public class IdGeneratorException extends Exception {
  public IdGeneratorException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
