package atg.cim.ui.text;

import atg.cim.CimRuntimeException;
import atg.cim.Constants;
import atg.cim.SessionContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import jline.CompletionHandler;
import jline.Completor;
import jline.ConsoleReader;
import jline.FileNameCompletor;

/**
 * This is a simple wrapper around the jline thing. Simply so it can be isolated
 * here but also allow the thing to be switched off for headless mode or
 * programmatic mode. (also to make unit testing and possibly the xml UI
 * possible)
 */
public class CIMConsoleReader {
  /**
   * <code>CLASS_VERSION</code> String containing version info for class.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/CIMConsoleReader.java#2 $$Change: 651448 $";
  /**
   * Stays null in mode 3, and every read method then falls back to plain System.in.
   */
  private ConsoleReader mJlineConsoleReader = null;
  /**
   * Shared reader over System.in for mode 3, kept open so buffered input survives between reads.
   */
  private BufferedReader mStdinReader = null;
  private static final Completor sFileNameCompletor = new FileNameCompletor();

  public CIMConsoleReader() {
    // mode 3 is headless: no jline console is used
    if (SessionContext.getMode() != Constants.MOCK_MODE) {
      try {
        mJlineConsoleReader = new ConsoleReader();
        // Entered lines are not kept in jline history.
        mJlineConsoleReader.setUseHistory(false);
        // Character 3 is Ctrl-C. The action ends the whole JVM with status 0, not just the current
        // read.
        mJlineConsoleReader.addTriggeredAction((char) 3, new ActionListener() {
          public static final String CLASS_VERSION =
            "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/CIMConsoleReader.java#2 $$Change: 651448 $";

          public void actionPerformed(ActionEvent e) {
            //exit on Ctrl-C
            System.exit(0);
          }
        });
      } catch (IOException e) {
        // The IOException from jline is not chained, so only this message reaches the caller.
        throw new CimRuntimeException("Cannot get Console");
      }
    }
  }

  /**
   * Method getTermwidth.
   * @return int
   */
  public int getTermwidth() {
    if (mJlineConsoleReader != null) {
      mJlineConsoleReader.getTermwidth();
    }
    // Returned in every mode, so callers always see 80 from this method.
    return CimConsole.MAXIMUM_CHARACTER_WIDTH_OF_CONSOLE;
  }

  /**
   * Method readLine.
   * @param pPrompt
   * @return String
   * @throws IOException
   */
  public String readLine(String pPrompt) throws IOException {
    if (mJlineConsoleReader != null) {
      return mJlineConsoleReader.readLine(pPrompt);
    } else {
      return readLine();
    }
  }

  /**
   * Method readLine.
   * @param pPrompt
   * @param pMask
   * @return String
   * @throws IOException
   */
  public String readLine(String pPrompt, char pMask) throws IOException {
    if (mJlineConsoleReader != null) {
      // The mask applies only with jline; the fallback read echoes nothing special.
      return mJlineConsoleReader.readLine(pPrompt, Character.valueOf(pMask));
    } else {
      return readLine();
    }
  }

  /**
   * Method readFileLine.
   * @param pPrompt
   * @return String
   * @throws IOException
   */
  public String readFileLine(String pPrompt) throws IOException {
    if (mJlineConsoleReader != null) {
      // The completor and handler are installed only for this read. The finally block restores
      // them even when readLine throws, so later prompts get no file completion.
      CompletionHandler handler = mJlineConsoleReader.getCompletionHandler();
      // sFileNameCompletor is static and shared by all readers.
      mJlineConsoleReader.addCompletor(sFileNameCompletor);
      mJlineConsoleReader.setCompletionHandler(
        new AbsolutizingCompletionHandler(handler));
      try {
        return mJlineConsoleReader.readLine(pPrompt);
      } finally {
        mJlineConsoleReader.removeCompletor(sFileNameCompletor);
        mJlineConsoleReader.setCompletionHandler(handler);
      }
    } else {
      return readLine();
    }
  }

  /**
   * Method readLine.
   * @return String
   * @throws IOException
   */
  private String readLine() throws IOException {
    try {
      if (mStdinReader == null) {
        mStdinReader = new BufferedReader(new InputStreamReader(System.in));
      }
      // Returns null at end of input.
      return mStdinReader.readLine();

    } catch (IOException e) {
      throw e;
    }
  }

}
