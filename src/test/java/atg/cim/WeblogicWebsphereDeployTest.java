/*
 * Tests deploying production server prod1 to the WebLogic domain and the WebSphere cell under
 * run.appservers. The answers from configured select Platform on the server and its admin
 * connection, enter Core's connection details and make prod1, then open the deployment menu. Each
 * test appends menu answers and checks the domain's or cell's configuration files and the
 * deployment screens in run.out.
 */
package atg.cim;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Deployment (main menu 3) of a production server to the stand-in WebLogic domain and WebSphere cell. */
public class WeblogicWebsphereDeployTest {
  static final String DRIVER = new File("target/jdbc/mysql-connector-j.jar").getAbsolutePath();

  /** Platform on the app server typed in pServer, Core's connection details, production server prod1. */
  static String configured(String pServer) {
    // pServer must end with a newline and holds the app server's number and its connection
    // answers; the closing 3, P and blank open deployment for prod1.
    return "P\n4\nD\nA\n" + pServer + "1\nC\nC\n5\ncim\ncim\ncim\nlocalhost\n\ncimtest\n\n" + DRIVER + "\n\nO\nD\n"
        + "2\nP\n\nmail.example.com\nI\nA\nprod1\nshop.example.com\n8081\nD\nO\nD\n3\nP\n\n";
  }

  @Test
  public void weblogicOnlineCreatesTheServerDeploysRegistersDatasourcesAndCopiesTheProtocolJar() throws Exception {
    CimRun run = new CimRun();
    String wl = run.appservers + "/weblogic", domain = wl + "/domain/";
    // deploy, register datasources, driver on the classpath, post deployment: protocol jar
    run.mock(configured("2\n" + wl + "\n" + wl + "/domain\nt3://localhost:7001\nweblogic\nwelcome1\nwelcome1\nP\n")
        + "D\nR\nA\n\nP\n\n\n\nq\n");
    String config = run.file(domain + "config/config.xml");
    assertTrue(config, config.contains("<name>prod1</name>\n    <listen-port>7003</listen-port>"));
    assertTrue(config, config.contains("<name>production.ear</name>\n    <target>prod1</target>"));
    assertTrue(config, config.contains("<name>ATGProductionDS-prod1</name>\n    <target>prod1</target>"));
    assertTrue(run.file(domain + "config/jdbc/ATGProductionDS-prod1-jdbc.xml").contains("<url>jdbc:mysql://localhost:3306/cimtest</url>"));
    assertTrue(run.file(run.root + "/home/servers/prod1/startServerOnWeblogic.sh").contains(domain + "bin/startManagedWebLogic.sh\" \"prod1\""));
    String env = run.file(domain + "bin/setDomainEnv.sh");
    assertTrue(env, env.contains("CLASSPATH=\"${CLASSPATH}:" + DRIVER + ":\""));
    assertTrue(env, env.contains("CLASSPATH=\"" + domain + "lib/protocol.jar:${CLASSPATH}\""));
    assertTrue(new File(domain + "lib/protocol.jar").isFile());
    assertTrue(run.out, run.out.contains("Protocol jar - copy protocol.jar into the WebLogic domain and put it first on its CLASSPATH - Done"));
  }

  @Test
  public void weblogicOnlineAsksBeforeDeployingAnEarTheAdminServerHasAlready() throws Exception {
    CimRun run = new CimRun();
    String wl = run.appservers + "/weblogic", deployed = "Application production.ear deployed to weblogic";
    // deploy, deploy again: No, deploy again: Yes
    run.mock(configured("2\n" + wl + "\n" + wl + "/domain\nt3://localhost:7001\nweblogic\nwelcome1\nwelcome1\nP\n")
        + "D\nD\nN\nD\nY\nq\n");
    // asked and again mark the two overwrite prompts; the text between them holds what the No
    // answer did.
    int asked = run.out.indexOf("EAR FILE OVERWRITE?"), again = run.out.indexOf("EAR FILE OVERWRITE?", asked + 1);
    assertTrue(run.out, run.out.indexOf(deployed) >= 0 && run.out.indexOf(deployed) < asked);
    String no = run.out.substring(asked, again);
    // After No, the online deployment menu comes back without a second deployment.
    assertTrue(no, no.contains("WEBLOGIC ONLINE DEPLOYMENT MENU") && !no.contains(deployed));
    // After Yes, the EAR is deployed once more.
    assertTrue(run.out, run.out.indexOf(deployed, again) > again);
  }

  @Test
  public void websphereDeploysToANewServerOnTheChosenNodeAndRefusesAnApplicationNameTheNodeHas() throws Exception {
    CimRun run = new CimRun();
    File cell = new File(run.appservers, "websphere/config/cells/Cell01");
    // node 2, a new server was1; deploy, register datasources, deploy again: production.ear is refused
    run.mock(configured("3\n" + run.appservers + "/websphere\nlocalhost\n8880\n1\nwasadmin\nwasadmin1\nwasadmin1\nP\n")
        + "2\n\nwas1\nD\nR\nD\nproduction.ear\nsecond.ear\nq\n");
    assertTrue(run.out, run.out.contains("[1]  Node01\n  [2]  Node02"));
    assertTrue(run.file(cell + "/nodes/Node02/serverindex.xml").contains("serverName=\"was1\""));
    assertTrue(new File(cell, "nodes/Node02/servers/was1/server.xml").isFile());
    String target = "name=\"was1\" nodeName=\"Node02\"";
    // Each application is stored under applications/<name>.ear/deployments/<name> and targets was1
    // on Node02.
    assertTrue(run.file(cell + "/applications/production.ear.ear/deployments/production.ear/deployment.xml").contains(target));
    String resources = run.file(cell + "/nodes/Node02/servers/was1/resources.xml");
    assertTrue(resources, resources.contains("providerType=\"mysql\"") && resources.contains("jndiName=\"ATGProductionDS\""));
    // The refusal lists the applications already on the node.
    assertTrue(run.out, run.out.contains(">> The application name must be unique on the node.\nExisting node applications are:\nproduction.ear\n"));
    assertTrue(run.file(cell + "/applications/second.ear.ear/deployments/second.ear/deployment.xml").contains(target));
  }
}
