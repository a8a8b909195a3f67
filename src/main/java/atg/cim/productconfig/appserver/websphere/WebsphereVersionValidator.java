/*
 * Confirms that a WebSphere installation directory holds a product version starting with the
 * configured supported version. canValidate only checks that both inputs are present and that the
 * directory exists. validate then parses properties/version/WAS.product under that path, takes the
 * text of its first version element and compares it. Both methods read the shared mPath and
 * mSupportedVersion, and validate leaves its explanation in the inherited mMessage.
 */
package atg.cim.productconfig.appserver.websphere;

import atg.cim.util.Util;
import atg.cim.worker.ITextInputValidator;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Checks that the WebSphere installation at the given path has a supported version.
 */
public class WebsphereVersionValidator
  extends Validator
  implements ITextInputValidator
{
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereVersionValidator.java#2 $$Change: 651448 $";
  
  /**
   * Set either scrubbed through setPath or raw through setTextToValidate; getPath scrubs again on
   * read, so validate sees the scrubbed form either way.
   */
  private String mPath;
  private String mSupportedVersion;

  public void setPath(
    String pPath)
  {
    mPath = Util.scrubPathSlashesForDirectoryPath(pPath);
  }
  
  public String getPath()
  {
    return Util.scrubPathSlashesForDirectoryPath(mPath);
  }
  
  public String getSupportedVersion()
  {
    return mSupportedVersion;
  }

  public void setSupportedVersion(
    String pSupportedVersion)
  {
    mSupportedVersion = pSupportedVersion;
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.Validator#canValidate()
   */
  public boolean canValidate()
  {
    // check if the data to be validated has been provided

    if (Util.isNullOrBlank(mPath))
    {
      return (false);
    }
    
    File pathFile = new File(mPath);
    
    // A path that is set but names nothing on disk makes the validator report that it cannot
    // validate, rather than failing validation.
    if (!pathFile.exists())
    {
      return (false);
    }

    if (Util.isNullOrBlank(mSupportedVersion))
    {
      return (false);
    }

    return (true);
  }

  @Override
  public boolean validate()
             throws ValidatorException
  {
    boolean retVal = false;
    String path = "";

    // The file name is appended with no separator of its own, so this relies on getPath returning
    // a directory path that already ends in one.
    path = getPath() + "properties/version/WAS.product";
    File pathFile = new File(path);
    
    if (!pathFile.exists())
    {
      // A missing WAS.product fails the check before any parsing is attempted.
      mMessage = "invalid websphere path : " + path;
      retVal = false;
    }
    else 
    {
    	String currentVersion = "";
      try 
      {
    	  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    	  DocumentBuilder db = dbf.newDocumentBuilder();
    	  db.setEntityResolver(
    	          new EmptyResolver()
    	      );
    	  
    	  Document doc = db.parse(pathFile);
    	  doc.getDocumentElement().normalize();
    	  NodeList nodeLst = doc.getElementsByTagName("version");
    	  // If the file has no version element, item(0) is null, and the resulting
    	  // NullPointerException fails the check below.
    	  currentVersion = nodeLst.item(0).getTextContent();
    	  // Set before the comparison so the failure text stays in place unless the match below
    	  // replaces it.
    	  mMessage = "invalid Websphere version " +
          " current:" + currentVersion + " supported:" + mSupportedVersion;
    	  
        if(currentVersion.startsWith(mSupportedVersion))
        {
          retVal = true;
          mMessage = "Websphere version validated. ";
        }        
      }
      catch (Exception ioe)
      {
        // Any parse, I/O or missing-element failure fails the check with this message.
        mMessage = "error attempting to extract version from " + path;
        return false;
      }
    }

    return (retVal);
  }

  /* (non-Javadoc)
   * @see atg.cim.worker.ITextInputValidator#setTextToValidate(java.lang.String)
   */
  @Override
  public void setTextToValidate(
    String pTextToValidate)
  {
    // Stores the text as given, without the scrubbing that setPath applies.
    mPath = pTextToValidate;  
  }
  
  // Resolves every external entity to an empty document so parsing never loads external content.
  private static class EmptyResolver implements EntityResolver {

	  public static final String CLASS_VERSION =
	    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/websphere/WebsphereVersionValidator.java#2 $$Change: 651448 $";
	  
	    public InputSource resolveEntity(String publicId,
	    String systemId) throws SAXException, IOException {
	        StringReader reader = new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	        InputSource source = new InputSource(reader);
	        // The requested public and system ids are copied onto the empty source so that parser
	        // messages still name the entity that was asked for.
	        source.setPublicId(publicId);
	        source.setSystemId(systemId);
	        return source;
	    }
	}
}
