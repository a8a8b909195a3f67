/*
 * Holds process-wide session state in static fields: a string-keyed environment table, resolved
 * install paths, the run mode, a headless-recording flag and lazily created shared services. Base
 * paths are read once from system properties and cached, and derived paths such as plugins, data,
 * temp and EAR directories are built by appending to them. Nucleus must be started with
 * startNucleus before getNucleus, getNucleusComponent, the persistence getters or
 * getHeadlessFileWriter are called, because those resolve components by path through it. The
 * nested class loader lets callers append files to the classpath at run time. Config paths
 * collected by addConfigPath feed the one-argument startNucleus.
 */
package atg.cim;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppUtils;
import atg.applauncher.MultiInstallLocalAppModuleManager;
import atg.cim.headless.HeadlessFileWriter;
import atg.cim.logging.CIMFileLogger;
import atg.cim.persistence.Lookup;
import atg.cim.persistence.LookupObject;
import atg.cim.persistence.RecentDatasourceList;
import atg.cim.persistence.RecentValueList;
import atg.cim.persistence.StatusMonitorLookup;
import atg.cim.plugin.IWizardStore;
import atg.cim.plugin.WizardStore;
import atg.cim.ui.IUIDispatch;
import atg.cim.util.Util;
import atg.dtm.TransactionManagerImpl;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.nucleus.servlet.NucleusServlet;
import atg.servlet.pagecompile.ServicesManifestClassLoader;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileOpenerImpl;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.transaction.TransactionManager;

/**
 * This singleton class is a container to store the values needed through out
 * the user session. Values are stored with <b>addToEnvironment</b> and
 * retrieved with <b>lookup</b>.
 */
public class SessionContext {

    /**
     * Relative to the dynamo root, which ends with a slash, so getEarFileDirectory can append it
     * directly.
     */
    private static final String HOME_CIM_EARS = "home/cimEars";
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/SessionContext.java#2 $$Change: 651448 $";
    /**
     * Stays null until the first getLookupPersistence call, then holds that resolved component for
     * the rest of the session.
     */
    private static Lookup     mLookup = null;

    /**
     * Read by getUIDispatch only when the dispatch is first created, so a later setMode does not
     * re-initialise an existing dispatch.
     */
    static int sMode = Constants.CONSOLE_MODE;
    static String sHeadlessInputFileAbsPath = "";

    /**
     * An empty string means unresolved: getCimHome retries the system property on every call until
     * it yields an existing directory.
     */
    static String sCimHome = "";
    static String sDBSetupHome = "";
    static String sCimPluginsPath;
    static String sCimBasePluginPath;
    static String sTomcatTransactionManager;
    static String sDynamo_Root;
    static Nucleus sNucleus;
    private static CIMFileLogger sLogger;
    private static IWizardStore sWizardStore;
    private static IUIDispatch sUIDispatch;
    /**
     * Shared by every caller; addToEnvironment filters out null and empty entries, so a Hashtable
     * never receives a null here.
     */
    static Hashtable<String, Object> environmentProperties = new Hashtable<String, Object>();
    /**
     * Kept in insertion order, which getConfigPath preserves when joining.
     */
    static List<String> sConfigPath = new ArrayList<String>();

    public static Hashtable<String, Object> getEnvironment() {
        return environmentProperties;
    }
    
    /**
     * A null or empty name, or a null or empty-string value, is logged and ignored without
     * changing the table. A valid put replaces any earlier value, so addToEnvironment("x", "")
     * leaves an existing "x" untouched.
     */
    public static void addToEnvironment(String pPropName, Object pPropVal){
        if(pPropName == null || "".equals(pPropName)){
            getLogger().logError("Attempt to add a null property to the cim " +
                    "environment for property " + pPropName, SessionContext.class);
            return;
        }
        if(pPropVal == null || "".equals(pPropVal)){
            getLogger().logError("Attempt to add a null property to the cim " +
                    "environment for property " + pPropName, SessionContext.class);
            return;
        }
        environmentProperties.put(pPropName, pPropVal);
    }
    
    /**
     * Only the environment table is cleared; paths, mode, Nucleus and cached services keep their
     * values.
     */
    public static void resetEnvironment(){
        environmentProperties.clear();
    }
    /**
     * Return the value of the environment property or null if it doesn't
     * exist.
     * @param pPropName - Name of the environment property
     * @return The value of the environment property or null if it doesn't
     * exist.
     */
    public static Object lookup(String pPropName) {
        // Unlike addToEnvironment, an invalid name here throws instead of being logged.
        if (pPropName == null || "".equals(pPropName)) {
            throw new IllegalArgumentException(
                    "propName cannot be null or empty string");
        }
        return environmentProperties.get(pPropName);
    }

    /**
     * Cached after the first resolution, whereas the other persistence getters below resolve
     * through Nucleus on every call.
     */
    public static Lookup getLookupPersistence() {
        if (mLookup == null) {
            mLookup = (Lookup) SessionContext.getNucleusComponent(
                    "/cim/framework/persistence/Lookup");
        }
        return mLookup;
    }

    /**
     * Resolved on each call with no caching; getNucleus throws if Nucleus has not been started.
     */
    public static LookupObject getLookupObjectPersistence() {
        return (LookupObject) getNucleusComponent("/cim/framework/persistence/LookupObject");
    }

    public static RecentDatasourceList getRecentDatasourceList() {
        return (RecentDatasourceList) getNucleusComponent("/cim/framework/persistence/RecentDatasourceList");
    }

    public static RecentValueList getRecentValueList() {
        return (RecentValueList) getNucleusComponent("/cim/framework/persistence/RecentValueList");
    }

    public static StatusMonitorLookup getStatuMonitorLookup() {
        return (StatusMonitorLookup) getNucleusComponent("/cim/framework/persistence/StatusMonitorLookup");
    }

    public static int getMode() {
        return sMode;
    }

    public static void setMode(int pMode) {
        sMode = pMode;
    }

    public static String getHeadlessInputFileAbsPath() {
        return sHeadlessInputFileAbsPath;
    }

    public static void setHeadlessInputFileAbsPath(String pHeadlessInputFileAbsPath) {
        sHeadlessInputFileAbsPath = pHeadlessInputFileAbsPath;
    }

    /**
     * Get the absolute path to the dynamo root from the system variable
     * "dynamo.root". This should be set for all environments before running
     * CIM. If not set <code>null</code> is returned.
     * @return The aboslute path to the dynamo root
     */
    public static String getDynamoRoot() {

        // Resolved only while the field is null or empty. If "dynamo.root" is unset or names a
        // missing path, nothing is cached and the current field value is returned, to be retried
        // on the next call.
        if ((sDynamo_Root == null) || (sDynamo_Root.equals(""))) {
            String dynamoRoot = System.getProperty("dynamo.root");
            if (dynamoRoot != null) {
                File f = new File(dynamoRoot);
                if (f.exists()) {
                    // The absolute path is passed through Util.ensureEndsWithForwardSlash and then
                    // Util.replaceBackSlashesWithForwardSlashes before caching.
                    sDynamo_Root = Util.replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(f.getAbsolutePath()));
                }
            }
        }
        return sDynamo_Root;
    }

    public static void setDynamoRoot(String path) {
        sDynamo_Root = path;
    }

    /**
     * Plain concatenation that depends on the root's trailing slash: a root of "/opt/r/" gives
     * "/opt/r/home/servers" before the final slash check.
     */
    public static String getDynamoServersPath() {
        return Util.ensureEndsWithForwardSlash(getDynamoRoot() + "home"
                + "/" + "servers");
    }

    /**
     * Get the absolute path to the CIM home directory from the system variable
     * "cim.home". This should be set for all environments before running CIM.
     * If not set an empty string is returned.
     * @return The absolute path to the CIM home directory
     */
    public static String getCimHome() {

        // Same resolution as getDynamoRoot: retried until "cim.home" names an existing path, then
        // cached for later calls.
        if ((sCimHome == null) || (sCimHome.equals(""))) {
            String cimHome = System.getProperty("cim.home");
            if (cimHome != null) {
                File f = new File(cimHome);
                if (f.exists()) {
                    sCimHome = Util.replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(f.getAbsolutePath()));
                }
            }
        }
        return sCimHome;
    }

    public static void setCimHome(String pCimHome) {
        sCimHome = pCimHome;
    }

    public static String getDBSetupHome() {
        // "dbsetup.home" wins if set; otherwise the dynamo root plus "ATGDBSetup" is used. Unlike
        // the CIM home, the path is not checked for existence and is cached on the first call.
        if ((sDBSetupHome == null) || (sDBSetupHome.equals(""))) {
            String dbSetupHome = System.getProperty("dbsetup.home");
            if (dbSetupHome == null) {
                dbSetupHome = getDynamoRoot() + "ATGDBSetup";
            }
            sDBSetupHome = Util.ensureEndsWithForwardSlash(dbSetupHome);
        }
        return sDBSetupHome;
    }

    public static void setDBSetupHome(String pDBSetupHome) {
        sDBSetupHome = pDBSetupHome;
    }

    /**
     * Gets the transaction manager id used with a third party servlet
     * container, read from the system property "atg.cim.TomcatTxMgr".
     * @return The transaction manager id, "btm" if not set.
     */
    public synchronized static String getTomcatTransactionManager() {
        // Synchronized, so concurrent first calls resolve once. The property is consulted only
        // while the field is null, and "btm" is used when it is unset. Passing null to the setter
        // makes the next call read the property again.
        if (sTomcatTransactionManager == null) {
            String strTransactionManager = System.getProperty("atg.cim.TomcatTxMgr");
            if (strTransactionManager != null) {
                sTomcatTransactionManager = strTransactionManager;
            }

            // Default the transactionManager to btm if it was not set
            if (sTomcatTransactionManager == null) {
                sTomcatTransactionManager = "btm";
            }
        }
        return sTomcatTransactionManager;
    }

    public synchronized static void setTomcatTransactionManager(String pTomcatTransactionManager) {
        sTomcatTransactionManager = pTomcatTransactionManager;
    }

    /**
     * Only builds the path and creates no directory, unlike getTempDirectory. It depends on
     * getCimHome ending with a slash.
     */
    public static String getCimPersistenceDirectory() {
        return getCimHome() + "data" + "/";
    }

    public static String getTempDirectory() {
        String dir = getCimHome() + "tmp" + "/";
        File f = new File(dir);
        // mkdir creates just the final "tmp" segment, so the CIM home itself must already exist,
        // or a CimRuntimeException is thrown.
        if (!f.exists()) {
            if (!f.mkdir()) {
                throw new CimRuntimeException(
                        "Error creating directory " + f.getAbsolutePath());
            }
        }
        return dir;
    }

    public static String getEarFileDirectory() {
        String dir = getDynamoRoot() + HOME_CIM_EARS
                + "/";
        File f = new File(dir);
        // mkdirs also creates missing parents, so both "home" and "cimEars" are made under the
        // dynamo root if absent.
        if (!f.exists()) {
            if (!f.mkdirs()) {
                throw new CimRuntimeException(
                        "Error creating directory " + f.getAbsolutePath());
            }
        }
        return dir;
    }

    public static String getPluginsPath() {
        // Built from whatever getCimHome returns at the first call and then cached, so a later
        // setCimHome does not change it.
        if ((sCimPluginsPath == null) || (sCimPluginsPath.equals(""))) {
            sCimPluginsPath = Util.ensureEndsWithForwardSlash(getCimHome() + "plugins");
        }
        return sCimPluginsPath;
    }
    
    /**
     * Cached the same way as getPluginsPath, as the "Base" folder under plugins.
     */
    public static String getCimBasePluginPath() {
        if ((sCimBasePluginPath == null) || (sCimBasePluginPath.equals(""))) {
            sCimBasePluginPath = Util.ensureEndsWithForwardSlash(getCimHome() + "plugins" + "/" +"Base");
        }
        return sCimBasePluginPath;
    }

    /**
     * Null or empty input is ignored silently rather than rejected.
     */
    public static void addClassPath(String pPath) {
        if (pPath == null || pPath.equals("")) {
            return;
        }
        File f = new File(pPath);
        addClassPath(f);
    }

    public static void addClassPath(File pFile) {
        // Goes through the shared loader, creating it on first use; duplicates are skipped inside
        // addFileToClassPath.
        AddableFileClassLoader cl = SessionContext.getCimClassLoader();
        cl.addFileToClassPath(pFile);

    }

    /**
     * Returns a list of file paths added to the classpath.
     * @return List of file paths added to the classpath. Not null
     */
    public static List<String> getAddedClassPaths() {
        AddableFileClassLoader cl = SessionContext.getCimClassLoader();
        return cl.getAddedClassPaths();
    }

    /**
     * Every entry, including the last, is followed by the platform separator: ["/a.jar", "/b.jar"]
     * on a ':' platform gives "/a.jar:/b.jar:".
     */
    public static String getAddedClassPathsString() {
        List<String> classpaths = SessionContext.getAddedClassPaths();

        String extraClassPaths = "";
        for (String path : classpaths) {
            extraClassPaths += path + File.pathSeparatorChar;
        }
        SessionContext.getLogger().logDebug(
                "Added Class Path: " + extraClassPaths, SessionContext.class);
        return extraClassPaths;
    }

    /**
     * @return Returns the config paths to folders containing config files,
     * each followed by a semicolon.
     */
    public static String getConfigPath() {
        String fullConfigPath = "";
        // Every path gets a trailing ';': ["a", "b"] gives "a;b;", and no entries give "".
        for (String configPath : sConfigPath) { fullConfigPath += configPath + ";"; }
        return fullConfigPath;
    }

    public static void addConfigPath(String pConfigPath) {
        // Empty input throws; duplicates are accepted and repeated in getConfigPath.
        if (pConfigPath == null || "".equals(pConfigPath)) {
            throw new IllegalArgumentException();
        }
        sConfigPath.add(pConfigPath);
    }

    /**
     * One loader is shared by the whole session once created.
     */
    static AddableFileClassLoader sCimClassLoader = null;

    public static AddableFileClassLoader getCimClassLoader() {

        if (sCimClassLoader == null) {

            // The parent is the context loader of whichever thread calls first; later threads
            // reuse that same instance.
            ClassLoader parentLoader = Thread.currentThread().getContextClassLoader();

            // Starts with no files; entries arrive only through addFileToClassPath.
            File[] files = new File[0];

            sCimClassLoader = new AddableFileClassLoader(files, parentLoader);
        }

        return sCimClassLoader;
    }

    public static CIMFileLogger getLogger() {

        // Lazily created without synchronization.
        if (sLogger == null) {
            sLogger = new CIMFileLogger();
        }
        return sLogger;
    }

    /**
     * Ensures naming factories and license properties are written to System properties only once
     * per process.
     */
    private static boolean sNucleusSystemPropertiesHaveBeenSet = false;

    public static Nucleus startNucleus(ClassLoader pLoader) {
        // All config paths collected so far are joined into a single array element, so
        // addConfigPath calls must happen before this.
        String[] nucleusConfigPaths = {getConfigPath()};
        return SessionContext.startNucleus(pLoader, nucleusConfigPaths);
    }

    public static Nucleus startNucleus(ClassLoader pLoader, String[] pConfigPath) {
        
        // Once started, later calls return the existing Nucleus and ignore the new loader and
        // config paths.
        if(sNucleus != null) {
            return sNucleus;
        }

        // These System properties are set before Nucleus.startNucleus so the started Nucleus can
        // see them.
        if (!sNucleusSystemPropertiesHaveBeenSet) {
            // Add naming factories, properties, and prefixes into the System Properties table
            NucleusServlet.addNamingFactoriesAndProtocolHandlers();
            
            // Mark the license as already read
            System.setProperty("atg.dynamo.license.read", "true");
            System.setProperty("atg.license.read", "true");

            sNucleusSystemPropertiesHaveBeenSet = true;
        }

        sNucleus = Nucleus.startNucleus(pConfigPath);
        // The class loader is handed to Nucleus only after startup.
        Nucleus.setClassLoader(pLoader);

        return sNucleus;
    }

    public static Nucleus getNucleus() {
        // Does not start Nucleus implicitly; callers must call startNucleus first.
        if (sNucleus == null) {
            throw new CimRuntimeException(
                    "Nucleus must be started first using startNucleus()");
        }
        return sNucleus;
    }

    public static IUIDispatch getUIDispatch() {
        if (sUIDispatch == null) {
            // Resolved and initialised with the current mode only on the first call; this
            // dereferences sNucleus directly rather than going through getNucleus.
            sUIDispatch = (IUIDispatch) sNucleus.resolveName(
                    "/cim/framework/UIDispatch");
            sUIDispatch.init(getMode());
        }
        return sUIDispatch;
    }

    public static Object getNucleusComponent(String pComponentPath) {
        return getNucleus().resolveName(pComponentPath);
    }

    /**
     * Synchronized. getWizards is called immediately so that loading errors surface here, wrapped
     * in CimRuntimeException.
     */
    public static synchronized IWizardStore getWizardStore() {
        if (sWizardStore == null) {
            sWizardStore = new WizardStore();
            try {
                sWizardStore.getWizards();
            } catch (IOException e) {
                throw new CimRuntimeException(e);
            }
        }
        return sWizardStore;
    }

    static AppLauncher sAppLauncher = null;
    static MultiInstallLocalAppModuleManager sMultiModuleManager = null;
    static String[] sInstalledModulesArray = null;

    /**
     *
     * @return String[] with the names of the modules installed under the dynamo root
     */
    public static String[] getInstalledModulesArray() {
        // Computed once from the dynamo root at the time of the first call; a later setDynamoRoot
        // does not refresh it.
        if (sInstalledModulesArray == null) {
            sInstalledModulesArray = AppUtils.getInstalledModuleNames(SessionContext.getDynamoRoot());
        }
        return sInstalledModulesArray;
    }

    /* ---- TransactionManager ----- */
    private static TransactionManager sTransactionManager = null;
    private static HeadlessFileWriter sHeadlessFileWiter;

    /**
     * A manager set here before the first getTransactionManager call replaces the default one.
     */
    public static void setTransactionManager(TransactionManager pTransactionManager) {
        sTransactionManager = pTransactionManager;
    }

    public static TransactionManager getTransactionManager() throws ServiceException {
        // If doStartService throws, the ServiceException propagates and the field stays null, so
        // the next call tries again.
        if (sTransactionManager == null) {
            TransactionManagerImpl transManImpl = new TransactionManagerImpl();
            transManImpl.doStartService();
            sTransactionManager = transManImpl;
        }
        return sTransactionManager;
    }

    public static HeadlessFileWriter getHeadlessFileWriter() {
        // Resolved through Nucleus on first use unless setHeadlessFileWriter already supplied one.
        if (sHeadlessFileWiter == null) {
            sHeadlessFileWiter = (HeadlessFileWriter) SessionContext.getNucleusComponent("/cim/batch/BatchFileWriter");
        }
        return sHeadlessFileWiter;
    }

    public static void setHeadlessFileWriter(HeadlessFileWriter pHeadlessFileWriter) {
        sHeadlessFileWiter = pHeadlessFileWriter;
    }

    /**
     * Flag determining if the program is currently writing a headless recording (true) or not (false).
     */
    private static boolean sRecordingBatch = false;

    /**
     * Gets a flag determining if the program is currently writing a headless recording (true) or
     * not (false).
     * @return Flag determining if the program is currently writing a headless recording (true) or
     * not (false).
     */
    public static boolean isRecordingBatch() {
        return sRecordingBatch;
    }

    /**
     * Sets a flag determining if the program is currently writing a headless recording (true) or not (false).
     * @param pRecordingBatch Flag determining if the program is currently writing a headless recording (true) or
     * not (false).
     */
    public static void setRecordingBatch(boolean pRecordingBatch) {
        sRecordingBatch = pRecordingBatch;
    }

    /**
     * Class loader that records each file it adds so that duplicates can be skipped and the added
     * paths can be reported.
     */
    public static class AddableFileClassLoader
            extends ServicesManifestClassLoader
    {
        public static final String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/SessionContext.java#2 $$Change: 651448 $";
        /**
         * Compared with File.equals, which compares pathnames, so one file reached through two
         * different path strings is stored twice.
         */
        List<File> mFilesAdded = new ArrayList<File>();

        public AddableFileClassLoader(File[] pFiles, ClassLoader pParent) {
            super(pParent, new VirtualFileOpenerImpl(true));
            // These two class resources are passed to setChildFirstPrefixes, and non-local classes
            // may be redefined.
            setChildFirstPrefixes(new String[]{
                "atg/service/jdbc/BasicDataSource.class",
                "atg/service/jdbc/BasicDataSourceBeanInfo.class"});
            setRedefineNonLocalClasses(true);

            // Each file is opened as a virtual file. A null result is not loaded but is still
            // recorded, and an IOException aborts construction with the file's path in the
            // message.
            if (pFiles != null) {
              ArrayList<VirtualFile> virtualFiles = new ArrayList<VirtualFile>();
              int i = 0;
              for(File file : pFiles) {
                try {
                  VirtualFile vfNew = getVirtualFileOpener().openVirtualFileFromFile(pFiles[i]);
                  if (vfNew != null) {
                      virtualFiles.add(vfNew);
                  }
                  mFilesAdded.add(file);
                  i++;
                }
                catch (IOException e) {
                    throw new RuntimeException(file.getAbsolutePath(), e);
                }
              }
              
              // All opened files are added to the loader in one call.
              addFiles(virtualFiles.toArray(new VirtualFile[0]));
            }
        }

        /**
         * Synchronized so that the duplicate check and the append happen together. A file is
         * recorded only when the opener returns non-null, so a file that yielded null can be tried
         * again.
         */
        public synchronized void addFileToClassPath(File pFile) {
            SessionContext.getLogger().logDebug(
                    "Adding to class path:" + pFile.getAbsolutePath(), this);
            try {

                // Duplicates are detected by pathname equality against earlier successful adds.
                if (mFilesAdded.contains(pFile)) {
                    SessionContext.getLogger().logDebug("File allready exists in class path.",this);
                    return;
                }

                VirtualFile vfNew = getVirtualFileOpener().openVirtualFileFromFile(pFile);
                if (vfNew != null) {
                    addFiles(new VirtualFile[] {vfNew});
                    mFilesAdded.add(pFile);
                    
                    SessionContext.getLogger().logDebug("File added to class path.",this);
                }
            } catch (MalformedURLException e) {
                // Open errors are thrown to the caller with the file path in the message.
                throw new RuntimeException(pFile.getAbsolutePath(), e);
            } catch (IOException e) {
                throw new RuntimeException(pFile.getAbsolutePath(), e);
            }
        }

        /**
         * Returns a new list of absolute paths in the order they were added, so callers can change
         * it without affecting the loader.
         */
        public List<String> getAddedClassPaths() {
            List<String> pathList = new ArrayList<String>();
            for (File curFile : mFilesAdded) {
                pathList.add(curFile.getAbsolutePath());
            }
            return pathList;
        }
    }
}
