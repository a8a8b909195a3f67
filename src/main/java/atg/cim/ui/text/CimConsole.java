package atg.cim.ui.text;

import atg.cim.Constants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;

/**
 *	General wrapper around Console to provide formatting, etc.  All
 *	output to the system should go through this class.
 */
public class CimConsole {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/CimConsole.java#2 $$Change: 651448 $";

	public final static int MAXIMUM_CHARACTER_WIDTH_OF_CONSOLE = 80;

	/**
	 * Process-wide singleton. The first getConsole call decides which streams it wraps.
	 */
	private static CimConsole sConsole;
	private static InputStream sInputStream = System.in;
	private static OutputStream sOutputStream = System.out;
	/**
	 * Shared by all consoles and created lazily. CIMConsoleReader reads the session mode only in
	 * its constructor, so the mode must be set before the first prompted read.
	 */
	private static CIMConsoleReader sConsoleReader = null;

	BufferedReader mInput;
	PrintStream mOutput;

	private CimConsole(InputStream pInputStream, OutputStream pOutputStream) {
		mInput = new BufferedReader(new InputStreamReader(pInputStream));
		mOutput = new PrintStream(pOutputStream);
	}
	
	// Returns the singleton console, created on the standard streams if needed
	public static CimConsole getConsole() {
		if ( sConsole == null ) {
			sConsole = getConsole(sInputStream,sOutputStream);
		}
		
		return sConsole;
	}
	
	/**
	 * This method is used for getting an instance of a CimConsole
	 * by passing an input and output stream path
	 * @param pInputStream
	 * @param pOutputStream
	 * @return
	 */
	public static CimConsole getConsole(InputStream pInputStream, OutputStream pOutputStream){
		// The streams are used only when no console exists yet. Later calls return the existing
		// console and ignore their arguments.
		if (sConsole == null) {
			sConsole = new CimConsole(pInputStream,pOutputStream);
		}
		return sConsole;
	}
	
	private synchronized CIMConsoleReader getConsoleReader() {
		if( sConsoleReader == null) {
			sConsoleReader = new CIMConsoleReader();
		}
		
		return sConsoleReader;
	}

	/**
	 * Return the current source of input for the console.
	 * @return
	 */
	public Reader getInput() { return mInput; }
	
	/**
	 * Return the current source of output for the console.
	 * @return
	 */
	public PrintStream getOutput() { return mOutput; }	

	/**
	 * Format the supplied string so it appears center aligned in the console
	 * width.  This is done by padding with spaces on either side of the 
	 *passed value.
	 * @param pValue
	 * 
	 * @return
	 */
	public String formatForCenterAlign(String pValue) {
		return formatForCenterAlign(pValue, ' ');
	}
	
	/**
	 * Format the supplied string so it appears center aligned in the console
	 * width.  This is done by padding with the special character on either side
	 * of the value.
	 * 
	 * @param pValue
	 * @param pSpecialChar
	 * @return
	 */
	public String formatForCenterAlign(String pValue, char pSpecialChar) {
		if (pValue == null) {
			return null;
		}
		
		// Values longer than 76 characters come back unchanged, with no padding.
		if ((pValue != null) && pValue.length() > MAXIMUM_CHARACTER_WIDTH_OF_CONSOLE-4) {
			return pValue;
		}

		StringBuffer formatted = new StringBuffer();
		
		int embedLength = 0;
		// Padding is equal on both sides. Length 10 gives 35 + 10 + 35 = 80. Odd length 11 gives
		// 34 + 11 + 34 = 79, one short of the full width.
		embedLength = 
			(MAXIMUM_CHARACTER_WIDTH_OF_CONSOLE - pValue.length()) / 2;

		for (int ct=0; ct<embedLength; ct++) {
			formatted.append(pSpecialChar);
		}
		formatted.append(pValue);
		for (int ct=0; ct<embedLength; ct++) {
			formatted.append(pSpecialChar);
		}
		
		return formatted.toString();
	}
	
	public void print(boolean b) { mOutput.print(b); }
	public void print(char c) { mOutput.print(c); }
	public void print(int i) { mOutput.print(i); }
	public void print(long l) { mOutput.print(l); }
	public void print(float f) { mOutput.print(f); }
	public void print(double d) { mOutput.print(d); }
	public void print(char[] s) { mOutput.print(s); }
	public void print(String s) { mOutput.print(s); }
	public void print(Object obj) { mOutput.print(obj); }
	
	public void println() { mOutput.println(); }
	public void println(boolean b) { mOutput.println(b); }
	public void println(char c) { mOutput.println(c); }
	public void println(int i) { mOutput.println(i); }
	public void println(long l) { mOutput.println(l); }
	public void println(float f) { mOutput.println(f); }
	public void println(double d) { mOutput.println(d); }
	public void println(char[] s) { mOutput.println(s); }
	public void println(String s) { mOutput.println(s); }
	public void println(Object obj) { mOutput.println(obj); }
	
	/**
	 * Reads the wrapped input directly, not through jline. Returns null at end of input and also
	 * after an IOException, which is printed instead of thrown.
	 */
	public String readLine() { 
		String str = null; 
		try { 
			str = mInput.readLine(); 
		} catch (IOException ioe) {
			println("ERROR: " + ioe);
		} 
		return str;
	}
	
	/**
	 * Returns -1 at end of input and after an IOException, which is printed.
	 */
	public int read() {
		int ch = -1;
		try { 
			ch = mInput.read(); 
		} catch (IOException ioe) {
			println("ERROR: " + ioe);
		} 
		return ch;
	}
	
	public String readLine(String mPrompt) throws IOException {
		// Prompted reads go through the shared CIMConsoleReader, a different source from the
		// mInput used by readLine().
		return getConsoleReader().readLine(mPrompt);
	}

	public String readLine(String mPrompt, Character mMask)
		throws IOException {
		// mMask must not be null, or charValue throws NullPointerException.
		return getConsoleReader().readLine(mPrompt, mMask.charValue());
	}

	public String readFileLine( String pPrompt )
	throws IOException 
	{
		return getConsoleReader().readFileLine( pPrompt );
	}

	public int getTerminalWidth() {
		// Fall back to the maximum width when the reported width is too small.
		int width = getConsoleReader().getTermwidth();
		if (width < Constants.MIN_SCREEN_WIDTH)
			return MAXIMUM_CHARACTER_WIDTH_OF_CONSOLE;
		else
			return width;
	}
}
