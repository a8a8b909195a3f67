package atg.cim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Scanner;

import org.junit.Test;

/**
 * Database configuration of the Platform product's Core and Management datasources against the
 * MariaDB that .ci/run starts (database cimtest, user cim/cim).
 */
public class DatabaseConfigTest {
  /** Platform, then the raw output (no application server). */
  static final String SELECT = "P\n4\nD\nA\n5\n\n";
  static final String JAR = new File("target/jdbc/mysql-connector-j.jar").getAbsolutePath();

  /** Connection details: My SQL, user cim, the password twice, localhost, default port, cimtest. */
  static String details(String pPassword) {
    return "5\ncim\n" + pPassword + "\n" + pPassword + "\nlocalhost\n\ncimtest\n\n" + JAR + "\n\n";
  }

  static String mariadb(String pSql) throws Exception {
    Process p = new ProcessBuilder("mariadb", "-ucim", "-pcim", "-N", "cimtest", "-e", pSql)
        .redirectErrorStream(true).start();
    try (Scanner out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A")) {
      return out.hasNext() ? out.next() : "";
    }
  }

  @Test
  public void datasourcesAreTestedCreatedImportedAndDropped() throws Exception {
    // details, test, drop (whatever earlier runs left), create, create again, import
    CimRun run = new CimRun().mock(SELECT + "1\nC\nC\n" + details("cim") + "T\nD\nD\nS\nC\nS\nC\nI\nI\nq\n");
    assertTrue(run.out, run.out.contains("Connected as cim to jdbc:mysql://localhost:3306/cimtest."));
    int created = run.out.indexOf("Schema creation completed successfully");
    assertTrue(run.out, created > 0
        && run.out.indexOf("Schema Creation Completed with no action necessary", created) > 0);
    assertTrue(run.out, run.out.contains("Importing (1 of 1) Platform/data/users-1.0.xml to /platform/UserRepository...Success"));
    String server = run.root + "/home/servers/cimDbInitializer/";
    assertTrue(run.file(server + "localconfig/atg/dynamo/service/jdbc/cimFakeXA.properties")
        .contains("URL=jdbc:mysql://localhost:3306/cimtest\ndriver=com.mysql.cj.jdbc.Driver\nuser=cim\npassword=cim"));
    assertTrue(run.file(server + "localconfig/platform/userRepository.xml").contains("plf_user"));
    assertTrue(run.file(server + "logs/info.log").contains("into /platform/UserRepository"));
    assertTrue(mariadb("SHOW TABLES LIKE 'plf_user%'").equals("plf_user\nplf_user_role\n"));
    assertTrue(mariadb("SELECT resource_name FROM dbsetup_hist WHERE module_name = 'Platform'")
        .contains("sql/db_components/mysql/platform_ddl.sql\n"));

    // Management on the details offered again: the four steps mark the main menu done; its drop
    // (platform and admin tables) and a wrong password take the mark away again; help asked for at
    // the password's confirmation asks for the confirmation again
    run.mock("1\nA\nC\n1\n\n\ncim\nh\n\ncim\n\n\n\n\n\n\nT\nS\nC\nI\nI\nO\nD\n"
        + "1\nA\nD\nD\nC\n2\n\n\nwrong\nwrong\n\n\n\n\n\n\nT\nD\nO\nD\nq\n");
    assertTrue(run.out, run.out.contains("[1]  cim @ jdbc:mysql://localhost:3306/cimtest"));
    assertFalse(run.out, run.out.contains("Passwords didn't match"));
    int done = run.out.indexOf("[1]  Database Configuration - Done");
    int failed = run.out.indexOf("Unable to connect to jdbc:mysql://localhost:3306/cimtest as cim.");
    assertTrue(run.out, done > 0 && run.out.indexOf("Drop schema completed successfully", done) > 0 && failed > done);
    assertTrue(run.out, run.out.indexOf(" *[1]  Database Configuration\n", failed) > 0);
    String tables = mariadb("SHOW TABLES");
    assertFalse(tables, tables.contains("plf_user") || tables.contains("adm_content"));
  }
}
