/*
 * Tests the start of the program: a plain run shows the banner and main menu, says goodbye on quit
 * with exit code 0, and leaves the log and the data script in the home. A home path that does not
 * exist ends the run with exit code 1.
 */
package atg.cim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

public class StartTest {

  @Test
  public void showsTheMainMenuAndQuits() throws Exception {
    CimRun run = new CimRun().mock("quit\n");
    assertEquals(run.out, 0, run.exit);
    assertTrue(run.out, run.out.contains("CIM - Configuration Wizard"));
    assertTrue(run.out, run.out.contains("MAIN MENU"));
    assertTrue(run.out, run.out.contains("[P]  Product Selection"));
    assertTrue(run.out, run.out.contains("Goodbye."));
    assertTrue(new File(run.home, "log/cim.log").isFile());
    assertTrue(new File(run.home, "data/.script").isFile());
  }

  @Test
  public void refusesAHomeThatDoesNotExist() throws Exception {
    CimRun run = new CimRun().run("", "/no/such/cim-home", Collections.<String>emptyList());
    assertEquals(run.out, 1, run.exit);
    assertTrue(run.out, run.out.contains("The CIM home is not set"));
  }
}
