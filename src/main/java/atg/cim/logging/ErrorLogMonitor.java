/*
 * Builds the path of one server instance's error log under the Dynamo root from the name given at
 * construction, then either deletes that file or scans it for any non-blank line. Both methods
 * rebuild the same path on each call, so deleting first means a later errorOccured only sees lines
 * written since. Failures are logged through the session logger, not thrown.
 */
package atg.cim.logging;

import atg.cim.SessionContext;
import atg.cim.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * This class is used to check the error.log file of a server instance
 * for entries.
 */
public class ErrorLogMonitor {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/logging/ErrorLogMonitor.java#2 $$Change: 651448 $"; 

    String mServerInstanceName = null;

    /**
     * Creates a monitor for the error log of the given server instance.
     */
    public ErrorLogMonitor(String pServerInstanceName) {

        mServerInstanceName = pServerInstanceName;
    }

    /**
     *  This method deletes the error.log file
     */
    public void deleteErrorLogFile() {

        // The root is joined with no separator added, so it must end with one: root "/opt/dyn/"
        // and instance "s1" give "/opt/dyn/home/servers/s1/logs/error.log".
        File errorLog = new File(SessionContext.getDynamoRoot() +
                "home/servers/" + mServerInstanceName +"/logs/error.log");

        if(errorLog.exists()) {
            // A failed delete is only logged, so callers carry on and may still find old entries.
            if(!errorLog.delete()) {
               SessionContext.getLogger().logError("Error deleting log file " +
                   errorLog.getAbsolutePath(), this);
            }
        }
    }

    /**
     * @return True if the file exists and has entries.
     */
    public boolean errorOccured() {

        File errorLog = new File(SessionContext.getDynamoRoot() +
                "home/servers/" + mServerInstanceName +"/logs/error.log");
        if(errorLog.exists()) {

            FileReader fileReader = null;
            BufferedReader bufReader = null;

            try {
                fileReader = new FileReader(errorLog);
                bufReader = new BufferedReader(fileReader);

                String line = null;
                while((line = bufReader.readLine()) != null) {

                    if(!Util.isNullOrBlank(line)) {
                        // Stops at the first non-blank line; returning here still runs the finally
                        // block, which closes both readers. A file holding only blank lines counts
                        // as no error.
                        return true;
                    }
                }

            } catch(IOException e) {                
                    // A read error is logged and the method falls through to false.
                    SessionContext.getLogger().logError("Error Reading Error Log File.", e, this);
            } finally {
                try {
                    if(bufReader != null) {
                        bufReader.close();
                    }
                    if(fileReader != null) {
                       fileReader.close();
                    }
                } catch(IOException e) {
                    SessionContext.getLogger().logError("Error Reading Error Log File.", e, this);
                }
            }
        }
        return false;
    }
}
