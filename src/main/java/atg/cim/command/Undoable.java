package atg.cim.command;

import atg.cim.model.Command;

/**
 *  CIM is generally following the command pattern.  
 *  Steps and Tasks are command objects, while Runner is the Invoker and the command executor.  
 *  
 *  This interface defines how to allow a command object to "undo" itself.
 * 
 * Don't just make any Task undoable.
 */

public interface Undoable {
	public static String CLASS_VERSION="$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/command/Undoable.java#2 $$Change: 651448 $";
	/**
	 * This returns a Command and takes no progress monitor, unlike the undo of worker tasks.
	 */
	public Command undo();
}
