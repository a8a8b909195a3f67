/*
 * Stand-in for the platform class atg.json.JSONArray (the platform is served by no registry):
 * hands on to org.json; objects in it come out as atg.json.JSONObject.
 */
package atg.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JSONArray implements Iterable<Object> {
  private final org.json.JSONArray mArray;

  JSONArray(org.json.JSONArray pArray) { mArray = pArray; }

  public int length() { return mArray.length(); }

  public Iterator<Object> iterator() {
    List<Object> items = new ArrayList<Object>();
    for (Object item : mArray) {
      items.add(item instanceof org.json.JSONObject ? new JSONObject((org.json.JSONObject) item) : item);
    }
    return items.iterator();
  }
}
