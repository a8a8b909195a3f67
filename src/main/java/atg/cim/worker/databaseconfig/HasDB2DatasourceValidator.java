/*
 * Decides whether a server instance type, named by its property, uses a DB2 database through any
 * of its datasources, by looking up that type in the current product selection. canValidate must
 * pass first, since validate reads the product selection without a null check.
 */
package atg.cim.worker.databaseconfig;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstanceType;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.datasource.DatasourceValue;

public class HasDB2DatasourceValidator extends Validator {

  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/worker/databaseconfig/HasDB2DatasourceValidator.java#2 $$Change: 651448 $";

  private String mServerInstanceType = null;

  public String getServerInstanceType() {
    return mServerInstanceType;
  }

  public void setServerInstanceType(String pServerInstanceType) {
    this.mServerInstanceType = pServerInstanceType;
  }

  public boolean canValidate() {
    if (ProductContext.getProductSelection() == null) {
      mMessage = "ProductSelection cannot be null";
      return false;
    }

    if (Util.isNullOrBlank(this.mServerInstanceType)) {
      mMessage = "ServerInstanceType cannot be null";
      return false;
    }

    return true;
  }

  public boolean validate() {

    ProductSelection prodSel = ProductContext.getProductSelection();

    ServerInstanceType sit = prodSel.getServerInstanceType(this.mServerInstanceType);
    if (sit != null) {
      // Types without server instance pattern ids are treated as having no DB2 datasource and fall
      // through to false.
      if (sit.getServerInstancePatternIds() != null && sit.getServerInstancePatternIds().size() > 0) {
        for (String dsId : sit.getCalculatedNamedDatasourceIds()) {
          NamedDatasource ds = prodSel.getNamedDatasource(dsId);

          if (ds != null) {
            DatasourceValue dsVal = ds.getDatasourceValue();
            if (dsVal == null) {
              SessionContext.getLogger().logWarning("DatasourceValue for " + ds.getId() + " is null", this);
            } else {
              // The match ignores case, and the first match returns true. Ids with no named
              // datasource are skipped silently, while a missing value is only logged.
              if ("db2".equalsIgnoreCase(dsVal.getDatabaseType())) {
                return true;
              }
            }
          }
        }
      }
    } else {
      // An unknown type name is logged as an error and yields false rather than an exception.
      SessionContext.getLogger().logError("Could not find Server Instance Type " + this.mServerInstanceType + " to validate DB2 Datasoruces.", this);
    }
    return false;
  }
}
