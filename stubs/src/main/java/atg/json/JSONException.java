/*
 * Stand-in for the platform class atg.json.JSONException (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.json;

public class JSONException extends Exception {
  public JSONException() {}
}
