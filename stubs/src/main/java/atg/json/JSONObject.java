/*
 * Stand-in for the platform class atg.json.JSONObject (the platform is served by no registry):
 * hands on to org.json.
 */
package atg.json;

public class JSONObject {
  private final org.json.JSONObject mObject;

  public JSONObject(String pText) throws JSONException {
    try {
      mObject = new org.json.JSONObject(pText);
    } catch (org.json.JSONException e) {
      throw new JSONException(e);
    }
  }

  JSONObject(org.json.JSONObject pObject) { mObject = pObject; }

  public JSONArray getJSONArray(String pKey) throws JSONException {
    try {
      return new JSONArray(mObject.getJSONArray(pKey));
    } catch (org.json.JSONException e) {
      throw new JSONException(e);
    }
  }

  public String getString(String pKey) throws JSONException {
    try {
      return mObject.getString(pKey);
    } catch (org.json.JSONException e) {
      throw new JSONException(e);
    }
  }
}
