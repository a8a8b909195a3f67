/*
 * Registry of global actions keyed by hot key without regard to case, fed with user input. Each
 * readInput variant looks up the input and runs the matching action with the step or task/property
 * context it was given. It records in mExecuted whether an action ran and in mNavigation whether
 * that action navigates, for callers to read afterwards through isExecuted and isNavigation.
 */
package atg.cim.globalaction;

import atg.cim.CimRuntimeException;
import atg.cim.CommandException;
import atg.cim.SessionContext;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.ui.text.IInputListener;
import atg.core.util.CaseInsensitiveHashtable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Manage global actions available to a session.
 */
public class GlobalActionManager implements IInputListener{

	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/globalaction/GlobalActionManager.java#2 $$Change: 651448 $"; 

	/**
	 * Keys are compared ignoring case, so "H" and "h" name the same hot key.
	 */
	private CaseInsensitiveHashtable mActions = new CaseInsensitiveHashtable();

	private boolean mExecuted = false;
	
	/**
	 * Updated only when an action matches, so after unmatched input it keeps the last matched
	 * action's value.
	 */
	private boolean mNavigation = false;
	
	public void readInput(String pInput) {
		
		if(mActions == null){
			SessionContext.getLogger().logDebug("No GlobalActions registered.", this);
			mExecuted = false;
			return;
		}
		
		IGlobalAction action = (IGlobalAction)mActions.get(pInput);

		if(action != null){
			mExecuted = true;
			mNavigation = action.isNavigation();
			
			try {
				action.execute();
			} catch (CommandException e) {
				SessionContext.getLogger().logError("Error Executing GlobalAction", e, this);
			}
		}else{
			mExecuted = false;
		}
		
	}
	
	public void readInput(String pText, Task pTask, Property pProperty) {
		
		if(mActions == null){
			SessionContext.getLogger().logDebug("No GlobalActions registered.", this);
			mExecuted = false;
			return;
		}
		
		IGlobalAction action = (IGlobalAction)mActions.get(pText);
					
		if(action != null){
			mExecuted = true;
			mNavigation = action.isNavigation();
			
			try {
				action.execute(pTask, pProperty);
			} catch (CommandException e) {
				SessionContext.getLogger().logError("Error Executing GlobalAction", e, this);
			}
		}else{
			mExecuted = false;
		}		
	}
	
	public void readInput(String pInput, Step pStep) {
		
		if(mActions == null){
			SessionContext.getLogger().logDebug("No GlobalActions registered.", this);
			mExecuted = false;
			return;
		}
		
		IGlobalAction action = (IGlobalAction)mActions.get(pInput);
				
		if(action != null){
			mExecuted = true;
			mNavigation = action.isNavigation();
			
			try {
				action.execute(pStep);
			} catch (CommandException e) {
				SessionContext.getLogger().logError("Error Executing GlobalAction", e, this);
			}
		}else{
			mExecuted = false;
		}				
		
	}
		
	public IGlobalAction getCommand(String pInput) {
		
		return (IGlobalAction)mActions.get(pInput);
	}

	public void addAction(String pCommand, IGlobalAction pAction){
		
		// put returns the action previously held under this key; a non-null result means the hot
		// key was taken, and the new action has already replaced the old one when the exception is
		// thrown.
		if(!mActions.contains(pAction)){
			//Need to make sure to detect duplicate hot keys			
			Object obj = mActions.put(pCommand, pAction);
	
			if(obj != null){
	
				throw new CimRuntimeException("Hot key [" + pCommand + "] for " + pAction.getDisplayText() + " already used for " + ((IGlobalAction)obj).getDisplayText() + ".");
			}					
		}		
	}
	
	public void removeAction(String pCommand){
		mActions.remove(pCommand);
	}
	
	public CaseInsensitiveHashtable getActions() {
		return mActions;
	}

	public boolean isExecuted() {
		return mExecuted;
	}
	
	public boolean isNavigation() {
		return mNavigation;
	}
	
	/**
	 * Builds a new list from the table's keys on every call, so callers that change the list do
	 * not change the registry.
	 */
	public List<String> getGlobalHotKeys(){
		List<String> hotkeyList = new ArrayList<String>();
		Enumeration keysEnum = mActions.keys();
		
		while(keysEnum.hasMoreElements()){
			
			String hotKey = keysEnum.nextElement().toString();
			hotkeyList.add(hotKey);
		}
		
		
		return hotkeyList;
	}
	
}
