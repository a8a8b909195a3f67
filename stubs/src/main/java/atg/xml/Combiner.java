/*
 * Stand-in for the platform class atg.xml.Combiner (the platform is served by no registry):
 * only the members this program calls. Merges XML documents into one.
 */
package atg.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Combiner {
  /**
   * Merges the documents in order, the base first and the most derived last, and writes the
   * result to pOut, with a DOCTYPE naming pDoctypeSystemId when that is not null.
   *
   * The roots are merged with each other. A child of a later element is merged into the first
   * child of the earlier element that it matches and that nothing of the later element has
   * matched yet; otherwise it is appended. Tags match only when their names are equal, and then:
   * through the customizer for that name when its shouldUseIsMatch() is true; else by equal
   * "id" when either has an id; else by equal "name" when either has a name; else when each
   * element has just one child of that name. In a merge the later attributes override the
   * earlier ones and later text replaces earlier text. Children of a tag whose customizer has a
   * child tag order are then put in that order.
   */
  public static void combineFiles(InputStream[] pDocs, PrintStream pOut,
                                  CombinerCustomizersImpl pCustomizers, String pDoctypeSystemId)
      throws IOException {
    ParsedTag result = null;
    for (InputStream in : pDocs) {
      ParsedTag root = parse(in);
      if (result == null) {
        result = root;
      } else {
        merge(result, root, pCustomizers);
      }
    }
    if (result == null) {
      return;
    }
    order(result, pCustomizers);
    pOut.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    if (pDoctypeSystemId != null) {
      pOut.println("<!DOCTYPE " + result.getName() + " SYSTEM \"" + pDoctypeSystemId + "\">");
    }
    XMLTreePrinter.printTag(result, 0, 2, pOut);
    pOut.flush();
    if (pOut.checkError()) {
      throw new IOException("Error writing the combined XML");
    }
  }

  static ParsedTag parse(InputStream pIn) throws IOException {
    final LinkedList<ParsedTag> open = new LinkedList<ParsedTag>();
    final ParsedTag[] root = new ParsedTag[1];
    final StringBuilder text = new StringBuilder();
    DefaultHandler handler = new DefaultHandler() {
      public InputSource resolveEntity(String pPublicId, String pSystemId) {
        return new XMLFileEntityResolver().resolveEntity(pPublicId, pSystemId);
      }
      public void startElement(String pUri, String pLocal, String pName, Attributes pAttrs) {
        ParsedTag tag = new ParsedTag(pName);
        for (int i = 0; i < pAttrs.getLength(); i++) {
          tag.addAttribute(pAttrs.getQName(i), pAttrs.getValue(i));
        }
        if (open.isEmpty()) {
          root[0] = tag;
        } else {
          addText(open.getLast(), text);
          open.getLast().addContentElement(tag);
        }
        open.add(tag);
      }
      public void endElement(String pUri, String pLocal, String pName) {
        addText(open.removeLast(), text);
      }
      public void characters(char[] pCh, int pStart, int pLength) {
        text.append(pCh, pStart, pLength);
      }
    };
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(pIn, handler);
      return root[0];
    } catch (ParserConfigurationException e) {
      throw new IOException(e.toString(), e);
    } catch (SAXException e) {
      throw new IOException("Error parsing XML to combine: " + e.getMessage(), e);
    }
  }

  private static void addText(ParsedTag pTag, StringBuilder pText) {
    if (pText.toString().trim().length() > 0) {
      pTag.addContentElement(pText.toString());
    }
    pText.setLength(0);
  }

  private static void merge(ParsedTag pBase, ParsedTag pLater, CombinerCustomizersImpl pCustomizers) {
    pBase.getAttributes().putAll(pLater.getAttributes());
    List<Object> content = pBase.getContentElements();
    List<ParsedTag> laterTags = tags(pLater);
    if (laterTags.size() < pLater.getContentElements().size()) {
      // the later element has text: it replaces the earlier text
      content.retainAll(tags(pBase));
      for (Object o : pLater.getContentElements()) {
        if (!(o instanceof ParsedTag)) {
          content.add(o);
        }
      }
    }
    Map<ParsedTag, ParsedTag> used = new IdentityHashMap<ParsedTag, ParsedTag>();
    for (ParsedTag later : laterTags) {
      ParsedTag match = null;
      for (ParsedTag base : tags(pBase)) {
        if (!used.containsKey(base) && isMatch(pBase, base, pLater, later, pCustomizers)) {
          match = base;
          break;
        }
      }
      if (match != null) {
        merge(match, later, pCustomizers);
      } else {
        match = later;
        content.add(later);
      }
      used.put(match, match);
    }
  }

  private static boolean isMatch(ParsedTag pBaseParent, ParsedTag pBase, ParsedTag pLaterParent,
                                 ParsedTag pLater, CombinerCustomizersImpl pCustomizers) {
    String name = pLater.getName();
    if (!name.equals(pBase.getName())) {
      return false;
    }
    CombinerCustomizerImpl customizer = pCustomizers == null ? null : pCustomizers.getCustomizer(name);
    if (customizer != null && customizer.shouldUseIsMatch()) {
      return customizer.isMatch(pBase, pLater);
    }
    for (String key : new String[] {"id", "name"}) {
      String v1 = pBase.getAttributeValue(key);
      String v2 = pLater.getAttributeValue(key);
      if (v1 != null || v2 != null) {
        return v1 != null && v1.equals(v2);
      }
    }
    return count(pBaseParent, name) == 1 && count(pLaterParent, name) == 1;
  }

  private static int count(ParsedTag pParent, String pName) {
    int n = 0;
    for (ParsedTag t : tags(pParent)) {
      if (t.getName().equals(pName)) {
        n++;
      }
    }
    return n;
  }

  private static List<ParsedTag> tags(ParsedTag pTag) {
    List<ParsedTag> tags = new ArrayList<ParsedTag>();
    for (Object o : pTag.getContentElements()) {
      if (o instanceof ParsedTag) {
        tags.add((ParsedTag) o);
      }
    }
    return tags;
  }

  /** Puts the children of every tag that has a child tag order in that order (text first). */
  private static void order(ParsedTag pTag, CombinerCustomizersImpl pCustomizers) {
    CombinerCustomizerImpl customizer =
        pCustomizers == null ? null : pCustomizers.getCustomizer(pTag.getName());
    if (customizer != null && customizer.getChildTagOrder() != null) {
      final List<String> order = Arrays.asList(customizer.getChildTagOrder());
      Collections.sort(pTag.getContentElements(), new Comparator<Object>() {
        public int compare(Object pA, Object pB) {
          return rank(pA) - rank(pB);
        }
        private int rank(Object pContent) {
          if (!(pContent instanceof ParsedTag)) {
            return -1;
          }
          int i = order.indexOf(((ParsedTag) pContent).getName());
          return i < 0 ? order.size() : i;
        }
      });
    }
    for (ParsedTag child : tags(pTag)) {
      order(child, pCustomizers);
    }
  }
}
