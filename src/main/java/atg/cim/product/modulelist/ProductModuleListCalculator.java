package atg.cim.product.modulelist;

import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.ProductContext;
import atg.cim.model.AddOn;
import atg.cim.model.AddOnCombo;
import atg.cim.model.AppAssemblerOption;
import atg.cim.model.ModifyServerInstance;
import atg.cim.model.ModifyServerInstanceType;
import atg.cim.model.Module;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.productconfig.appassembly.AppAssemblyOptionsSelection;
import atg.cim.util.Util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The utility class is used to calculate the product module list for the
 * server instance types.
 * 
 */
public class ProductModuleListCalculator {
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/product/modulelist/ProductModuleListCalculator.java#2 $$Change: 651448 $";

	/** Server Instance Types */
	private ServerInstanceType[] mServerInstanceTypes;

	/** The chosen add ons */
	private AddOn[] mSelectedAddOns = new AddOn[0];

	/** The add on combinations* */
	private AddOnCombo[] mAddOnCombos = new AddOnCombo[0];

	/** All available ServerInstances from XML files* */
	private ServerInstance[] mServerInstancesFromXml = new ServerInstance[0];

	/** Calculated server instances* */
	private ServerInstance[] mCalculatedServerInstances = new ServerInstance[0];

	/** The named datasources * */
	private Hashtable<String, NamedDatasource> mNamedDatasources = null;

	/**
	 * A working reference to the module list of the instance type currently
	 * being calculated.
	 */
	private LinkedList<Module> mCurrentModuleList;

	/**
	 * A working reference to the calculated named ds list. We keep this as a
	 * set, but then convert it to a list on the instance type.
	 */
	private HashSet<String> mCurrentDsIdSet;

	/** The lookup table * */
	private final Hashtable<ServerInstanceType, List<String>> mInstanceTypeTable = new Hashtable<ServerInstanceType, List<String>>();

	/**
	 * The calculate method is used to calculate the product module list.
	 * 
	 * @throws CimXmlRuntimeException
	 *             if calculations fail
	 *
	 */
	public void calculate() throws CimXmlRuntimeException {
		// Returns without touching earlier results when types or add-ons are unset. Empty arrays
		// still run the full calculation.
		if ((mServerInstanceTypes == null) || (mSelectedAddOns == null)) {
			return;
		}

		// Put the selected addons in a set for easier access later
		HashSet<String> selectedAddOnIds = new HashSet<String>();
		for (AddOn addOn : mSelectedAddOns) {
			selectedAddOnIds.add(addOn.getId());
		}

		// Reset the app assembly options of each server instance.
		for (ServerInstance instance : mServerInstancesFromXml) {
			// Layers are removed on every instance from XML before any add-on adds options.
			AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(instance.getId());

			// remove layers currently set
			options.removeLayers();

			// set the app assembly options.
			ProductContext.setAppAssemblyOptions(options, instance.getId());
		}

		List<ServerInstance> calculatedServerInstances = new ArrayList<ServerInstance>();

		// We build our calculated server instances as well
		for (ServerInstanceType instanceType : mServerInstanceTypes) {
			// Keeps first-seen order and drops repeated pattern ids. This order also sets the
			// order of the calculated server instances and of the lookup entries.
			LinkedHashSet<String> serverInstancePatternIds = new LinkedHashSet<String>();

			// first populate the server instances that are part of default 
			// server instance types server instance pattern ids
			for (String serverInstancePatternId : instanceType.getServerInstancePatternIds()) {
				for (ServerInstance serverInstancePattern : mServerInstancesFromXml) {
					if (serverInstancePattern.getId().equals(serverInstancePatternId)) {
						// A pattern listed by a type must declare that same type. Listed ids with
						// no matching instance from XML are skipped without error.
						if (!serverInstancePattern.getServerInstanceTypeId().equals(instanceType.getId())) {
							throw new CimXmlRuntimeException(String.format(
									"The server instance '%1$s' does not match the type '%2$s'.",
									serverInstancePattern.getId(), instanceType.getId()));
						}
						serverInstancePatternIds.add(serverInstancePatternId);

					}
				}
			}

			// Start the current module list with the default modules
			LinkedList<Module> calculatedModules = new LinkedList<Module>();
			// processModifyServerInstanceType works through these fields, so they must point at
			// this type's collections before any add-on or combo is applied.
			mCurrentModuleList = calculatedModules;
			mCurrentModuleList.addAll(instanceType.getDefaultModules());

			// Do the same for the named datasource list
			List<String> defaultNamedDatasourceIds = instanceType.getDefaultNamedDatasourceIds();
			// The HashSet drops duplicates but keeps no order, so the calculated datasource ids
			// come out in hash order rather than declaration order.
			HashSet<String> namedDsIdSet = new HashSet<String>();
			mCurrentDsIdSet = namedDsIdSet;
			for (String ndsId : defaultNamedDatasourceIds) {
				namedDsIdSet.add(ndsId);
			}

			// Use the selected addons for calculations
			for (AddOn addOn : mSelectedAddOns) {

				for (ModifyServerInstanceType modifyServerInstanceType : addOn.getModifyServerInstanceTypes()) {

					// Modify the contents of the current module list

					if (modifyServerInstanceType.getId().equals(instanceType.getId())) {
						processModifyServerInstanceType(modifyServerInstanceType);

						// add server instance pattern IDs if needed
						for (String serverInstancePatternId : modifyServerInstanceType.getServerInstancePatternIds()) {
							// Pattern ids added by add-ons are not checked against the XML
							// instances or the type. Unmatched ones stay in the type's pattern id
							// list but yield no calculated instance.
							serverInstancePatternIds.add(serverInstancePatternId);
						}
						// remove server instance pattern IDs if needed
						for (String serverInstancePatternId : modifyServerInstanceType.getRemoveServerInstancePatternIds()) {
							// Removal follows the adds of the same modify, and a later add-on can
							// add the id back.
							serverInstancePatternIds.remove(serverInstancePatternId);
						}
					}

				}

				for (ModifyServerInstance modifyServerInstance : addOn.getModifyServerInstances()) {
					// Runs once per instance type in the outer loop, whether or not the add-on
					// modifies this type, so the same options are added again for every type.
					processModifyServerInstance(modifyServerInstance);
				}
			}

			// Process add on combos
			for (AddOnCombo combo : mAddOnCombos) {
				// Combos run after all add-ons, so their changes are applied last. A combo with an
				// empty id list always applies.
				boolean applyCombo = true;
				for (String comboAddOnId : combo.getAddOnIds()) {
					if (!selectedAddOnIds.contains(comboAddOnId)) {
						applyCombo = false;
						break;
					}
				}

				// The add on combo is only valid if all of its required add on
				// ids were found
				if (applyCombo) {
					for (ModifyServerInstanceType modifyServerInstanceType : combo.getModifyServerInstanceTypes()) {
						if (modifyServerInstanceType.getId().equals(instanceType.getId())) {
							processModifyServerInstanceType(modifyServerInstanceType);
						}
					}

					for (ModifyServerInstance modifyServerInstance : combo.getModifyServerInstances()) {
						processModifyServerInstance(modifyServerInstance);
					}
				}
			}

			// The set has already dropped any duplicates for the calculated
			// ds
			List<String> calculatedNamedDatasourceIdList = new ArrayList<String>();
			for (String dsId : namedDsIdSet) {
				calculatedNamedDatasourceIdList.add(dsId);
			}

			// add processing, in order to calculate "before" ordering.
			LinkedList<Module> moduleList = new LinkedList<Module>(mCurrentModuleList);
			// calculatedModules is this same list object, so clearing and refilling it here is
			// what the instance type receives below.
			mCurrentModuleList.clear();
			// Keyed by name, so when names repeat the last module wins and only that module is
			// looked for by indexOf.
			HashMap<String, Module> moduleMap = new HashMap<String, Module>();
			for (Module module : moduleList) {
				moduleMap.put(module.getName(), module);
			}
			// Modules are re-added in their earlier order, and a module with before ids goes ahead
			// of the earliest listed module that has already been re-added. Listed modules that
			// come later in the list are not seen. Example: [A, B, C] with C before A gives [C, A,
			// B], but A before C leaves [A, B, C].
			for (Module module : moduleList) {
				// need to handle "before"
				if ((module.getBeforeModuleIds() != null) && (module.getBeforeModuleIds().size() > 0)) {
					// work out the lowest index of the listed modules that
					// we already have and insert this module at that point
					int insertAt = -1;
					for (String beforeModId : module.getBeforeModuleIds()) {
						// Before ids are trimmed. An id with no module in the map gives a null
						// lookup, which indexOf reports as -1, so it is ignored.
						int index = mCurrentModuleList.indexOf(moduleMap.get(beforeModId.trim()));
						if ((index >= 0) && ((insertAt < 0) || (index < insertAt))) {
							insertAt = index;
						}
					}
					// if we have any of the before modules insert at insertAt
					if (insertAt >= 0) {
						mCurrentModuleList.add(insertAt, module);
					} else {
						// none of the before modules present
						mCurrentModuleList.add(module);
					}
				} else {
					mCurrentModuleList.add(module);
				}
			}

			// assign calculated modules to the instance type
			instanceType.setCalculatedModules(calculatedModules);
			instanceType.setCalculatedNamedDatasourceIds(calculatedNamedDatasourceIdList);

			// We assign calculated server Instances
			instanceType.setServerInstancePatternIds(new ArrayList<String>(serverInstancePatternIds));
			// An XML instance matched by several types, or an id repeated in the XML, is added
			// once per match.
			for (String patternId : serverInstancePatternIds) {
				for (ServerInstance si : mServerInstancesFromXml) {
					if (patternId.equals(si.getId())) {
						calculatedServerInstances.add(si);
						// We build up the look up table of instance types
						this.addToLookup(instanceType, patternId);
					}
				}
			}
		}

		// Replaces earlier calculated instances. mInstanceTypeTable is kept across calls, so each
		// call appends its pattern ids to the lists already there.
		this.mCalculatedServerInstances = calculatedServerInstances.toArray(new ServerInstance[0]);

		// Calculate datasource tree
		this.buildDatasourceTree();
	}

	/**
	 * Private utility method for the ModifyServerInstanceType handling,
	 * eliminates code duplication.
	 * 
	 * @param pModifyServerInstanceType
	 *            The ModifyServerInstanceType
	 */
	private void processModifyServerInstanceType(ModifyServerInstanceType pModifyServerInstanceType) {
		List<String> nDsIds = pModifyServerInstanceType.getAddNamedDatasourceIds();
		for (String dsId : nDsIds) {
			// For the named dsIds, we update the current datasource id set
			mCurrentDsIdSet.add(dsId);
		}
		// Removes run after adds, so a datasource both added and removed by the same modify is
		// absent afterwards.
		List<String> nRemoveDsIds = pModifyServerInstanceType.getRemoveNamedDatasourceIds();
		for (String dsId : nRemoveDsIds) {
			// For the named dsIds, we update the current datasource id set
			mCurrentDsIdSet.remove(dsId);
		}
		List<Module> prepends = pModifyServerInstanceType.getPrependModules();
		// Each prepend goes to the very front, so several prepends end up reversed: [p1, p2] onto
		// [m] gives [p2, p1, m].
		for (Module prepend : prepends) {
			mCurrentModuleList.addFirst(prepend);
		}
		List<Module> appends = pModifyServerInstanceType.getAppendModules();
		for (Module append : appends) {
			mCurrentModuleList.addLast(append);
		}
		// Removals run after prepends and appends, so a module added and removed by the same
		// modify is dropped.
		List<String> removes = pModifyServerInstanceType.getRemoveModules();
		// remove(Object) drops the first element equal to a Module that has only a name set. The
		// scan then drops the last element whose name matches, so one remove id can take out up to
		// two entries.
		for (String remove : removes) {
			Module module = new Module();
			module.setName(remove);
			mCurrentModuleList.remove(module);

			// also look the module up by name alone and remove the last
			// match
			int index = 0;
			int indexToDelete = -1;
			for (Module mod : mCurrentModuleList) {
				if (mod.getName().equals(remove)) {
					indexToDelete = index;
				}
				index++;
			}
			if (indexToDelete >= 0) {
				mCurrentModuleList.remove(indexToDelete);
			}

		}
	}

	/**
	 * Private utility method for the ModifyServerInstance handling, eliminates
	 * code duplication. This basically assigns the app assembly options
	 * 
	 * @param pModifyServerInstance
	 *            The ModifyServerInstance
	 */
	private void processModifyServerInstance(ModifyServerInstance pModifyServerInstance) {
		List<AppAssemblerOption> addOptions = pModifyServerInstance.getAddAppAssemblerOptions();
		for (AppAssemblerOption addOption : addOptions) {
			AppAssemblyOptionsSelection options = ProductContext.getAppAssemblyOptions(pModifyServerInstance.getId());
			// assign the option
			options.add(addOption.getName(), addOption.getValue());

			ProductContext.setAppAssemblyOptions(options, pModifyServerInstance.getId());
		}
	}

	/**
	 * Utility method to add a serverinstance pattern to the lookup table.
	 * 
	 * @param pInstanceType
	 *            The instance type
	 * 
	 * @param pPatternId
	 *            The pattern Id to add
	 */
	private void addToLookup(ServerInstanceType pInstanceType, String pPatternId) {
		List<String> instanceList = mInstanceTypeTable.get(pInstanceType);
		if (instanceList == null) {
			instanceList = new ArrayList<String>();
		}
		instanceList.add(pPatternId);

		// A newly created list is only stored by this put. An existing list has already been
		// appended to in place.
		mInstanceTypeTable.put(pInstanceType, instanceList);
	}

	/**
	 * "fix" datasource references.
	 */
	private void buildDatasourceTree() {

		// get all used datasource ids
		Set<String> datasourcesIds = new HashSet<String>();
		// Only types that matched at least one server instance contribute datasources here, and
		// only their ids are rewritten below.
		for (ServerInstanceType srvInstType : mInstanceTypeTable.keySet()) {
			if (mInstanceTypeTable.get(srvInstType).size() > 0) {
				datasourcesIds.addAll(srvInstType.getCalculatedNamedDatasourceIds());
			}
		}

		DefaultMutableTreeNode datasourceTree = this.getDatasourcesTree(datasourcesIds);

		// fix datasource ids in the instance types
		// update instance type to include the correct ID.
		for (ServerInstanceType srvInstType : mInstanceTypeTable.keySet()) {
			if (mInstanceTypeTable.get(srvInstType).size() > 0) {
				for (int i = 0; i < srvInstType.getCalculatedNamedDatasourceIds().size(); i++) {
					String dsId = srvInstType.getCalculatedNamedDatasourceIds().get(i);

					DefaultMutableTreeNode dsNode = findNode(dsId, datasourceTree);
					// A datasource with children in the tree is replaced by the last leaf below
					// it. Children keep insertion order, which follows the HashSet order of the
					// ids, so with siblings X and Y under P either one can become the replacement.
					if (!dsNode.isLeaf()) {
						// a datasource with children is replaced by the last
						// leaf below it
						dsId = ((NamedDatasource) dsNode.getLastLeaf().getUserObject()).getId();
						// Writes into the list returned by the getter, changing the type's
						// calculated ids in place.
						srvInstType.getCalculatedNamedDatasourceIds().set(i, dsId);
					}

				}
			}
		}

	}

	/**
	 * Get the base datasource tree for the supplied set of named datasources.
	 * 
	 * @param namedDatasourceIds
	 *            the namedDS ids to include in the tree
	 * @return the root of the tree
	 */
	private DefaultMutableTreeNode getDatasourcesTree(Set<String> namedDatasourceIds) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();

		for (String namedDSId : namedDatasourceIds) {
			NamedDatasource namedDS = getNamedDatasource(namedDSId);
			if (namedDS == null) {
				// Only the referenced ids are checked here. Ancestors are looked up while
				// inserting.
				throw new CimRuntimeException("Referenced Datasource " + namedDSId + " has not been declared");
			}
			addDatasourceToTree(namedDS, root);
		}

		return root;
	}

	/**
	 * Recursively adds a named datasource to the datasource tree.
	 * 
	 * @param namedDS
	 *            the named datasource to add
	 * @param root
	 *            the root of the tree
	 */
	private void addDatasourceToTree(NamedDatasource namedDS, DefaultMutableTreeNode root) {

		// if this is a root datasource just add it, and return
		if (Util.isNullOrBlank(namedDS.getParentId())) {
			// Top-level datasources hang directly off the root, which carries no user object.
			DefaultMutableTreeNode dsNode = new DefaultMutableTreeNode(namedDS);

			// Prevents a second node when a top-level datasource is reached both directly and as
			// an ancestor.
			if (childOfNode(namedDS, root) == null) {
				root.add(dsNode);
			}

			return;
		}

		// otherwise make sure that the parent is in the tree first
		addDatasourceToTree(getNamedDatasource(namedDS.getParentId()), root);

		// and then just insert a new node for it in the tree
		DefaultMutableTreeNode parent = findParentNode(namedDS, root);
		// The recursive call above has already placed every ancestor, so the parent node is found.
		// The check keeps a datasource that is referenced directly and also as an ancestor from
		// being added twice.
		if (childOfNode(namedDS, parent) == null) {
			parent.add(new DefaultMutableTreeNode(namedDS));
		}

	}

	/**
	 * Finds the tree node for the parent of the NameDS
	 * 
	 * @param namedDs
	 *            the named datasource
	 * @param root
	 *            the root of the tree
	 * @return the parent tree node, or null if it is not in the tree
	 */
	private DefaultMutableTreeNode findParentNode(NamedDatasource namedDs, DefaultMutableTreeNode root) {
		// Walks up the parent chain to a top-level datasource, then back down matching ids level
		// by level. Returns null as soon as any ancestor is absent from the tree.
		if (Util.isNullOrBlank(namedDs.getParentId())) {
			if (childOfNode(namedDs, root) != null) {
				return root;
			}

			return null;
		}

		DefaultMutableTreeNode parent = findParentNode(getNamedDatasource(namedDs.getParentId()), root);
		if (parent != null) {
			return childOfNode(getNamedDatasource(namedDs.getParentId()), parent);
		}
		return null;
	}

	/**
	 * Checks if the supplied namedDs is a child of the supplied node.
	 * 
	 * @param namedDS
	 *            the named datasource
	 * @param parent
	 *            the node to search
	 * @return the child tree node containing the namedDS if it is a child,
	 *         otherwise null.
	 */
	private DefaultMutableTreeNode childOfNode(NamedDatasource namedDS, DefaultMutableTreeNode parent) {
		// Compares the ids of direct children only, not deeper descendants. Every child must carry
		// a NamedDatasource.
		Enumeration<DefaultMutableTreeNode> e = parent.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = e.nextElement();
			if (((NamedDatasource) node.getUserObject()).getId().equals(namedDS.getId())) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Finds the tree node for the supplied NamedDS
	 * 
	 * @param pNamedDSId
	 *            the named datasource id
	 * @param root
	 *            the root of the tree
	 * @return the tree node of the named datasource
	 */
	private DefaultMutableTreeNode findNode(String pNamedDSId, DefaultMutableTreeNode root) {
		// Returns null when the datasource or any of its ancestors is not in the tree.
		NamedDatasource namedDs = getNamedDatasource(pNamedDSId);
		DefaultMutableTreeNode parentNode = findParentNode(namedDs, root);
		return childOfNode(namedDs, parentNode);
	}

	/**
	 * Returns the ServerInstance types.
	 * 
	 * @return the serverInstanceTypeList
	 */
	public ServerInstanceType[] getServerInstanceTypes() {
		return this.mServerInstanceTypes;
	}

	/**
	 * Sets the server instance types.
	 * 
	 * @param serverInstanceTypeList
	 *            the serverInstanceTypeList to set
	 */
	public void setServerInstanceTypes(ServerInstanceType[] serverInstanceTypeList) {
		mServerInstanceTypes = serverInstanceTypeList;
	}

	/**
	 * Returns the selected add ons.
	 * 
	 * @return the selectedAddOns
	 */
	public AddOn[] getSelectedAddOns() {
		return this.mSelectedAddOns;
	}

	/**
	 * Sets the selected add ons
	 * 
	 * @param selectedAddOns
	 *            the selectedAddOns to set
	 */
	public void setSelectedAddOns(AddOn[] selectedAddOns) {
		this.mSelectedAddOns = selectedAddOns;
	}

	/**
	 * Returns the addOnCombos.
	 * 
	 * @return the addOnCombos
	 */
	public AddOnCombo[] getAddOnCombos() {
		return this.mAddOnCombos;
	}

	/**
	 * Sets the addOnCombos.
	 * 
	 * @param addOnCombos
	 *            the addOnCombos to set
	 */
	public void setAddOnCombos(AddOnCombo[] addOnCombos) {
		this.mAddOnCombos = addOnCombos;
	}

	/**
	 * returns the available either default or preselected server instances.
	 * 
	 * @return the availableServerInstances
	 */
	public ServerInstance[] getServerInstancesFromXml() {
		return this.mServerInstancesFromXml;
	}

	/**
	 * sets the the available either default or preselected server instances.
	 * 
	 * @param availableServerInstancesFromXml
	 *            the availableServerInstancesFromXml to set
	 */
	public void setServerInstancesFromXml(ServerInstance[] availableServerInstancesFromXml) {
		this.mServerInstancesFromXml = availableServerInstancesFromXml;
	}

	/**
	 * returns the the calculated server instances.
	 * 
	 * @return the calculatedServerInstances
	 */
	public ServerInstance[] getCalculatedServerInstances() {
		return this.mCalculatedServerInstances;
	}

	/**
	 * sets the the calculated server instances.
	 * 
	 * @param calculatedServerInstances
	 *            the calculatedServerInstances to set
	 */
	public void setCalculatedServerInstances(ServerInstance[] calculatedServerInstances) {
		this.mCalculatedServerInstances = calculatedServerInstances;
	}

	/**
	 * Gets the named datasources
	 * 
	 * @return the namedDataSources
	 */
	public Hashtable<String, NamedDatasource> getNamedDatasources() {
		return this.mNamedDatasources;
	}

	/**
	 * Sets the named datasources
	 * 
	 * @param pNamedDatasources
	 *            the namedDataSources to set with.
	 */
	public void setNamedDatasources(Hashtable<String, NamedDatasource> pNamedDatasources) {
		this.mNamedDatasources = pNamedDatasources;
	}

	/**
	 * Get a particular NamedDatasource from the list.
	 * 
	 * @param pDsId
	 *            the dsId.
	 * @return The named datasource.
	 */
	public NamedDatasource getNamedDatasource(String pDsId) {
		// mNamedDatasources starts null, so setNamedDatasources must be called before calculate
		// reaches any datasource.
		return this.mNamedDatasources.get(pDsId);
	}

}
