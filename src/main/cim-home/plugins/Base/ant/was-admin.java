// wsadmin script of the was-create-server, was-deploy-ear, was-create-jdbc-provider and
// was-register-datasource targets, in Java source (the form the stand-in wsadmin runs in place of
// Jython). Works on the files of the cell local.cell under <user.install.root>/config/cells; the
// first argument names the command:
//   createServer NODE SERVER HTTP_PORT HTTPS_PORT: nodes/NODE/servers/SERVER/server.xml and the
//     server's ports in the node's serverindex.xml; refused when the node has that server;
//   installApp NAME EAR NODE SERVER: applications/NAME.ear holding the EAR and
//     deployments/NAME/deployment.xml naming the server; refused when the cell has that application;
//   createJDBCProvider NODE SERVER DBTYPE DRIVER_CLASS CLASSPATH: the server's JDBC provider for
//     DBTYPE in nodes/NODE/servers/SERVER/resources.xml (one of that type is updated);
//   createDataSource NODE SERVER DBTYPE JNDI URL USER PASSWORD ALIAS: a data source of that provider
//     (one of that JNDI name on the server is replaced).
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each command checks its arguments and the cell's files before it writes anything. Every refusal
 * goes through fail, which ends the JVM with status 1, so no step after a failed check ever runs.
 */
public class WasAdmin {
  /**
   * Names that become parts of a path must match this whole pattern, so they can hold no slash or
   * space: "server1" passes, while "a/b" and "" are refused.
   */
  static final String NAME = "[A-Za-z0-9_.-]+";
  /**
   * Each file's root prefix binds this namespace with "process.xmi", "appdeployment.xmi" or
   * "resources.jdbc.xmi" appended.
   */
  static final String NS = "http://www.ibm.com/websphere/appserver/schemas/5.0/";
  /**
   * Set once at the start of main; every command and helper resolves its paths against it, so it
   * must be set before any command runs.
   */
  static File sCell;

  public static void main(String[] pArgs) throws Exception {
    sCell = new File(System.getProperty("user.install.root"), "config/cells/" + System.getProperty("local.cell"));
    // With no arguments the command is empty, no branch matches, and the usage message is printed.
    String command = pArgs.length > 0 ? pArgs[0] : "";
    // The argument count must match exactly, and both ports pass port() before createServer
    // touches any file.
    if (command.equals("createServer") && pArgs.length == 5) {
      createServer(pArgs[1], pArgs[2], port(pArgs[3]), port(pArgs[4]));
    } else if (command.equals("installApp") && pArgs.length == 5) {
      installApp(pArgs[1], new File(pArgs[2]), pArgs[3], pArgs[4]);
    } else if (command.equals("createJDBCProvider") && pArgs.length == 6) {
      // server() rejects a bad name or a missing server folder before the provider values are
      // looked at.
      createJDBCProvider(server(pArgs[1], pArgs[2]), pArgs[3], pArgs[4], pArgs[5]);
    } else if (command.equals("createDataSource") && pArgs.length == 9) {
      createDataSource(server(pArgs[1], pArgs[2]), pArgs[3], pArgs[4], pArgs[5], pArgs[6], pArgs[7], pArgs[8]);
    } else {
      // With no arguments at all, the message ends in "(got )".
      fail("usage: createServer|installApp|createJDBCProvider|createDataSource ARGS (got " + String.join(" ", pArgs) + ")");
    }
  }

  static void createServer(String pNode, String pServer, String pHttp, String pHttps) throws Exception {
    File index = new File(sCell, "nodes/" + name(pNode) + "/serverindex.xml");
    if (!index.isFile()) fail("no node " + pNode + " in the cell");
    File server = new File(index.getParentFile(), "servers/" + name(pServer));
    // exists() is true for a file as well as a folder, so either one blocks a second server of
    // that name.
    if (server.exists()) fail("the node " + pNode + " has a server " + pServer + " already");
    Document doc = read(index);
    Element entry = doc.createElement("serverEntries");
    entry.setAttribute("serverName", pServer);
    entry.setAttribute("serverType", "APPLICATION_SERVER");
    // Both endpoints take the serverindex root's hostName; if that attribute is absent,
    // getAttribute gives "". For example, ports 9080 and 9443 become WC_defaulthost:9080 and
    // WC_defaulthost_secure:9443.
    entry.appendChild(endPoint(doc, "WC_defaulthost", doc.getDocumentElement().getAttribute("hostName"), pHttp));
    entry.appendChild(endPoint(doc, "WC_defaulthost_secure", doc.getDocumentElement().getAttribute("hostName"), pHttps));
    doc.getDocumentElement().appendChild(entry);
    server.mkdirs();
    // pServer has matched NAME, so it holds no quote or angle bracket that could end the attribute
    // early.
    write(new File(server, "server.xml"), "<process:Server xmlns:process=\"" + NS + "process.xmi\" name=\"" + pServer + "\"/>");
    save(doc, index);
    System.out.println("Server " + pServer + " created on node " + pNode + " (ports " + pHttp + ", " + pHttps + ")");
  }

  static void installApp(String pName, File pEar, String pNode, String pServer) throws Exception {
    // Called only for its checks; the folder it returns is not needed here.
    server(pNode, pServer);
    if (!pEar.isFile()) fail("no EAR file " + pEar);
    File app = new File(sCell, "applications/" + name(pName) + ".ear");
    if (app.exists()) fail("the cell has an application " + pName + " already");
    // The deployment sits inside the application folder at applications/NAME.ear/deployments/NAME,
    // the path GetTopology rebuilds by stripping ".ear" from the folder name.
    File deployments = new File(app, "deployments/" + pName);
    deployments.mkdirs();
    Files.copy(pEar.toPath(), new File(app, pName).toPath(), StandardCopyOption.REPLACE_EXISTING);
    // GetTopology.deployedOn looks for exactly these " name=" and " nodeName=" attributes inside a
    // deploymentTargets tag to decide where the application runs.
    write(new File(deployments, "deployment.xml"), "<appdeployment:Deployment xmlns:xmi=\"http://www.omg.org/XMI\" "
        + "xmlns:appdeployment=\"" + NS + "appdeployment.xmi\">\n  <deploymentTargets xmi:type=\"appdeployment:ServerTarget\" name=\""
        + pServer + "\" nodeName=\"" + pNode + "\"/>\n</appdeployment:Deployment>");
    System.out.println("Application " + pName + " installed on " + pNode + "/" + pServer);
  }

  /**
   * Calling this again with the same DBTYPE finds the existing provider and overwrites its class
   * and class path, so the file keeps one provider per type.
   */
  static void createJDBCProvider(File pServer, String pType, String pClass, String pClasspath) throws Exception {
    if (pType.isEmpty() || pClass.isEmpty() || pClasspath.isEmpty()) fail("a database type, driver class and class path are needed");
    File file = new File(pServer, "resources.xml");
    // A missing resources.xml starts from an empty XMI root that declares the resources.jdbc
    // prefix used for the provider element below.
    Document doc = file.isFile() ? read(file) : DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
        new java.io.ByteArrayInputStream(("<xmi:XMI xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:resources.jdbc=\"" + NS
            + "resources.jdbc.xmi\"/>").getBytes(StandardCharsets.UTF_8)));
    Element provider = provider(doc, pType);
    if (provider == null) {
      // The prefix is part of the literal tag name; provider() looks providers up by that same
      // qualified name.
      provider = doc.createElement("resources.jdbc:JDBCProvider");
      provider.setAttribute("name", pType + " JDBC Provider");
      provider.setAttribute("providerType", pType);
      provider.appendChild(doc.createElement("classpath"));
      doc.getDocumentElement().appendChild(provider);
    }
    provider.setAttribute("implementationClassName", pClass);
    provider.setAttribute("xa", "true");
    provider.getElementsByTagName("classpath").item(0).setTextContent(pClasspath);
    save(doc, file);
    System.out.println("JDBC provider " + pType + " set on " + pServer.getName());
  }

  static void createDataSource(File pServer, String pType, String pJndi, String pUrl, String pUser, String pPassword,
      String pAlias) throws Exception {
    File file = new File(pServer, "resources.xml");
    // If resources.xml is missing, provider stays null and the run ends on the next line;
    // createJDBCProvider has to run first.
    Element provider = file.isFile() ? provider(read(file), pType) : null;
    if (provider == null) fail("no " + pType + " JDBC provider on " + pServer.getName());
    if (pJndi.isEmpty() || !pUrl.startsWith("jdbc:")) fail("a JNDI name and a jdbc: URL are needed");
    Document doc = provider.getOwnerDocument();
    NodeList sources = doc.getElementsByTagName("factories");
    // getElementsByTagName returns a live list; walking it backwards keeps each removal from
    // shifting the items not yet visited.
    for (int i = sources.getLength() - 1; i >= 0; i--) {
      Element source = (Element) sources.item(i);
      // The match runs over the whole file, so a data source with this JNDI name under any
      // provider is replaced, not only one under this provider.
      if (source.getAttribute("jndiName").equals(pJndi)) source.getParentNode().removeChild(source);
    }
    Element source = doc.createElement("factories");
    source.setAttribute("xmi:type", "resources.jdbc:DataSource");
    source.setAttribute("name", pJndi);
    source.setAttribute("jndiName", pJndi);
    source.setAttribute("authDataAlias", pAlias);
    source.setAttribute("url", pUrl);
    source.setAttribute("user", pUser);
    source.setAttribute("password", pPassword);
    provider.appendChild(source);
    save(doc, file);
    System.out.println("Data source " + pJndi + " registered on " + pServer.getName());
  }

  /**
   * The providerType must match exactly, case included; the first matching provider in document
   * order wins.
   */
  static Element provider(Document pDoc, String pType) {
    NodeList providers = pDoc.getElementsByTagName("resources.jdbc:JDBCProvider");
    for (int i = 0; i < providers.getLength(); i++) {
      if (((Element) providers.item(i)).getAttribute("providerType").equals(pType)) return (Element) providers.item(i);
    }
    return null;
  }

  /**
   * Builds a detached specialEndpoints element wrapping one endPoint; the caller appends it.
   */
  static Element endPoint(Document pDoc, String pName, String pHost, String pPort) {
    Element special = pDoc.createElement("specialEndpoints");
    special.setAttribute("endPointName", pName);
    Element point = pDoc.createElement("endPoint");
    point.setAttribute("host", pHost);
    point.setAttribute("port", pPort);
    special.appendChild(point);
    return special;
  }

  static File server(String pNode, String pServer) {
    File server = new File(sCell, "nodes/" + name(pNode) + "/servers/" + name(pServer));
    if (!server.isDirectory()) fail("no server " + pServer + " on node " + pNode);
    return server;
  }

  static String name(String pName) {
    // matches() needs the whole string to fit the pattern, and "+" needs at least one character.
    if (!pName.matches(NAME)) fail("bad name '" + pName + "'");
    return pName;
  }

  static String port(String pPort) {
    // The digit check runs first, so parseInt only ever sees 1 to 5 digits. "70000" passes that
    // check but fails the range, and "0" fails too. The text is returned unchanged, so "08080"
    // stays "08080".
    if (!pPort.matches("[0-9]{1,5}") || Integer.parseInt(pPort) < 1 || Integer.parseInt(pPort) > 65535) fail("bad port '" + pPort + "'");
    return pPort;
  }

  static Document read(File pFile) throws Exception {
    // The default factory is not namespace aware, so prefixed names such as
    // resources.jdbc:JDBCProvider stay literal tag names.
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pFile);
    strip(doc.getDocumentElement());
    return doc;
  }

  static void strip(Node pNode) { // whitespace between elements, which the indenting output adds again
    for (Node child = pNode.getFirstChild(); child != null;) {
      // The next sibling is taken before any removal, because a removed node no longer has one.
      Node next = child.getNextSibling();
      if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty()) pNode.removeChild(child);
      else strip(child);
      child = next;
    }
  }

  /**
   * Writes the document indented by two spaces as UTF-8 bytes, with a trailing newline like
   * write().
   */
  static void save(Document pDoc, File pFile) throws Exception {
    Transformer out = TransformerFactory.newInstance().newTransformer();
    out.setOutputProperty(OutputKeys.INDENT, "yes");
    out.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
    pDoc.setXmlStandalone(true);
    java.io.StringWriter text = new java.io.StringWriter();
    out.transform(new DOMSource(pDoc), new StreamResult(text));
    // The transformer puts the root right after the declaration or a comment; the regex breaks
    // "?><root" into two lines.
    Files.write(pFile.toPath(), (text.toString().replaceAll("(\\?>|-->)<", "$1\n<") + "\n").getBytes(StandardCharsets.UTF_8));
  }

  static void write(File pFile, String pRoot) throws Exception {
    // Used only for new files; the declaration names UTF-8, the encoding the bytes are written in.
    Files.write(pFile.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + pRoot + "\n").getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Never returns normally. Callers rely on this, for example createDataSource uses the provider
   * straight after its null check.
   */
  static void fail(String pMessage) {
    System.err.println("wsadmin: " + pMessage);
    System.exit(1);
  }
}
