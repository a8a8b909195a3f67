package atg.cim.product.modulelist;

import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnCombo;
import atg.cim.model.AddOnGroup;
import atg.cim.model.Detail;
import atg.cim.model.NamedDatasource;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Title;
import atg.cim.util.Util;
import atg.cim.xml.ProductXML;
import atg.cim.xml.ProductXMLStore;
import atg.xml.Combiner;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class provides the ability to calculate the merged'ed output
 * of multiple products and their parent by combining the products
 * module lists, and taking into account their combinations with addOns.
 * </p>
 * Example: If you select EventMonkey, and EventMonkeyLive then 
 *  the modulelist.xml will be created for that configuration according
 *  the parameters in the products.xml.  The output of the calculate() method 
 *  will contain merged values and modules for EventMonkey and EventMonkeyLive.
 *  
 * @see atg.cim.model.AddOnCombo
 * @see atg.cim.model.AddOnGroup
 * 
 */
public class MultipleProductMergeCalculator {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/product/modulelist/MultipleProductMergeCalculator.java#2 $$Change: 651448 $";

	private Product[] mProducts;
	private Product[] mProductCopies;
	private final Hashtable<String, NamedDatasource> mNamedDatasourceTable = new Hashtable <String, NamedDatasource>();
	
	private final List<AddOnGroup> mAddOnGroups = new ArrayList<AddOnGroup>();
	private List<AddOnCombo> mAddOnCombos = new ArrayList<AddOnCombo>();
	private List<ServerInstanceType> mServerInstanceTypes = new ArrayList<ServerInstanceType>();
	private List<ServerInstance> mServerInstances = new ArrayList<ServerInstance>();
	private Title mTitle = new Title();
	private Detail mDetail = new Detail();

	
	public MultipleProductMergeCalculator() {
	}

	/**
	 * This method will calculate the outcome of the multiple product merge.
	 */
	public void calculate() {
		
		if(mProducts != null && mProducts.length != 0) {
			// Required products are added after parents are expanded, so a requirement named only
			// by a parent is still pulled in; parents are then stripped so only the most specific
			// products remain.
			this.mProducts = addUnselectedRequiredProducts(ProductSelection.getSelectedProductsAndParents(mProducts).toArray(new Product[0]));

			this.mProducts = removeSelectedParents(mProducts);
			int index = 0;
			// Copies keep the order of mProducts, and getProductIds reads them, so the combine
			// calls below must come after this loop.
			mProductCopies = new Product[this.mProducts.length];

			HashSet<String> requiredAddons = new HashSet<String>();
			
			/** Get Product Copies since they must be immutable */
			for (Product product : mProducts) {
				Product productCopy = new Product(product);
				mProductCopies[index] = productCopy;
				index++;
			}
			index = 0;
		    
		    // get the combinations of addon combos
		    mAddOnCombos = getCombinedAddOnCombos(getProductIds());
		    
		    // get the combined server instance types
		    mServerInstanceTypes = getCombinedServerInstanceTypes(getProductIds());
			mServerInstances = getCombinedServerInstances(getProductIds());
			
			/** keep track of which addons the main products have marked as being incompatible and if so then ignore it*/
			Set<String> incompatilbeAddOnIds = new HashSet<String>();

			// calculate the merged products..
			for(Product productCopy : this.mProductCopies) {
				
				// create the merged title
				if(productCopy.getTitle() != null) {
					// The index counts every product, not only those with a title. For titles A
					// and B the result is "A combined with B".
					if(index > 0) {
						mTitle.setValue(mTitle.getValue() + " combined with " + productCopy.getTitle().getValue());
					} else {
						mTitle.setValue(productCopy.getTitle().getValue());
					}
				}
				
				// create the merged detail
				if(productCopy.getDetail() != null) {
					if(index > 0) {
						// Details are joined with two spaces, so "x" then "y" gives "x  y".
						mDetail.setValue(mDetail.getValue() + "  " + productCopy.getDetail().getValue());
					} else {
						mDetail.setValue(productCopy.getDetail().getValue());
					}
				}
				
				// check if the product copy contains an existing data source
				for(NamedDatasource namedDatasource : productCopy.getNamedDatasources()) {
					// The first datasource seen for an id is kept. A later one with the same id
					// replaces it only when its server instance type extends the stored one's
					// type, directly or through parents. Equal type ids keep the first.
					if(!mNamedDatasourceTable.containsKey(namedDatasource.getId())) {
						mNamedDatasourceTable.put(namedDatasource.getId(), namedDatasource);
					// conflict in named datasource - the new one replaces the existing one only
					// if its server instance type extends the existing one's server instance type
					} else {
						// if the datasource ServerInstanceTypeId is not the same
						if(!mNamedDatasourceTable.get(namedDatasource.getId()).getModuleListServerInstanceTypeId().equals(namedDatasource.getModuleListServerInstanceTypeId())) {
							// and if the new named datasource server instance type extends the old named datasource server instance type
							if(this.doesServerInstanceTypeExtendDataSource(namedDatasource.getModuleListServerInstanceTypeId(), mNamedDatasourceTable.get(namedDatasource.getId()).getModuleListServerInstanceTypeId())) {
								// overwrite the old named datasource
								mNamedDatasourceTable.put(namedDatasource.getId(), namedDatasource);
							}
						}
					}
				}
				
				// Both sets gather across all products before the check below, so an addon
				// required by one product and declared incompatible by another stops the whole
				// calculation.
				requiredAddons.addAll(productCopy.getRequiredAddOnIds());
				incompatilbeAddOnIds.addAll(productCopy.getIncompatibleAddonIds());
				// add any incompatible addon that this product has, to the global set
				Set<String> incompatibleAddOns = ProductContext.getIncompatibleAddOns(productCopy.getId());
				if (incompatibleAddOns != null) {
					incompatilbeAddOnIds.addAll(incompatibleAddOns);
				}
				index++;
			}
			// This runs before any group is built. Later, a required addon can only reach the
			// required branch, never the incompatible one.
			for (String requiredAddOnId : requiredAddons) {
			    if (incompatilbeAddOnIds.contains(requiredAddOnId)) {
			        throw new CimRuntimeException("Required addon " + requiredAddOnId + " is incompatible with the currently selected products.");
			    }
			}
			//TODO uniquness of ids
			List<AddOnGroup> tempAddOns = getCombinedAddOnGroups(getProductIds());
			// The list is never cleared, so each later group is also asked to remove every addon
			// collected from earlier groups.
			List<AddOn> addOnRemovalList = new ArrayList<AddOn>();
			// The label lets a missing required product skip the whole group from inside the
			// nested loop.
			l2: for (AddOnGroup addOnGroup : tempAddOns) {
				// skip groups whose required products are not all selected
				if (addOnGroup.getRequiredProductIds().size() != 0) {
					for (String productId : addOnGroup.getRequiredProductIds()) {
						if (!ProductSelection.getSelectedProductAndParentIds(mProducts).contains(productId)) {
							continue l2;															
						}
					}						
				}
				
				/** filterout incompatible addons */
				for (AddOn addOn : addOnGroup.getAddOns()) {
					if (incompatilbeAddOnIds.contains(addOn.getId())) {
						SessionContext.getLogger().logInfo(
								"AddOn " + addOn.getTitle().getValue()
										+ " is incompatilbe with your selected products.",
								this);
						addOnRemovalList.add(addOn);					
						// All incompatible addons will be removed							
					} else if (requiredAddons.contains(addOn.getId())) {										
						addOnRemovalList.add(addOn);

                        AddOnGroup singleAddOnGroup = new AddOnGroup();
                        singleAddOnGroup.setId(addOn.getId());
                        singleAddOnGroup.setTitle(addOn.getTitle());
						singleAddOnGroup.addAddOn(addOn);	
						singleAddOnGroup.setMaxOccurs(1);
						singleAddOnGroup.setMinOccurs(1);						
						
						for (String requiredAddOnId : addOnGroup.getReqiredAddOnIds()) {							
                            singleAddOnGroup.addRequiredAddOnId(requiredAddOnId);
						}
						mAddOnGroups.add(singleAddOnGroup);
						// Removing the id means an addon that appears in several groups gets only
						// one single group. Ids still left afterwards were found in no group that
						// qualified.
						requiredAddons.remove(addOn.getId());
					}									
				}
				if (addOnRemovalList.size() > 0) {
					for (AddOn addOnToRemove : addOnRemovalList) {
						addOnGroup.removeAddOn(addOnToRemove);
					}											
				}
				// A group is kept even when every addon was removed from it.
				mAddOnGroups.add(addOnGroup);
			}
			
            if (requiredAddons.size() > 0) {
				StringBuilder sb = new StringBuilder();				
				for (String id : requiredAddons) {
					sb.append(id);
					sb.append(" addon not found; ");
				}
				// For ids a and b the message reads "a addon not found; b addon not found; Please
				// check the product.xml."
				throw new CimRuntimeException(sb.toString()
						+ "Please check the product.xml.");
            }
		}
	}
	
	/**
	 * This method will check to see if one server instance type extends the other,
	 * directly or through its chain of parent types.
	 * @param pServerInstanceTypeId - The server instance type id to check.
	 * @param pDsSrvInstTypeId - The named datasource server instance type id.
	 * @return - True if pServerInstanceTypeId extends pDsSrvInstTypeId.
	 */
	private boolean doesServerInstanceTypeExtendDataSource(String pServerInstanceTypeId, String pDsSrvInstTypeId) {
		// Each step of the extends chain must be in mServerInstanceTypes, or this throws. The
		// chain stops with false at the first type whose extends is null or blank.
		ServerInstanceType srvInstType = null;
		for(ServerInstanceType sit:this.mServerInstanceTypes) {
			if (sit.getId().equals(pServerInstanceTypeId)) {
				srvInstType = sit;
				break;
			}
		}
		
		if(srvInstType == null) {
			throw new CimRuntimeException("Cannot find server instance type " + pServerInstanceTypeId);
		}
		
		if (pDsSrvInstTypeId.equals(srvInstType.getExtends())) {
			return true;
		} else if(!Util.isNullOrBlank(srvInstType.getExtends())) {
			return doesServerInstanceTypeExtendDataSource(srvInstType.getExtends(), pDsSrvInstTypeId);
		} else {
			return false;
		}
	}
	
	
	/**
	 * @return Returns the mergable copies of the products
	 */
	public Product[] getProducts() {
		return mProductCopies;
	}
	
	/**
	 * @return The string IDs of all the products.
	 */
	public String[] getProductIds() {
		// Same order as mProductCopies. Valid only after calculate has filled the copies.
		String[] productIds = new String[mProductCopies.length];
		int index = 0;
		for (Product product : mProductCopies) {
			productIds[index] = product.getId();
			index++;
		}
		return productIds;
	}
	
	
	/**
	 * @return Returns the Products object array that was set via the setProducts()
	 */
	public Product[] getUnMergedProducts() {
		return mProducts;
	}

	
	/**
	 * Set the products to merge together
	 * @param pProducts
	 */
	public void setProducts(Product[] pProducts) {
		this.mProducts = pProducts;
	}

	/**
	 * @return Combinations of addon combos, from all the different products.
	 */
	public AddOnCombo[] getAddOnCombos() {
		return mAddOnCombos.toArray(new AddOnCombo[0]);
	}	
	
	/**
	 * This method will return all the Add On Groups that are compatible with all the
	 * products you have selected.
	 * @return All addon groups which are still valid, considering all of the selected products
	 */
	public AddOnGroup[] getAddOnGroups() {
		return this.mAddOnGroups.toArray(new AddOnGroup[0]);
	}	
	
	/**
	 * This method will return all the named datasources that are compatible with all the
	 * products you have selected.
	 * @return All valid named datasoures based on all the slected products. 
	 */
	public NamedDatasource[] getNamedDatasources() {
		return this.mNamedDatasourceTable.values().toArray(new NamedDatasource[0]);
	}
	
	/**
	 * @return All ServerInstance objects from all products and addons 
	 */
	public ServerInstance[] getServerInstances() {
		return this.mServerInstances.toArray(new ServerInstance[0]);
	}

	/**
	 * @return All ServerInstanceType objects from all products and addons 
	 */
	public ServerInstanceType[] getServerInstanceTypes() {
		return this.mServerInstanceTypes.toArray(new ServerInstanceType[0]);
	}
	
	/**
	 * @return Returns a combined title for a multiple product selection
	 */
	public Title getTitle() {
		return mTitle;
	}

	/**
	 * This should not be used, calculate will over write
	 * @param pTitle
	 */
	public void setTitle(Title pTitle) {
		// calculate replaces the value set here when it builds the merged title.
		mTitle = pTitle;
	}

	/**
	 * @return Returns a combined Detail for a multiple product selection
	 */
	public Detail getDetail() {
		return mDetail;
	}

	/**
	 * This should not be used, calculate will over write
	 * @param pDetail
	 */
	public void setDetail(Detail pDetail) {
		// calculate replaces the value set here when it builds the merged detail.
		mDetail = pDetail;
	}
	
	/**
	 * Given a product array, this method will make sure that any products required
	 * by the selected products are added to the selection.
	 * E.g. since EventMonkeyLive requires EM and EventMonkeyFunc then if you select
	 * EventMonkeyLive, then EM and EMF are added. </p>
	 * @param pProductArray
	 * @return a new array of Product objects which have any required products added
	 */
	static public Product[] addUnselectedRequiredProducts(Product[] pProductArray) {
		// Null or empty input gives an empty array, never null. Requirements are followed one
		// level only: products added here are not searched for their own requirements. Duplicates
		// are dropped by equals, and first-seen order is kept.
		if(pProductArray != null && pProductArray.length != 0) {
			
			ArrayList<Product> modifiedProductSelection = new ArrayList<Product>();
			
			for(Product product : pProductArray) {
				if(!modifiedProductSelection.contains(product)) {
					modifiedProductSelection.add(product);
				}
				for(String otherRequiredProductId : product.getRequiredProductIds()) {  
					Product otherRequiredProduct = ProductContext.getProductStore().getProduct(otherRequiredProductId);
					if(otherRequiredProduct == null) {
						throw new CimRuntimeException("Required product " + otherRequiredProductId + " could not be found.");
					} else if(!modifiedProductSelection.contains(otherRequiredProduct)) {
						modifiedProductSelection.add(otherRequiredProduct);
					}
				}
			}
			
			return modifiedProductSelection.toArray(new Product[0]);
		}

		return new Product[0];
	}

	
	/**
	 * Product selection should consits of products and modules, not superproducts
	 * so, eventMonkeyAnalytics and eventMonkeyLive should be selected and not Eventmonkey. 
	 * @param pProductArray
	 * @return a new array of product objects that are modules.
	 */
	static public Product[] removeSelectedParents(Product[] pProductArray) {
		
		// Null or empty input gives an empty array. Input order is kept for the products that
		// remain.
		if(pProductArray != null && pProductArray.length != 0) {
			
			List<Product> modifiedProductSelection = new ArrayList<Product>();
			
			for(Product product : pProductArray) {
				modifiedProductSelection.add(product);
			}
			
			for(Product product : pProductArray) {
				Product thisProduct = product;
				boolean finished = false;
		        // The whole superproduct chain is walked, so a grandparent selected with its
		        // grandchild is removed too.
		        if(thisProduct.getSuperProductId() != null) {
		            while (!finished) {
		               Product superProduct = ProductContext.getProductStore().getProduct(thisProduct.getSuperProductId());
		               
		               // A super product missing from the store can still be found among the input
		               // products, so the walk can go on past it.
		               if (superProduct == null) {
		                  for (Product productInSelectionList : pProductArray) {
		                     if (productInSelectionList.getId().equals(thisProduct.getSuperProductId())) {
		                        superProduct = productInSelectionList;
		                     }
		                  }
		               }
		                
		                if (superProduct != null){		                    
		                    if(modifiedProductSelection.contains(superProduct)) {
		                    	// List.remove drops only the first equal entry.
		                    	modifiedProductSelection.remove(superProduct);
		                    }
		                    thisProduct = superProduct;
		                } else {
		                    finished = true;
		                }
		            }
		        }
			}
			
			return modifiedProductSelection.toArray(new Product[0]);
		}
		return new Product[0];
	}	
	
	/**
	 * For a given list of productIds, which are IDs of Product objects, the method will combine the
	 * AddOnGroups of every given product.
	 * NOTE: products that are parents do not need to be passed into this method.
	 * @param pProductIds
	 */
	static public List<AddOnGroup> getCombinedAddOnGroups(String... pProductIds) {
		
		// Product ids go through getCombinedProduct. With exactly one id, the stored product is
		// copied whole instead of being merged by element type.
		return getCombinedProduct("product-addon-group", pProductIds).getAddOnGroups();
	}
	
	
	
	/**
	 * For a given list of product objects, which are IDs of Product objects, this method will 
	 * return a list of AddOnCombo object that are valid for the given products/addons
	 * being passed into this object.
	 * @param pProductIds
	 */	
	static public List<AddOnCombo> getCombinedAddOnCombos(String... pProductIds) {
		return getCombinedProduct("product-addon-combo", pProductIds).getAddOnCombos();
	}
	
	
	/**
	 * Given a list of products, this method will return a List of ServerInstanceTypes objects.
	 */
	static public List<ServerInstanceType> getCombinedServerInstanceTypes(String... pProductIds) {
		return getCombinedProduct("server-instance-type", pProductIds).getServerInstanceTypes();
	}
	
	/**
	 * Given a list of products, this method will return a List of ServerInstance objects.
	 */
	static public List<ServerInstance> getCombinedServerInstances(String... pProductIds) {
		return getCombinedProduct("server-instance", pProductIds).getServerInstances();
	}
	
	/**
	 * Given a product id and a like xml element, this method will return a Source.
	 * <p>
	 * Each matching xml node is copied as a child of a product node with an ID.
	 * @param pProductId
	 * @param pElementName
	 */
	private static Source getSource(String pProductId, String pElementName) {
		
		try {
		
		    ProductContext.getProductStore().getProducts();
			ProductXML prodXML = ProductXMLStore.getInstance().getProductXML(pProductId);
			
			if (prodXML == null) {
				throw new CimRuntimeException ("Could not find product.xml for " + pProductId);
			} else {
								
				// Parse the combined product.xml of the product
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				builder.setEntityResolver(new XMLFileEntityResolver());			
				Document prodXmlDoc = builder.parse(prodXML.getCombinedProductXmlFile());
				
				// Elements with this tag name are collected from anywhere in the document, at any
				// depth.
				NodeList prodNodeList = prodXmlDoc.getElementsByTagName(pElementName);
				
				Document doc = builder.newDocument();
		   		// Matching nodes are wrapped in a product root with a fixed id, so every source is
		   		// a product document the combiner can merge.
		   		Node prod = doc.appendChild(doc.createElement("product"));
		   		Attr prodId = doc.createAttribute("id");
		   		prodId.setValue("mergedProduct");
		   		prod.getAttributes().setNamedItem(prodId);
				
				 // copy the product nodes
				for (int i = 0; i < prodNodeList.getLength(); i++) {
				    Node node = prodNodeList.item(i);
				    // importNode is required because the nodes belong to another Document; DOM
				    // rejects appending a foreign node. A deep copy brings each node's children
				    // along.
				    prod.appendChild(doc.importNode(node, true));
				}			

				return new DOMSource(doc);
				
			}
		} catch (Exception e) {
			// Every failure, including the missing product.xml above, reaches the caller wrapped
			// in this type.
			throw new CimXmlRuntimeException("Error getting " + pElementName + " xml for Product id " + pProductId + ".", e);
		}
		
	}
	
	/**
	 * Given a list of Source objects, this method will combine the sources, and return a 
	 * File result which is in the tmp directory under the CIM persistence directory.
	 * This is used as last part of the merging when instantializing ProductXML to merge server
	 * instance types and server instance directories and agregating addon combos for a
	 * multiple product selection.
	 * @param pSources
	 */
	private static File getCombinedFile(List<Source> pSources) {
		
		List<File> rslts = new LinkedList<File>();
		PrintStream ps = null;
		InputStream[] inArray = null;
		
		// The suffix is joined as a string, so the persistence directory value must already end in
		// a separator.
		File parentDir = new File(SessionContext.getCimPersistenceDirectory() + "tmp/");

		if(!parentDir.exists()) {
			if(!parentDir.mkdirs()) {
				throw new CimRuntimeException("Error creating directory " + parentDir.getAbsolutePath());
			}
		}
		
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			Transformer transformer = factory.newTransformer();
			String dtdUrl = "http://www.atg.com/dtds/product_1_0.dtd";
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdUrl);

			for(int i=0; i<pSources.size(); i++) {
				
				// Names are fixed (product.xml0, product.xml1, ...), so each call overwrites the
				// last one's files. deleteOnExit removes them only when the JVM exits.
				File out = new File(parentDir, "product.xml"+ i);
				out.deleteOnExit();
				
				FileOutputStream fos = new FileOutputStream(out);
				try {
					StreamResult rslt = new StreamResult(fos);				
					// Store the files for combining
					rslts.add(out);					
					// Write the source into the file
					transformer.transform(pSources.get(i), rslt);					
				}	finally {
					fos.close();
				}
				
			}
			
			inArray = new InputStream[rslts.size()];
			
			// Combine the results into one product XML		
			File combinedXmlFile = new File (parentDir, "combine-tmp.xml");
			combinedXmlFile.deleteOnExit();
			
			// create print stream to write to the combined xml file
			ps = new PrintStream(combinedXmlFile);
			
			// store all input streams for combining, in reverse order
			for (int i = 0; i < rslts.size(); i++) {
				// Index i goes to position n-1-i. With three files, 0→2, 1→1 and 2→0.
				inArray[rslts.size()-i-1] = new FileInputStream(rslts.get(i));				
			}	
			
			// combine
			Combiner.combineFiles(inArray, ps, ProductXML.getProductCombinerCustomizers(false), "http://www.atg.com/dtds/product_1_0.dtd"); 

			return (combinedXmlFile);
		} catch (Exception e) {
			throw new CimXmlRuntimeException(
					"Error combining xml for MultipleProductMergeCalculator.",
					e);
		} finally {
			// Only the first close failure is kept. Throwing it here replaces any exception
			// already leaving the try block.
			CimXmlRuntimeException ce = null;
			
			if (ps != null) {
				ps.close();
			}				
						
			if (inArray != null) {
				for (InputStream is : inArray) {
					
					try {
						if(is != null) {
							is.close();
						}
					} catch (IOException e) {
						if (ce == null) {
							ce = new CimXmlRuntimeException("Error combining xml MultipleProductMergeCalculator.", e);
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
	 * Given a element type, this method will return a single product which is combined from multiple products,
	 * so any add ons, server instaces, and server instance types aggrated from each product selected.
	 * After combining, this method looks at the product group that is being percolated by pElementType, and creates
	 * a single product with all those values in it for either AddOnGroups, AddOnCombos, ServerInstanceTypes, OR ServerInstances.
	 * Use this method to combine multiple products together into one product and then work on the single product.
	 * @param pElementType
	 * @param pProductsIds
	 */
	private static Product getCombinedProduct(String pElementType, String... pProductsIds) {
		
		// A null id list yields null, so callers that read from the result fail.
		if(pProductsIds == null) {
			return null;
		} else if(pProductsIds.length == 1) {
			// A single product skips XML merging and is copied from the store as is.
			return new Product(ProductContext.getProductStore().getProduct(pProductsIds[0]));
		}
		
		try {
			
			return getCombinedProductXML(pElementType, pProductsIds).getProduct();
			
		} catch (IOException e) {
			throw new CimRuntimeException("Error getting Combined ServerInstanceTypes", e);
		}	
	}
	
	/**
	 * Given a element type , this method will return a single product which is combined from multiple products,
	 * so any add-ons, server instances and server instance types aggregated from each product selected.
	 * @param pElementType
	 * @param pProductIds
	 */
	public static ProductXML getCombinedProductXML(String pElementType, String... pProductIds) {
		try {
			List<Source> sources = new ArrayList<Source>();
			for(String prod:pProductIds) {
				// One source per product, in id order. That order sets the reversed stream order
				// in getCombinedFile.
				Source prodXmlSource = getSource(prod, pElementType);
				sources.add(prodXmlSource); 
			}
		
		    File combinedFile = getCombinedFile(sources);
		    return new ProductXML(combinedFile);
		} catch (IOException e) {
			throw new CimRuntimeException("Error getting Combined ServerInstacneTypes", e);
		}
	}
}
