/*
 * Completion handler that, on a completion request, first rewrites the line typed so far into an
 * absolute path, and only otherwise defers to the wrapped handler. A leading ~ is replaced by the
 * user.home directory, and a relative path is resolved against the working directory. A line that
 * is already absolute goes to mWrapped for its normal completion.
 */
package atg.cim.ui.text;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jline.CompletionHandler;
import jline.ConsoleReader;
import jline.CursorBuffer;

public class AbsolutizingCompletionHandler implements CompletionHandler {
	/**
	 * <code>CLASS_VERSION</code> String containing version info for class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/ui/text/AbsolutizingCompletionHandler.java#2 $$Change: 651448 $";
	private CompletionHandler mWrapped;

	public AbsolutizingCompletionHandler(CompletionHandler pWrapped) {
		mWrapped = pWrapped;
	}
	
	public boolean complete( ConsoleReader reader, List candidates, int position ) throws IOException 
	{
		CursorBuffer buf = reader.getCursorBuffer();
		String strOrig = buf.toString();
		String strReplace = null;
		
		// With home /home/u, '~/docs' loses the tilde and its leading separators to become 'docs',
		// which is joined as /home/u/docs.
		if (strOrig.startsWith("~")) {
			String strDir = System.getProperty("user.home");
			String strRest = strOrig.substring(1);
			while (strRest.startsWith(File.separator)) strRest = strRest.substring(1);
			if (!strDir.endsWith(File.separator)) strReplace = strDir + File.separator + strRest;
			else strReplace = strDir + strRest;
		} else if (!new File(strOrig).isAbsolute()) {
			// An empty line also lands here and is replaced by the working directory.
			strReplace = new File(strOrig).getAbsolutePath();
		}
		
		if (strReplace != null) {
		    setBuffer(reader,strReplace,position);
		    return true;
		}
		
		return mWrapped.complete(reader, candidates, position);
	}   
	
	protected void setBuffer( ConsoleReader reader, String value, int offset ) throws IOException 
	{
		String strOrig = reader.getCursorBuffer().toString();
		
		// Keeps the cursor the same distance from the end. For example, in 'a/b' with the cursor
		// at 1 it sits 2 from the end, so in a 10-character replacement it lands at 8. It is
		// clamped to 0 when the new text is shorter.
		int offsetFromEnd = strOrig.length() - reader.getCursorBuffer().cursor;
		int offsetNew = value.length() - offsetFromEnd;
		if (offsetNew < 0) offsetNew = 0;
		// move to the end and erase the whole buffer before inserting the new value
		reader.setCursorPosition(strOrig.length());
		while ( ( reader.getCursorBuffer().cursor > 0 ) && ( reader.backspace() ) ) ;
		reader.putString(value);
		reader.setCursorPosition(offsetNew);
	}
}
