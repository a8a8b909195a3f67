/*
 * Stand-in for the platform class atg.repository.nucleus.RepositoryGroupContainerService (the platform is served by no registry):
 * only the members this program calls.
 */
package atg.repository.nucleus;

public class RepositoryGroupContainerService extends atg.nucleus.GenericService {
  public RepositoryGroupContainerService() {}
}
