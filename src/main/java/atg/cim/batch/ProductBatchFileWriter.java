/*
 * Builds a batch file that replays the current product selection and application server setup. The
 * public writeFile sets aside the entries already recorded. The private writeFile adds one task
 * per setting read from ProductContext, and the superclass then writes everything to the given
 * path. Each task is built the same way: its id comes from the task class's simple name, its class
 * name from the canonical name, and its one property from the app server selection's props. It is
 * then loaded through TaskStore, given its property values by a shared ValueReplacer, and added.
 * Which app server tasks appear depends on the selected server type, and a failed write puts the
 * earlier entries back.
 */
package atg.cim.batch;

import atg.cim.BatchException;
import atg.cim.ProductContext;
import atg.cim.dynamicstring.ValueReplacer;
import atg.cim.headless.HeadlessFileWriter;
import atg.cim.headless.KeyValuePair;
import atg.cim.model.Property;
import atg.cim.model.Task;
import atg.cim.productconfig.appserver.AppServer;
import atg.cim.productconfig.appserver.AppServerPathTask;
import atg.cim.productconfig.appserver.AppServerSelectTask;
import atg.cim.productconfig.appserver.AppServerSelectionPersistenceTask;
import atg.cim.productconfig.appserver.DomainPathTask;
import atg.cim.productconfig.appserver.HostnameTask;
import atg.cim.productconfig.appserver.PasswordTask;
import atg.cim.productconfig.appserver.PortTask;
import atg.cim.productconfig.appserver.UrlTask;
import atg.cim.productconfig.appserver.UsernameTask;
import atg.cim.productconfig.appserver.websphere.WASPasswordTask;
import atg.cim.productconfig.appserver.websphere.WASSecurityTask;
import atg.cim.productconfig.appserver.websphere.WASUsernameTask;
import atg.cim.productconfig.deploy.websphere.WebsphereUtils;
import atg.cim.productconfig.productselector.ProductSelectionContextTask;
import atg.cim.task.TaskStore;

import java.util.LinkedList;
import java.util.List;

/**
 * Product-specific code for generating a basic batch file. The generated file includes the product selection and app server information. 
 */

public class ProductBatchFileWriter extends HeadlessFileWriter {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/batch/ProductBatchFileWriter.java#2 $$Change: 651448 $";

	/**
	 * Product-specific code for generating a basic batch file. The generated file includes the product selection and app server information.
	 * 
	 * @param pFilePath
	 * @throws BatchException
	 */
	@Override
	public void writeFile(String pFilePath) throws BatchException {
		// Holds the list that was current before writing. The private method swaps in a fresh
		// list, so this reference is what gets restored on failure or appended on success.
		List<KeyValuePair> props = getProps();
		try {
			writeFile(pFilePath, props);
		} catch (BatchException | RuntimeException e) {
			// a failed save leaves the recorded entries as they were, so a later save can succeed
			setProps(props);
			// The same exception is rethrown after restoring, so the caller still sees the
			// failure, and the partly filled replacement list is dropped.
			throw e;
		}
	}

	/**
	 * Meant to be reached through the public writeFile, which passes in the list it read from
	 * getProps. The writer's list is replaced here and props is appended to the replacement, so
	 * both methods depend on the same props state.
	 */
	private void writeFile(String pFilePath, List<KeyValuePair> props) throws BatchException {
		// Note need to set props to empty list, save it, and then add it back before calling superclass
		// The entries present on entry are held in props and appended again just before writing, so
		// they come after whatever is collected while the tasks below are added.
		setProps(new LinkedList<KeyValuePair>());
		// The product selection task carries two list-valued properties, the selected product ids
		// and the add-on ids, both read from ProductContext's product selection.
		Task prodSelectionTask = new Task();
		prodSelectionTask.setId(ProductSelectionContextTask.class.getSimpleName());
		prodSelectionTask.setClassName(ProductSelectionContextTask.class.getCanonicalName());
		List<String> selectedProductId = ProductContext.getProductSelection().getSelectedProductIdList();
		Property prodIdProp = new Property();
		prodIdProp.setName("selectedProductIdList");
		prodIdProp.setValue(selectedProductId);
		prodSelectionTask.addProperty(prodIdProp);

		Property addOnIdProp = new Property();
		addOnIdProp.setName("selectedAddOnIdList");
		addOnIdProp.setValue(ProductContext.getProductSelection().getSelectedAddOnIdList());
		prodSelectionTask.addProperty(addOnIdProp);

		TaskStore.loadTask(prodSelectionTask);
		// One ValueReplacer is created here and reused for every task below. Each call pushes a
		// task's properties onto its bean only after TaskStore.loadTask has run for that task.
		ValueReplacer valueReplacer = new ValueReplacer(null);
        valueReplacer.setValuesOnBeanFromXmlFile(prodSelectionTask.getBean(), prodSelectionTask.getProperties());
		addTask(prodSelectionTask);

		Task appServerSelectionTask = new Task();
		appServerSelectionTask.setId(AppServerSelectTask.class.getSimpleName());
		appServerSelectionTask.setClassName(AppServerSelectTask.class.getCanonicalName());
		Property appServTypeProp = new Property();
		appServTypeProp.setName("type");
		// The server type is stored by name as a string, unlike the list values set on the product
		// selection task.
		appServTypeProp.setStringValue(ProductContext.getAppServerSelection().getType().getName());

		appServerSelectionTask.addProperty(appServTypeProp);
		TaskStore.loadTask(appServerSelectionTask);
		valueReplacer.setValuesOnBeanFromXmlFile(appServerSelectionTask.getBean(), appServerSelectionTask.getProperties());		
		addTask(appServerSelectionTask);

		Task appServerPathTask = new Task();
		appServerPathTask.setId(AppServerPathTask.class.getSimpleName());
		appServerPathTask.setClassName(AppServerPathTask.class.getCanonicalName());
		// The server path task is added for every server type, before any type-specific tasks.
		appServerPathTask.addProperty(new Property("path", ProductContext.getAppServerSelection().getProps().get("path")));
		TaskStore.loadTask(appServerPathTask);
		valueReplacer.setValuesOnBeanFromXmlFile(appServerPathTask.getBean(), appServerPathTask.getProperties());
		addTask(appServerPathTask);

		// Only three types add further tasks: WebSphere gets hostname, port and security; WebLogic
		// online gets domain path, URL, username and password; WebLogic offline gets the domain
		// path alone. Any other type goes straight to the persistence task.
		if (ProductContext.getAppServerSelection().getType().equals(AppServer.WEBSPHERE)) {
			Task hostNameTask = new Task();
			hostNameTask.setId(HostnameTask.class.getSimpleName());
			hostNameTask.setClassName(HostnameTask.class.getCanonicalName());
			hostNameTask.addProperty(new Property("hostname", ProductContext.getAppServerSelection().getProps().get("hostname")));
			TaskStore.loadTask(hostNameTask);
			valueReplacer.setValuesOnBeanFromXmlFile(hostNameTask.getBean(), hostNameTask.getProperties());
			addTask(hostNameTask);

			Task portTask = new Task();
			portTask.setId(PortTask.class.getSimpleName());
			portTask.setClassName(PortTask.class.getCanonicalName());
			portTask.addProperty(new Property("port", ProductContext.getAppServerSelection().getProps().get("port")));
			TaskStore.loadTask(portTask);
			valueReplacer.setValuesOnBeanFromXmlFile(portTask.getBean(), portTask.getProperties());
			addTask(portTask);

			Task securityTask = new Task();
			securityTask.setId(WASSecurityTask.class.getSimpleName());
			securityTask.setClassName(WASSecurityTask.class.getCanonicalName());
			securityTask.addProperty(new Property("wasSecurity", ProductContext.getAppServerSelection().getProps().get("wasSecurity")));
			TaskStore.loadTask(securityTask);
			valueReplacer.setValuesOnBeanFromXmlFile(securityTask.getBean(), securityTask.getProperties());
			addTask(securityTask);

			// Credentials are written only when WebsphereUtils reports security enabled. With
			// security off, the WebSphere branch stops after the security task.
			boolean wasSecurityEnabled = WebsphereUtils.isWasSecurityEnabled();

			if(wasSecurityEnabled){
				// WebSphere uses the WAS-specific username and password task classes. The WebLogic
				// online branch below uses the generic UsernameTask and PasswordTask with the same
				// property names.
				Task userNameTask = new Task();
				userNameTask.setId(WASUsernameTask.class.getSimpleName());
				userNameTask.setClassName(WASUsernameTask.class.getCanonicalName());
				userNameTask.addProperty(new Property("username", ProductContext.getAppServerSelection().getProps().get("username")));
				TaskStore.loadTask(userNameTask);
				valueReplacer.setValuesOnBeanFromXmlFile(userNameTask.getBean(), userNameTask.getProperties());
				addTask(userNameTask);

				Task passwordTask = new Task();
				passwordTask.setId(WASPasswordTask.class.getSimpleName());
				passwordTask.setClassName(WASPasswordTask.class.getCanonicalName());
				passwordTask.addProperty(new Property("password", ProductContext.getAppServerSelection().getProps().get("password")));
				TaskStore.loadTask(passwordTask);
				valueReplacer.setValuesOnBeanFromXmlFile(passwordTask.getBean(), passwordTask.getProperties());
				addTask(passwordTask);

			}
		}
		else if (ProductContext.getAppServerSelection().getType().equals(AppServer.WEBLOGIC_ONLINE)) {
			Task domainTask = new Task();
			domainTask.setId(DomainPathTask.class.getSimpleName());
			domainTask.setClassName(DomainPathTask.class.getCanonicalName());
			domainTask.addProperty(new Property("domainPath", ProductContext.getAppServerSelection().getProps().get("domainPath")));
			TaskStore.loadTask(domainTask);
			valueReplacer.setValuesOnBeanFromXmlFile(domainTask.getBean(), domainTask.getProperties());
			addTask(domainTask);

			Task urlTask = new Task();
			urlTask.setId(UrlTask.class.getSimpleName());
			urlTask.setClassName(UrlTask.class.getCanonicalName());
			urlTask.addProperty(new Property("url", ProductContext.getAppServerSelection().getProps().get("url")));
			TaskStore.loadTask(urlTask);
			valueReplacer.setValuesOnBeanFromXmlFile(urlTask.getBean(), urlTask.getProperties());
			addTask(urlTask);

			Task userNameTask = new Task();
			userNameTask.setId(UsernameTask.class.getSimpleName());
			userNameTask.setClassName(UsernameTask.class.getCanonicalName());
			userNameTask.addProperty(new Property("username", ProductContext.getAppServerSelection().getProps().get("username")));
			TaskStore.loadTask(userNameTask);
			valueReplacer.setValuesOnBeanFromXmlFile(userNameTask.getBean(), userNameTask.getProperties());
			addTask(userNameTask);

			Task passwordTask = new Task();
			passwordTask.setId(PasswordTask.class.getSimpleName());
			passwordTask.setClassName(PasswordTask.class.getCanonicalName());
			passwordTask.addProperty(new Property("password", ProductContext.getAppServerSelection().getProps().get("password")));
			TaskStore.loadTask(passwordTask);
			valueReplacer.setValuesOnBeanFromXmlFile(passwordTask.getBean(), passwordTask.getProperties());
			addTask(passwordTask);
		} else if (ProductContext.getAppServerSelection().getType().equals(AppServer.WEBLOGIC_OFFLINE)) {			
			
			// This is the same domain path task as the online branch, without the URL or
			// credential tasks.
			Task domainTask = new Task();
			domainTask.setId(DomainPathTask.class.getSimpleName());
			domainTask.setClassName(DomainPathTask.class.getCanonicalName());
			domainTask.addProperty(new Property("domainPath", ProductContext.getAppServerSelection().getProps().get("domainPath")));
			TaskStore.loadTask(domainTask);
			valueReplacer.setValuesOnBeanFromXmlFile(domainTask.getBean(), domainTask.getProperties());
			addTask(domainTask);
			
		}

		// Added last for every server type and given no properties, so the ValueReplacer step is
		// skipped for it.
		Task appSrvSelectionPersistenceTask = new Task();
		appSrvSelectionPersistenceTask.setId(AppServerSelectionPersistenceTask.class.getSimpleName());
		appSrvSelectionPersistenceTask.setClassName(AppServerSelectionPersistenceTask.class.getCanonicalName());
		TaskStore.loadTask(appSrvSelectionPersistenceTask);
		addTask(appSrvSelectionPersistenceTask);

		getProps().addAll(props);

		// The superclass writes using the list now in getProps. Worked case: WebLogic offline is
		// selected and two entries were recorded before the call. addTask then runs for product
		// selection, app server selection, path, domain path and persistence, in that order, and
		// the two earlier entries follow after whatever those calls put in the list.
		super.writeFile(pFilePath);
	}

}
