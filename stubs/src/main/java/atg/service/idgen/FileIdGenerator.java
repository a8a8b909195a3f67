/*
 * Stand-in for the platform class atg.service.idgen.FileIdGenerator (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.service.idgen;

public class FileIdGenerator {
  public FileIdGenerator() {}
  public void setDataFile(java.io.File arg0) {}
  public void initialize() throws atg.service.idgen.IdGeneratorException {}
}
