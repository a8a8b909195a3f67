package atg.cim.model;

import atg.cim.CimRuntimeException;
import atg.cim.util.Util;
import atg.cim.worker.ISelectProvider;
import atg.cim.worker.ProviderException;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 * An Input represents an input from the user.  Inputs may be text, passwords, path, class names,
 * or selections from a list.  An Input consists of an optional label for display to the user and
 * zero or more validations.
 * 
 *  
 *
 */
public class Input implements IModelObject {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Input.java#2 $$Change: 651448 $";

	/**
	 * getType returns these codes. TEXT is also the fallback for any unrecognised raw type.
	 */
	public static final int TEXT = 0;
	public static final int SELECT = 1;
	public static final int PASSWORD = 2;
	public static final int PATH = 3;
	public static final int CLASS = 4;

	/**
	 * Constructor.
	 */
	public Input() {
		super();
		// Every constructor chains here, so the validator list is never null unless a caller
		// replaces it.
		mValidators = new ArrayList<ValidatorHolder>();
	}
	/**
	 * Constructor.
	 */
	public Input(String pRawType, String pDisplayLabel) {
		this();
		this.rawType = pRawType;
		// The string becomes a literal label value with no resource key.
		this.displayLabel = new Label(pDisplayLabel);
	}

	/**
	 * Copy constructor.  
	 * 
	 * @param pInput
	 *            The input to copy.
	 */
	public Input(Input pInput) {
		this();
		this.rawType = pInput.rawType;
		if (pInput.getDisplayLabel() != null)
			this.displayLabel = new Label(pInput.getDisplayLabel());
		// Copies the provider ID and default choice, but not the ISelectProvider instance,
		// userInput or userChoice. The copy starts with no provider and no answer.
		this.selectProvider = pInput.getSelectProvider();
		this.defaultChoice = pInput.getDefaultChoice();

		// Each validator is copied, so the two Inputs do not share ValidatorHolder objects.
		for (ValidatorHolder validator : pInput.getValidators())
			mValidators.add(new ValidatorHolder(validator));
	}

	/**
	 * Determine the value input by the user.
	 * 
	 * @return The value input by the user.
	 */
	public String getUserInput() {
		return userInput;
	}
	/**
	 * Assign the value input by the user.
	 * 
	 * @param pUserInput
	 *            The value input by the user.
	 */
	public void setUserInput(String pUserInput) {
		userInput = pUserInput;
	}

	/**
	 * Determine the raw type ("text", "password", etc) of this Input.
	 * 
	 * @return The raw type of this Input.
	 */
	public String getRawType() {
		return rawType;
	}
	/**
	 * Assign the raw type ("text", "password", etc) of this Input.
	 * 
	 * @param pRawType
	 *            The raw type of this Input.
	 */
	public void setRawType(String pRawType) {
		rawType = pRawType;
	}
	/**
	 * Return the integer representation of the type of this Input.  Valid integer values
	 * are TEXT, PASSWORD, PATH, CLASS, and SELECT.
	 * 
	 * @return Integer value representing the type of this Input.
	 */
	public int getType() {
		int type;
		// Matching is exact and case-sensitive; "Select" maps to TEXT. A null rawType, possible
		// through setRawType, throws NullPointerException here.
		if (rawType.equals("select"))
			type = SELECT;
		else if (rawType.equals("password"))
			type = PASSWORD;
		else if (rawType.equals("path"))
			type = PATH;
		else if (rawType.equals("class"))
			type = CLASS;
		else
			type = TEXT;
		return type;
	}

	private String rawType = "text";
	private String selectProvider;
	private Label displayLabel;
	private ISelectProvider mISelectProvider;
	/**
	 * Stays 0 if it is never assigned.
	 */
	private int defaultChoice;
	String userInput;
	int userChoice;
	List<ValidatorHolder> mValidators = null;

	/**
	 * Determine the iSelectProvider of this Input.
	 *
	 * @return specified iSelectProvider.
	 */
	public ISelectProvider getISelectProvider() {
		return mISelectProvider;
	}

	/**
	 * Assign a new iSelectProvider to this Input.
	 *
	 * @param pISelectProvider
	 *            The iSelectProvider to assign.
	 */
	public void setISelectProvider(ISelectProvider pISelectProvider) {
		mISelectProvider = pISelectProvider;
	}

	/**
	 * Return a reference to the validators in this Input.
	 * 
	 * @return List of validators in this Input.
	 */
	public List<ValidatorHolder> getValidators() {
		// Returns the live list; a caller's changes affect this Input and its XML.
		return mValidators;
	}
	/**
	 * Add a new validator to this Input.
	 * 
	 * @param pValidator
	 *            The validator to add.
	 */
	public void addValidator(ValidatorHolder pValidator) {
		mValidators.add(pValidator);
	}
	/**
	 * The default choice, if the input is a select-list
	 * 
	 * @return The default choice from the list.
	 */
	public int getDefaultChoice() {
		return defaultChoice;
	}
	/**
	 * The default choice, if the input is a select-list
	 * 
	 * @param pDefaultChoice
	 *            The default choice from the list.
	 */
	public void setDefaultChoice(int pDefaultChoice) {
		defaultChoice = pDefaultChoice;
	}
	/**
	 * Determine the ID of the select provider to be invoked, if any, when
	 * this Input is a select type.
	 * 
	 * @return The ID of the select provider to be invoked.
	 */
	public String getSelectProvider() {
		return selectProvider;
	}
	/**
	 * Assign the ID of the select provider to be invoked, if any, when
	 * this Input is a select type.
	 * 
	 * @param pProvider
	 *            The ID of the select provider to be invoked.
	 */
	public void setSelectProvider(String pProvider) {
		selectProvider = pProvider;
	}
	/**
	 * Determine the display label of this Input, if any.
	 * 
	 * @return The display label for this Input.
	 */
	public Label getDisplayLabel() {
		return displayLabel;
	}
	/**
	 * Assign the display label of this Input, if any.
	 * 
	 * @param displayLabel
	 *            The display label for this Input.
	 */
	public void setDisplayLabel(Label displayLabel) {
		this.displayLabel = displayLabel;
	}

	/**
	 * If you want to use the choices, you have to make a call to this method.
	 * 
	 * @return List containing the choices.
	 */
	public List<SelectProviderOption> getChoices() {
		// throws if the provider is not ready
		if (mISelectProvider.canProvide()) {
			// Each call asks the provider again; nothing is cached. A checked ProviderException is
			// wrapped in the unchecked CimRuntimeException.
			try {
				return mISelectProvider.provideChoices();
			} catch (ProviderException e) {
				throw new CimRuntimeException("Error providing Choices for ISelectProvider", e);
			}
		} else {
			throw new CimRuntimeException("ISelectProvider not ready to provide. ");
		}
	}

	// METHODS

	/**
	 * Return the XML representation of the data present in this model object.
	 * 
	 * @return the XML as a ParsedTag.
	 */
	public ParsedTag toXML() {
		ParsedTag inputTag = new ParsedTag("input");

		// rawType starts as "text", so the type attribute is written unless it was set blank or
		// null.
		if (!Util.isNullOrBlank(getRawType()))
			inputTag.addAttribute("type", getRawType());

		if (!Util.isNullOrBlank(getSelectProvider()))
			inputTag.addAttribute("selectprovider", getSelectProvider());

		if (getDisplayLabel() != null)
			inputTag.addContentElement(getDisplayLabel().toXML());

		// Validators are written in list order. userInput, userChoice and defaultChoice never
		// reach the XML.
		if (getValidators() != null)
			for (ValidatorHolder vh : getValidators())
				inputTag.addContentElement(vh.toXML());

		return inputTag;
	}
}
