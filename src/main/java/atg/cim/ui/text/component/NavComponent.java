package atg.cim.ui.text.component;

import atg.cim.CimRuntimeException;
import atg.cim.CimXmlRuntimeException;
import atg.cim.Constants;
import atg.cim.SessionContext;
import atg.cim.dynamicstring.IValueReplacer;
import atg.cim.globalaction.GlobalActionManager;
import atg.cim.model.NavigationOption;
import atg.cim.model.NavigationOptionProvider;
import atg.cim.model.Step;
import atg.cim.ui.text.CimConsole;
import atg.cim.ui.text.IInputListener;
import atg.cim.ui.text.InputWaiter;
import atg.cim.ui.text.TextDisplay;
import atg.cim.util.Util;
import atg.cim.worker.INavigationOptionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Component for Navigation.
 */
public class NavComponent implements IInputListener {
  
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/component/NavComponent.java#2 $$Change: 651448 $";

  CimConsole mConsole;
  Step mStep;
  /**
   * Stays -1 until an option is chosen, and remains -1 if a global navigation command leaves the
   * loop.
   */
  int mChoiceIndex = -1;
  String mInputValue = null;
  IValueReplacer mValueReplacer;


  /**
   * Constructor
   * @param pConsole - the console.
   * @param pStep - the step for this component.
   * @param pValueReplacer - the valueReplacer used by the UI.
   */
  public NavComponent(CimConsole pConsole, Step pStep, IValueReplacer pValueReplacer) {
    mConsole = pConsole;
    mStep = pStep;
    mValueReplacer = pValueReplacer;
  }

  /**
   * Render the component. 
   * This method will do things like take the navigation 
   * options from the step and present the user with 
   * those options and provide an easy input facility for 
   * the user to select one of the options.
   * <p>
   * Input that is a global action is handed to the GlobalActionManager.
   */
  public void renderComponent(GlobalActionManager pGlobalActionManager) {

    //resolve the dynamic values in the labels and descriptions of the options
    for (NavigationOption option : mStep.getNavigationOptions()){
      mValueReplacer.replaceValues(option.getDisplayLabel());
      mValueReplacer.replaceValues(option.getDescription());
    }
    
    //provider classes
    if (mStep.getNavigationOptionProvider() != null){
      // The provider class is loaded through the CIM class loader and built with its no-argument
      // constructor. It must implement INavigationOptionProvider. Its properties are set from the
      // XML, and its provide() result replaces the step's options.
      NavigationOptionProvider navigationOptionProvider  = mStep.getNavigationOptionProvider();
      if (navigationOptionProvider.getClassName() == null || navigationOptionProvider.getClassName().equals("")){
        throw new CimRuntimeException("class attribute cannot be null for navigationoptionprovider " + 
                                      "for step " + mStep.getId());
      }
      ClassLoader classLoader = SessionContext.getCimClassLoader();
      Object bean;
      try {
        Class clazz = classLoader.loadClass(navigationOptionProvider.getClassName());
        bean = clazz.newInstance();
      }  catch (ClassNotFoundException e){
        throw new CimRuntimeException("Unable to load class " + navigationOptionProvider.getClassName() + 
          " for step id " + mStep.getId(), e);
      } catch (InstantiationException e) {
        throw new CimRuntimeException("Unable to load class " + navigationOptionProvider.getClassName() + 
          " for step id " + mStep.getId(), e);
      } catch (IllegalAccessException e) {
        throw new CimRuntimeException("Unable to load class " + navigationOptionProvider.getClassName() + 
          " for step id " + mStep.getId(), e);
      }     
      if (!(bean instanceof INavigationOptionProvider)) {
        throw new CimRuntimeException("navigationoptionprovider bean at step " + mStep.getId() + 
          " is of class " + navigationOptionProvider.getClassName() + " must implement " +
          "INavigationOptionProvider");
      }
      mValueReplacer.setValuesOnBeanFromXmlFile(bean, navigationOptionProvider.getProperties());
      navigationOptionProvider.setBean((INavigationOptionProvider)bean);
      mStep.setNavigationOptions(navigationOptionProvider.getBean().provide());
    }

    // The first option flagged as default wins. Without any flag, option 0 becomes the default,
    // and that option is chosen on empty input.
    int defaultOptionIndex = -1;
    for (int i = 0; i < mStep.getNavigationOptions().size(); i++){
      if (mStep.getNavigationOptions().get(i).isDefaultOption()) {
        defaultOptionIndex = i;
        break;
      }
    }
    if (defaultOptionIndex < 0) {
      // If no default index, then make the first item
      defaultOptionIndex = 0;
    }

    String[] listenKeys = new String[mStep.getNavigationOptions().size()];
    List<String> navOptionDisplay = new ArrayList<String>();

    // These keys are passed to getHotkey for each option. Every key given out is appended in the
    // loop below.
    List<String> existingHotKeys = new ArrayList<String>();
    existingHotKeys.addAll(pGlobalActionManager.getGlobalHotKeys());
    // Add some additional char's to keep constrained for hot keys
    existingHotKeys.add(" ");
    existingHotKeys.add("_");
    existingHotKeys.add("-");
    existingHotKeys.add("(");
    existingHotKeys.add(")");
    // Preset hotkeys are reserved in uppercase before any option is given a key.
    addPresetHotKeys(mStep.getNavigationOptions(), existingHotKeys);
    
    //build the list
    int i = 0;
    int previousDepth = 0;
    for (NavigationOption option : mStep.getNavigationOptions()) {
      if (option.getDisplayLabel() == null) {
        throw new CimRuntimeException("Navigation Option label can not be blank.");
      }

      String hotKey = option.getHotkey(existingHotKeys).toString();
      if (hotKey == null) {
        throw new CimRuntimeException("Hotkey for Navoption can not be blank."); 
      }

      String display = option.getDisplayLabel().getValue();
      if (option.getDescription() != null && !Util.isNullOrBlank(option.getDescription().getValue())){
        display += " - " + option.getDescription().getValue();
      }

      if (display.equals("")){
        throw new CimXmlRuntimeException("Navigation option label can not be blank.");
      }

      // An option may not take a key bound to a global command.
      if (pGlobalActionManager.getCommand(hotKey) != null){
        throw new CimXmlRuntimeException("Navigation option can not use " + hotKey + " as a hot key.");
      }
      
      //store the letter hot keys to ensure that this is not a dup
      for (int k = 0; k < i; k++){
        if (hotKey.equals(listenKeys[k])){
          throw new CimRuntimeException("navigation hot keys can not use same letter : " 
              + option.getDisplayLabel().getValue() + " : " + mStep.getNavigationOptions().get(k).getDisplayLabel().getValue());
        }
      }

      listenKeys[i] = hotKey;
      existingHotKeys.add(hotKey);

      // The default option is marked with *. The indent is two spaces per depth level, e.g. depth
      // 2 gives four spaces.
      if (i == defaultOptionIndex) {
        display = TextDisplay.getSpaces(option.getDepth()*2) + " " + "*" + "[" + hotKey + "]" +  "  " + display;
      } else {
        display = TextDisplay.getSpaces(option.getDepth()*2) + "  " + "[" + hotKey + "]" +  "  " + display;
      }
      //check the indention; if it goes to the left, print a line break
      if (option.getDepth() < 0 || option.getDepth() < previousDepth){
        display = Constants.LINE_SEPARATOR + display;
        previousDepth = 0;
      } else {
        previousDepth = option.getDepth();
      }
      navOptionDisplay.add(display);
      i++;
    }
    boolean validEntry = false;
    // The lines are built once and reprinted on every pass.
    while(!validEntry){
      //display the list
      mConsole.println(" ");
      for (String display : navOptionDisplay){
        println(display);
      }
      mConsole.println();

      //start a new InputWaiter to wait for the next input
      InputWaiter inWaiter = InputWaiter.getInputWaiter(mConsole);
      inWaiter.addInputListener(this);
      inWaiter.start();
      //wait for the readInput, which will be like 1, 2, 3, enter, etc.
      try {
        inWaiter.join();
      } catch (InterruptedException e1) {
        throw new CimRuntimeException("Error reading user input from console.", e1);
      }

      //check if this was a pGlobalActionManager
      pGlobalActionManager.readInput(mInputValue, mStep);
      if (pGlobalActionManager.isExecuted()) {
        if (pGlobalActionManager.isNavigation()) {
          break; // was a navigation?; don't need to re-print.
        }
        continue; // was a pGlobalActionManager, and not navigation? re-print
      }

      // go the default option
      if ("".equals(mInputValue)) {
        mChoiceIndex = defaultOptionIndex;
        validEntry = true;
        continue;
      } 

      //validate this ...
      for (int k = 0; k < listenKeys.length; k++){
        if (mInputValue.equalsIgnoreCase(listenKeys[k])){
          mChoiceIndex = k;
          validEntry = true;
          break;
        }
      }
    }
  }

  /**
   * Return the index of the chosen navigation option.
   * @return - the choice index.
   */
  public int getChoiceIndex() {
    return mChoiceIndex;
  }
  
  /**
   * Forces the NavComponent to set the choice index returned for this render.
   */
  public void setChoiceIndex(int choiceIndex){
    this.mChoiceIndex = choiceIndex;
  }

  /**
   * Callback from the readInput waiter thread.
   */
  public void readInput(String pInput) {
    mInputValue = pInput;
  }
  
  /**
   * Preset hotkeys are stored uppercased so they are reserved before any hotkeys are generated.
   */
  private void addPresetHotKeys(List<NavigationOption> pNavOpts, List<String> pHotkeys) {
    for (NavigationOption navOpt: pNavOpts) {
      if (navOpt.isHotKeySet()) {
        pHotkeys.add(navOpt.getHotkey(null).toString().toUpperCase());
      }
    }
  }

  private void println(String pString) {
    mConsole.println(TextDisplay.addWordWrap(pString, mConsole.getTerminalWidth()));
  }
}
