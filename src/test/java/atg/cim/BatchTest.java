package atg.cim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** Recording a console run (-Dcim.record=true, "Batch File Save") and running the file in batch mode. */
public class BatchTest {
  static CimRun batch(CimRun pRun, String pFile) throws Exception {
    return pRun.run("", pRun.home.getPath(), Arrays.asList("-Dcim.batch=true", "-Dcim.batch.inputFileName=" + pFile));
  }

  @Test
  public void aRecordedRunReplayedOnAFreshHomeAndInstallRestoresTheSelectionAndServer() throws Exception {
    // Platform; a save before the app server is chosen is written too (an unset value as empty), to a bare file name in
    // the working folder; JBoss, Core's connection details, server prod1 from production's pattern; B saves to the
    // offered <cim.home>data/batch.cim
    CimRun rec = new CimRun().mock("P\n4\nD\nB\nearly.cim\n\n\nA\n1\n" + ServerInstanceTest.JBOSS
        + "\n1\nC\nC\n5\ncim\ncim\ncim\nlocalhost\n\ncimtest\n\n" + ServerInstanceTest.JAR + "\n\nO\nD\n"
        + "2\nP\n\nmail.example.com\nI\nA\nprod1\nC\n2\nshop.example.com\n8081\nD\nO\nD\nB\n\n\nq\n", "-Dcim.record=true");
    String file = rec.home + "/data/batch.cim";
    assertTrue(rec.out, rec.out.contains(">> Batch file written to early.cim") && new File(rec.home.getParentFile(), "early.cim").exists());
    assertEquals(rec.out, 2, rec.out.split(">> Batch file written to " + file).length);
    assertTrue(rec.out, rec.out.contains("Batch file path [[" + file + "]]") && rec.out.contains(">> Batch file written to " + file));
    // the install's path is given as ${dynamo.root}, the -Ddynamo.root of the run
    CimRun run = new CimRun();
    File edited = new File(run.home, "batch.cim");
    Files.write(edited.toPath(), rec.file(file).replace(rec.root.getPath(), "${dynamo.root}").getBytes());
    batch(run, edited.getPath());
    assertEquals(run.out, 0, run.exit);
    assertTrue(run.out, run.out.contains("atg.cim.productconfig.serverinstance.MakeServerInstanceFromPatternTask starting...\n"
        + "atg.cim.productconfig.serverinstance.MakeServerInstanceFromPatternTask finished.\n"));
    for (String f : new String[] { "dynamo/Configuration.properties", "dynamo/service/SMTPEmail.properties" }) {
      String path = "/home/servers/prod1/localconfig/atg/" + f;
      assertEquals(f, rec.file(rec.root + path).replaceAll("#.*\n", ""), run.file(run.root + path).replaceAll("#.*\n", ""));
    }
    run.mock("P\nm\nA\nm\nq\n");
    assertTrue(run.out, run.out.contains(" *[4]  Platform") && run.out.contains(" *[1]  JBoss"));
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
