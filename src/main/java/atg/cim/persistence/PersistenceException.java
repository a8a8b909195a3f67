package atg.cim.persistence;

/**
 * thrown when some error/exception occurs while interacting with persisted data.
 */
public class PersistenceException extends Exception {
	
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/persistence/PersistenceException.java#2 $$Change: 651448 $";
	/**
	 * Checked exception raised by Hsql.query, with the SQLException as its cause.
	 */
	public PersistenceException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
