package atg.cim.model;

import atg.cim.CimRuntimeException;
import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 *  Provides all of the information needed for a user to choose a step.
 *
 *  <h2>Hotkeys</h2>
 *  If hotkey exists, it is indicated by enclosing in the displayLabel
 *  with [ and ]; e.g. Abc[D]efg.
 */
public class NavigationOption
implements IModelObject
{
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/NavigationOption.java#2 $$Change: 651448 $";

    public static final String HOTKEYSTART  = "[";
    public static final String HOTKEYFINISH = "]";
    public static final String DEFAULT_INDICATOR = "*";

    boolean mDefaultOption;

    public List<Command> getCommands() {
        return mCommands;
    }

    public void addCommand(final Command command) {
        mCommands.add(command);
    }

    public boolean isDefaultOption() {
        return mDefaultOption;
    }

    public void setDefaultOption(boolean defaultOption) {
        mDefaultOption = defaultOption;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }


    String mId;

    Label displayLabel;

    /**
     *  Hotkey for this option.
     *  Is unspecified in the XML.
     */
    Character mHotkey = null;
    public Label getDisplayLabel() {
        return displayLabel;
    }

    public void setDisplayLabel(Label displayLabel) {
        this.displayLabel = displayLabel;
    }

    List<Command> mCommands = null;


    // Constructors.  If you add instance vars, make sure you add them
    // here too, and to copy constructor if it's not a var known to
    // the XML parser.

    public NavigationOption() {
        mCommands = new ArrayList<Command>();
    }

    /**
     * Label, description and commands are rebuilt as new objects. The hotkey Character is shared,
     * which holds no risk because Character is immutable.
     */
    public NavigationOption(NavigationOption pNavOpt) {
        this();
        mId = pNavOpt.getId();
        mDefaultOption = pNavOpt.isDefaultOption();
        if (pNavOpt.getDisplayLabel() != null) {
            displayLabel = new Label(pNavOpt.getDisplayLabel());
        }
        this.mHotkey = pNavOpt.mHotkey;

        if (pNavOpt.getDescription() != null) {
            mDescription = new Label(pNavOpt.getDescription());
        }

        for (Command cmd : pNavOpt.getCommands()) {
            mCommands.add(new Command(cmd));
        }
    }

    /**
     *  Get the hotkey for this option.
     *  <p>
     *  1) If set here, use it.
     *  <p>
     *  2) If not set, look for [X] in the label.
     *  <p>
     *  2b) If X not in label, use 1st char.
     *  <p>
     *  3) Does hotkey occur earlier?  Look for another char by
     *     checking for the first hotkey *NOT* in the list.
     *  <p>
     *  4) Look for first unused character from 1-9
     *  <p>
     *  5) Throw exception.
     *
     *  @return hotkey
     *  @throws CimRuntimeException if none can be found.
     */
    public Character getHotkey(final List<String> pExistingHotKeys) {

        // A hotkey that was set or computed earlier is returned as is, without checking
        // pExistingHotKeys. A later call with a different list therefore gets the same key.
        if (mHotkey != null) {
            mHotkey = Character.toUpperCase(mHotkey);
            return mHotkey; // assume it's valid
        }

        int hotKeyIndex = 0;

        if (pExistingHotKeys != null) {
            // The caller's list is uppercased in place, so the caller sees the change and the list
            // must support set().
            uppercaseHotKeyList(pExistingHotKeys);
        }

        if (displayLabel != null && ! Util.isNullOrBlank(displayLabel.value)) {

            // 2a) does it have a set hotkey?  "Testing[T]things" would select 'T'.
            hotKeyIndex = displayLabel.value.indexOf(HOTKEYSTART)  + 1;
            // hotKeyIndex is the position after the first "[". With no "[" it is 0, and a "[" as
            // the last character gives the length; both fall through to 2b. For
            // "Testing[T]things", indexOf gives 7, so hotKeyIndex is 8 and the key is 'T'.
            if (hotKeyIndex > 0 && hotKeyIndex < displayLabel.value.length()) {
                String tmpStr = displayLabel.value.substring(hotKeyIndex,
                                                             hotKeyIndex+1);
                // The bracketed character is uppercased here.
                mHotkey = Character.toUpperCase(tmpStr.charAt(0));

                // Replace [ ] with ''
                displayLabel.value = displayLabel.value.replace(HOTKEYSTART, "");
                displayLabel.value = displayLabel.value.replace(HOTKEYFINISH, "");

            } else {
                // 2b) Just take first char as hotkey
                mHotkey = Character.toUpperCase(displayLabel.value.substring(0,1).charAt(0));
            }
        } else {
            // insanity protection. label should be set.
            mHotkey = '1';
        }

        if (pExistingHotKeys != null &&
            pExistingHotKeys.contains(mHotkey.toString()))
        {
            // 3) Does hotkey occur earlier?  Look for another char by
            //    checking for the first hotkey *NOT* in the list.
            if (displayLabel != null && !  Util.isNullOrBlank(displayLabel.value)) {
                hotKeyIndex = 0;
                mHotkey = Character.toUpperCase(displayLabel.value.charAt(hotKeyIndex));
                if (! pExistingHotKeys.contains(mHotkey.toString().toUpperCase())) {
                    return mHotkey;
                }
                while (true) {
                    // The search starts from the current position, so each pass finds the next
                    // space. The character after that space starts the next word.
                    hotKeyIndex = displayLabel.value.indexOf(" ", hotKeyIndex);
                    if (hotKeyIndex == -1) {  // no words left: start at second char
                        // No word start is free, so each character from the second one on is
                        // tried, spaces included.
                        for (hotKeyIndex = 1; hotKeyIndex < displayLabel.value.length(); hotKeyIndex++) {
                            mHotkey = Character.toUpperCase(displayLabel.value.charAt(hotKeyIndex));
                            if (! pExistingHotKeys.contains(mHotkey.toString())) {
                                return mHotkey;
                            }
                        }
                        break;
                    }
                    hotKeyIndex++; // go to next word
                    if (hotKeyIndex >= displayLabel.value.length()) {
                        continue;
                    }

                    mHotkey = Character.toUpperCase(displayLabel.value.charAt(hotKeyIndex));
                    if (! pExistingHotKeys.contains(mHotkey.toString().toUpperCase())) {
                        return mHotkey;
                    }
                } // while we haven't found it
            } // if displayLabel set

            // 4) Look for first unused character from 1-9
            for (int i = 1; i <=9; i++) {
                // This yields the characters '1' through '9' in order.
                mHotkey = (char) (i + (int) '0');
                 if (! pExistingHotKeys.contains(mHotkey.toString().toUpperCase())) {
                    return mHotkey;
                }
            }
        } // end if hotkey already used

        // 5) Give up
        if (pExistingHotKeys != null && pExistingHotKeys.contains(mHotkey.toString())) {
            mHotkey = null;
            throw new CimRuntimeException("Can't find hotkey for " + displayLabel.value);
        }

        return mHotkey; // not in the existing list
    }


    public void setHotkey(Character pHotkey) {
        this.mHotkey = pHotkey;
    }

    public ParsedTag toXML() {
        ParsedTag navOptTag = new ParsedTag("navoption");

        if (! Util.isNullOrBlank(getId())) {
            navOptTag.addAttribute("id", getId());
        }
        // "default" is always written, even when false. Hotkey, description and depth are never
        // written.
        navOptTag.addAttribute("default", Boolean.toString(isDefaultOption()));

        if (getDisplayLabel() != null) {
            navOptTag.addContentElement(getDisplayLabel().toXML());
        }
        // hotkey isn't ever set in the def.

        if (getCommands() != null) {
            for (Command cmd : getCommands()) {
                navOptTag.addContentElement(cmd.toXML());
            }
        }
        return navOptTag;
    }


    /**
     *  Is the hotkey "set"?
     */
    public boolean isHotKeySet() {
        // @return False if hotkey has to be computed.
        return (mHotkey!= null);
    }


    /**
     *  Description of this option.
     */
    private Label mDescription;
    public Label getDescription() {
        return mDescription;
    }

    public void setDescription(Label pDescription) {
        mDescription = pDescription;
    }

    /**
     *  Metadata:  Nesting level of this NavOption when created.
     */
    private int mDepth = 0;
    public int getDepth() {
        return mDepth;
    }

    public void setDepth(final int pDepth) {
        mDepth = pDepth;
    }

    /**
     * Each element is replaced by its uppercase form, and a null element would throw.
     */
    private void uppercaseHotKeyList(final List<String> pHotKeyList) {
        for (int i = 0; i < pHotKeyList.size(); i++) {
            final String s = pHotKeyList.get(i);
            pHotKeyList.set(i, s.toUpperCase());
        }
    }

}   // end class NavigationOption
