/*
 * Stand-in for the platform class atg.json.JSONObject (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.json;

public class JSONObject {
  public JSONObject(String arg0) throws atg.json.JSONException {}
  public atg.json.JSONArray getJSONArray(String arg0) throws atg.json.JSONException { return null; }
  public String getString(String arg0) throws atg.json.JSONException { return null; }
}
