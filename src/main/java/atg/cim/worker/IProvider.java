package atg.cim.worker;

/**
 * The interface implemented by a class which can provide value specific
 * to user selection.
 * 
 * @see Provider
 * @see SelectProvider
 * 
 */
public interface IProvider  {
  /**
   * canProvide() is meant to be checked before provide(), which reports failure through
   * ProviderException.
   */
  static final String  CLASS_VERSION  = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/IProvider.java#2 $$Change: 651448 $";
			/**** Returns true if provide() can supply a valid value to substitute in the template. ***/
			boolean canProvide();
			
			/**** Provides the value needed to substitute in the template **/
			void provide() throws ProviderException;
}
