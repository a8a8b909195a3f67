package atg.cim.io;

import atg.cim.CimRuntimeException;
import atg.cim.Constants;
import atg.cim.headless.KeyValuePair;
import atg.cim.persistence.Lookup;
import atg.cim.persistence.LookupObject;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.persistence.RecentValueList;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A simple properties list writer.
 * This class allows for writing to a properties
 * file where keys may contain ".".  The values are
 * taken from a list of KeyValuePair and written without
 * line breaks.
 */
public class PropertyWriter extends GenericService {

    /**
     * Version string of this class.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/io/PropertyWriter.java#2 $$Change: 651448 $"; 

    /**
     * Handle for file to be written.  Must be configured prior to use.
     */
    File mFile;

    /**
     * List of the properties to write.
     */
    List<KeyValuePair> mProps;

    /**
     * Writes the properties to the configured file, creating parent
     * directories as needed.  Nothing is written if there are no properties.
     *
     * @throws IOException
     */
    public void writeFile() throws IOException {

        // Both the file and the list must be set; otherwise this throws before any file is
        // touched.
        if (mProps == null || mFile == null) {
            throw new CimRuntimeException("PropertyWriter not configured");
        }

        // An empty list leaves an existing file unchanged and does not create a missing one.
        if (mProps.size() == 0) {
            return;
        }

        // Parent directories are created before the stream opens, because FileOutputStream will
        // not create them. A bare file name is written in the working folder.
        if (mFile.getParentFile() != null && !mFile.getParentFile().exists()) {
            // if the parent directory cannot be created
            // log and throw an exception
            boolean createdParentDirs = mFile.getParentFile().mkdirs();
            if (!createdParentDirs) {

                if (isLoggingError()) {
                    logError("Directory creation failed for parent directories for the file");
                }

                throw new IOException("Directory creation failed");
            }
        }

        FileOutputStream fileOutStream = null;
        try {

            // The file is opened without append, so any existing content is replaced in full.
            fileOutStream = new FileOutputStream(mFile);
            Writer out = new OutputStreamWriter(fileOutStream, "UTF-8");

            out.write("# CIM Headless Mode inputs.  Edit values as needed and execute with cim -batch /path/to/this.file\n");
            out.write("\n");

            for (KeyValuePair pair : mProps) {

                String outStr = "";

                // Execute entries are written as key followed by "execute()", with no '=' between
                // them.
                if ("execute()".equals(pair.getValue())) {
                    outStr = pair.getKey() + pair.getValue() + "\n";
                } else {
                    // Line breaks are stripped so each value stays on one line, because the reader
                    // handles one line per entry.
                    outStr = pair.getKey() + "=" +
                        removeLineBreaks(getStringValue(pair.getValue())) + "\n";
                }

                out.write(outStr);
            }

            out.flush();
            out.close();

            fileOutStream.flush();
            fileOutStream.close();

        } catch (IOException ioe) {
            if (isLoggingError()) {
                logError(ioe);
            }
            throw ioe;
        } finally {
            if (fileOutStream != null) {
                try {
                    fileOutStream.close();
                } catch (IOException closeEx) {
                    if (isLoggingError()) {
                        logError(closeEx);
                    }
                }
            }
        }

    }

    /**
     * Removes linebreaks from string.
     *
     * @param val
     * @return
     */
    private String removeLineBreaks(String val) {

        if (val == null) {
            return "";
        }

        // replaceAll treats the separator constant as a regular expression. A bare "\n" is removed
        // afterwards, so a lone line feed is dropped as well.
        return val.replaceAll(Constants.LINE_SEPARATOR, "")
            .replaceAll("\n", "");
    }

    /**
     * Returns the appropriate String representation of the given value.
     *
     * @param val
     * @return
     */
    private String getStringValue(Object val) {

        // Elements are joined with commas and no quoting: {"a","b"} gives "a,b", and an empty
        // array gives "".
        if (val instanceof String[]) {

            String outStr = "";
            String[] strs = (String[])val;

            for (int i=0; i < strs.length; i++) {

                outStr += strs[i];

                if (i < strs.length - 1) {
                    outStr += ",";
                }

            }

            return outStr;

        } else if (val instanceof File[]) {

            // Each file is written as its absolute path, comma-joined.
            String outStr = "";
            File[] files = (File[])val;

            for (int i=0; i < files.length; i++) {
                outStr += files[i].getAbsolutePath();

                if (i < files.length - 1) {
                    outStr += ",";
                }
            }

            return outStr;

        } else if (val instanceof Properties) {

            Properties props = (Properties)val;

            // Entries become "key=value" and are joined with quoting by StringUtils. Their order
            // follows the Properties iteration order, not the order they were inserted.
            ArrayList<String> listStrings =
                new ArrayList<String>(props.size());

            for (Map.Entry mapCur : props.entrySet()) {
                listStrings.add(mapCur.getKey() + "=" + mapCur.getValue());
            }

            String[] arrayStrings =
                listStrings.toArray(new String[] {});

            return StringUtils.joinStringsWithQuoting(arrayStrings,
                ',');

        } else if (val instanceof Lookup) {
            // Persistence objects are written as a fixed component path, not as their contents.
            return "nucleus:/cim/framework/persistence/Lookup";

        } else if (val instanceof LookupObject) {
            return "nucleus:/cim/framework/persistence/LookupObject";

        } else if (val instanceof RecentDatasourceList) {
            return "nucleus:/cim/framework/persistence/RecentDatasourceList";

        } else if (val instanceof RecentValueList) {
            return "nucleus:/cim/framework/persistence/RecentValueList";

        } else {
            return val == null ? null : val.toString();
        }

    }

    /**
     * Returns the file being written.
     *
     * @return
     */
    public File getFile() {
        return mFile;
    }

    /**
     * Sets the file to write properties to.
     *
     * @param file
     */
    public void setFile(File file) {
        mFile = file;
    }

    /**
     * Returns the properties to be written.
     *
     * @return
     */
    public List<KeyValuePair> getProps() {
        return mProps;
    }

    /**
     * Sets the properties to write.
     *
     * @param props
     */
    public void setProps(List<KeyValuePair> props) {
        this.mProps = props;
    }

}
