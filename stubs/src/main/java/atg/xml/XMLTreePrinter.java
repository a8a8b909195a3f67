/*
 * Stand-in for the platform class atg.xml.XMLTreePrinter (the platform is served by no registry):
 * only the members this program calls. Writes a ParsedTag tree as indented XML.
 */
package atg.xml;

import java.io.PrintStream;
import java.util.Map;

public class XMLTreePrinter {

  /**
   * Prints the tag at the given depth, pIndent spaces a level. An element holding only text is
   * written on one line; text beside child elements gets a line of its own. Everything outside
   * ASCII is written as a character reference, so the output is the same in any encoding.
   */
  public static void printTag(ParsedTag pTag, int pLevel, int pIndent, PrintStream pOut) {
    String pad = spaces(pLevel * pIndent);
    StringBuilder start = new StringBuilder(pad).append('<').append(pTag.getName());
    for (Map.Entry<String, String> attr : pTag.getAttributes().entrySet()) {
      start.append(' ').append(attr.getKey()).append("=\"")
           .append(escape(String.valueOf(attr.getValue()))).append('"');
    }
    boolean hasTags = false;
    for (Object o : pTag.getContentElements()) {
      hasTags |= o instanceof ParsedTag;
    }
    if (pTag.getContentElements().isEmpty()) {
      pOut.println(start.append("/>"));
    } else if (!hasTags) {
      start.append('>');
      for (Object o : pTag.getContentElements()) {
        start.append(escape(String.valueOf(o)));
      }
      pOut.println(start.append("</").append(pTag.getName()).append('>'));
    } else {
      pOut.println(start.append('>'));
      for (Object o : pTag.getContentElements()) {
        if (o instanceof ParsedTag) {
          printTag((ParsedTag) o, pLevel + 1, pIndent, pOut);
        } else if (o != null && String.valueOf(o).trim().length() > 0) {
          pOut.println(pad + spaces(pIndent) + escape(String.valueOf(o).trim()));
        }
      }
      pOut.println(pad + "</" + pTag.getName() + ">");
    }
  }

  private static String spaces(int pCount) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pCount; i++) {
      sb.append(' ');
    }
    return sb.toString();
  }

  static String escape(String pText) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default:
          if (c > 126) {
            int cp = pText.codePointAt(i);
            sb.append("&#").append(cp).append(';');
            i += Character.charCount(cp) - 1;
          } else {
            sb.append(c);
          }
      }
    }
    return sb.toString();
  }
}
