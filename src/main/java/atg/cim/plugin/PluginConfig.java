package atg.cim.plugin;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.logging.CIMFileLogger;
import atg.xml.Combiner;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An instance of this class stores the paths to the wizard, task, validator and provider xmls relevant to a wizard.
 */

public class PluginConfig {
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/plugin/PluginConfig.java#2 $$Change: 651448 $";

    String mId;

    String mPath;

    String mPluginName;

    PluginConfig mParentWiz;

    File mWizardXmlFile;

    javax.xml.transform.Source mWizardXml;

    File mTaskXmlFile;

    File mValidatorXmlFile;

    File mProviderXmlFile;

    File mSelectProviderXmlFile;

    File mEmbeddedAssistanceFile;
    
    /**
     * Static, so the first logger fetched from SessionContext is shared by every PluginConfig from
     * then on.
     */
    private static CIMFileLogger sLogger;
    
    protected CIMFileLogger getLogger() {
        if (sLogger == null) {
            sLogger = SessionContext.getLogger();
        }
        return sLogger;
    }


    public File getWizardXmlFile() {
        return mWizardXmlFile;
    }

    /**
     * @param cimXmlFile The wizard xml file to set.
     */
    public void setWizardXmlFile(File cimXmlFile) {
        mWizardXmlFile = cimXmlFile;
    }

    public File getTaskXmlFile() {
        return mTaskXmlFile;
    }

    /**
     * @param taskXmlFile The task xml file to set.
     */
    public void setTaskXmlFile(File taskXmlFile) {
        mTaskXmlFile = taskXmlFile;
    }

    public File getValidatorXmlFile() {
        return mValidatorXmlFile;
    }

    /**
     * @param validatorXmlFile The validatorXmlFile to set.
     */
    public void setValidatorXmlFile(File validatorXmlFile) {
        mValidatorXmlFile = validatorXmlFile;
    }

    /**
     * @return Returns the name.
     */
    public String getId() {
        return mId;
    }

    /**
     * @param name The name to set.
     */
    public void setId(String name) {
        mId = name;
    }

    /**
     * @return Returns the path String.
     */
    public String getPath() {
        return mPath;
    }

    /**
     * @param path The plugin's path to set.
     */
    public void setPath(String path) {
        mPath = path;
    }

    public String getPluginName() {
        return mPluginName;
    }

    /**
     * @param pPluginName The mPluginName to set.
     */
    public void setPluginName(String pPluginName) {
        mPluginName = pPluginName;
    }

    /**
     * @return Returns the mProviderXmlFile.
     */
    public File getProviderXmlFile() {
        return mProviderXmlFile;
    }

    /**
     * @param pProviderXmlFile The mProviderXmlFile to set.
     */
    public void setProviderXmlFile(File pProviderXmlFile) {
        mProviderXmlFile = pProviderXmlFile;
    }

    
    /**
	 * @return Returns the mSelectProviderXmlFile.
	 */
    public File getSelectProviderXmlFile() {
    	return mSelectProviderXmlFile;
    }
	
    /**
     * @param selectProviderXmlFile The mSelectProviderXmlFile to set.
     */
    public void setSelectProviderXmlFile(File selectProviderXmlFile) {
    	mSelectProviderXmlFile = selectProviderXmlFile;
    }


    /**
     * @return the pParentWiz
     */
    public PluginConfig getParentWiz() {
        return mParentWiz;
    }

    /**
     * @param pParentWiz the pParentWiz to set
     */
    public void setParentWiz(PluginConfig pParentWiz) {
        mParentWiz = pParentWiz;
    }

    /**
     * @throws CimXmlRuntimeException
     */
    public javax.xml.transform.Source getWizardXml(String pWizardId) {
        // The first successful call caches its result, so the first pWizardId wins. A later call
        // with a different id, including one made through a child's combine, still gets the source
        // renamed for the first id.
        if (mWizardXml != null)
            return mWizardXml;
        
        // A null or missing file yields null and nothing is cached, so a later call checks the
        // file again.
        if (getWizardXmlFile() != null && getWizardXmlFile().exists()) {        
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = factory.newDocumentBuilder();
                db.setEntityResolver(new XMLFileEntityResolver());
    
                // Get main plugin wizards
                Document cimXmlDoc = null;
                cimXmlDoc = db.parse(getWizardXmlFile());
                NodeList wizNodeList = cimXmlDoc.getElementsByTagName("wizard");
    
                Node wizNode = getNodeByWizardId(wizNodeList, pWizardId);
                mWizardXml = new DOMSource(wizNode);
            }
            catch (ParserConfigurationException e) {
                throw new CimXmlRuntimeException("Error getting wizard xml for " + getId() + ".", e);
            }
            catch (SAXException e) {
                throw new CimXmlRuntimeException("Error getting wizard xml for " + getId() + ".", e);
            }
            catch (IOException e) {
                throw new CimXmlRuntimeException("Error getting wizard xml for " + getId() + ".", e);
            }
    
            return mWizardXml;
        }
        else {
            return null;
        }
    }

    /**
     * Builds a new document whose single wizards root holds a copy of the first wizard whose id
     * equals getId(). Wizards without an id are skipped. If none matches, the empty root is
     * returned instead of null.
     */
    private Document getNodeByWizardId(NodeList nl, String pWizardId) {
    	
    	Document cimDoc = null;
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            cimDoc = db.newDocument();
            Node cimNode = cimDoc.appendChild(cimDoc.createElement("wizards"));
            
            for (int i = 0; i < nl.getLength(); i++) {
                Node wizNode = nl.item(i);
                NamedNodeMap attributes = wizNode.getAttributes();
                Node idAtrb = attributes.getNamedItem("id");
                if (idAtrb == null) {
                	continue;
                }
                else if (idAtrb.getNodeValue().equals(getId())) {
    	            // Give the overridden wizard the requested id so a clone of a clone has its own distinct id.
    	            idAtrb.setNodeValue(pWizardId);
    	            // Remove clone of clone extends="" attribute, if it exists.
    	            Node extAtrb = attributes.getNamedItem("extends");
    	            if (extAtrb != null) {
    	            	attributes.removeNamedItem("extends");
    	            }
    	            // The id change and the removal of extends were made on the parsed node before
    	            // this deep import, so the copy already carries them. The parsed document
    	            // itself is then dropped.
    	            Node newNode = cimDoc.importNode(wizNode, true);
    	            cimNode.appendChild(newNode);
    	            return cimDoc;
                }
            }
        }
        catch (ParserConfigurationException e) {
            throw new CimXmlRuntimeException("Error getting wizard xml", e); 
        }
        return cimDoc;
    }


    /**
     * @throws CimXmlRuntimeException
     */
    public File getCombinedWizardXml() {
        // Without a parent, the raw wizards.xml is returned with all its wizards and no renaming.
        // Only the parent branch filters by id.
        if (getParentWiz() == null)
            return mWizardXmlFile;
        // Get parent's
        else {
            List<javax.xml.transform.Source> srcs = new LinkedList<javax.xml.transform.Source>();
            List<File> rslts = new LinkedList<File>();
            // Sources run from this config up through its ancestors. Each ancestor filters its own
            // wizards.xml by its own id and renames the match to this config's id, so every copy
            // describes the same wizard.
            getWizardXmlSources(srcs, getId());
            PrintStream ps = null;
            InputStream[] inArray = null;
            try {
                TransformerFactory factory = TransformerFactory.newInstance();
                Transformer transformer = factory.newTransformer();
                String dtdUrl = "http://www.atg.com/dtds/wizard_1_0.dtd";
                transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtdUrl);

                // Convert to streams for combiner
                for (int i = 0; i < srcs.size(); i++) {
                    // Writes one temporary file per source, named by index under mPath; two
                    // sources give wizards.xml0 and wizards.xml1. mPath is joined without a
                    // separator.
                    File out = new File(mPath + "wizards.xml" + i);
                    out.deleteOnExit();
                    FileOutputStream fos = new FileOutputStream(out);
                    try {
                        javax.xml.transform.Result rslt = new StreamResult(fos);
                        rslts.add(out);
                        transformer.transform(srcs.get(i), rslt);
                    }
                    finally {
                        fos.close();
                    }
                }

                inArray = new InputStream[rslts.size()];
                // The name is fixed, so combining again overwrites the earlier output.
                File wizardXmlFile = new File(mPath + "combine-" + "wizards.xml");
                // Do not delete if debug log level is on!!
                if (!getLogger().isLoggingDebug())
                	wizardXmlFile.deleteOnExit();
                ps = new PrintStream(wizardXmlFile);
                for (int i = 0; i < rslts.size(); i++) {
                	// Filled back to front so the furthest ancestor comes first and this wizard
                	// last. For example, sources [self, parent, grandparent] become [grandparent,
                	// parent, self].
                	inArray[(rslts.size()) - i - 1] = new FileInputStream(rslts.get(i));
                }
                Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/wizard_1_0.dtd");
                return wizardXmlFile;
            }
            catch (TransformerConfigurationException e) {
                throw new CimXmlRuntimeException("Error combining wizard xml for " + getId() + ".", e);
            }
            catch (TransformerException te) {
                throw new CimXmlRuntimeException("Error combining wizard xml for " + getId() + ".", te);
            }
            catch (IOException ioe) {
                throw new CimXmlRuntimeException("Error combining wizard xml for " + getId() + ".", ioe);
            }
            finally {
                // Every stream gets a close attempt. Only the first close failure is kept, and it
                // is thrown after the loop.
                CimXmlRuntimeException ce = null;
                if (ps != null)
                    ps.close();
                if (inArray != null) {
                    for (InputStream is : inArray)
                    {
                        try {
                            if (is != null)
                                is.close();
                        }
                        catch (IOException e) {
                            if (ce == null) {
                                ce = new CimXmlRuntimeException("Error combining wizard xml for " + getId() + ".", e);
                            }
                        }
                    }
                }
                if (ce != null) {
                    throw ce;
                }
            }
        }
    }

    /**
     * Adds all wizard xml sources from this, including the parent sources.
     * 
     * @param srcs The list of srcs to add to.
     * @param pCloneWizardName The id given to the wizard in each source.
     */
    private void getWizardXmlSources(List<javax.xml.transform.Source> srcs, String pCloneWizardName) {
        // The second call returns the source cached by the first, so the file is parsed at most
        // once.
        if (getWizardXml(pCloneWizardName) != null)
            srcs.add(getWizardXml(pCloneWizardName));

        PluginConfig parentWiz = getParentWiz();
        if (parentWiz != null)
            parentWiz.getWizardXmlSources(srcs, pCloneWizardName);
    }



    /**
     * @throws CimXmlRuntimeException
     */
    public File getCombinedValidatorXmlFile() {
        File combinedXml = null;
        if (getParentWiz() == null) {
            // Without a parent, the own file is returned even if it is null or missing.
            // shouldAddFileForCombine applies only when there is a parent.
            combinedXml = mValidatorXmlFile;
        }
        else {
            // Get parent for combined
            PrintStream ps = null;
            InputStream[] inArray = null;

            List<File> fileList = new LinkedList<File>();
            getValidatorXmlFiles(fileList);
            // No existing files gives null. A single file is returned directly, and no combined
            // copy is written because there is nothing to merge.
            if (fileList.size() == 0)
                return null;
            else if (fileList.size() == 1)
                return (fileList.get(0));

            inArray = new InputStream[fileList.size()];
            try {
                for (int i = 0; i < fileList.size(); i++) {
                    // Filled from the last slot down so the furthest ancestor's file comes first.
                    // If an open fails partway, the slots not yet filled stay null and are skipped
                    // when closing.
                    inArray[(fileList.size()) - i - 1] = new FileInputStream(fileList.get(i));
                }
                // The streams are closed in the finally block below.
                combinedXml = new File(mPath + "combine-" + "validators.xml");
                // Do not delete if debug log level is on!!
                if (!getLogger().isLoggingDebug())
                	combinedXml.deleteOnExit();
                ps = new PrintStream(combinedXml);
                Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/validator_1_0.dtd");
            }
            catch (FileNotFoundException fnfe) {
                throw new CimXmlRuntimeException("Error combining validator xml for " + getId() + ".", fnfe);
            }
            catch (IOException ioe) {
                throw new CimXmlRuntimeException("Error combining validator xml for " + getId() + ".", ioe);
            }
            finally {
                if (ps != null)
                    ps.close();
                for (InputStream is : inArray)
                {
                    try {
                        if (is != null)
                            is.close();
                    }
                    catch (IOException e) {
                        throw new CimXmlRuntimeException("Error combining validator xml for " + getId() + ".", e);
                    }
                }

            }
        }
        return combinedXml;
    }

    /**
     * Adds all validator xml files from this, including the parent files.
     * 
     * @param list The list of files to add to.
     */
    private void getValidatorXmlFiles(List<File> list) {
        // Own file first, then the ancestors recursively, so the list runs from this config
        // outward.
        if (shouldAddFileForCombine(mValidatorXmlFile))
            list.add(mValidatorXmlFile);

        if (getParentWiz() != null)
            getParentWiz().getValidatorXmlFiles(list);
    }


    /**
     * @throws CimXmlRuntimeException
     */
    public File getCombinedTaskXmlFile() {
        // Same steps as getCombinedValidatorXmlFile, using tasks.xml files and the task DTD.
        File combinedXml = null;
        if (getParentWiz() == null) {
            combinedXml = mTaskXmlFile;
        }
        else {
            // Get parent for combined
            PrintStream ps = null;
            InputStream[] inArray = null;

            List<File> fileList = new LinkedList<File>();
            getTaskXmlFiles(fileList);
            if (fileList.size() == 0)
                return null;
            else if (fileList.size() == 1)
                return (fileList.get(0));

            inArray = new InputStream[fileList.size()];
            try {
                for (int i = 0; i < fileList.size(); i++) {
                    inArray[(fileList.size()) - i - 1] = new FileInputStream(fileList.get(i));
                }
                // The streams are closed in the finally block below.
                combinedXml = new File(mPath + "combine-" + "tasks.xml");
                // Do not delete if debug log level is on!!
                if (!getLogger().isLoggingDebug())
                	combinedXml.deleteOnExit();
                ps = new PrintStream(combinedXml);
                Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/task_1_0.dtd");
            }
            catch (FileNotFoundException fnfe) {
                throw new CimXmlRuntimeException("Error combining task xml for " + getId() + ".", fnfe);
            }
            catch (IOException ioe) {
                throw new CimXmlRuntimeException("Error combining task xml for " + getId() + ".", ioe);
            }
            finally {
                if (ps != null)
                    ps.close();
                for (InputStream is : inArray)
                {
                    try {
                        if (is != null)
                            is.close();
                    }
                    catch (IOException e) {
                        throw new CimXmlRuntimeException("Error combining task xml for " + getId() + ".", e);
                    }
                }

            }
        }
        return combinedXml;
    }

    /**
     * Adds all task xml files from this, including the parent files.
     * 
     * @param list The list of files to add to.
     */
    private void getTaskXmlFiles(List<File> list) {
        if (shouldAddFileForCombine(mTaskXmlFile))
            list.add(mTaskXmlFile);

        if (getParentWiz() != null)
            getParentWiz().getTaskXmlFiles(list);
    }
    
    /**
     * @throws CimXmlRuntimeException
     */
    public File getCombinedProviderXmlFile() {
        // Same steps as getCombinedValidatorXmlFile, using providers.xml files and the provider
        // DTD.
        File combinedXml = null;
        if (getParentWiz() == null) {
            combinedXml = mProviderXmlFile;
        }
        else {
            // Get parent for combined
            PrintStream ps = null;
            InputStream[] inArray = null;
            List<File> fileList = new LinkedList<File>();
            getProviderXmlFiles(fileList);
            if (fileList.size() == 0)
                return null;
            else if (fileList.size() == 1) {
                return (fileList.get(0));
            }

            inArray = new InputStream[fileList.size()];
            try {
                for (int i = 0; i < fileList.size(); i++) {
                    inArray[(fileList.size()) - i - 1] = new FileInputStream(fileList.get(i));
                }
                // The streams are closed in the finally block below.

                combinedXml = new File(mPath + "combine-" + "providers.xml");
                // Do not delete if debug log level is on!!
                if (!getLogger().isLoggingDebug())
                	combinedXml.deleteOnExit();
                ps = new PrintStream(combinedXml);
                Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/provider_1_0.dtd");
            }
            catch (FileNotFoundException fnfe) {
                throw new CimXmlRuntimeException("Error combining provider xml for " + getId() + ".", fnfe);
            }
            catch (IOException ioe) {
                throw new CimXmlRuntimeException("Error combining provider xml for " + getId() + ".", ioe);
            }
            finally {
                if (ps != null)
                    ps.close();
                for (InputStream is : inArray)
                {
                    try {
                        if (is != null)
                            is.close();
                    }
                    catch (IOException e) {
                        throw new CimXmlRuntimeException("Error combining provider xml for " + getId() + ".", e);
                    }
                }

            }
        }
        return combinedXml;
    }

    /**
     * Adds all provider xml files from this, including the parent files.
     * 
     * @param list The list of files to add to.
     */
    private void getProviderXmlFiles(List<File> list) {
        if (shouldAddFileForCombine(mProviderXmlFile))
            list.add(mProviderXmlFile);

        if (getParentWiz() != null)
            getParentWiz().getProviderXmlFiles(list);
    }

    /**
     * Checks the following:<br/>
     * 1) If the file exists<br/>
     * 2) If there is no parent wizard, or the parent wizard's path is not equal to the current path
     * 
     * @param file The file to check.
     * @return true if the file exists and either there is no parent wizard or its path differs from the current path
     */
    private boolean shouldAddFileForCombine(File file) {
        // A file is skipped when the parent has the same path, since it is the same file. The
        // parent adds it instead, unless the parent in turn shares its own parent's path. So each
        // file is listed once, by the topmost config of a run with equal paths. Example: child and
        // parent at A/ and grandparent at B/ list A/'s file once and B/'s file once. The parent's
        // path must not be null.
        return ((file != null &&
                file.exists()) &&
                (getParentWiz() == null ||
                    (getParentWiz() != null &&
                     !getParentWiz().getPath().equals(getPath()))));

    }

    /** 
     * @throws CimXmlRuntimeException
     */
    public File getCombinedSelectProviderXmlFile() {
        // Same steps as getCombinedValidatorXmlFile, using selectproviders.xml files and the
        // select provider DTD.
        File combinedXml = null;
        if (getParentWiz() == null) {
            combinedXml = mSelectProviderXmlFile;
        }
        else {
            // Get parent for combined
            PrintStream ps = null;
            InputStream[] inArray = null;

            List<File> fileList = new LinkedList<File>();
            getSelectProviderXmlFiles(fileList);
            if (fileList.size() == 0)
                return null;
            else if (fileList.size() == 1)
                return (fileList.get(0));

            inArray = new InputStream[fileList.size()];
            try {
                for (int i = 0; i < fileList.size(); i++) {
                    inArray[(fileList.size()) - i - 1] = new FileInputStream(fileList.get(i));
                }
                // The streams are closed in the finally block below.
                combinedXml = new File(mPath + "combine-" + "selectproviders.xml");
				// Do not delete if debug log level is on!!
                if (!getLogger().isLoggingDebug())
                	combinedXml.deleteOnExit();
                ps = new PrintStream(combinedXml);
                Combiner.combineFiles(inArray, ps, null, "http://www.atg.com/dtds/selectprovider_1_0.dtd");
            }
            catch (FileNotFoundException fnfe) {
                throw new CimXmlRuntimeException("Error combining select provider xml for " + getId() + ".", fnfe);
            }
            catch (IOException ioe) {
                throw new CimXmlRuntimeException("Error combining select provider xml for " + getId() + ".", ioe);
            }
            finally {
                if (ps != null)
                    ps.close();
                for (InputStream is : inArray)
                {
                    try {
                        if (is != null)
                            is.close();
                    }
                    catch (IOException e) {
                        throw new CimXmlRuntimeException("Error combining select provider xml for " + getId() + ".", e);
                    }
                }

            }
        }
        return combinedXml;
    }

    public File getEAFile() {
        if (mEmbeddedAssistanceFile == null) {
		    // Built from getPath() with an explicit separator. When the file is absent the field
		    // is reset to null, so each call looks again and finds a file added later.
		    mEmbeddedAssistanceFile = new File(getPath() + File.separator + "helpContent.js");
		    if (!mEmbeddedAssistanceFile.exists()) {
		        mEmbeddedAssistanceFile = null;
		    }
        }
        return mEmbeddedAssistanceFile;
    }

    /**
     * Adds all select provider xml files from this, including the parent files.
     *
     * @param list The list of files to add to.
     */
    private void getSelectProviderXmlFiles(List<File> list) {
        if (shouldAddFileForCombine(mSelectProviderXmlFile))
            list.add(mSelectProviderXmlFile);

        if (getParentWiz() != null)
            getParentWiz().getSelectProviderXmlFiles(list);
    }
}
