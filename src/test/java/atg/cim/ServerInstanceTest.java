package atg.cim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Server instance configuration (2 in the main menu) on the Platform product with the JBoss
 * stand-in: its types production and management, the patterns productionServer and managementServer.
 */
public class ServerInstanceTest {
  /**
   * The absolute paths are typed into the prompts, so they do not depend on the program's working
   * folder.
   */
  static final String JAR = new File("target/jdbc/mysql-connector-j.jar").getAbsolutePath();
  static final String JBOSS = new File("target/appservers/jboss").getAbsolutePath();
  /** Platform, JBoss, connection details of Core (and, reused, of Management): what the menu asks first. */
  static final String CORE = "P\n4\nD\nA\n1\n" + JBOSS + "\n1\nC\nC\n5\ncim\ncim\ncim\nlocalhost\n\ncimtest\n\n" + JAR + "\n\nO\n";
  /**
   * BOTH adds Management after Core: 1 picks the connection details offered again, the password is
   * typed twice, and the blanks keep the offered values.
   */
  static final String BOTH = CORE + "A\nC\n1\n\n\ncim\ncim\n\n\n\n\n\n\nO\nD\n";

  @Test
  public void anInstanceMadeFromThePatternIsWrittenEditedAndRemoved() throws Exception {
    // production: general configuration, the lock server, prod1 on ports-01, prod1 again, main menu;
    // prod1 edited; management: the scenario manager's editor server, instance management
    CimRun run = new CimRun().mock(BOTH + "2\nP\n\nmail.example.com\nL\nlock.example.com\n9011\nI\n"
        + "A\nprod1\nC\n2\nshop.example.com\n8081\nA\nprod1\nm\n"
        + "2\nP\nI\nP\n\n\nwww.example.com\n\nD\nO\nS\n\nE\nscen.example.com\n\nD\n\n\n\n\nD\nO\nD\nq\n");
    // Each instance's configuration is written under home/servers/<name>/localconfig/atg.
    String conf = run.root + "/home/servers/prod1/localconfig/atg/";
    assertTrue(run.file(conf + "dynamo/service/SMTPEmail.properties").contains("emailHandlerHostName=mail.example.com\n"));
    assertTrue(run.file(conf + "dynamo/service/ClientLockManager.properties").contains("lockServerAddress=lock.example.com\n"));
    // Adding prod1 a second time is refused before m returns to the main menu.
    assertTrue(run.out, run.out.contains("The server instance name must be unique."));
    // the binding set is offered again as chosen, the edit rewrites the file
    assertTrue(run.out, run.out.contains(" *[C]  Choose Custom Port Binding") && run.out.contains(" *[2]  ports-01"));
    String site = run.file(conf + "dynamo/Configuration.properties");
    assertTrue(site, site.contains("siteHttpServerName=www.example.com\n") && site.contains("siteHttpServerPort=8081\n"));
    assertTrue(run.file(run.root + "/home/servers/management/localconfig/atg/scenario/scenarioManager.xml")
        .contains("<server-name>scen.example.com:8850</server-name>"));
    assertTrue(run.out, run.out.contains("[2]  Server Instance Configuration - Done"));

    // R then 1 removes the first instance; its folder goes, and the menu entry loses its Done
    // mark.
    run.mock("2\nP\nI\nR\n1\nD\nD\nO\nD\nq\n");
    assertFalse(new File(run.root, "home/servers/prod1").exists());
    assertTrue(run.out, run.out.contains("[2]  Server Instance Configuration\n"));
  }

  @Test
  public void theScenarioManagerWritesTheEditorServerAndTheGlobalServersAndClearsThese() throws Exception {
    // management: the editor server, two global servers (a port refused), done, the server management
    CimRun run = new CimRun().mock(BOTH + "2\nS\n\nE\nscen.example.com\n\nG\ng1.example.com\n8851\n"
        + "G\ng2.example.com\n0\n8852\nD\n\n\n\n\nD\nO\nD\nq\n");
    String xml = run.root + "/home/servers/management/localconfig/atg/scenario/scenarioManager.xml";
    String conf = run.file(xml);
    assertTrue(conf, conf.contains("<scenario-editor-server>\n<server-name>scen.example.com:8850</server-name>")
        && conf.contains("<global-server>\n<server-name>g1.example.com:8851</server-name>\n<server-name>g2.example.com:8852</server-name>"));
    assertTrue(run.out, run.out.contains("Scenario editor server host: scen.example.com\nScenario editor server DRP port: 8850\n\n"
        + "Global scenario servers:\n\nCurrently Configured:\ng1.example.com:8851\ng2.example.com:8852\n"));
    assertTrue(run.out, run.out.contains("Enter a port from 1 to 65535."));

    // The second visit clears the global servers while the editor server stays in the file.
    run.mock("2\nS\nS\nC\nD\nO\nD\nq\n");
    conf = run.file(xml);
    assertTrue(conf, conf.contains("scen.example.com:8850") && !conf.contains("global-server") && !conf.contains("g1.example.com"));
    assertTrue(run.out, run.out.contains("Global scenario servers:\n\nThere are no Global Scenario Servers in the list."));
  }

  @Test
  public void anOptionalConfigurationLeavesTheGeneralConfigurationRequired() throws Exception {
    // Only the lock server is answered before m leaves, so the general configuration and instance
    // management stay required and only the lock server shows DONE.
    CimRun run = new CimRun().mock(CORE + "D\n2\nP\nL\nlock.example.com\n9011\nm\nq\n");
    assertTrue(run.out, run.out.contains(" *[P]  Production Server General Configuration - REQUIRED\n"
        + "  [I]  Instance Management - REQUIRED\n  [C]  Modify Calculated Module List - OPTIONAL\n"
        + "  [L]  Lock Server - The production servers use a lock server - DONE\n"));
  }

  @Test
  public void aNameWhoseFolderExistsIsDeletedOverwrittenOrLeft() throws Exception {
    // Each of s1, s2 and s3 starts with an existing folder holding old.properties, so making the
    // instance asks what to do with the folder.
    CimRun run = new CimRun();
    for (String name : new String[] {"s1", "s2", "s3"}) {
      File old = new File(run.root, "home/servers/" + name + "/localconfig/old.properties");
      old.getParentFile().mkdirs();
      old.createNewFile();
    }
    // s1 answers D, s2 answers O and s3 answers C; the blanks keep the offered values of the
    // instances that go ahead.
    run.mock(CORE + "D\n2\nP\n\n\nI\nA\ns1\nD\n\n\n\nA\ns2\nO\n\n\n\nA\ns3\nC\nD\nO\nD\nq\n");
    String servers = run.root + "/home/servers/";
    // Delete cleared s1's folder before writing; overwrite kept s2's old file next to the new one;
    // cancel wrote nothing for s3 and did not list it.
    assertFalse(new File(servers + "s1/localconfig/old.properties").exists());
    assertTrue(new File(servers + "s1/localconfig/atg/dynamo/Configuration.properties").exists());
    assertTrue(new File(servers + "s2/localconfig/old.properties").exists());
    assertTrue(new File(servers + "s2/localconfig/atg/dynamo/Configuration.properties").exists());
    assertFalse(new File(servers + "s3/localconfig/atg").exists());
    assertTrue(run.out, run.out.contains("[S]  s1 - Production server") && !run.out.contains("s3 - Production server"));
  }

  @Test
  public void theModuleListTakesAnInstalledModuleOnlyAndGivesBackACustomOne() throws Exception {
    // each warning goes on to the location prompt, where C cancels
    CimRun run = new CimRun().mock(CORE + "D\n2\nP\nC\nA\nNoSuch\nC\nA\nPlatform\nC\nA\nStore.Search\n2\nR\n1\nD\nD\nq\n");
    // Both warnings must be followed directly by this location prompt.
    String location = "\n\n  Choose Location to Place Module.";
    assertTrue(run.out, run.out.contains("Warning: The module could not be found in your ATG Dynamo Directory." + location));
    assertTrue(run.out, run.out.contains("Warning: The module is already in the Module List" + location));
    int added = run.out.indexOf("Current Module List:\n\nPlatform, Store.Search\n");
    // The custom module is placed second and later removed, so the list goes back to Platform
    // alone.
    assertTrue(run.out, added > 0 && run.out.indexOf("Current Module List:\n\nPlatform\n", added) > 0);
    assertFalse(run.out, run.out.contains("NoSuch to the list"));
  }
}
