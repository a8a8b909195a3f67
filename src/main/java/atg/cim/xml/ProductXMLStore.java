package atg.cim.xml;

import atg.cim.model.Product;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Store for all ProductXML objects.
 */
public class ProductXMLStore {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/xml/ProductXMLStore.java#2 $$Change: 651448 $";
  
  /** Singleton for ProductXMLStore */
  private static ProductXMLStore sProductXMLStore = null;
  
  /**
   * Keyed by each file's own product id. Adding a second ProductXML with the same id replaces the
   * first.
   */
  private final Hashtable<String, ProductXML> mProdXmls;
  
  private ProductDigester mProductDigester = null;

  /**
   * Private constructor, creates a new ProductXMLStore - part of Singleton
   */
  private ProductXMLStore() {
    mProdXmls = new Hashtable<String, ProductXML>();
  }

  /**
   * Returns a ProductXMLStore instance - part of Singleton
   * @return - If a ProductXMLStore does not exists it creates and returns a new one.
   */
  public static ProductXMLStore getInstance() {
    // Created on first use and kept for the rest of the run.
    if (sProductXMLStore == null) {
      sProductXMLStore = new ProductXMLStore();
    }
    return sProductXMLStore;
  }
  
  /**
   * Gets singleton ProductDigester for parsing product.xml files.
   * 
   * @return Singleton for parsing product.xml files
   */
   public ProductDigester getDigester() {
     // One digester for every caller. Each parse replaces the result the previous parse left.
     if(mProductDigester == null) {
       mProductDigester = new ProductDigester();
     }
     return mProductDigester;
   }
   
  /**
   * Add pProdXml to the store.
   *
   * @param pProdXml ProductXML to add to store.
   */
  public void add(ProductXML pProdXml) {
    // The id comes from the uncombined product, so it is known before any super product is loaded.
    mProdXmls.put(pProdXml.getProductId(), pProdXml);
  }
  
  /**
   * Returns a ProductXML for the given ID
   * @param pId - Product ID
   * @return - Product XML
   */
  public ProductXML getProductXML(String pId) {
    return mProdXmls.get(pId);
  }
  
  /**
   * Get a list of products for every product xml file first parsing it.
   * Note: You shouldn't call this method until all product files are in the
   *       added to the product xml store.
   *
   * @return List of Product objects for all the xml files in the store.
   *
   * @throws IOException - If product.xml does not exist
   */
  public List<Product> getProducts()
    throws IOException {
    ArrayList<Product> prodList = new ArrayList<Product>();
    
    // Hashtable iteration order is unspecified, so the list does not follow the order of add
    // calls.
    for (Map.Entry<String, ProductXML> prodEntry : mProdXmls.entrySet()) {
      // Combining looks super products up in this store. A product whose parent was never added
      // makes this throw CimRuntimeException.
      prodList.add(prodEntry.getValue().getProduct());
    }

    return prodList;
  }
  
  /**
   * Clear any saved xml files.  As newly discovered product xml files are parsed
   * they should be added to the store.  If any change to a product xml file 
   * needs to be made or a new product xml file added then  the store needs to
   * be cleared and then reparsed.
   */
  protected void clearProducts() {
    // Only the ProductXML entries are dropped. The shared digester and its last result stay.
    mProdXmls.clear();
  }
}
