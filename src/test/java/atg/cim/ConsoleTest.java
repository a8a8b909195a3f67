/*
 * Tests of the console's menus: help at the main menu and at the custom wizard list, launching a
 * wizard from a plugin copied into the CIM home, and leaving a plugin wizard with m or quit. Each
 * test passes scripted answers, one per line, to CimRun.mock. It then checks the exit code, the
 * order of the screens in run.out through after, and the files left in the home.
 */
package atg.cim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ConsoleTest {

  /** A fresh run with the small test plugin (a wizard extending another) under the home's plugins/. */
  static CimRun withSamplePlugin() throws Exception {
    // The plugin folder is copied before any mock call, so it is already under the home when the
    // program starts.
    CimRun run = new CimRun();
    CimRun.copy(new File("src/test/resources/plugins/Sample").toPath(),
        new File(run.home, "plugins/Sample").toPath());
    return run;
  }

  /** Text after the first pFrom, so the order of screens can be checked. */
  static String after(String pOut, String pFrom) {
    // If pFrom is missing, the assertion fails with the whole output as its message; returning
    // only the rest lets calls be chained to check order.
    int i = pOut.indexOf(pFrom);
    assertTrue(pOut, i >= 0);
    return pOut.substring(i + pFrom.length());
  }

  @Test
  public void helpForTheMainMenuAndNoHelpForAStepWithout() throws Exception {
    // The answers are h for help at the main menu, a blank to go on, c for the custom wizard list,
    // h there, a blank, then q.
    CimRun run = new CimRun().mock("h\n\nc\nh\n\nq\n");
    assertEquals(run.out, 0, run.exit);
    String help = after(run.out, "MAIN MENU");
    assertTrue(run.out, help.contains(">> The main menu."));
    assertTrue(run.out, help.contains(">> Product Selection: Choose the products"));
    // The help printed between the main menu and the wizard list must not contain the no-help
    // message; only the wizard list step lacks help.
    assertFalse(run.out, help.substring(0, help.indexOf("SELECT CUSTOM WIZARD")).contains("No Help found."));
    assertTrue(run.out, after(help, "SELECT CUSTOM WIZARD").contains(">> No Help found."));
  }

  @Test
  public void launchesAPluginWizardAndReturnsToTheList() throws Exception {
    // c opens the wizard list, x is refused, s picks the Sample wizard, hello is the greeting, two
    // blanks go on, and q quits.
    CimRun run = withSamplePlugin().mock("c\nx\ns\nhello\n\n\nq\n");
    assertEquals(run.out, 0, run.exit);
    String list = after(run.out, "SELECT CUSTOM WIZARD");
    // the wrong answer is refused and the list asked again
    String again = after(list, "[S]  Sample Wizard");
    assertTrue(run.out, again.substring(0, again.indexOf("GREETING")).contains("[S]  Sample Wizard"));
    assertFalse(run.out, list.contains("Sample Base"));
    String saved = after(list, "Saved the greeting hello");
    assertTrue(run.out, saved.contains("SELECT CUSTOM WIZARD"));
    assertTrue(run.file(run.home + "/data/sample.properties").contains("greeting=hello"));
  }

  @Test
  public void mainMenuAndQuitFromInsideAPluginWizard() throws Exception {
    // m at the greeting returns to the main menu without saving; the second visit ends with quit
    // typed inside the wizard.
    CimRun run = withSamplePlugin().mock("c\ns\nm\nc\ns\nquit\n");
    assertEquals(run.out, 0, run.exit);
    String back = after(after(run.out, "GREETING"), "MAIN MENU");
    assertTrue(run.out, after(back, "GREETING").contains("Goodbye."));
    // No greeting was answered, so the properties file must not be written.
    assertFalse(new File(run.home, "data/sample.properties").exists());
    // the store was shut down cleanly
    assertFalse(new File(run.home, "data/.lck").exists());
  }
}
