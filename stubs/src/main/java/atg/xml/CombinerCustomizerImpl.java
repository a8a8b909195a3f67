/*
 * Stand-in for the platform class atg.xml.CombinerCustomizerImpl (the platform is served by no registry):
 * only the members this program calls. Tells the Combiner how to treat one tag name: the order
 * its child tags are put in, and (when shouldUseIsMatch is true) which tags count as the same.
 */
package atg.xml;

public class CombinerCustomizerImpl {
  private String[] mChildTagOrder;

  public CombinerCustomizerImpl() {}

  /** Child tags named here are put in this order, before any others; null keeps the order. */
  public void setChildTagOrder(String[] pChildTagOrder) {
    mChildTagOrder = pChildTagOrder;
  }

  public String[] getChildTagOrder() {
    return mChildTagOrder;
  }

  /** Whether a tag of the earlier document and one of the later are the same tag. */
  public boolean isMatch(ParsedTag pTag1, ParsedTag pTag2) {
    return false;
  }

  /** False: the Combiner's own matching is used instead of isMatch. */
  public boolean shouldUseIsMatch() {
    return false;
  }
}
