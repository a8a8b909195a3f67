/*
 * Tests of application assembly and deployment of server prod1 to raw EAR output, JBoss and
 * Tomcat. The answers from setup select Platform on an app server, enter Core's connection details
 * and make prod1 from the production pattern. Each test appends the deployment menu's answers,
 * then reads the written EAR through entry and the server files through run.file. Paths come from
 * the fresh CimRun, so each test writes under its own root.
 */
package atg.cim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * Application assembly and deployment (3 in the main menu) of server prod1, made from Platform's
 * production pattern, to raw EAR output, JBoss and Tomcat (copies of the stand-in installs).
 */
public class DeploymentTest {
  /** Platform on the given app server, Core's connection details, server prod1 (+ its port binding set). */
  static String setup(String pAppServer, String pPorts) {
    // pPorts follows the instance name prod1, so an empty string keeps the offered binding, while
    // C then 2 chooses a custom set (ports-01 in the JBoss test); mail.example.com and
    // shop.example.com 8081 answer the general and site questions.
    return "P\n4\nD\nA\n" + pAppServer + "\n1\nC\nC\n" + DatabaseConfigTest.details("cim") + "O\nD\n"
        + "2\nP\n\nmail.example.com\nI\nA\nprod1\n" + pPorts + "shop.example.com\n8081\nD\nO\nD\n";
  }

  /**
   * Returns the whole text of the entry, or null if the EAR lacks it; the \A delimiter makes next
   * read to the end in one token, and try-with-resources closes the zip.
   */
  static String entry(File pEar, String pName) throws Exception {
    try (ZipFile zip = new ZipFile(pEar)) {
      return zip.getEntry(pName) == null ? null
          : new Scanner(zip.getInputStream(zip.getEntry(pName)), "UTF-8").useDelimiter("\\A").next();
    }
  }

  @Test
  public void rawOutputWritesTheEarWithTheModulesAndChosenOptions() throws Exception {
    CimRun run = new CimRun();
    // The raw output writes the EAR into this ears folder beside the home.
    File ears = new File(run.home.getParentFile(), "ears");
    // a name without .ear is asked again; deploy, then again with options -pack, -displayname,
    // -context-roots-file, -layer; the options edited again with the values offered kept, deploy
    run.mock(setup("5\n" + ears, "") + "3\n\nprod1\nprod1.ear\nD\nE\n1\n8\n12\n18\nD\nMyShop\nroots.xml\nlayerA layerB\n"
        + "E\nD\n\n\n\nD\nO\nD\nq\n");
    assertTrue(run.out, run.out.contains(">> prod1 is not valid: it must end with .ear."));
    // The printed command keeps each option as entered, including the double space before -layer.
    assertTrue(run.out, run.out.contains("-server prod1 -context-roots-file roots.xml -pack -displayname MyShop  -layer layerA layerB"));
    String assembly = entry(new File(ears, "prod1.ear"), "META-INF/assembly.properties");
    // The assembly properties keep the layers apart from the other options and list the assembled
    // modules.
    assertTrue(assembly, assembly.contains("server=prod1\noptions=-context-roots-file roots.xml -pack -displayname MyShop\n"
        + "layers=layerA layerB\nmodules=Platform\n"));
    // Each module is packed under modules/<name>, so its manifest proves Platform went in.
    assertTrue(entry(new File(ears, "prod1.ear"), "modules/Platform/META-INF/MANIFEST.MF") != null);
    assertTrue(run.out, run.out.contains("[3]  Application Assembly & Deployment - Done"));
  }

  @Test
  public void jbossDeployMakesTheServerWithEarStartScriptDatasourcesDriverAndJvmOptions() throws Exception {
    CimRun run = new CimRun();
    String jboss = run.appservers + "/jboss/";
    // ports-01; a new server made from "default" (the name "default" is refused), deploy, datasources,
    // driver, JVM options
    run.mock(setup("1\n" + jboss, "C\n2\n") + "3\n\n\n\n\ndefault\nprod1\n\n\n\n\n\n\n\n\n\nD\nq\n");
    assertTrue(run.out, run.out.contains(">> The server instance name should be unique\n"));
    assertFalse(new File(jboss + "server/default/deploy/production.ear").exists());
    String server = jboss + "server/prod1/";
    assertTrue(entry(new File(server + "deploy/production.ear"), "modules/Platform/META-INF/MANIFEST.MF") != null);
    // The start script runs JBoss with the new server's configuration name.
    assertTrue(run.file(run.root + "/home/servers/prod1/startServerOnJBoss.sh").contains("bin/run.sh -c prod1 $*"));
    String ds = run.file(server + "deploy/atg-ds.xml");
    assertTrue(ds, ds.contains("<jndi-name>ATGProductionDS</jndi-name>") && ds.contains("jdbc:mysql://localhost:3306/cimtest")
        && ds.contains("<user-name>cim</user-name>") && ds.trim().endsWith("</datasources>"));
    assertTrue(new File(server + "lib/mysql-connector-j.jar").exists());
    // The C then 2 answers in setup made ports-01 the default binding set.
    assertTrue(run.file(server + "conf/bindingservice.beans/META-INF/bindings-jboss-beans.xml").contains("${jboss.service.binding.set:ports-01}"));
    assertTrue(run.file(jboss + "bin/run.conf").contains("JAVA_OPTS=\"$JAVA_OPTS -server -XX:MaxNewSize=256m\""));
    assertTrue(run.out, run.out.contains("[3]  Application Assembly & Deployment - Done"));
  }

  @Test
  public void tomcatDeployWritesStartScriptDeploymentResourceAndDriver() throws Exception {
    CimRun run = new CimRun();
    String tomcat = run.appservers + "/tomcat/";
    // deploy, datasources, driver
    run.mock(setup("4\n" + tomcat, "") + "3\n\n\n\n\n\n\n\nD\nq\n");
    assertTrue(run.file(run.root + "/home/servers/prod1/startServerOnTomcat.sh")
        .contains("CATALINA_BASE=\"" + tomcat + "atgbases/prod1\""));
    String base = tomcat + "atgbases/prod1/";
    // Deploying to Tomcat adds the -tomcat and -tomcat-use-btm options without any typed in.
    assertTrue(entry(new File(base + "webapps/prod1.ear"), "META-INF/assembly.properties").contains("options=-tomcat -tomcat-use-btm\n"));
    assertTrue(run.file(base + "conf/context.xml").contains("name=\"ATGProductionDS\""));
    // Colons are escaped with backslashes because the file is in properties format.
    assertTrue(run.file(base + "conf/resources.properties").contains("resource.ds1.driverProperties.URL=jdbc\\:mysql\\://localhost\\:3306/cimtest"));
    assertTrue(new File(tomcat + "lib/mysql-connector-j.jar").exists());
    assertTrue(run.out, run.out.contains("[3]  Application Assembly & Deployment - Done"));
  }
}
