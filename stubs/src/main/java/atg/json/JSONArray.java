/*
 * Stand-in for the platform class atg.json.JSONArray (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.json;

public class JSONArray implements Iterable<Object> {
  public JSONArray() {}
  public int length() { return 0; }
  public java.util.Iterator<Object> iterator() { return null; }
}
