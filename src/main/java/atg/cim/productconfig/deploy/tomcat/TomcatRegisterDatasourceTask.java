package atg.cim.productconfig.deploy.tomcat;

import atg.cim.SessionContext;
import atg.cim.productconfig.deploy.XMLDatasourceRegistrationTask;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;
import atg.core.util.OrderedProperties;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The register datasource task registers a jdbc datasource in a Tomcat server.
 * The following properties are required:
 * <UL>
 * <LI>{@link #setTomcatPath(String)} </LI>
 * <LI>{@link #setServerInstanceName(String)} </LI>
 * </UL>
 */
public class TomcatRegisterDatasourceTask extends XMLDatasourceRegistrationTask
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/tomcat/TomcatRegisterDatasourceTask.java#2 $$Change: 651448 $";

  //-------------------------------------
  private final static String RESOURCE_XML_ELEMENT_NAME = "Resource";
  private final static String JNDI_XML_ATTRIBUTE_NAME = "name";

  //-------------------------------------
  /**
   * The default datasource file name.
   */
  public final static String DEFAULT_DS_FILE_NAME = "context.xml";

  //-------------------------------------
  //
  // Property: TomcatPath
  //
  //-------------------------------------
  /**
   * The Tomcat path for the server property.
   */
  private String mTomcatPath;

  /**
   * Returns the Tomcat path.
   *
   * @return the Tomcat path.
   */
  public String getTomcatPath() {
    return mTomcatPath;
  }

  /**
   * Sets the Tomcat path.
   *
   * @param pTomcatPath the Tomcat path.
   */
  public void setTomcatPath(String pTomcatPath) {
    mTomcatPath = pTomcatPath;
  }

  //-------------------------------------
  //
  // Property: ServerInstanceName
  //
  //-------------------------------------
  /**
   * The server instance name to install when deploying.
   */
  private String mServerInstanceName;

  /**
   * Returns the server instance name.
   *
   * @return the server instance name.
   */
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  /**
   * Sets the server instance name.
   *
   * @param pServerInstanceName the server instance name.
   */
  public void setServerInstanceName(String pServerInstanceName) {
    mServerInstanceName = pServerInstanceName;
  }

  //-------------------------------------
  //
  // Property: mAdditionalInputPath, used for btm resources
  //
  //-------------------------------------
  /**
   * An additional input path, used for deployments where btm is used as tomcat transaction manager
   * instead of Atomikos.
   */
  private String mAdditionalInputPath;

  /**
   * Sets the additional input path.
   *
   * @param pAdditionalInputPath the additional input path.
   */
  public void setAdditionalInputPath(String pAdditionalInputPath) {
    mAdditionalInputPath = pAdditionalInputPath;
  }

  /**
   * Returns the additional input path.
   *
   * @return the additional input path.
   */
  public String getAdditionalInputPath() {
    return mAdditionalInputPath;
  }

  //-------------------------------------
  //
  // Property: mAdditionalOutputPath, used for btm resources
  //
  //-------------------------------------
  /**
   * Additional output path where additional file is written to, used for deployments
   * where btm is used as transaction manager instead of Atomikos.
   */
  private String mAdditionalOutputPath;

  /**
   * Sets the additional output path.
   *
   * @param pAdditionalOutputPath the additional output path.
   */
  public void setAdditionalOutputPath(String pAdditionalOutputPath) {
    mAdditionalOutputPath = pAdditionalOutputPath;
  }

  /**
   * Returns the additional output path.
   *
   * @return the additional output path.
   */
  public String getAdditionalOutputPath() {
    return mAdditionalOutputPath;
  }

  //-------------------------------------
  /**
   * Validates the required properties and sets up the input and output paths.
   */
  @Override
  public boolean canExecute() {
    if (Util.isNullOrBlank(mTomcatPath)) {
      mMessage = "tomcatPath property must be set";
      return false;
    }

    if (Util.isNullOrBlank(mServerInstanceName)) {
      mMessage = "serverInstanceName property must be set";
      return false;
    }

    // The template name is built from the transaction manager suffix and the database type, e.g.
    // with btm and type <type> it is filetemplate/tomcat-btm-<type>-xa.xml, and with atomikos it
    // is tomcat-<type>-xa.xml.
    setInputPath(SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "tomcat-" +
      getTransactionManagerSuffix() + getDatabaseType() + "-xa.xml");


    // If we did not find the database specific input file, look for generic template
    String strGeneric = SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "tomcat-" +
      getTransactionManagerSuffix() + "xa.xml";

    // The generic tomcat-<suffix>xa.xml is used only when the database specific file is missing
    // and the generic one exists; if neither exists, the specific path is kept.
    if (!new File(getInputPath()).exists() && new File(strGeneric).exists()) {
        setInputPath(strGeneric);
    }

    System.out.println("input path = " + getInputPath());

    // No separator is added after mTomcatPath, so the path must end with one, e.g. "/opt/tomcat/"
    // gives /opt/tomcat/atgbases/<instance>/conf/context.xml.
    setOutputPath(mTomcatPath + "atgbases" + "/" + mServerInstanceName + "/"+ "conf/" + getFileName());

    // If we are using btm transaction manager, we need to setup additional input/output path
    if ("btm".equals(SessionContext.getTomcatTransactionManager())) {
      setAdditionalInputPath(SessionContext.getCimBasePluginPath() + "filetemplate" + "/" + "tomcat-" +
        getTransactionManagerSuffix() + getDatabaseType() + "-resources.properties");
      setAdditionalOutputPath(mTomcatPath + "atgbases" + "/" + mServerInstanceName + "/" + "conf/resources.properties");
    }

    // Reached only when both required properties are non-blank, and only after all paths have been
    // set.
    return super.canExecute();
  }

  //-------------------------------------
  /**
   * Returns an empty string if the transaction manager used is atomikos, otherwise the
   * transaction manager name followed by "-".
   * @return the template name suffix for the transaction manager.
   */
  public String getTransactionManagerSuffix() {
    // The transaction manager name must not be null, because equals is called on it directly.
    String strTxMgr = SessionContext.getTomcatTransactionManager();

    // With "atomikos" the suffix is ""; with "btm" it is "btm-".
    if (strTxMgr.equals("atomikos"))
      return "";
    else
      return strTxMgr + "-";
  }

  //-------------------------------------
  /**
   * Registers the datasource into the Tomcat directory specified by adding or replacing the resource
   * entry in context.xml, and also updates resources.properties if btm is used as tomcat transaction manager.
   * @param pProgressMonitor The progress monitor to report progress to.
   * @throws TaskException If one occurs
   */
  @Override
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {

    File contextFile = new File(getOutputPath());

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

    Document contextDoc = null;
    InputStreamReader reader = null;
    BufferedReader buf = null;
    Node templateNode = null;
    try{
      // Do not resolve external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      // The same factory also parses the template below, so these settings apply to both
      // documents. An unsupported feature throws here and is reported as a parse error.
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // context.xml must already exist; it is parsed here and later overwritten in place.
      contextDoc = factory.newDocumentBuilder().parse(contextFile);
    }catch(Exception exc){
      throw new TaskException("Error parsing " + contextFile.getAbsolutePath(), exc);
    }

    //read in the xml template, replace values, and store result in a document
    try {
      reader = new FileReader(getInputPath());
      buf = new BufferedReader(reader);
      StringBuffer templateString = new StringBuffer();
      while(buf.ready()) {
        // readLine strips line endings, so the platform separator is appended to keep the lines
        // apart.
        templateString.append(buf.readLine());
        templateString.append(System.getProperty("line.separator"));
      }

      // Placeholders are replaced before parsing, so substituted values become part of the XML
      // text.
      String replacedString = replaceDynamicValues(templateString.toString(), getProperties());
      // The bytes use the platform default charset.
      ByteArrayInputStream replaceIS = new ByteArrayInputStream(replacedString.getBytes());
      Document templateDoc = factory.newDocumentBuilder().parse(replaceIS);
      // This node belongs to templateDoc and must be imported into contextDoc before it can be
      // inserted.
      templateNode = templateDoc.getDocumentElement();
    } catch(Exception exc){
      throw new TaskException("Error reading " + getInputPath(), exc);
    } finally{
      try{
        if (buf != null) { buf.close(); }
        if (reader != null) { reader.close(); }
      } catch (IOException exc){
        SessionContext.getLogger().logWarning("Error closing file " + getInputPath(), exc, this);
      }
    }

    //insert the template into the root, replacing a matching Resource element
    Element root = contextDoc.getDocumentElement();
    // getElementsByTagName finds Resource elements at any depth, but replaceChild on root only
    // works when the match is a direct child of root.
    NodeList resourceList = root.getElementsByTagName(RESOURCE_XML_ELEMENT_NAME);

    boolean replaced = false;
    for (int i = 0; i < resourceList.getLength(); i++)
    {
      Node resourceNode = resourceList.item(i);
      NamedNodeMap attrs = resourceNode.getAttributes();

      if (attrs != null) {
        Node jndiNode = attrs.getNamedItem(JNDI_XML_ATTRIBUTE_NAME);
        String jndiValue = jndiNode.getNodeValue();

        // Replace the Resource entry (ds) with a new one if it has matching jndi name.
        if (!Util.isNullOrBlank(jndiValue) && jndiValue.equals(getJndiName()))
        {
          templateNode = contextDoc.importNode(templateNode, true);
          // The NodeList is live, so the loop stops right after the replacement instead of walking
          // a changed list.
          root.replaceChild(templateNode, resourceNode);
          replaced = true;
          // Quit after we found the matching entry and replace existing entry
          break;
        }
      }
    }

    // We append the new entry if no matching jndi is found
    if (!replaced)
    {
      // With no matching name, the datasource is added as the last child of root.
      templateNode = contextDoc.importNode(templateNode, true);
      root.appendChild(templateNode);
    }

    // build a new contextDoc to write out.
    Source source = new DOMSource(contextDoc);
    Result result = new StreamResult(contextFile);

    // Write the DOM document to the file
    try{
      // A default Transformer writes the whole document back, so the layout of the existing file
      // may change.
      Transformer xformer = TransformerFactory.newInstance().newTransformer();
      xformer.transform(source, result);
    }catch(Exception exc){
      throw new TaskException("Error writing file " + contextFile.getAbsolutePath(), exc);
    }

    // If we are using btm as tomcat's transaction manager, we must update BTM resources.properties file.
    if ("btm".equals(SessionContext.getTomcatTransactionManager())) {
      updateBtmPropertiesFile();
    }
  }

  //-------------------------------------
  /**
   * Registers the BTM datasource in the resources.properties file of the server instance
   * (the additional output path). It adds entries such as
   * resource.ds1.className=oracle.jdbc.pool.OracleDataSource
   * resource.ds1.uniqueName=jdbc/userprofiling-ds
   * resource.ds1.minPoolSize=1
   * resource.ds1.maxPoolSize=10
   *
   * @throws TaskException if the files can not be read or written
   */
  private void updateBtmPropertiesFile() throws TaskException {

    InputStreamReader reader = null;
    BufferedReader buf = null;
    FileOutputStream ostrm = null;
    InputStream inProps = null;

    try{

      // Load properties from file if possible
      File fileOutput = new File(getAdditionalOutputPath());

      Properties props = new OrderedProperties();
      // When the file does not exist yet, the existing entries start empty.
      if (fileOutput.exists()) {
        inProps = new FileInputStream(fileOutput);
        props.load(inProps);
        inProps.close();
      }

      // Get the resource number associated with this resource, or find next available if not found
      int idxResource = getBtmResourceNumberForUniqueName(props,
        getProperties().getProperty("jndi-name"));
      // -1 means the name is not yet registered. An existing number is reused, and its old keys
      // are removed first so keys left out of the template do not linger.
      if (idxResource == -1) {
        // this is a new resource, find the next available resource number
        idxResource = getBtmNextAvailableResourceNumber(props);
      } else {
        // This existing resource, we must remove all entries for it first
        removeBtmResourceNumberEntries(props, idxResource);
      }

      // We must remake the properties, because we use a new resource number id here
      Properties propsReplace = new Properties(getProperties());
      // With resource number 3 this gives "ds3", so the template's keys end up as resource.ds3.*.
      propsReplace.put("dsID", "ds" + idxResource);

      // Load the resources input template
      reader = new InputStreamReader(new FileInputStream(getAdditionalInputPath()));
      buf = new BufferedReader(reader);
      StringBuffer templateString = new StringBuffer();
      while(buf.ready()) {
        templateString.append(buf.readLine());
        templateString.append(System.getProperty("line.separator"));
      }
      buf.close();
      // Closing buf also closes reader; clearing it keeps finally from closing it again.
      reader = null;

      // Replace the string content before loading the template into object
      String replacedString = replaceDynamicValues(templateString.toString(), propsReplace);
      Properties propsAdd = new OrderedProperties();
      // load(Reader) reads characters, so the platform charset used above is not applied a second
      // time.
      propsAdd.load(new StringReader(replacedString));

      // Add the template entries into our master list
      props.putAll(propsAdd);

      // Write the entire content back to the file.
      ostrm = new FileOutputStream(fileOutput);
      // store rewrites the whole file with this comment and a date line.
      props.store(ostrm, "Updated by CIM.");
      ostrm.close();
      ostrm = null;
    }
    catch (IOException ex) {
      throw new TaskException("Error processing " + this.getAdditionalInputPath() + " to " +
        this.getAdditionalOutputPath(), ex);
    } finally {
      if (inProps != null) { try { inProps.close(); } catch (IOException ex) { } }
      if (ostrm != null) { try { ostrm.close(); } catch (IOException ex) { } }
      if (reader != null) { try { reader.close(); } catch (IOException ex) { } }
    }
  }

  /**
   * Find the Btm resource number (example 1 for resource.ds1.xyz) associated with a given
   * dataSourceName which is unique.
   *
   * @param pProperties - the properties object to inspect
   * @param pName - the name to find.
   *
   * @return The resource number associated with the dataSourceUniqueName, or -1 if not found
   */
  private int getBtmResourceNumberForUniqueName(Properties pProperties, String pName) {

    // Only search up to the first unused resource number.
    int max = getBtmNextAvailableResourceNumber(pProperties);

    // The search stops at the first gap. With ds1, ds2 and ds4 present, max is 3, so ds4 is never
    // matched.
    for (int i = 0; i < max ; i++) {

      String strName = (String) pProperties.get("resource.ds" + i + ".uniqueName");

      // Only the stored value is trimmed; a null pName never matches.
      if (strName != null && strName.trim().equals(pName)) {
        return i;
      }
    }

    // We have not found the name associated with any resource number
    return -1;
  }


  /**
   * Find the next available Btm resource number (example 1 for resource.ds1.xyz), by
   * searching for known entries for resource.ds[number] and returning the next available
   * number.
   *
   * @param pProperties - the properties object to inspect
   * @return The next available resource number
   */
  private int getBtmNextAvailableResourceNumber(Properties pProperties) {
    int i;
    // This returns the lowest free number from 1 up and fills gaps: with ds1 and ds3 present it
    // returns 2. Only the uniqueName key marks a number as used.
    for (i = 1; null != pProperties.get("resource.ds" + i + ".uniqueName"); i++) {
    }
    return i;
  }

  /**
   * Removes all known configuration entries for the give resource number, eg
   * resource.ds1.className=org.postgresql.xa.PGXADataSource
   * resource.ds1.uniqueName=jdbc/userprofiling-ds
   * resource.ds1.minPoolSize=1
   * resource.ds1.maxPoolSize=10
   *
   * @param pProperties - the properties object to remove entries from
   * @param pResourceNumber - e.g. for resource.ds1.* it will be the number 1
   */
  private void removeBtmResourceNumberEntries(Properties pProperties, int pResourceNumber) {

    // e.g. resource.ds1.
    String strPrefix = "resource.ds" + pResourceNumber + ".";

    // Remove entries from the properties file that start with this
    ArrayList<String> listRemoveKeys = new ArrayList<String>();

    // Keys are collected first and removed afterwards, because removing during iteration over
    // entrySet would fail.
    for (Map.Entry<Object, Object> entryCur : pProperties.entrySet()) {

      // Every key is assumed to be a String.
      String strKey = (String) entryCur.getKey();

      // The trailing dot in the prefix keeps resource number 1 from also removing resource.ds10.*.
      if (strKey.startsWith(strPrefix)) {
        listRemoveKeys.add(strKey);
      }
    }

    // Remove any keys that we collected
    for (String strRemove : listRemoveKeys) {
      pProperties.remove(strRemove);
    }
  }
}
