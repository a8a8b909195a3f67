/*
 * Help action: merges the runner's framework help with product help, then looks up help strings by
 * dotted ids. The ids are built from the current step and its navigation options, or from a task,
 * its property and, for select inputs, each choice. Each string found is displayed, with its id
 * prefixed when debug logging is on. If nothing is found a fixed "no help" message is shown, and
 * in every case the console then waits for Enter.
 */
package atg.cim.globalaction;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.help.EmbeddedAssistance;
import atg.cim.model.Input;
import atg.cim.model.NavigationOption;
import atg.cim.model.Product;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.SelectProviderOption;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.product.IProductStore;
import atg.cim.productconfig.productselector.ProductSelectionContext;
import atg.cim.runner.Runner;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.InputWaiter;

import java.io.IOException;

/**
 * Embedded Assistance global action.
 *
 */
public class EAAction implements IGlobalAction {

	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/globalaction/EAAction.java#2 $$Change: 651448 $"; 
	
	private static final String NO_HELP = "No Help found.";
	
	/**
	 * Supplies the current step, the framework help and the value replacer used when displaying
	 * messages.
	 */
	private final Runner mRunner;
	
	//All product help. Only setup when we're in product selection
	private EmbeddedAssistance mAllProductEA = null;

	public EAAction(Runner pRunner){
		mRunner = pRunner;
	}
	
	public void execute() {

		// With no context given, help is shown for whatever step the step walker is on now.
		execute(mRunner.getStepWalker().getCurrentStep());
	}

	public void execute(Step pStep){
		
		//Add the embedded assistance from the product to the framework EA.
		EmbeddedAssistance ea = addProductEA(mRunner.getEmbeddedAssistance());
		
		//tracks if any help strings found.
		boolean foundHelp = false;
		
		// The step's own help id is just its id, e.g. "stepA"; its options use "stepA.next".
		String stepHelp = ea.getHelp(pStep.getId());

		if (stepHelp != null) {
			foundHelp = true;
			
			if (SessionContext.getLogger().isLoggingDebug()) {
				SessionContext.getUIDispatch().displayMessage("HelpId: " + pStep.getId() + ", Help: " + stepHelp,mRunner.getValueReplacer());
			} else {
				SessionContext.getUIDispatch().displayMessage(stepHelp,mRunner.getValueReplacer());
			}
		} else {
			
			// In debug mode the id is shown even when no help exists, so the key that was tried is
			// visible; foundHelp stays false, so the no-help message still follows.
			if (SessionContext.getLogger().isLoggingDebug()) {
				SessionContext.getUIDispatch().displayMessage("HelpId: " + pStep.getId(),mRunner.getValueReplacer());
			}
		}

		for (NavigationOption navOp : pStep.getNavigationOptions()) {
			String help = ea.getHelp(pStep.getId() + "." + navOp.getId());

			if (help != null) {
				foundHelp = true;
				// Prefixing the option's display label lets the user tell which option the text
				// describes, e.g. "Continue: ...".
				help = navOp.getDisplayLabel().getValue() + ": " + help;

				if (SessionContext.getLogger().isLoggingDebug()) {
					SessionContext.getUIDispatch().displayMessage("HelpId: " + pStep.getId() + "." + navOp.getId() + ", Help:" + help, mRunner.getValueReplacer());
				} else {
					SessionContext.getUIDispatch().displayMessage(help, mRunner.getValueReplacer());
				}
			}else{
				if (SessionContext.getLogger().isLoggingDebug()) {
					SessionContext.getUIDispatch().displayMessage("HelpId: " + pStep.getId() + "." + navOp.getId(), mRunner.getValueReplacer());
				}
			}
		}

		
		if (!foundHelp) {
			SessionContext.getUIDispatch().displayMessage(NO_HELP,mRunner.getValueReplacer());
		}
		
		// Blocks until the user presses Enter, so the help stays on screen before the caller
		// continues.
		InputWaiter inWait = InputWaiter.getInputWaiter(CimConsole.getConsole());
		CimConsole.getConsole().println();
		inWait.setPrompt("<press enter to continue>");
		inWait.run();		
	}
	
	public void execute(Task pTask, Property pProperty){
		
		//Add the embedded assistance from the product to the framework EA.
		EmbeddedAssistance ea = addProductEA(mRunner.getEmbeddedAssistance());
		
		//tracks if any help strings found.
		boolean foundHelp = false;

		// Task-level help is looked up by the bare task id.
		String taskHelp = ea.getHelp(pTask.getId());

		if (taskHelp != null) {
			foundHelp = true;
			
			if (SessionContext.getLogger().isLoggingDebug()) {
				SessionContext.getUIDispatch().displayMessage("Help Id: " + pTask.getId() + ", Help: " + taskHelp, mRunner.getValueReplacer());
			} else {
				SessionContext.getUIDispatch().displayMessage(taskHelp, mRunner.getValueReplacer());
			}
		} else {
			if (SessionContext.getLogger().isLoggingDebug()) {
				SessionContext.getUIDispatch().displayMessage("Help Id: " + pTask.getId(), mRunner.getValueReplacer());
			}
		}

		// Property help uses "task.property", e.g. task "T" and property "port" give "T.port".
		String taskPropHelp = ea.getHelp(pTask.getId() + "." + pProperty.getName());

		if (taskPropHelp != null) {
			foundHelp = true;
			
			if (SessionContext.getLogger().isLoggingDebug()) {
				SessionContext.getUIDispatch().displayMessage("Help Id: " + pTask.getId() + "." + pProperty.getName() + ", Help: " + taskPropHelp,mRunner.getValueReplacer());
			} else {
				SessionContext.getUIDispatch().displayMessage(taskPropHelp, mRunner.getValueReplacer());
			}
		} else {
			
			if (SessionContext.getLogger().isLoggingDebug()) {
				SessionContext.getUIDispatch().displayMessage("Help Id: " + pTask.getId() + "." + pProperty.getName(),mRunner.getValueReplacer());
			}
		}

		//Select inputs also get help for each of their choices
		if (pProperty.getInput().getType() == Input.SELECT) {
			
			// Each choice adds a third part to the id, e.g. "T.port.opt1", and its text is
			// prefixed with the choice label.
			for(SelectProviderOption opt : pProperty.getInput().getChoices()){
				String help = ea.getHelp(pTask.getId() + "." + pProperty.getName()+ "." + opt.getId());

				if (help != null) {
					foundHelp = true;
					help = opt.getLabel() +": " + help ;
					
					if (SessionContext.getLogger().isLoggingDebug()) {
						SessionContext.getUIDispatch().displayMessage("Help Id: " + pTask.getId() + "." + pProperty.getName() + "." + opt.getId() + ", Help:" + help, mRunner.getValueReplacer());
					} else {
						SessionContext.getUIDispatch().displayMessage(help, mRunner.getValueReplacer());
					}
				} else {
					if (SessionContext.getLogger().isLoggingDebug()) {
						SessionContext.getUIDispatch().displayMessage("Help Id: " + pTask.getId() + "." + pProperty.getName() + "." + opt.getId(), mRunner.getValueReplacer());
					}
				}
				
			}
		}
		
		// foundHelp is set by any of the task, property or choice lookups, so this message appears
		// only if all of them fail.
		if (!foundHelp) {
			SessionContext.getUIDispatch().displayMessage(NO_HELP,mRunner.getValueReplacer());
		}
		
		InputWaiter inWait = InputWaiter.getInputWaiter(CimConsole.getConsole());
		CimConsole.getConsole().println();
		inWait.setPrompt("<press enter to continue>");
		inWait.run();
	}

	public String getDisplayText() {
		return "[h]elp";
	}

	/**
	 * Returning false makes GlobalActionManager record this action as non-navigating after it
	 * runs.
	 */
	public boolean isNavigation() {
		return false;
	}
	
	/**
	 * Add the product specific help to the possible framework specific help.
	 * @param pEA
	 * @return EmbeddedAssistance
	 */
	private EmbeddedAssistance addProductEA(EmbeddedAssistance pEA){
		
		// The help is merged into a new instance, not the runner's object, so each call starts
		// from the framework help alone.
		EmbeddedAssistance ea = new EmbeddedAssistance();
		ea.addEmbeddedAssistance(pEA);
		

		// During product selection no single product is chosen yet, so help from every displayable
		// product is gathered once and cached.
		if(ProductSelectionContext.isInProductSelection()){
			
			//In product selection so we're dealing with more than one product.
			//Need to check all the products to get EA.
			
			
			if(mAllProductEA == null){

				// The cache is assigned before the loop, so if listing the products fails, the
				// empty or partial result stays cached and is not rebuilt on later calls.
				mAllProductEA = new EmbeddedAssistance();
				IProductStore store = ProductContext.getProductStore();
			
				try {
					
					for(Product p : store.getProductsForDisplay()){
						mAllProductEA.addEmbeddedAssistance(p.getEmbeddedAssistance());	
					}
					
					
				} catch (IOException e) {

					SessionContext.getLogger().logError("Error getting EA for all Products", e, this);
				} 				
			}
			
			ea.addEmbeddedAssistance(mAllProductEA);
		}else{
			
			//Have a product selected so only get that products EA.
			ProductSelection prodSelection = ProductContext.getProductSelection();
			
			// With no product selected and not in product selection, only the framework help is
			// used.
			if(prodSelection != null){
				ea.addEmbeddedAssistance(prodSelection.getEmbeddedAssistance());
			}				
		}
		
		return ea;
		
	}
	
}
