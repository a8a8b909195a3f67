/*
 * Checks whether every datasource a server instance type depends on has been configured. Callers
 * set either a server instance id or a server instance type id, and canValidate refuses to run
 * when both are blank. validate turns an instance id into its type id, walks that type's
 * calculated named datasource ids, and passes each datasource it finds to validValues. The static
 * validValues check can also be called on its own for a single datasource.
 */
package atg.cim.database;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ProductSelection;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.status.StatusMonitorStore;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;

import java.util.List;

/**
 * This class checks to see if a given Server Instance Type has all pre-requisite datasources properly configured.
 *
 */
public class DatasourcePropertiesValidator
  extends Validator
{
  /** Version ID String */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/database/DatasourcePropertiesValidator.java#2 $$Change: 651448 $";

  /** Properties */
  String mServerInstanceId;
  /**
   * Overwritten by validate whenever a server instance id is set, and the new value stays after
   * the call.
   */
  String mServerInstanceTypeId;




  /**
   * @return mServerInstanceId
   */
  public String getServerInstanceId()
  {
    return mServerInstanceId;
  }

  /**
   * @param pServerInstanceId
   */
  public void setServerInstanceId(String pServerInstanceId)
  {
    this.mServerInstanceId = pServerInstanceId;
  }

  /**
   * @return mServerInstanceTypeId
   */
  public String getServerInstanceTypeId()
  {
    return mServerInstanceTypeId;
  }

  /**
   * @param pServerInstanceTypeId
   */
  public void setServerInstanceTypeId(String pServerInstanceTypeId)
  {
    this.mServerInstanceTypeId = pServerInstanceTypeId;
  }

  public boolean canValidate()
  {
    // One id is enough; the instance id wins in validate when both are given.
    if(Util.isNullOrBlank(mServerInstanceId) &&
       Util.isNullOrBlank(mServerInstanceTypeId))
    {
      return false;
    }

    return true;
  }

  public boolean validate()
    throws ValidatorException
  {
    ProductSelection productSelection = ProductContext.getProductSelection();
    // Reset so the message lists only failures from this run, since lines are appended below.
    mMessage = "";

    if(!Util.isNullOrBlank(mServerInstanceId))
    {
      ServerInstance serverInst = productSelection.getServerInstance(mServerInstanceId);
      if(serverInst == null)
      {
        throw new ValidatorException("Can not find Server Instance Id " + mServerInstanceId);
      }

      // Resolving the instance to its type means an instance id takes precedence over any type id
      // set directly.
      mServerInstanceTypeId = serverInst.getServerInstanceTypeId();
    }

    ServerInstanceType serverInstType =
      productSelection.getServerInstanceTypes().get(mServerInstanceTypeId);

    if(serverInstType == null)
    {
      throw new ValidatorException("Can not find Server Instance Type Id " + mServerInstanceTypeId);
    }

    boolean valid = true;
    List<String> dsIdList = serverInstType.getCalculatedNamedDatasourceIds();

    // A null list, or an id with no matching named datasource, adds no failure, so such a type
    // validates as true.
    if(dsIdList != null)
    {
      for(String dsId : dsIdList)
      {
        NamedDatasource namedDs = productSelection.getNamedDatasource(dsId);

        if(namedDs != null)
        {
          // The loop keeps going after a failure so every unconfigured datasource gets its own
          // line; for example, two failing datasources give two lines and a false result.
          if(!validValues(namedDs))
          {
            mMessage = mMessage + "Required datasource not configured : " + namedDs.getTitle().getValue() + "\n";
            valid = false;
          }
        }
      }
    }


    return valid;
  }

  public static boolean validValues(NamedDatasource pDs)
  {
    // The status key joins the datasource id and the connection step name, for example
    // "myDS-DatasourceConnectionTemplateStep"; zero work recorded under it means that step has not
    // been completed for this datasource.
    String dsConStatusId = pDs.getId() +"-"+"DatasourceConnectionTemplateStep";
    if (StatusMonitorStore.getInstance().getWorkDone(dsConStatusId) == 0)
    {
      SessionContext.getLogger().logInfo("The connection details have not been configured for the "
          +pDs.getTitle().getValue() + " datasource.", DatasourcePropertiesValidator.class);
      return false;
    }
    // The remaining checks require non-blank values in order and return false at the first blank
    // one, without logging.
    if (Util.isNullOrBlank(pDs.getDatasourceValue().getJndiName()))
    {
      return false;
    }
    if (Util.isNullOrBlank(pDs.getDatasourceValue().getNonXAClassName()))
    {
      return false;
    }
    if (Util.isNullOrBlank(pDs.getDatasourceValue().getXAClassName()))
    {
      return false;
    }
    if (Util.isNullOrBlank(pDs.getDatasourceValue().getHostname()))
    {
      return false;
    }
    if (Util.isNullOrBlank(pDs.getDatasourceValue().getPassword()))
    {
      return false;
    }
    if (Util.isNullOrBlank(pDs.getDatasourceValue().getUsername()))
    {
      return false;
    }
    if (Util.isNullOrBlank(pDs.getDatasourceValue().getPort()))
    {
      return false;
    }
    return true;
  }
}
