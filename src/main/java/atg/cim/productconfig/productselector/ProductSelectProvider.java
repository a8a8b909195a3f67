/*
 * Offers the displayable products as wizard choices and turns the user's picks back into Product
 * objects. provideChoices loads the products into mAvailableProducts and marks as selected those
 * already in the current product selection. setUserSelection matches the ids of selected options
 * against mAvailableProducts, so it depends on provideChoices having run on the same instance
 * first; otherwise that array is empty and nothing is matched. The outcome is kept in
 * mSelectedProducts and read through getProducts.
 */
package atg.cim.productconfig.productselector;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.SelectProviderOption;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;
import atg.cim.worker.ProviderException;
import atg.cim.worker.SelectProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Product select provider
 */
public class ProductSelectProvider extends SelectProvider {

  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/productselector/ProductSelectProvider.java#2 $$Change: 651448 $";

  // ----------------------------
  // MEMBERS
  // ----------------------------
  Product[] mAvailableProducts = new Product[0];
  
  /**
   * Result of setUserSelection or setProducts; an empty array until one of them runs.
   */
  Product[] mSelectedProducts = new Product[0];


  public ProductSelectProvider() {
    super();
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.Provider#canProvide()
   */
  @Override
  public boolean canProvide() {
    return true;
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.SelectProvider#provideChoices()
   */
  public List<SelectProviderOption> provideChoices() throws ProviderException {
    ProductSelection productSelection = ProductContext.getProductSelection();
    HashSet<String> selectedProductIds = new HashSet<String>();
    // A null id array means no option is preselected.
    if(productSelection.getSelectedProductIds() != null){
      for(String id : productSelection.getSelectedProductIds()){
        selectedProductIds.add(id);
      }
    }
    // Fetch the products from the product store
    try{
      // Each call replaces the available list that setUserSelection later matches against.
      mAvailableProducts = ProductContext.getProductStore().getProductsForDisplay();
    }catch(IOException ioe){
      throw new ProviderException("error when getting products from plugins/ dir",ioe);
    }
    List<SelectProviderOption> choices = new ArrayList<SelectProviderOption>(mAvailableProducts.length);
    for (int i = 0; i < mAvailableProducts.length; i++) {
      // Products with a blank title are not offered, so they can never be selected here.
      if(!Util.isNullOrBlank(mAvailableProducts[i].getTitle().getValue())){
        SelectProviderOption option = new SelectProviderOption(mAvailableProducts[i].getId(), mAvailableProducts[i]
              .getTitle().getValue());
        if(mAvailableProducts[i].getDetail() != null){
          // The formatted detail is wrapped in blank lines so it stands apart from the title.
          option.setDescription("\n"+formatProductDetailForDisplay(mAvailableProducts[i].getDetail().getValue())+"\n ");
        }
        if(selectedProductIds.contains(mAvailableProducts[i].getId())){
          option.setSelected(true);
        }
        choices.add(option);
        getLogger().logDebug("Products " + mAvailableProducts[i].getTitle().getValue() + " found.", this);
      }
    }
  return choices;
  }

  /**
   * @param pProdDetail
   * @return the indented, word-wrapped product detail
   */
  private String formatProductDetailForDisplay(String pProdDetail) {
    
    // The detail is indented by eight spaces and wrapped to one column less than the display
    // width.
    return TextDisplay.addWordWrap("        "+pProdDetail, SessionContext.getUIDispatch().getDisplayWidth()-1, 8); 
  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.cim.worker.SelectProvider#setUserSelection(java.util.List)
   */
  public void setUserSelection(List<SelectProviderOption> pChoices) throws ProviderException {
    
    // Set products from the user selection
    if (pChoices == null) { return; }
    
    // A null list returns above, so the previous selection is kept.
    List<Product> products = new ArrayList<Product>();
    for (SelectProviderOption option : pChoices) {
      if (option.isSelected()) {
        // find the product that this selects
        for (Product product : mAvailableProducts) {
          // Each selected option adds every available product with a matching id, in the order of
          // the options.
          if (product.getId().equals(option.getId())) {
            products.add(product);
          }
        }
        
      }
    }
    // The matched products replace any earlier selection; if none match, the result is an empty
    // array.
    mSelectedProducts = products.toArray(new Product[0]);
  }
  
  /**
   * @return product selection
   */
  public Product[] getProducts(){
    return mSelectedProducts;
  }
  
  /**
   * @param pProducts
   */
  public void setProducts(Product[] pProducts){
    // The array is stored as given and returned by getProducts.
    mSelectedProducts = pProducts;
  }


}
