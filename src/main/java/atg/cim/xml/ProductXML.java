package atg.cim.xml;

import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Product;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;
import atg.xml.AttributesCombinerCustomizer;
import atg.xml.Combiner;
import atg.xml.CombinerCustomizersImpl;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Wraps a xml file that contains a product element and will handle parsing and 
 * combining.  It creates a Product component based in the xml file.
 */
public class ProductXML {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/ProductXML.java#2 $$Change: 651448 $";
  /** 
   * Product parsed from this ProductXML's xml without any super products 
   * combined.
   */
  private Product mXmlProduct = null;
  
  /** 
   * Product parsed from ProductXML's xml with all super products combined.
   */
  private Product mCombinedProduct = null;
  
  /**
   * File that contains the xml.
   */
  private File mXmlFile = null;

  //-----------------------------------------------------------------------------   
  /**
   * Constructor method, creates new instance of product representing an xml file
   * 
   * @param pXmlFile - xml file representing a product element
   * 
   * @throws IOException - If xml file does not exist
   */
  public ProductXML(File pXmlFile) throws IOException {
    mXmlFile = pXmlFile;
    
    // The non-combining parse stops at the first product, so mXmlProduct holds only this file's
    // own content. Its super product id is what later drives combining.
    mXmlProduct = parseXml(pXmlFile, false);
    mXmlProduct.setProductXmlFile(pXmlFile);
  }
  
  //-----------------------------------------------------------------------------   
  /**
   * Get product with all super product elements combined.
   * 
   * @return product parsed with all super product elements combined
   * @throws IOException - If xml file doesn't exist
   */
  public Product getProduct() throws IOException {
    // Built once and cached. Later edits to this file or its super products are not seen by this
    // instance.
    if (mCombinedProduct == null) {
      mCombinedProduct = parseXml(getCombinedProductXmlFile(), true);
      // Points at the original file, not at the combined file it was parsed from.
      mCombinedProduct.setProductXmlFile(mXmlFile);
    }
    return mCombinedProduct;
  }
  
  //-----------------------------------------------------------------------------   
  /**
   * Get the id of the product parsed without super products.
   * @return product id
   */
  public String getProductId() {
    // Read from the uncombined product, so the id is available before any super product is
    // resolved. The store keys on it.
    return mXmlProduct.getId();
  }
  
  //-----------------------------------------------------------------------------   
  /**
   * Gets a server instance type parsed from a combined server-instance-type 
   * xml.
   * 
   * @param pServerInststanceId - Server inst type ID
   * @return Server Instance Type
   */
  public ServerInstanceType getCombinedServerInstanceType(String pServerInststanceId) {
    try {
      File combinedFile = getCombinedServerInstanceTypeXml(pServerInststanceId);
      // The digester is one shared instance and getProduct returns the result of its latest parse,
      // so the parse and the read must stay next to each other.
      ProductXMLStore.getInstance().getDigester().parseXml(combinedFile);
      Product prod = ProductXMLStore.getInstance().getDigester().getProduct();
      return prod.getServerInstanceType(pServerInststanceId);
    }
    catch (IOException e) {
      throw new CimRuntimeException("Error combining Server Instance Type XML for " +
                                      pServerInststanceId);
    }
  }
  
  /**
   * Utility method to create a product xml file composite representation of
   * a server-instance-type and the things that extend it for 
   * a given serverInstanceID
   * @param pServerInstanceTypeId server instance type id
   *
   * @return File Server Instance Type xml file
   * 
   * @throws IOException - if product xml file does not exist
   */
  private File getCombinedServerInstanceTypeXml(String pServerInstanceTypeId)
    throws IOException {
    // The requested type comes first, then each type reached by following extends.
    List<Source> srcs = getServerInstanceTypeConfigDirXMLSources(pServerInstanceTypeId, 
                                                               pServerInstanceTypeId);
    List<File> rslts = new LinkedList<File>();
    PrintStream ps = null;
    InputStream[] inArray = null;

    try {
      TransformerFactory factory = TransformerFactory.newInstance();
      Transformer transformer = factory.newTransformer();

      // Add doctype - needed for string input file to combiner
      String dtdUrl = "http://www.atg.com/dtds/product_1_0.dtd";
      transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdUrl);

      for (int i = 0; i < srcs.size(); i++) {
        //Create the output file and delete it when the JVM exits
        File out = new File(mXmlFile.getParent() + "/" + "product.xml" + i);
        // Kept on disk until the JVM exits.
        out.deleteOnExit();

        FileOutputStream fos = new FileOutputStream(out);

        try {
          StreamResult rslt = new StreamResult(fos);
          rslts.add(out);
          transformer.transform(srcs.get(i), rslt);
        } finally {
          fos.close();
        }
      }
      inArray = new InputStream[rslts.size()];
      // Fixed name: each call overwrites the previous result in this directory.
      File combinedXmlFile = new File(mXmlFile.getParent() + "/" + "combine-" + 
                                      "server-inst-type.xml");
      combinedXmlFile.deleteOnExit();
      ps = new PrintStream(combinedXmlFile);

      for (int i = 0; i < rslts.size(); i++) {
        // Reversed so the last type in the extends chain comes first and the requested type last.
        // Example: srcs [A, B, C] become inArray [C, B, A], the same order
        // getCombinedProductXmlFile uses for products.
        inArray[rslts.size() - i - 1] = new FileInputStream(rslts.get(i));
      }

      // No product customizer: every input here is wrapped in a product element that carries this
      // product's own id (see getNodeByServInstTypeId), not an extends link.
      Combiner.combineFiles(inArray, ps, getProductCombinerCustomizers(false),
                            "http://www.atg.com/dtds/product_1_0.dtd");
      return combinedXmlFile;
    } catch (TransformerConfigurationException e) {
      throw new CimXmlRuntimeException("Error combining xml for server-instance-type id " + 
                                        pServerInstanceTypeId + ".", e);
    } catch (TransformerException e) {
      throw new CimXmlRuntimeException("Error combining xml for server-instance-type id " + 
                                        pServerInstanceTypeId +  ".", e);
    } catch (IOException e) {
      throw new CimXmlRuntimeException("Error combining xml for server-instance-type id " + 
                                        pServerInstanceTypeId + ".", e);
    } finally {
      //Need to close input streams and report exceptions
      CimXmlRuntimeException ce = null;
      // The print stream is closed before the inputs. A failure closing an input is thrown from
      // finally, and it replaces any exception or return value from the try block.
      if (ps != null) {
        ps.close();
      }

      if (inArray != null) {
        for (InputStream is : inArray) {
          try {
            if (is != null) {
              is.close();
            }
          } catch (IOException e) {
            if (ce == null) {
              ce = new CimXmlRuntimeException("Error combining xml for server-instance-type id " + 
                                              pServerInstanceTypeId + ".", e);
            }
          }
        }
      }

      if (ce != null) {
        throw ce;
      }
    }
  }

  /**
   * Returns a list of sources for server instance type xmls.
   * 
   * @param pServerInstanceId - Server instance id
   * @param pChildId - Server instance id for child
   * 
   * @return List of Source - Server instance type xml sources
   * @throws IOException - If product xml source files for server instance does not exist
   */
  private List<Source> getServerInstanceTypeConfigDirXMLSources(String pServerInstanceId,
                                                                String pChildId)
    throws IOException {

    List<Source> sourceList = null;
    // Uses the combined product, so server instance types inherited from super products can be
    // found.
    ServerInstanceType srvInstType = getProduct().getServerInstanceType(pServerInstanceId);

    sourceList = new ArrayList<Source>();
    sourceList.add(getServerInstanceTypeConfigDirXMLSource(pServerInstanceId, pChildId));

    if (!Util.isNullOrBlank(srvInstType.getExtends())) {
      // The recursion ends at the first type whose extends is null or blank.
      sourceList.addAll(getServerInstanceTypeConfigDirXMLSources(srvInstType.getExtends(), 
                                                                 pChildId));
    }

    return sourceList;
  }


  /**
   * Returns a source for a server instance type xml.
   * 
   * @param pServerInstanceTypeId - Server instance type id
   * @param pChildId - Server instance type id for child
   * 
   * @return Source - Server instance type xml source
   */
  private Source getServerInstanceTypeConfigDirXMLSource(String pServerInstanceTypeId,
                                                         String pChildId) {
    Source serverInstConfigDirXML = null;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      builder.setEntityResolver(new XMLFileEntityResolver());

      // Get xml for product to be combined - including all its parent products
      Document prodXmlDoc = builder.parse(getCombinedProductXmlFile());

      NodeList prodNodeList = prodXmlDoc.getElementsByTagName("server-instance-type");
      //Find the node with the server-instance-type ID we need
      Node prodNode = getNodeByServInstTypeId(prodNodeList, pServerInstanceTypeId, pChildId);
      serverInstConfigDirXML = new DOMSource(prodNode);
      return serverInstConfigDirXML;
    } catch (ParserConfigurationException e) {
      throw new CimXmlRuntimeException("Error getting config dir xml for Server Instance Type id " +
                                       pServerInstanceTypeId + ".", e);
    } catch (SAXException e) {
      throw new CimXmlRuntimeException("Error getting config dir xml for Server Instance Type id " +
                                       pServerInstanceTypeId + ".", e);
    } catch (IOException e) {
      throw new CimXmlRuntimeException("Error getting config dir xml for Server Instance Type id " +
                                       pServerInstanceTypeId + ".", e);
    }
  }

  /**
   * Method to get a specific server-instance-type XML node by the 
   * server-instance-type id
   * @param nl - the xml docunemnt node list
   * @param pServerInstanceTypeId - the server-instance-type id for the server 
   *                                instance type xml node requested.
   * @param pChildId - the id given to the server-instance-type node found
   * @return  - a cim xml document for the specific server instance type 
   *            requested.  returns a document with only the product element
   *            if the server instance type is not found
   */
  private Document getNodeByServInstTypeId(NodeList nl, String pServerInstanceTypeId,
                                           String pChildId) {
    Document cimDoc = null;
    try {
      // A new document with a product root. Each source handed to the combiner is a product xml
      // fragment.
      cimDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Node cimNode = cimDoc.appendChild(cimDoc.createElement("product"));
      //create required id attribute
      Attr prodId = cimDoc.createAttribute("id");
      prodId.setValue(getProductId());
      //set id attribute with product id that this server instance type xml 
      //belongs to
      cimNode.getAttributes().setNamedItem(prodId);

      for (int i = 0; i < nl.getLength(); i++) {
        Node wizNode = nl.item(i);
        NamedNodeMap attributes = wizNode.getAttributes();
        Node idAtrb = attributes.getNamedItem("id");
        // The id comparison here is exact and case-sensitive, unlike ProductCombinerCustomizer.
        // Only the first node with the id is used.
        if ((idAtrb != null) && (idAtrb.getNodeValue().equals(pServerInstanceTypeId))) {
          //Jump out if we get the specific node we are looking for
          //But first, replace the parent id with the child id:
          idAtrb.setNodeValue(pChildId);
          
          //Always remove the extends attribute
          Node extAtrb = attributes.getNamedItem("extends");
          if (extAtrb != null) {
            // The copy must not point on to another type, because the ancestors are supplied as
            // separate sources.
            attributes.removeNamedItem("extends");
          }
          // A node from another document cannot be appended directly under DOM rules. importNode
          // with deep=true copies the whole subtree into cimDoc.
          Node newNode = cimDoc.importNode(wizNode, true);
          cimNode.appendChild(newNode);
          return cimDoc;
        }
      }
      //If we don't find it return the document with only the product element
      return cimDoc;
    } catch (ParserConfigurationException e) {
      throw new CimXmlRuntimeException("Error getting wizard xml", e);
    }
  }
  
  //-----------------------------------------------------------------------------   
  /**
   * Parses a fils and creates a new Product object
   * @param pXmlFile - File to be parsed
   * @param isCombined - If false will abort parsing at the first found 
   *                     product object.  Set to false if we are in the process
   *                     of combining Product XMLs.
   * 
   * @return Product object
   * @throws IOException - If xml file does not exist
   */
  private Product parseXml(File pXmlFile, boolean isCombined) throws IOException {
    //If we are in the process of combining then we want to abort as soon as 
    //we parse the product in question:
    if(!isCombined) {
      // The shared digester keeps only its latest result, so the read below must follow the parse.
      ProductXMLStore.getInstance().getDigester().parseXmlForXmlCombine(pXmlFile);
    } else {
      ProductXMLStore.getInstance().getDigester().parseXml(pXmlFile);
    }
    return ProductXMLStore.getInstance().getDigester().getProduct();
  }
  
  //-----------------------------------------------------------------------------   
  /**
   * Return file with the combined product xml.
   * 
   * @return File with a combined product xml
   * @throws IOException - If xml file does not exist
   */
  public File getCombinedProductXmlFile() throws IOException {
    //If we have no product parent then there is no need to create a file we
    //can just return the original file.
    if (mXmlProduct.getSuperProductId() == null)
      return mXmlFile;
    
    InputStream[] inArray = null;
    PrintStream ps = null;
    // Fixed name in this product's directory. Each call rebuilds it.
    File combinedXmlFile = new File(mXmlFile.getParentFile(), "combine-product.xml");
    List<InputStream> inputStreamList = new LinkedList<InputStream>();

    try {

      getInputStreams(this, inputStreamList);
      // getInputStreams adds this file first and then each super product. Reversing puts the root
      // first. Example: P extends Q extends R gives [P, Q, R], combined as [R, Q, P].
      Collections.reverse(inputStreamList);
      inArray = inputStreamList.toArray(new InputStream[inputStreamList.size()]);

      ps = new PrintStream(combinedXmlFile);
      //Set the xml to be deleted if we are not on a debug level of 
      //logging, debug logging keeps the combined xmls
      if(!SessionContext.getLogger().isLoggingDebug()) {
        combinedXmlFile.deleteOnExit();
      }
      // The product customizer is included because the product elements in the chain carry
      // different ids, linked only by id and extends.
      Combiner.combineFiles(inArray, ps, getProductCombinerCustomizers(true),
                            "http://www.atg.com/dtds/product_1_0.dtd");
    } finally {
      //Close the input streams and report any exceptions
      IOException ioe = null;
      // Every input is closed even if one close fails. The first failure is rethrown after the
      // print stream is closed, and it replaces any exception from combineFiles.
      for(InputStream inStr : inputStreamList) {
        try {
          inStr.close();
        } catch(IOException e){
          //Report the first exception we get
          if(ioe == null) {
            ioe = e;
          }
        }
      }
      if(ps != null) {
        ps.close();
      }
      if(ioe != null) {
        throw ioe;
      }
    }
    return combinedXmlFile;
  }
  
  //-----------------------------------------------------------------------------   
  /**
   * Create a CombinerCustomizersImpl suitable for use by the Combiner class to
   * combine product xml files.
   *
   * @param includeProductElement if true a customizer for the product element
   *                              is added
   * @return CombinerCustomizers to use for tag combining of product xml files.
   */
  public static CombinerCustomizersImpl getProductCombinerCustomizers(boolean includeProductElement) {
    CombinerCustomizersImpl custCombiners = new CombinerCustomizersImpl();

    // False for server-instance-type combining, where the product wrappers need no id/extends
    // matching.
    if (includeProductElement) {
      custCombiners.addCustomizer("product", new ProductCombinerCustomizer());
    }
    custCombiners.addCustomizer("product-addon-group", 
                                new CIMCombinerCustomizer(CIMCombinerCustomizer.PRODUCT_ADDON_GROUP_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("product-addon-combo", 
                                new CIMCombinerCustomizer(CIMCombinerCustomizer.PRODUCT_ADDON_COMBO_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("server-instance-type", 
                                new CIMCombinerCustomizer(CIMCombinerCustomizer.SERVER_INSTANCE_TYPE_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("server-instance", 
                                new CIMCombinerCustomizer(CIMCombinerCustomizer.SERVER_INSTANCE_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("property-group",
                                new CIMCombinerCustomizer(CIMCombinerCustomizer.PROPERTY_GROUP_CHILD_TAG_ORDER));
    custCombiners.addCustomizer("post-deployment-option", 
                                new CIMCombinerCustomizer(CIMCombinerCustomizer.POST_DEPLOYMENT_OPTION_CHILD_TAG_ORDER));

    // One instance is shared by both tags. It keeps no per-tag state.
    IgnoreAttributesCombinerCustomizer ignorCombCust = new IgnoreAttributesCombinerCustomizer();
    custCombiners.addCustomizer("title", ignorCombCust);
    custCombiners.addCustomizer("detail", ignorCombCust);

    AttributesCombinerCustomizer idCombiner = new AttributesCombinerCustomizer(new String[]{"id"});
    custCombiners.addCustomizer("named-datasource", idCombiner);

    AttributesCombinerCustomizer nameCombiner = new AttributesCombinerCustomizer(new String[]{"name"});
    custCombiners.addCustomizer("append-module", nameCombiner);
    custCombiners.addCustomizer("prepend-module", nameCombiner);
    custCombiners.addCustomizer("remove-module", nameCombiner);
    custCombiners.addCustomizer("remove file saved-appassembler-option", nameCombiner);

    return custCombiners;
  }

  //-----------------------------------------------------------------------------   
  /**
   * Traverse the ProductXMLs in order from the specified pProdXml up through
   * its super products and add each xml input stream to pInputStreams.
   *
   * @param pProdXml ProductXML to add input stream for along with its parent
   *                 ProductXMLs.
   * @param pInputStreams List of InputStreams to add to.
   *
   * @throws FileNotFoundException - If xml file don't exist
   */
  private void getInputStreams(ProductXML pProdXml, List<InputStream> pInputStreams)
    throws FileNotFoundException {

      // Opened before recursing, so the list runs child first and ends at the root product.
      FileInputStream xmlInStream = new FileInputStream(pProdXml.mXmlFile);

      pInputStreams.add(xmlInStream);

      if (pProdXml.mXmlProduct.getSuperProductId() != null) {
        ProductXML parentProdXml = 
            ProductXMLStore.getInstance().getProductXML(pProdXml.mXmlProduct.getSuperProductId());
        if(parentProdXml == null) {
          throw new CimRuntimeException("Could not find parent product.xml (" + 
                                         pProdXml.mXmlProduct.getSuperProductId() + ")");
        }
        getInputStreams(parentProdXml, pInputStreams);
      }
    }
}
