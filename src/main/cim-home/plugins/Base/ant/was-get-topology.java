// wsadmin script of the was-get-topology target, in Java source (the form the stand-in wsadmin
// runs in place of Jython). Writes the topology of the cell local.cell under
// <user.install.root>/config/cells (its nodes, their servers and the applications deployed on
// each) as a serialized WebsphereTopology to the file named by the first argument.
import atg.cim.productconfig.deploy.websphere.WebsphereTopology;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetTopology {
  static final Pattern TARGET = Pattern.compile("<deploymentTargets\\s[^>]*>");

  public static void main(String[] pArgs) throws Exception {
    File cell = new File(System.getProperty("user.install.root"),
        "config/cells/" + System.getProperty("local.cell"));
    WebsphereTopology topology = WebsphereTopology.getInstance();
    topology.setId(cell.getName());
    for (File node : folders(new File(cell, "nodes"))) {
      WebsphereTopology.WebSphereNode n = topology.createNode(node.getName());
      for (File server : folders(new File(node, "servers"))) {
        WebsphereTopology.WebSphereServer s = topology.createServer(server.getName());
        for (File app : folders(new File(cell, "applications"))) {
          String name = app.getName().replaceFirst("\\.ear$", "");
          File deployment = new File(app, "deployments/" + name + "/deployment.xml");
          if (deployment.isFile() && deployedOn(deployment, node.getName(), server.getName())) {
            s.addApplication(name);
          }
        }
        n.addServer(s);
      }
      topology.addNode(n);
    }
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(pArgs[0]))) {
      out.writeObject(topology);
    }
  }

  static boolean deployedOn(File pDeployment, String pNode, String pServer) throws Exception {
    Matcher target = TARGET.matcher(new String(Files.readAllBytes(pDeployment.toPath()), "UTF-8"));
    while (target.find()) {
      if (target.group().contains(" name=\"" + pServer + "\"")
          && target.group().contains(" nodeName=\"" + pNode + "\"")) {
        return true;
      }
    }
    return false;
  }

  static File[] folders(File pDir) {
    File[] folders = pDir.listFiles(File::isDirectory);
    if (folders == null) {
      return new File[0];
    }
    Arrays.sort(folders);
    return folders;
  }
}
