package atg.cim.logging;

import atg.cim.SessionContext;
import atg.nucleus.logging.DebugLogEvent;
import atg.nucleus.logging.ErrorLogEvent;
import atg.nucleus.logging.FileLogger;
import atg.nucleus.logging.InfoLogEvent;
import atg.nucleus.logging.LogListener;
import atg.nucleus.logging.WarningLogEvent;

import java.io.File;

/**
 * This is a CIM-specific logger that wraps the Nucleus FileLogger
 * at /atg/dynamo/service/logging/CimLog.
 */
public class CIMFileLogger {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/logging/CIMFileLogger.java#2 $$Change: 651448 $"; 

    FileLogger fileLogger;

    /**
     * Resolves the wrapped FileLogger from Nucleus.
     */
    public CIMFileLogger() {
        // The component is resolved once, at construction, so Nucleus must already be available
        // through SessionContext. The cast throws ClassCastException if the component named there
        // is not a FileLogger.
        fileLogger = (FileLogger)SessionContext.getNucleus()
        .resolveName("/atg/dynamo/service/logging/CimLog");
    }

    /**
     * Logs a debugging message.
     * @param pMessage the message to log
     * @param pThrowable the Throwable to log
     * @param pCaller the calling object
     */
    public void logDebug(String pMessage, Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingDebug()) {
            // The runtime class name of pCaller is recorded as the event source, so pCaller must
            // not be null. Checking the level first means no event is built while debug is off.
            fileLogger.sendLogEvent(new DebugLogEvent(pMessage, pCaller.getClass().getName(), pThrowable));
        }
    }

    /**
     * Logs a debugging message.
     * @param pMessage the message to log
     * @param pThrowable the Throwable to log
     * @param pCallerClass the calling class
     */
    public void logDebug(String pMessage, Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingDebug()) {
            // Same as the Object overload, except that the caller class is passed directly, for
            // use from static code. pCallerClass must not be null.
            fileLogger.sendLogEvent(new DebugLogEvent(pMessage, pCallerClass.getName(), pThrowable));
        }
    }

    /**
     * Logs a debugging message. The Throwable is set to
     * <code>null</code>.
     * @param pMessage the message to log
     * @param pCaller the calling object
     */
    public void logDebug(String pMessage, Object pCaller) {
        if (fileLogger.isLoggingDebug()) {
            // This delegates with a null Throwable. The level is checked both here and in the
            // delegate.
            logDebug(pMessage, null, pCaller);
        }
    }

    /**
     * Logs a debugging message. The Throwable is set to
     * <code>null</code>.
     * @param pMessage the message to log
     * @param pCallerClass the calling class
     */
    public void logDebug(String pMessage, Class pCallerClass) {
        if (fileLogger.isLoggingDebug()) {
            logDebug(pMessage, null, pCallerClass);
        }
    }

    /**
     * Logs a debugging Throwable object. The message is set to
     * <code>null</code>.
     * @param pThrowable the Throwable to log
     * @param pCaller the calling object
     */
    public void logDebug(Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingDebug()) {
            // This delegates with a null message. The event then carries only the Throwable.
            logDebug(null, pThrowable, pCaller);
        }
    }

    /**
     * Logs a debugging Throwable object. The message is set to
     * <code>null</code>.
     * @param pThrowable the Throwable to log
     * @param pCallerClass the calling class
     */
    public void logDebug(Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingDebug()) {
            logDebug(null, pThrowable, pCallerClass);
        }
    }
    
    /**
     * Logs an informational message.
     * @param pMessage the message to log
     * @param pThrowable the Throwable to log
     * @param pCaller the calling object
     */
    public void logInfo(String pMessage, Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingInfo()) {
            // The same pattern as logDebug, gated on the info level. pCaller must not be null.
            fileLogger.sendLogEvent(new InfoLogEvent(pMessage, pCaller.getClass().getName(), pThrowable));
        }
    }
    
    /**
     * Logs an informational message.
     * @param pMessage the message to log
     * @param pThrowable the Throwable to log
     * @param pCallerClass the calling class
     */
    public void logInfo(String pMessage, Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingInfo()) {
            fileLogger.sendLogEvent(new InfoLogEvent(pMessage, pCallerClass.getName(), pThrowable));
        }
    }
    
    /**
     * Logs an informational message. The Throwable is set to
     * <code>null</code>.
     * @param pMessage the message to log
     * @param pCaller the calling object
     */
    public void logInfo(String pMessage, Object pCaller) {
        if (fileLogger.isLoggingInfo()) {
            logInfo(pMessage, null, pCaller);
        }
    }
    
    /**
     * Logs an informational message. The Throwable is set to
     * <code>null</code>.
     * @param pMessage the message to log
     * @param pCallerClass the calling class
     */
    public void logInfo(String pMessage, Class pCallerClass) {
        if (fileLogger.isLoggingInfo()) {
            logInfo(pMessage, null, pCallerClass);
        }
    }
    
    /**
     * Logs an informational Throwable object. The message
     * is set to <code>null</code>.
     * @param pThrowable the Throwable to log
     * @param pCaller the calling object
     */
    public void logInfo(Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingInfo()) {
            logInfo(null, pThrowable, pCaller);
        }
    }
    
    /**
     * Logs an informational Throwable object. The message
     * is set to <code>null</code>.
     * @param pThrowable the Throwable to log
     * @param pCallerClass the calling class
     */
    public void logInfo(Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingInfo()) {
            logInfo(null, pThrowable, pCallerClass);
        }
    }
    
    /**
     * Logs an error message.
     * @param pMessage the message to log
     * @param pThrowable the Throwable to log
     * @param pCaller the calling object
     */
    public void logError(String pMessage, Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingError()) {
            // The same pattern as logDebug, gated on the error level. pCaller must not be null.
            fileLogger.sendLogEvent(new ErrorLogEvent(pMessage, pCaller.getClass().getName(), pThrowable));
        }
    }
    
    /**
     * Logs an error message.
     * @param pMessage the message to log
     * @param pThrowable the Throwable to log
     * @param pCallerClass the calling class
     */
    public void logError(String pMessage, Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingError()) {
            fileLogger.sendLogEvent(new ErrorLogEvent(pMessage, pCallerClass.getName(), pThrowable));
        }
    }
    
    /**
     * Logs an error message. The Throwable is set to
     * <code>null</code>.
     * @param pMessage the message to log
     * @param pCaller the calling object
     */
    public void logError(String pMessage, Object pCaller) {
        if (fileLogger.isLoggingError()) {
            logError(pMessage, null, pCaller);
        }
    }
    
    /**
     * Logs an error message. The Throwable is set to
     * <code>null</code>.
     * @param pMessage the message to log
     * @param pCallerClass the calling class
     */
    public void logError(String pMessage, Class pCallerClass) {
        if (fileLogger.isLoggingError()) {
            logError(pMessage, null, pCallerClass);
        }
    }
    
    /**
     * Logs an error Throwable object. The message
     * is set to <code>null</code>.
     * @param pThrowable the Throwable to log
     * @param pCaller the calling object
     */
    public void logError(Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingError()) {
            logError(null, pThrowable, pCaller);
        }
    }
    
    /**
     * Logs an error Throwable object. The message
     * is set to <code>null</code>.
     * @param pThrowable the Throwable to log
     * @param pCallerClass the calling class
     */
    public void logError(Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingError()) {
            logError(null, pThrowable, pCallerClass);
        }
    }
    
    /**
     * Logs an warning message.
     * @param pMessage the message to log
     * @param pThrowable the Throwable to log
     * @param pCaller the calling object
     */
    public void logWarning(String pMessage, Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingWarning()) {
            // The same pattern as logDebug, gated on the warning level. pCaller must not be null.
            fileLogger.sendLogEvent(new WarningLogEvent(pMessage, pCaller.getClass().getName(), pThrowable));
        }
    }
    
    /**
     * Logs an warning message.
     * @param pMessage the message to log
     * @param pThrowable the Throwable to log
     * @param pCallerClass the calling class
     */
    public void logWarning(String pMessage, Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingWarning()) {
            fileLogger.sendLogEvent(new WarningLogEvent(pMessage, pCallerClass.getName(), pThrowable));
        }
    }
    
    /**
     * Logs an warning message. The Throwable is set to
     * <code>null</code>.
     * @param pMessage the message to log
     * @param pCaller the calling object
     */
    public void logWarning(String pMessage, Object pCaller) {
        if (fileLogger.isLoggingWarning()) {
            logWarning(pMessage, null, pCaller);
        }
    }
    
    /**
     * Logs an warning message. The Throwable is set to
     * <code>null</code>.
     * @param pMessage the message to log
     * @param pCallerClass the calling class
     */
    public void logWarning(String pMessage, Class pCallerClass) {
        if (fileLogger.isLoggingWarning()) {
            logWarning(pMessage, null, pCallerClass);
        }
    }
    
    /**
     * Logs an warning Throwable object. The message
     * is set to <code>null</code>.
     * @param pThrowable the Throwable to log
     * @param pCaller the calling object
     */
    public void logWarning(Throwable pThrowable, Object pCaller) {
        if (fileLogger.isLoggingWarning()) {
            logWarning(null, pThrowable, pCaller);
        }
    }
    
    /**
     * Logs an warning Throwable object. The message
     * is set to <code>null</code>.
     * @param pThrowable the Throwable to log
     * @param pCallerClass the calling class
     */
    public void logWarning(Throwable pThrowable, Class pCallerClass) {
        if (fileLogger.isLoggingWarning()) {
            logWarning(null, pThrowable, pCallerClass);
        }
    }

    /**
     * Return true if this logger instance is capturing info level events,
     * false otherwise.
     * @return true if logging info level events, false otherwise
     */
    public boolean isLoggingInfo() {
        return fileLogger.isLoggingInfo();
    }

    /**
     * If the parameter is true enable logging of info level events,
     * if false disable logging of info level events.
     * @param pLogging the new value of the flag
     */
    public void setLoggingInfo(boolean pLogging) {
        // This changes the level on the wrapped component itself, so every holder of that same
        // component sees the change, not only this wrapper.
        fileLogger.setLoggingInfo(pLogging);
    }

    /**
     * Return true if this logger instance is capturing warning level events,
     * false otherwise.
     * @return true if logging warning level events, false otherwise
     */
    public boolean isLoggingWarning() {
        return fileLogger.isLoggingWarning();
    }

    /**
     * If the parameter is true enable logging of warning level events,
     * if false disable logging of warning level events.
     * @param pLogging the new value of the flag
     */
    public void setLoggingWarning(boolean pLogging) {
        fileLogger.setLoggingWarning(pLogging);
    }

    /**
     * Return true if this logger instance is capturing error level events,
     * false otherwise.
     * @return true if logging error level events, false otherwise
     */
    public boolean isLoggingError() {
        return fileLogger.isLoggingError();
    }

    /**
     * If the parameter is true enable logging of error level events,
     * if false disable logging of error level events.
     * @param pLogging the new value of the flag
     */
    public void setLoggingError(boolean pLogging) {
        fileLogger.setLoggingError(pLogging);
    }

    /**
     * Return true if this logger instance is capturing debug level events,
     * false otherwise.
     * @return true if logging debug level events, false otherwise
     */
    public boolean isLoggingDebug() {
        return fileLogger.isLoggingDebug();
    }

    /**
     * If the parameter is true enable logging of debug level events,
     * if false disable logging of debug level events.
     * @param pLogging the new value of the flag
     */
    public void setLoggingDebug(boolean pLogging) {
        // As with the other setters, this affects the shared component, not just this instance.
        fileLogger.setLoggingDebug(pLogging);
    }

    /**
     * Return the current logfile path.
     * @return the current Logfile path
     */
    public File getLogPath() {
        // The path is the one the wrapped FileLogger reports at the time of the call.
        return fileLogger.getLogFilePath();
    }

    /**
     * Returns the wrapped FileLogger as a LogListener.
     * @return the wrapped logger
     */
    public LogListener getLogListener() { 
        // This returns the wrapped component itself, so events sent to it directly do not pass
        // through the level checks in this class.
        return fileLogger;
    }
}
