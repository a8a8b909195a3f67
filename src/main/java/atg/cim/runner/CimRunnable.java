package atg.cim.runner;

import atg.cim.RunnerException;

/**
 * This interface represents a contract for objects which 
 * perform work when run.
 * 
 *
 */
public interface CimRunnable {
  
  /** $Id: //product/CIM/version/10.0.3/src/framework/atg/cim/runner/CimRunnable.java#2 $$Change: 651448 $ */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/runner/CimRunnable.java#2 $$Change: 651448 $";
  
  /**
   * this is the method that should contain the code which does
   * the work for which this is intended
   * 
   * @throws RunnerException
   */
  public void run() throws RunnerException;
}
