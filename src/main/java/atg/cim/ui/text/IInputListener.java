package atg.cim.ui.text;

/**
 * Called on the InputWaiter thread; input may be null at end of input.
 */
public interface IInputListener {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/IInputListener.java#2 $$Change: 651448 $";

	/**
	 * Callback method to deliver input to listening classes
	 * @param input
	 */
	public void readInput(String input);
}
