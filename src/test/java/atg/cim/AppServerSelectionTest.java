package atg.cim;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.Test;

/** App server selection (1 JBoss, 2 Weblogic Online, 3 Websphere, 4 Tomcat, 5 Raw) on the stand-in installs. */
public class AppServerSelectionTest {
  /**
   * Absolute, because the child JVM's working folder is the temporary folder, not the project
   * folder.
   */
  static final String AS = new File("target/appservers").getAbsolutePath();

  @Test
  public void eachServerTypeIsChosenWithItsInstallSavedAndRestored() throws Exception {
    // Each "A" then a number opens the server selection and picks that type, followed by its
    // prompts. The order Tomcat, JBoss, Weblogic, Websphere, Raw matches the loop below.
    CimRun run = new CimRun().mock("P\n1\nD\nD\n"
        + "A\n4\n" + AS + "/tomcat\n"
        + "A\n1\n" + AS + "/jboss\n"
        + "A\n2\n" + AS + "/weblogic\n" + AS + "/weblogic/domain\nt3://localhost:7001\nweblogic\nwelcome1\nwelcome1\nP\n"
        + "A\n3\n" + AS + "/websphere\nlocalhost\n8880\n1\nwasadmin\nwasadmin1\nwasadmin1\nP\n"
        + "A\n5\n\nq\n");
    for (String type : new String[] { "Tomcat", "JBoss", "Weblogic Online", "Websphere", "Raw" }) {
      // The type is prepended to the output in the failure message, so a failure names the type
      // that was missing.
      assertTrue(type + run.out, run.out.contains("[A]  Select Application Server - Done (" + type + ")"));
    }
    assertTrue(run.out, run.out.contains(">> Successful connection to t3://localhost:7001"));
    assertTrue(run.out, run.out.contains(">> Connecting to WebSphere completed successfully."));
    assertTrue(run.out, run.out.contains(" *[1]  Database Configuration\n  [2]  Server Instance Configuration"));
    // A second run on the same home, so what the first run saved (Raw last) is what it shows.
    run.mock("A\n3\n\nq\n");
    assertTrue(run.out, run.out.contains("Select Application Server - Done (Raw)"));
    assertTrue(run.out, run.out.contains(" *[5]  Raw Ear Output Mode"));
    // the WebSphere values of the first run are offered again
    assertTrue(run.out, run.out.contains("Enter Path :  [[" + AS + "/websphere/]]"));
  }

  @Test
  public void wrongInstallsBlankUserAndPortOutOfRangeAreAskedAgain() throws Exception {
    CimRun run = new CimRun();
    // Sits next to the copied home, inside the run's temporary folder.
    File bad = new File(run.home.getParentFile(), "bad");
    // Empty placeholder files: the JBoss install lacks jboss-system.jar, and the WebSphere jars
    // have no content.
    for (String f : new String[] { "jboss/lib/jboss-kernel.jar", "jboss/lib/jboss-common-core.jar",
        "jboss/lib/jboss-j2se.jar", "websphere/lib/j2ee.jar", "websphere/lib/startup.jar" }) {
      new File(bad, f).getParentFile().mkdirs();
      new File(bad, f).createNewFile();
    }
    jar(new File(bad, "tomcat/lib/catalina.jar"), null);
    jar(new File(bad, "weblogic/server/lib/weblogic.jar"), "9.2.0.0");
    new File(bad, "websphere/properties/version").mkdirs();
    // The product file has no version to read, which gives the extraction error checked below.
    Files.write(new File(bad, "websphere/properties/version/WAS.product").toPath(), "<product/>".getBytes());
    // After each bad Weblogic or WebSphere path a valid one follows, so the later prompts are
    // reached: two blank lines for the Weblogic user, port 70000 for WebSphere. Each "m" leaves
    // the type before it completes.
    run.mock("A\n1\n" + bad + "/jboss\nm\n"
        + "A\n4\n" + bad + "/tomcat\nm\n"
        + "A\n2\n" + bad + "/weblogic\n" + AS + "/weblogic\n" + AS + "/weblogic/domain\n\n\nm\n"
        + "A\n3\n" + bad + "/websphere\n" + AS + "/websphere\nlocalhost\n70000\nm\nq\n");
    // The text printed between an error and the prompt that asks again.
    String again = "\n \n   Enter ";
    assertTrue(run.out, run.out.contains(">> JBoss file " + bad + "/jboss/lib/jboss-system.jar not found." + again + "Path"));
    assertTrue(run.out, run.out.contains(">> Invalid Tomcat version" + again + "Path"));
    assertTrue(run.out, run.out.contains(">> invalid Weblogic version  current:9.2.0.0 supported:10.3" + again + "Path"));
    assertTrue(run.out, run.out.contains(">> Input field cannot be left blank" + again + "username"));
    assertTrue(run.out, run.out.contains(">> error attempting to extract version from " + bad + "/websphere/properties/version/WAS.product" + again + "Path"));
    assertTrue(run.out, run.out.contains(">> 70000 is not a valid port number. Enter a number from 1 to 65535." + again + "Port"));
    assertTrue(run.out, !run.out.contains("Select Application Server - Done") && !run.out.contains("Error"));
  }

  /**
   * Writes a jar holding only a manifest; with a null version, no Implementation-Version is set.
   */
  static void jar(File pJar, String pVersion) throws Exception {
    pJar.getParentFile().mkdirs();
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    if (pVersion != null) manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, pVersion);
    new JarOutputStream(new FileOutputStream(pJar), manifest).close();
  }
}
