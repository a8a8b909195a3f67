/*
 * Stand-in for the platform class atg.xml.CombinerCustomizerImpl (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.xml;

public class CombinerCustomizerImpl {
  public CombinerCustomizerImpl() {}
  public void setChildTagOrder(String[] arg0) {}
  public boolean isMatch(atg.xml.ParsedTag arg0, atg.xml.ParsedTag arg1) { return false; }
  public boolean shouldUseIsMatch() { return false; }
}
