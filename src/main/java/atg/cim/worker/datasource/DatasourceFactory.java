/*
 * Turns a DatasourceValue into a started datasource whose JDBC driver comes from the value's jar
 * paths. getInstance hands out one lazily created factory. getBasicDataSource checks each driver
 * path and builds a child class loader over those jars, with the CIM loader as parent. It then
 * loads BasicDataSource through that loader and sets its connection properties by reflection.
 * Finally it wraps it in a FakeXADataSource and a CimMonitoredDataSource bound to the session's
 * transaction manager, and starts that service; loading, property and start failures come back as
 * CimRuntimeException.
 */
package atg.cim.worker.datasource;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.nucleus.ServiceException;
import atg.service.jdbc.FakeXADataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;

import javax.sql.DataSource;

public class DatasourceFactory {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/datasource/DatasourceFactory.java#2 $$Change: 651448 $";   
	private static DatasourceFactory sInstance = null;

	private DatasourceFactory() {

	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static DatasourceFactory getInstance() {
		if (sInstance == null)
			sInstance = new DatasourceFactory();
		return sInstance;

	}

	/**
	 * Builds a started monitored datasource around a BasicDataSource loaded
	 * with the configured driver jars.
	 * 
	 * @param pDatasourceValue
	 * @return the datasource, or null if no datasource value or driver paths are given
	 * @throws CimRuntimeException
	 */
	public DataSource getBasicDataSource(DatasourceValue pDatasourceValue)
			throws CimRuntimeException {

		// A null value or a null driver path list yields null rather than an exception, so callers
		// must check the result.
		if (pDatasourceValue == null) {
			return null;
		}

		if (pDatasourceValue.getDriverPaths() == null) {
			return null;

		}

		SessionContext.getLogger().logDebug("Initializing BasicDataSource",
				this);

		ArrayList<File> dirverJars = new ArrayList<File>();
	
		// Every path must name an existing file; the first missing one aborts the call with a
		// FileNotFoundException wrapped in CimRuntimeException, before any class loader is built.
		// An empty list passes this loop and gives a loader with no jars.
		for (String driverPath : pDatasourceValue
				.getDriverPaths()) {
			File driverJar = new File(driverPath);
			if (driverJar.exists() == false) {
				throw new CimRuntimeException(new FileNotFoundException(
						"Datasource Driver not Found"));
			} else {
				dirverJars.add(driverJar);
			}
		}

		// One loader covers the driver jars and, through its parent, the CIM classes; it is used
		// both to load BasicDataSource and as its driverClassLoader property.
		SessionContext.AddableFileClassLoader childClassLoader = new SessionContext.AddableFileClassLoader(
				dirverJars.toArray(new File[0]),
				SessionContext.getCimClassLoader());

		Class<?> dsClass;
		Object basicXADS = null;
		CimMonitoredDataSource monitoredDS = null;
		try {

			dsClass = childClassLoader
					.loadClass("atg.service.jdbc.BasicDataSource");

			// Requires an accessible no-argument constructor; InstantiationException and
			// IllegalAccessException are mapped to CimRuntimeException below.
			basicXADS = dsClass.newInstance();

			if (basicXADS != null) {
				// Properties are set by name through DynamicBeans, so a name that BasicDataSource
				// does not expose raises PropertyNotFoundException, also rethrown below.
				DynamicBeans.setPropertyValue(basicXADS,
						"needsSeparateUserInfo", true);
				DynamicBeans.setPropertyValue(basicXADS, "database", 
						pDatasourceValue.getDatabaseType());
				DynamicBeans.setPropertyValue(basicXADS, "driver",
						pDatasourceValue
								.getNonXAClassName());
				DynamicBeans.setPropertyValue(basicXADS, "uRL",
						pDatasourceValue
								.getUrl());
				DynamicBeans.setPropertyValue(basicXADS, "user",
						pDatasourceValue
								.getUsername());
				DynamicBeans
						.setPropertyValue(
								basicXADS,
								"password",
								pDatasourceValue
										.getPassword());
				DynamicBeans.setPropertyValue(basicXADS, "driverClassLoader",
						childClassLoader);

				if (SessionContext.getLogger().isLoggingDebug()) {
					SessionContext.getLogger().logDebug(
							"Configured BasicDataSource", this);

					// Converts the driver class name to a resource path, e.g. a.b.Driver becomes
					// /a/b/Driver.class, only to log where the driver jar supplies it.
					String classFile = "/"
							+ pDatasourceValue
									.getNonXAClassName()
									.replace('.', '/') + ".class";
					URL classURL = childClassLoader.findResource(classFile);
					if (classURL != null) {
						SessionContext.getLogger().logDebug(
								"Database driver class "
										+ pDatasourceValue
												.getNonXAClassName()
										+ " loaded from " + classURL.toString(),
								this);
					} else {
						SessionContext.getLogger().logDebug(
								"Database driver class "
										+ pDatasourceValue
												.getNonXAClassName()
										+ " could not be found.", this);
					}
				}

			
				// Wrapping order is BasicDataSource inside FakeXADataSource inside
				// CimMonitoredDataSource, which also needs the session transaction manager before
				// it starts.
				FakeXADataSource fakeXA = new FakeXADataSource();
				fakeXA.setDataSource((DataSource) basicXADS);

				monitoredDS = new CimMonitoredDataSource();
				monitoredDS.setDataSource(fakeXA);
				monitoredDS.setTransactionManager(SessionContext
						.getTransactionManager());
				// A ServiceException from starting is reported as "Error creating Datasource",
				// distinct from the class loading errors.
				monitoredDS.doStartService();
			}
		} catch (ClassNotFoundException e) {
			throw new CimRuntimeException("Error Loading Datasource class.", e);
		} catch (InstantiationException e) {
			throw new CimRuntimeException("Error Loading Datasource class.", e);
		} catch (IllegalAccessException e) {
			throw new CimRuntimeException("Error Loading Datasource class.", e);
		} catch (PropertyNotFoundException e) {
			throw new CimRuntimeException("Error Loading Datasource class.", e);
		} catch (ServiceException e) {
			throw new CimRuntimeException("Error creating Datasource", e);
		}

		return monitoredDS;
	}
}
