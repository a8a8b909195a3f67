package atg.cim.repository;

import atg.nucleus.Configuration;
import atg.repository.nucleus.RepositoryGroupContainerService;

/**
 * Repository group container service for CIM which
 * includes none of the configured elements.
 */
public class CIMRepositoryGroupContainerService 
  extends RepositoryGroupContainerService
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/repository/CIMRepositoryGroupContainerService.java#2 $$Change: 651448 $";
  /**
   * Always returns false, so no configured element is ever included.
   */
  protected boolean includeElement(Configuration pConfig)
  {
    return false;
  }
}
