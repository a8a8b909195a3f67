/*
 * Tests of product selection on the sample install. They cover choosing products and add-ons, the
 * module lists that result for each server type, refusing an incompatible pair or an unlicensed
 * product, and keeping a choice for the next visit. P opens the selection, numbers pick products
 * and add-ons, and D ends a list.
 */
package atg.cim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Product selection on the sample install: 1 Store, 2 Portal, 3 Analytics, 4 Platform, 5 Store Pro. */
public class ProductSelectionTest {

  @Test
  public void twoProductsWithAddOnsGiveTheModulesOfEachServerInstanceTypeAndAreKept() throws Exception {
    // Store and Portal; Portal leaves out Store's search add-on; Reporting, then its data group
    CimRun run = new CimRun().mock("P\n1\n2\nD\n1\nD\n1\nq\n");
    assertTrue(run.out, run.out.contains("Selected AddOns: \n\n  Reporting\n  Separate reporting database\n"));
    assertTrue(run.out, run.out.contains("[2]  Management database"));
    assertTrue(run.out, run.out.contains("Management Server\n\n     Platform.Admin Store Store.Reporting\n"));
    assertTrue(run.out, run.out.contains("Production Server\n\n     Portal Platform Store\n"));
    assertTrue(run.out, run.out.contains("Product Selection - Done (Store & Portal)"));
    // A second mock on the same run reopens the selection and quits, proving the earlier choice
    // was stored and is shown as done and starred.
    run.mock("P\nq\n");
    assertTrue(run.out, run.out.contains("Product Selection - Done (Store & Portal)"));
    assertTrue(run.out, run.out.contains(" *[1]  Store") && run.out.contains(" *[2]  Portal"));
  }

  @Test
  public void anIncompatiblePairIsRefusedAndChosenAgain() throws Exception {
    CimRun run = new CimRun().mock("P\n2\n5\nD\nq\n");
    int refused = run.out.indexOf(">> Store Pro is incompatible with Portal");
    // After the refusal, the selection screen must come again, so the products can be chosen anew.
    assertTrue(run.out, refused > 0 && run.out.indexOf("PRODUCT SELECTION", refused) > 0);
  }

  @Test
  public void anAddOnTheIncompatibilityTableNamesForTheProductIsNotOffered() throws Exception {
    // Store Pro and Reporting: /cim/IncompatibleProducts takes the management database from its data group
    CimRun run = new CimRun().mock("P\n5\nD\n1\nD\nq\n");
    // Store Pro brings Search with it, and Reporting brings its reporting database group without
    // the management database.
    assertTrue(run.out, run.out.contains("Selected AddOns: \n\n  Search\n  Reporting\n  Separate reporting database\n"));
    assertFalse(run.out, run.out.contains("Management database"));
  }

  @Test
  public void aProductWithoutItsLicenceIsRefused() throws Exception {
    CimRun run = new CimRun().mock("P\n3\nD\nq\n");
    // Analytics has no licence in the sample install, so the check fails and names the licence
    // component it looked for.
    assertTrue(run.out, run.out.contains(">> License check failed:\n\nLicense file not found.\n"
        + "No valid license for /atg/dynamo/license/AnalyticsLicense."));
    // The selection stays without the Done mark after the refusal.
    assertTrue(run.out, run.out.contains("[P]  Product Selection\n"));
  }
}
