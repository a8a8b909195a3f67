/*
 * Keeps a table of help text keyed by id, filled from a JSON file whose helpItem array holds
 * objects with id and content fields. loadFile starts a fresh table, copies in a parent's entries,
 * then reads the file into one string and parses it with loadObject, so the file's entries
 * override the parent's. getHelp and addHelp read and write single entries, and
 * addEmbeddedAssistance merges another instance's whole table over this one.
 */
package atg.cim.help;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.json.JSONArray;
import atg.json.JSONException;
import atg.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Class to hold and parse the embedded assistance file.
 */
public class EmbeddedAssistance {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/help/EmbeddedAssistance.java#2 $$Change: 651448 $";

    public static final String HELP_ITEM = "helpItem";
    public static final String ID        = "id";
    public static final String CONTENT   = "content";


    /**
     * Hashtable rejects null keys and values, so addHelp with a null id or text throws
     * NullPointerException.
     */
    Hashtable<String, String> mEATable = new Hashtable<>();

    public String getHelp(String pId) {
        return mEATable.get(pId);
    }

    /**
     * Returns the text previously stored under the id, or null if there was none.
     */
    public String addHelp(String pId, String help) {
        return mEATable.put(pId, help);
    }

    public void addEmbeddedAssistance(EmbeddedAssistance pEA) {
        if (pEA != null && pEA.mEATable != null) {
            mEATable.putAll(pEA.mEATable);
        }
    }

    /**
     * JSONify content and extract helpItems
     *
     * @param content Input json string
     * @return Hashtable Return hastable of helpItems
     */
    public Hashtable<String, String> loadObject(String content) {

        // Null or blank content is logged as an error and yields null, which loadFile treats as
        // nothing to add.
        if (Util.isNullOrBlank(content)) {
            SessionContext.getLogger().logError("EA content Missing", this);
            return null;
        }

        Hashtable<String, String> helpTable = null;

        try {
            JSONObject jObj = new JSONObject(content);
            if (jObj == null) {
                SessionContext.getLogger().logDebug("No JSONobject found in EA File", this);
                return null;
            }

            JSONArray helpArray = jObj.getJSONArray(HELP_ITEM);
            if (helpArray == null) {
                SessionContext.getLogger().logDebug("No Help Items found in EA File", this);
                return null;
            }

            // Later items with the same id overwrite earlier ones in this table.
            helpTable = new Hashtable<>(helpArray.length());

            for (Object obj : helpArray) {
                JSONObject helpObj = (JSONObject) obj;
                String     id      = helpObj.getString(ID);
                String     contents   = helpObj.getString(CONTENT);
                if (!Util.isNullOrBlank(id, contents)) {
                    helpTable.put(id, contents);
                }
            }
        } catch (JSONException e) {
            // One parse error discards every item in the file, since null is returned instead of
            // the partly filled table.
            SessionContext.getLogger().logError("Error Loading EA", e, this);
            return null;
        }

        return helpTable;
    }

    public void loadFile(File jsFile, EmbeddedAssistance parentEA) {

        // A new table is built rather than the old one cleared, so entries from an earlier load
        // are dropped and the parent's own table is never written to.
        mEATable = new Hashtable<>();

        // don't mess with the parent
        if (parentEA != null) {
            mEATable.putAll(parentEA.mEATable);
        }

        // A null or missing file leaves only the parent's entries.
        if (jsFile == null || !jsFile.exists()) {
            return;
        }

        Hashtable<String, String> helpTable = loadObject(this.getStringFromFile(jsFile));
        if (helpTable != null) {
            SessionContext.getLogger().logDebug("Help loaded from file " + jsFile.getAbsolutePath(), this);
            mEATable.putAll(helpTable);
        }
    }

    private String getStringFromFile(File file) {
        BufferedReader br       = null;
        StringBuffer   strBr    = null;
        FileReader     fReader  = null;

        try {
            fReader = new FileReader(file);
            br = new BufferedReader(fReader);
            strBr = new StringBuffer();
            // Lines are appended with no separator, so the parsed text is the whole file joined
            // into one line.
            while (br.ready()) {
                strBr.append(br.readLine());
            }
        } catch (IOException e) {
            SessionContext.getLogger().logError("Error reading EA file.", e, this);
            return null;
        } finally {
            // Closing the BufferedReader also closes the FileReader beneath it, so the second
            // close has nothing left to do.
            try {
                if (br != null) {
                    br.close();
                }
                if (fReader != null) {
                    fReader.close();
                }
            } catch (IOException e) {
                SessionContext.getLogger().logError("Can't close EA file.", e, this);

            }
        }
        return strBr.toString();
    }


}
