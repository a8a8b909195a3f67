package atg.cim.worker;

/**
 * Holds only constants. The value below is a ResourceBundle base name in dotted form.
 */
public class WorkerConstants {

	public static  String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/WorkerConstants.java#2 $$Change: 651448 $";

	/**
	 * The {@code ResourceBundle} identifier for the worker messages.
	 */
	public static final String WORKER_RESOURCES = "atg.cim.BaseResources";

}
