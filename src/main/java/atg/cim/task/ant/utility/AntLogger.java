package atg.cim.task.ant.utility;

import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;

import java.io.PipedOutputStream;
import java.io.PrintStream;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;

/**
 * 
 * This class is used to build a customized logger that is used to change the
 * default Ant output stream(stdout) to any other output stream setup by this
 * class. The output here is redirected to an internal cimLogger
 * 
 */

public class AntLogger extends DefaultLogger {
	/**
	 * <code>CLASS_VERSION</code> String containing version info for class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/ant/utility/AntLogger.java#2 $$Change: 651448 $";

	/**
	 * Taken from the session when this logger is constructed.
	 */
	CIMFileLogger sLogger = SessionContext.getLogger();

	public AntLogger() {
		// The default print streams are pointed away from stdout and stderr. log(String) passes
		// each message to the CIM logger at info level.
		PipedOutputStream stream = new PipedOutputStream();
		PrintStream printStream = new PrintStream(stream);
		setErrorPrintStream(printStream);
		setOutputPrintStream(printStream);
		// Verbose and debug messages are filtered out; info, warnings and errors pass.
		setMessageOutputLevel(Project.MSG_INFO);
	}

	protected void log(String message) {
		sLogger.logInfo(message, this);
	}
}
