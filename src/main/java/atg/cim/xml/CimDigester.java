package atg.cim.xml;

import java.io.File;
import java.io.IOException;

/**
 * Digest an XML file (provided as a File), and return an object model.
 * 
 * @version $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/xml/CimDigester.java#2 $$Change: 651448 $
 */
public interface CimDigester {

  /**
   * Class Version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/xml/CimDigester.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  /**
   * Parse the xml file represented by the input File and write the output to
   * the internal Object model.
   * 
   * @param pXmlFile
   *          the xml file to be processed
   * @throws IOException
   *           if there is an io error processing the xml file
   */
  public abstract void parseXml(File pXmlFile) throws IOException;
}
