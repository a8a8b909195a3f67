package atg.cim.io;

import atg.cim.CimRuntimeException;
import atg.cim.headless.KeyValuePair;
import atg.nucleus.GenericService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple properties file reader.
 * This class allows for reading from a properties
 * file where keys may contain ".".  The values are
 * read in to a list of KeyValuePair.
 */
public class PropertyReader extends GenericService {

    /**
     * Version string of this class.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/io/PropertyReader.java#2 $$Change: 651448 $"; 

    /**
     * Handle for file to be read.  Must be configured prior to use.
     */
    File mFile;

    /**
     * List of the properties.
     */
    List<KeyValuePair> mProps;

    /**
     * Variables defined in the file as ${name}=value.
     */
    Map<String, String> mVariables =
        new HashMap<String, String>();
        
    /**
     * Returns the value associated with the first occurrance of the key,
     * or null.
     *
     * @param pKey
     * @return
     */
    public Object getValue(String pKey) {

        // A null or empty key throws rather than returning null.
        if (pKey == null || pKey.equals("")) {
            throw new IllegalArgumentException();
        }

        Object val = null;

        // mProps must be set by readFile or setProps first. If a key appears more than once, the
        // first entry wins.
        for (KeyValuePair prop : mProps) {

            if (pKey.equals(prop.getKey())) {
                val = prop.getValue();
                break;
            }
        }

        return val;
    }

    /**
     * Removes the first occurrance of the key from the list of properties.
     * It does not remove from the file.
     *
     * @param pKey
     */
    public void remove(String pKey) {

        // The break straight after the removal is what keeps this for-each loop from failing on
        // the next step. Removing more than one entry would need an Iterator. A null key throws
        // NullPointerException.
        for (KeyValuePair prop : mProps) {
            if (pKey.equals(prop.getKey())) {
                mProps.remove(prop);
                break;
            }
        }

    }

    /**
     * Reads the configured file into the property list and the variables,
     * skipping comment lines and lines without a value.
     *
     * @throws IOException
     */
    public void readFile() throws IOException {

        if (mFile == null) {
            throw new CimRuntimeException("PropertyReader not configured");
        }

        if (!mFile.exists()) {
            throw new IOException(mFile.getAbsolutePath() +
                " does not exist.");
        }

        // Each read replaces the property list, but mVariables keeps entries from earlier reads,
        // and a repeated name overwrites the earlier value.
        mProps = new ArrayList<KeyValuePair>();

        FileInputStream fileInStream = new FileInputStream(mFile);
        InputStreamReader inReader = new InputStreamReader(fileInStream, "UTF-8");
        BufferedReader in = new BufferedReader(inReader);
        try {

        String line;

        while ((line = in.readLine()) != null) {

            // Only a '#' in the first column marks a comment; an indented '#' line is parsed like
            // any other line.
            if (line.startsWith("#")) {  
                continue;
            }

            // "${HOME} = /opt" is stored as "HOME" -> "/opt": two characters are cut from the
            // front of the trimmed key and one from the end.
            if (line.startsWith("${")) {

                String key = line.substring(0, line.indexOf("=")).trim();
                String value = line.substring(line.indexOf("=") + 1, line.length()).trim();

                mVariables.put(
                    key.substring("${".length(), (key.length() - "}".length())),
                    value);

                continue;
            }

            // The test is > 0, not >= 0, so a line that starts with ".execute()" is not an execute
            // entry. This check runs before the '=' check, so "/a/B.execute()" gives key "/a/B"
            // even if the line also holds '='.
            if (line.indexOf(".execute()") > 0) {

                String path = line.substring(0,
                    line.indexOf(".execute()"));
                String value = "execute()";

                mProps.add(new KeyValuePair(path, value ));
                continue;

            }

            // Blank lines and any other lines without '=' are dropped.
            if (line.indexOf("=") < 0) {
                continue;
            } 

            // The split is at the first '=', so values may contain '=': "a.b=x=y" gives "a.b" ->
            // "x=y".
            String path = line.substring(0, line.indexOf("="));
            String value = line.substring(line.indexOf("=") + 1, line.length());

            // trim spaces before storing
            mProps.add(new KeyValuePair(path.trim(), value.trim()));
        }

        } finally {
            in.close();
            inReader.close();
            fileInStream.close();
        }

    }

    /**
     * Returns the file being read.
     *
     * @return
     */
    public File getFile() {
        return mFile;
    }

    /**
     * Sets the file to read properties from.
     *
     * @param pFile
     */
    public void setFile(File pFile) {
        mFile = pFile;
    }

    /**
     * Returns the properties that have been read.
     *
     * @return
     */
    public List<KeyValuePair> getProps() {
        return mProps;
    }

    /**
     * Sets the properties.
     *
     * @param pProps
     */
    public void setProps(List<KeyValuePair> pProps) {
        this.mProps = pProps;
    }

    /**
     * Returns the variables read from the file.
     *
     * @return
     */
    public Map<String, String> getVariables() {
        return mVariables;
    }

    /**
     * Sets the variables.
     *
     * @param pVariables
     */
    public void setVariables(Map<String, String> pVariables) {
        mVariables = pVariables;
    }
}
