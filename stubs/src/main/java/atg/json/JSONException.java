/*
 * Stand-in for the platform class atg.json.JSONException (the platform is served by no registry):
 * a JSON text that can't be read, or lacks the asked key.
 */
package atg.json;

public class JSONException extends Exception {
  public JSONException(Throwable pCause) { super(pCause.getMessage(), pCause); }
}
