package atg.cim;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Runs the program as its users do: atg.cim.Launcher in a child JVM on fresh copies of the built
 * home, sample install and stand-in app server installs (their folder is its working folder), with
 * scripted standard input.
 */
public class CimRun {
  public final File home;
  public final File root;
  /** A copy of target/appservers, for the runs that deploy into them. */
  public final File appservers;
  public String out;
  public int exit;

  public CimRun() throws IOException {
    File dir = Files.createTempDirectory("cim").toFile();
    home = new File(dir, "cim-home");
    root = new File(dir, "dynamo-root");
    copy(new File("target/cim-home").toPath(), home.toPath());
    copy(new File("target/dynamo-root").toPath(), root.toPath());
    appservers = new File(dir, "appservers");
    copy(new File("target/appservers").toPath(), appservers.toPath());
  }

  static void copy(Path from, Path to) throws IOException {
    try (Stream<Path> files = Files.walk(from)) {
      for (Path p : (Iterable<Path>) files::iterator) {
        // what earlier runs by hand left in the built home and install is not copied
        if (from.relativize(p).toString().matches("(data|log|tmp|home/servers|home/cimEars)(/.*)?")) continue;
        Path target = to.resolve(from.relativize(p).toString());
        if (Files.isDirectory(p)) Files.createDirectories(target);
        else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
  }

  /** Runs in mock mode with the given input lines; extra -D options may follow. */
  public CimRun mock(String pInput, String... pOptions) throws Exception {
    List<String> opts = new ArrayList<String>(Arrays.asList(pOptions));
    opts.add(0, "-Dcim.mock=true");
    return run(pInput, home.getPath(), opts);
  }

  public CimRun run(String pInput, String pHome, List<String> pOptions) throws Exception {
    List<String> cmd = new ArrayList<String>();
    cmd.add(System.getProperty("java.home") + "/bin/java");
    cmd.add("-cp");
    cmd.add(new File("target/classes").getAbsolutePath() + File.pathSeparator
        + new File("target/lib").getAbsolutePath() + "/*");
    cmd.add("-Dcim.home=" + pHome);
    cmd.add("-Ddynamo.root=" + root.getPath());
    cmd.addAll(pOptions);
    cmd.add("atg.cim.Launcher");
    Process p = new ProcessBuilder(cmd).directory(home.getParentFile()).redirectErrorStream(true).start();
    try (OutputStream in = p.getOutputStream()) {
      in.write(pInput.getBytes(StandardCharsets.UTF_8));
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    Thread reader = new Thread(() -> {
      try (InputStream o = p.getInputStream()) {
        byte[] buf = new byte[8192];
        for (int n; (n = o.read(buf)) > 0;) bytes.write(buf, 0, n);
      } catch (IOException e) {
        // the process ended
      }
    });
    reader.start();
    if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
    reader.join();
    out = bytes.toString("UTF-8");
    exit = p.exitValue();
    return this;
  }

  public String file(String pPath) throws IOException {
    return new String(Files.readAllBytes(new File(pPath).toPath()), StandardCharsets.UTF_8);
  }
}
