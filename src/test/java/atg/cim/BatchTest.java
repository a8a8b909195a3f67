package atg.cim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Recording a console run (-Dcim.record=true, "Batch File Save") and running the file in batch mode. */
public class BatchTest {
  static final String AS = new File("target/appservers").getAbsolutePath();

  static CimRun batch(CimRun pRun, String pFile) throws Exception {
    return pRun.run("", pRun.home.getPath(), Arrays.asList("-Dcim.batch=true", "-Dcim.batch.inputFileName=" + pFile));
  }

  @Test
  public void aRecordedRunReplayedOnAFreshHomeRestoresTheSelection() throws Exception {
    // Store with its Search add-on; a save before the app server is chosen fails and is left;
    // Tomcat, then B saves to the offered <cim.home>data/batch.cim
    CimRun rec = new CimRun().mock("P\n1\nD\n1\nD\nB\n\n\n\nA\n4\n" + AS + "/tomcat\nB\n\n\nq\n", "-Dcim.record=true");
    String file = rec.home + "/data/batch.cim";
    assertTrue(rec.out, rec.out.contains("The batch file was not saved: choose the products and the application server first"));
    assertTrue(rec.out, rec.out.contains("Batch file path [[" + file + "]]") && rec.out.contains(">> Batch file written to " + file));
    CimRun run = batch(new CimRun(), file);
    assertEquals(run.out, 0, run.exit);
    assertTrue(run.out, run.out.contains("appserver.AppServerPathTask starting...\natg.cim.productconfig.appserver.AppServerPathTask finished.\n"
        + "atg.cim.productconfig.appserver.AppServerSelectionPersistenceTask starting..."));
    run.mock("P\nD\nm\nA\nm\nq\n");
    assertTrue(run.out, run.out.contains(" *[1]  Store") && run.out.contains(" *[1]  Search"));
    assertTrue(run.out, run.out.contains(" *[4]  Apache Tomcat"));
  }

  @Test
  public void aMissingInputFileEndsTheRun() throws Exception {
    CimRun run = batch(new CimRun(), "no-such.cim");
    assertEquals(run.out, 1, run.exit);
    assertTrue(run.out, run.out.contains("The batch input file no-such.cim does not exist."));
  }

  @Test
  public void theFirstFailingTaskEndsTheRunWithTheErrorBanner() throws Exception {
    CimRun run = new CimRun();
    String task = "atg.cim.worker.common.GenericAntExecutionTask";
    File file = new File(run.home, "fails.cim");
    Files.write(file.toPath(), (task + ".antFile=/no/build.xml\n" + task + ".antTarget=x\n" + task + ".execute()\n"
        + "atg.cim.productconfig.appserver.AppServerSelectionPersistenceTask.execute()\n").getBytes());
    batch(run, file.getPath());
    assertEquals(run.out, 1, run.exit);
    assertTrue(run.out, run.out.contains("Error Executing Batch File\natg.cim.worker.TaskException: The script /no/build.xml does not exist.\n"));
    assertTrue(run.out, !run.out.contains("AppServerSelectionPersistenceTask starting"));
  }
}
