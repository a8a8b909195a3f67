package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/** An instance of this class denotes a ValidatorHolder on a step along with its
 * action tasks. */
public class ValidatorHolder implements IModelObject {
    /**
     * A validator reference on a step, with the commands to run when the validator fails or
     * passes.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/ValidatorHolder.java#2 $$Change: 651448 $";
	String mId;
	String mPhase;
	transient Validator mValidator;

      /**
       * All three lists start empty, never null, which hasAbstractProperties relies on.
       */
      public ValidatorHolder() {
          mOnFailCommands = new ArrayList<Command>();
          mOnPassCommands = new ArrayList<Command>();
          mAbstractProperties = new ArrayList<Property>();
      }

      /**
       * Copies the id, phase, commands and error message, with each command copied one by one. The
       * resolved validator and the abstract properties are not carried over, so the copy has no
       * validator and an empty abstract properties list.
       */
      public ValidatorHolder(ValidatorHolder pValidator) {
        this();
        mId = pValidator.mId;
        mPhase = pValidator.mPhase;
        for(Command cmd: pValidator.mOnFailCommands)
          mOnFailCommands.add(new Command(cmd));
        for(Command cmd: pValidator.mOnPassCommands)
          mOnPassCommands.add(new Command(cmd));
        mErrorMessage = pValidator.mErrorMessage;
      }

			List<Command> mOnPassCommands = null;

			List<Command> mOnFailCommands = null;

			private String mErrorMessage = null;

			List<Property> mAbstractProperties = null;

			/** Gets the onFailCommands */
			public List<Command> getOnFailCommands() {
				return mOnFailCommands;
			}

			/** Adds the passed Command object to its current onFail list */
			public void addOnFailCommand(Command onFailCommand) {
				mOnFailCommands.add(onFailCommand);
			}

			/** Gets the onPassCommands list held by this validator holder */
			public List<Command> getOnPassCommands() {
				return mOnPassCommands;
			}

			/** Adds a commamd to the onPass commands list held by this validator holder */
			public void addOnPassCommand(Command onPassCommand) {
				mOnPassCommands.add(onPassCommand);
			}

			/** Gets the id */
			public String getId() {
				return mId;
			}

			/** Sets the id property. */
			public void setId(String id) {
				mId = id;
			}

			/** Gets the phase */
			public String getPhase() {
				return mPhase;
			}

			/** Sets the phase property. */
			public void setPhase(String phase) {
				mPhase = phase;
			}

			/** Gets the mValidator */
			public Validator getValidator() {
				return mValidator;
			}

			/** Sets the mValidator property. */
			public void setValidator(Validator validator) {
				mValidator = validator;
			}

			/** Gets the abstractProperties list which is a list of Property objects
			 * defined inside the validator tag */
			public List<Property> getAbstractProperties() {
				return mAbstractProperties;
			}

			/** Adds a Property object to the local properties list */
			public void addAbstractProperty(Property property) {
				mAbstractProperties.add(property);
			}

			/**
			 * Returns true if this validator holder has a non-empty abstract
			 * properties list. False otherwise.
			 */
			public boolean hasAbstractProperties(){
				// Calls size without a null check, so it assumes the list exists, as the
				// constructors ensure.
				return mAbstractProperties.size() > 0;
			}

			/** Gets the errorMessage */
			public String getErrorMessage() {
				return mErrorMessage;
			}

			/** Sets the errorMessage property. */
			public void setErrorMessage(String pErrorMessage) {
				mErrorMessage = pErrorMessage;
			}

			/**
			 * Output order is abstract properties, then if-false commands, then if-true commands,
			 * then the error message.
			 */
			public ParsedTag toXML() {
				ParsedTag valTag = new ParsedTag("validator");

				if (!Util.isNullOrBlank(getId()))
					valTag.addAttribute("id", getId());
				if (!Util.isNullOrBlank(getPhase()))
					valTag.addAttribute("phase", getPhase());

				if (hasAbstractProperties()) {
					for (Property prop : getAbstractProperties()) {
						valTag.addContentElement(prop.toXML());
					}
				}

				// Failure commands go inside an if-false element. An empty or null list produces
				// no wrapper element at all.
				if (getOnFailCommands() != null && getOnFailCommands().size() > 0) {
					ParsedTag failTag = new ParsedTag("if-false");
					for (Command cmd : getOnFailCommands()) {
						failTag.addContentElement(cmd.toXML());
					}
					valTag.addContentElement(failTag);
				}

				// Pass commands go inside an if-true element, under the same rule.
				if (getOnPassCommands() != null && getOnPassCommands().size() > 0) {
					ParsedTag passTag = new ParsedTag("if-true");
					for (Command cmd : getOnPassCommands()) {
						passTag.addContentElement(cmd.toXML());
					}
					valTag.addContentElement(passTag);
				}

				if (!Util.isNullOrBlank(getErrorMessage())) {
					ParsedTag errorTag = new ParsedTag("error-message");
					errorTag.addContentElement(getErrorMessage());
					valTag.addContentElement(errorTag);
				}

				return valTag;
			}
}
