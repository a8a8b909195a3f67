package atg.cim.product;

import atg.cim.model.Product;

import java.io.IOException;
import java.util.List;

/**
 * Lookup and registration of the products known to CIM. getProducts and getProductsForDisplay may
 * read files and throw IOException. getProduct declares no checked exception, so an implementation
 * that reads files has to report I/O failures unchecked.
 */
public interface IProductStore {

  /**
   * A string containing the RCS version of this class.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/product/IProductStore.java#2 $$Change: 651448 $";

  /**
   * Return a <code>List</code> of products in the CIM installation.  The list
   * may contain different ordering based on differing implementations.
   * @return A <code>List</code> of Product objects in the CIM installation.
   * @throws IOException indicates that an I/O problem occurred.
   */
  public List<Product> getProducts() throws IOException;

  /**
   * Return an array of products in the CIM installation appropriate
   * for display, ordered so that base products are closer to the head of the 
   * array.
   * @return An array of Product objects in the CIM installation.
   * @throws IOException indicates that an I/O problem occurred.
   */
  public Product[] getProductsForDisplay() throws IOException;

  /**
   * Retrieve the product information for the product with the specified id.
   * @param pId The id of the product.
   * @return A <code>Product</code> object with the specified id. 
   */
  public Product getProduct(String pId);

  /**
   * Add the specified <code>Product</code> to the store.
   * @param pProduct The product to add.
   */
  public void addProduct(Product pProduct);

}
