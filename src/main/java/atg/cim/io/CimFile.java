package atg.cim.io;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.nucleus.GenericService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Interface to stream data to and from the CIM filesystem.  All stored files
 * must conform to the following:
 * <ul>
 * <li>The path is made to start with a forward slash.</li>
 * <li>Must not contain any characters other than the following:<em>a-zA-Z0-9_-/.</em>
 * and the platform file separator.</li>
 * </ul>
 */
public class CimFile extends GenericService {

    /**
     * Version string of this class.
     */
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/io/CimFile.java#2 $$Change: 651448 $"; 

    /**
     * An empty string means the root has not been resolved yet; getRootPath fills this in on first
     * use and then keeps it.
     */
    String mRootPath = "";

    /**
     * This method handles finding and returning File Stream objects for
     * existing files.
     * @param pPath Unix-like file path to the file.
     * @return the FileInputStream of the file
     * @throws IOException
     */
    public FileInputStream getFileInputStream(String pPath) throws IOException {

        // Validation runs before the slash is added, so a null or empty path is rejected here and
        // never becomes "/".
        if (!validatePathArg(pPath)) {
            throw new IllegalArgumentException("Path contains illegal characters");
        }

        // The root and path are joined by plain concatenation, so this slash is the only separator
        // between them: root ".../file" with "a/b.txt" gives ".../file/a/b.txt", not
        // ".../filea/b.txt".
        pPath = Util.ensureStartsWithForwardSlash(pPath);

        File file = new File(getRootPath() + pPath);

        return new FileInputStream(file);

    }

    /**
     * Returns an instance of FileOutputStream piped to the given path.
     * If the given path does not exist, a new file will be created.
     * @param pPath Unix-like file path to the file.
     * @return the FileOutputStream of the file
     * @throws IOException
     */
    public FileOutputStream getFileOutputStream(String pPath) throws IOException {

        if (!validatePathArg(pPath)) {
            throw new IllegalArgumentException("Path contains illegal characters");
        }

        pPath = Util.ensureStartsWithForwardSlash(pPath);

        File file = new File(getRootPath() + pPath);

        // Parent directories and an empty file are created only when the file is missing; an
        // existing file is opened as is.
        if (!file.exists()) {

            File parentDir = new File(file.getParent());

            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    throw new IOException("Error creating directory " +
                                          parentDir.getAbsolutePath()); 
                } 
            }

            // createNewFile also returns false if the file appeared after the exists check, and
            // that case throws too.
            if (!file.createNewFile()) {
                throw new IOException("Error creating new file " +
                                       file.getAbsolutePath());
            }

        }

        // Opened without the append flag, so any existing content is truncated.
        return new FileOutputStream(getRootPath() + pPath);

    }

    /**
     * Use this method to delete the file from the CIM filesystem.
     * @param pPath Unix-like path of file to delete.
     * @return True if success.
     * @throws IOException Thrown if the root directory cannot be created.
     */
    public boolean delete(String pPath) throws IOException {

        if (!validatePathArg(pPath)) {
            throw new IllegalArgumentException("Path contains illegal characters");
        }

        pPath = Util.ensureStartsWithForwardSlash(pPath);

        File file = new File(getRootPath() + pPath);

        return file.delete();

    }

    /**
     * This method returns the root path to the CIM file system on the host.
     * The root path is derived from the CIM persistence directory and is
     * created if missing.
     *
     * @return the root path
     * @throws IOException
     */
    private String getRootPath() throws IOException {

        // The root is resolved once per instance, so a later change to the persistence directory
        // is not picked up. "file" is appended with no separator.
        if ("".equals(mRootPath)) {

            mRootPath = SessionContext.getCimPersistenceDirectory() + "file";

            File rootDir = new File(mRootPath);

            if (!rootDir.exists()) {
                if (!rootDir.mkdirs()) {
                    throw new IOException("Error creating directory " +
                                           rootDir.getAbsolutePath()); 
                }

            }

        }

        return mRootPath;
    }

    /**
     *  This method validates that the given argument contains
     * only characters allowed in file paths.
     * Allowed characters:
     * <em>a-zA-Z0-9_-/.</em> and the platform file separator.
     * @param pArg Unix-like path or filename.
     * @return True if valid.
     */
    boolean validatePathArg(String pArg) {

        // Only the first character of the separator is used, so on Windows '\' is accepted as well
        // as '/'.
        char fs = File.separator.charAt(0);

        if ((null == pArg) || pArg.equals("")) {
            return false;
        }

        int length = pArg.length();

        for (int i=0; i < length; i++) {

            char c = pArg.charAt(i);

            // One character outside the list rejects the whole path, including spaces and ':'.
            if (!((c >= 'a') && (c <= 'z')) &&
                !((c >= 'A') && (c <= 'Z')) &&
                !((c >= '0') && (c <= '9')) &&
                (c != '_') && (c != '-') &&
                (c != '/') && (c != '.') && (c != fs)) { 
                return false;
            }
        }
        return true;
    }
}
