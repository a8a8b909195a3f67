package atg.cim.ui.text;

import atg.cim.CimRuntimeException;

import java.io.IOException;

/**
 * Reads one console line per run() and passes it to the registered listeners; the prompt, mask and
 * completer type decide how the line is read.
 */
public class JLineInputWaiter extends InputWaiter {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/JLineInputWaiter.java#2 $$Change: 651448 $";

    public enum CompleterType {
        NONE,
        FILE
    };
    String mPrompt = " > ";
    public String getPrompt() {
        return mPrompt;
    }
    @Override
    public void setPrompt(String pPrompt) {
        mPrompt = pPrompt;
    }

    Character mMask = null;
    @Override
    public Character getMask() {
        return mMask;
    }
    @Override
    public void setMask(Character pMask) {
        mMask = pMask;
    }

    CompleterType mCompleterType = CompleterType.NONE;
    @Override
    public void setCompleterType(CompleterType pCompleterType) {
        mCompleterType = pCompleterType;
    }
    @Override
    public CompleterType getCompleterType() {
        return mCompleterType;
    }

    protected JLineInputWaiter(CimConsole pConsole) {
        super(pConsole);
    }

    @Override
    public InputWaiter copyInstance() {
        // The copy shares the same console and listener list, as InputWaiter's copy does, but
        // carries its own prompt, mask and completer type, so later setter calls on either
        // instance do not affect the other.
        JLineInputWaiter copy = new JLineInputWaiter(mConsole);
        copy.listeners = listeners;
        copy.mMask = mMask;
        copy.mPrompt = mPrompt;
        copy.mCompleterType = mCompleterType;
        return copy;
    }

    @Override
    public void run() {
        String input = null;
        try {
            // A mask takes precedence over the completer type, so a masked read never offers file
            // completion.
            if (mMask != null) {
                input = mConsole.readLine(mPrompt, mMask);
            } else {
                if (getCompleterType() == CompleterType.FILE) {
                    input = mConsole.readFileLine(mPrompt);
                } else {
                    input = mConsole.readLine(mPrompt);
                }
            }
        } catch (IOException e) {
            throw new CimRuntimeException("Error reading console input.", e);
        }
        // A null line means the console reached end of input, and listeners are notified with null.
        notifyListeners(input);
    }
}
