package atg.cim.ui;

import atg.cim.Constants;
import atg.nucleus.GenericService;

/**
 * This is an encapsulation of IUIDisplay creation. This is stateless and merely
 * resolves a nucleus instance based on the mode of display desired.
 * 
 */

public class DisplayFactory extends GenericService {
	/**
	 * <code>CLASS_VERSION</code> String containing version info for class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/DisplayFactory.java#2 $$Change: 651448 $";

	/**
	 * Creates an IUIDisplay object for the appropriate display mode.
	 * 
	 * @param mode 1 for headless, 2 for swing, anything else for text
	 * 
	 * @return an instance of an IDisplay which can be used to display prompts,
	 *         messages and get input from the user
	 */
	public IUIDisplay createDisplay(int mode) {
		// Any mode other than 1 or 2, including 0 and negatives, falls back to the text display.
		switch (mode) {
		case Constants.HEADLESS_MODE:
			return create("/cim/framework/ui/HeadlessDisplay");
		case Constants.SWING_MODE:
			return create("/cim/framework/ui/SwingDisplay");
		default:
			return create("/cim/framework/ui/TextDisplay");
		}
	}

	private IUIDisplay create(String pDisplayType) {
		// The component is resolved from Nucleus by path. When the path does not resolve, null is
		// returned as is, without init.
		IUIDisplay display = (IUIDisplay) getNucleus().resolveName(pDisplayType);
		
		if (display != null) {
			display.init();
		}
		
		return display;
	}

}
