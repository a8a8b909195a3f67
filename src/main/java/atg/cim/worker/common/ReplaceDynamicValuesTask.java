package atg.cim.worker.common;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.Properties;

/**
 * This Class substitutes the dynamic values of the template file specified by
 * the input property.
 * 
 * 
 */
public class ReplaceDynamicValuesTask extends Task {
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/ReplaceDynamicValuesTask.java#2 $$Change: 651448 $";

    private static final long serialVersionUID = -1409744082887364044L;

    /** The path to use for the input File. */
    private String mInputPath = null;

    /** The path to use for the output File. */
    private String mOutputPath = null;

    /** The properties holding the dynamic values. */
    private Properties mProperties = null;
    /**
     * When true, output is added to the end of an existing file instead of replacing it.
     */
    private boolean mAppend = false;

    /**
     * @return the mAppend
     */
    public boolean isAppend() {
        return mAppend;
    }

    /**
     * @param pAppend
     *            the mAppend to set
     */
    public void setAppend(boolean pAppend) {
        this.mAppend = pAppend;
    }

    /**
     * Gets the path for the input File.
     * 
     * @return the input path
     */
    public String getInputPath() {
        return mInputPath;
    }

    /**
     * Sets the path for the input File.
     * 
     * @param pInputPath
     *            the new input path
     */
    public void setInputPath(String pInputPath) {
        this.mInputPath = pInputPath;
    }

    /**
     * Gets the path for the output File.
     * 
     * @return the output path
     */
    public String getOutputPath() {
        return mOutputPath;
    }

    /**
     * Sets the path for the output File.
     * 
     * @param pOutputPath
     *            the new output path
     */
    public void setOutputPath(String pOutputPath) {
        this.mOutputPath = pOutputPath;
    }

    /**
     * Gets the properties that hold the dynamic values.
     * 
     * @return the mProperties
     */
    public Properties getProperties() {
        return mProperties;
    }

    /**
     * Sets the properties that hold the dynamic values.
     * 
     * @param pProperties
     *            the mProperties to set
     */
    public void setProperties(Properties pProperties) {
        this.mProperties = pProperties;
    }

    /*
     * (non-Javadoc)
     * 
     * @see atg.cim.worker.Task#canExecute()
     */
    public boolean canExecute() {

        // Both paths are required. Only the input file must already exist; the output directories
        // are created when writing.
        if (Util.isNullOrBlank(getInputPath(), getOutputPath())) {

            mMessage = "Input and Output file path must be set.";
            return false;
        }

        // make sure the inputfile exists
        File inFile = new File(getInputPath());

        if (!inFile.exists()) {
            mMessage = "Input File (" + getInputPath()
                    + " )doesn't exist";
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see atg.cim.worker.Task#canUndo()
     */
    @Override
    public boolean canUndo() {

        // The output file is overwritten or appended to, and its earlier contents are not kept, so
        // nothing can be restored.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
     */
    public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

        // read the templateFile
        String inString = null;

        // The whole template is read and every placeholder replaced before writing starts. A read
        // failure therefore leaves the output file untouched.
        inString = readTempalteFile();

        String returnStr = replaceDynamicValues(inString, getProperties());

        writeOutputFile(returnStr);

        // set the message for success
        mMessage = "File written to " + this.getOutputPath();

    }

    /*
     * (non-Javadoc)
     * 
     * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
     */
    public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    }

    /**
     * Gets the dynamic value based on the lookup prop and the properties
     * passed. Else returns null
     * 
     * @param pLookup
     *            the lookup property
     * @param pProperties
     *            the properties to use for looking up
     * @return the dynamic value
     */
    protected String getDynamicValue(String pLookup, Properties pProperties) {

        if (pProperties != null) {
            // Lookup order is the passed properties first, where a blank value counts as missing,
            // then the value replacer. Null is returned if neither has the key.
            String propStr = pProperties.getProperty(pLookup);

            if (!Util.isNullOrBlank(propStr)) {
                return propStr;
            }
        }

        if (getValueReplacer() != null) {
            return getValueReplacer().getDynamicValue(pLookup);
        }

        // else
        return null;
    }

    /**
     * Replace dynamic values in the passed String.
     * 
     * @param pString
     *            the String having the values to replace
     * @param pProperties
     *            the properties that hold the dynamic values
     * @return the string <tt>pString</tt> with the replaced values
     */
    public String replaceDynamicValues(String pString, Properties pProperties) {

        StringBuffer returnStr = new StringBuffer();

        String value = pString;

        // Example: "host=${h}:${p}" with h=a and p=80 gives "host=a:80". Text after a "${" that
        // has no closing "}" is copied unchanged.
        while (value.indexOf("${") > -1) {
            int index = value.indexOf("${");

            String start = value.substring(0, index);
            value = value.substring(index, value.length());
            returnStr.append(start);

            if (value.indexOf("}") > -1) {
                int dynIndex = value.indexOf("}");

                String dynamicPart = value.substring(0, dynIndex + 1);
                // The key runs from "${" to the first "}", so "${a${b}}" looks up "a${b". "${}"
                // looks up an empty key.
                String key = dynamicPart.substring("${".length(), dynIndex);

                // get the replacement string
                String replacement = getDynamicValue(key, pProperties);
                // A key that neither source knows keeps its placeholder, as the value replacer does.
                returnStr.append(replacement == null ? dynamicPart : replacement);
                // Replacement text is not scanned again, so a value containing "${" is copied as
                // it is.
                value = value.substring(dynIndex + 1, value.length());
            } else {
                returnStr.append(value);
                value = ""; //done
            }
        }

        returnStr.append(value);

        return returnStr.toString();
    }

    /**
     * Reads template file based on the input path and returns it as a String
     * 
     * @return the template file contents
     * @throws TaskException
     *             signals problems reading the template file
     */
    protected String readTempalteFile() throws TaskException {

        String inString = null;

        Reader fileReader = null;
        BufferedReader br = null;
        FileInputStream fileIn = null;
        try {

            // Set up the input stream to the file
            fileIn = new FileInputStream(getInputPath());

            // read the file as UTF-8 text
            fileReader = new InputStreamReader(fileIn, "UTF-8");
            br = new BufferedReader(fileReader);

            StringBuffer buf = new StringBuffer();

            // Read File Line By Line
            while (br.ready()) {
            	// readLine drops line terminators and a "\n" is added after each line. CRLF
            	// endings therefore become LF, and the text always ends with a newline.
            	buf.append(br.readLine());
            	buf.append("\n");
            }

            inString = buf.toString();

        } catch (FileNotFoundException e) {
            throw new TaskException(
                    "File not found for Dynamic Value Replacement.", e);
        } catch (IOException e) {
            throw new TaskException("Errro reading file.", e);
        }

        finally {

            try {
                // close resources
                if (br != null) {
                    br.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileIn != null) {
                    fileIn.close();
                }
            } catch (IOException e) {
                SessionContext.getLogger().logError("Error Closing File", this);
            }
        }

        return inString;
    }

    /**
     * Write the output file.
     * 
     * @param pFileContents
     *            the file contents to write out.
     * @throws TaskException
     *             signals problems writing the file
     */
    protected void writeOutputFile(String pFileContents) throws TaskException {

        FileOutputStream fileOut = null;
        OutputStreamWriter outWriter = null;

        try {

            // Create the file
            File outFile = new File(this.getOutputPath());
            // Parent directories are created when missing. An exception is thrown only if they do
            // not exist and mkdirs fails.
            if (outFile.getParentFile() != null && !outFile.getParentFile().exists()
                    && !outFile.getParentFile().mkdirs()) {
                throw new IOException("Error creating directory "
                        + outFile.getParentFile().getAbsolutePath());
            }

            // create file with method w/append
            fileOut = new FileOutputStream(outFile, isAppend());

            // write the string to the file
            outWriter = new OutputStreamWriter(fileOut, "UTF-8");
            // The contents are trimmed and wrapped in single newlines, so each appended block
            // starts on its own line.
            outWriter.write("\n");
            outWriter.write(pFileContents.trim());
            outWriter.write("\n");
            outWriter.flush();
          
        }

        catch (IOException e) {
            throw new TaskException("Error writing file.", e);
        }

        finally {
            try {
                // Closing the writer first flushes its encoded text into fileOut. Close errors are
                // only logged, so execute still reports success.
                if (outWriter != null) {
                    outWriter.flush();
                    outWriter.close();
                }
            } catch (IOException e) {
                SessionContext.getLogger().logError("Error closing file", this);
            } finally {
                try {
                    if (fileOut != null) {
                        fileOut.flush();
                        fileOut.close();
                    }
                } catch (IOException e) {
                    SessionContext.getLogger().logError("Error closing file", this);
                }
            }
        }
    }
}
