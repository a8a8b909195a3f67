/*
 * Sets the port binding set used by a JBoss server instance by rewriting its bindings XML file in
 * place. execute finds the file under the server folder named after the instance's app server name
 * and parses it. It then searches for the ServiceBindingManagementObject bean's constructor
 * parameter that selects the binding set, replaces its text with the configured bindings name, and
 * writes the whole document back. Only the first matching parameter is changed, and if none is
 * found the task fails. canUndo reports false, since no copy of the old file is kept.
 */
package atg.cim.productconfig.deploy.jboss;

import atg.cim.ProductContext;
import atg.cim.model.ServerInstance;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JBossPortBindingsConfigurationTask extends Task
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/deploy/jboss/JBossPortBindingsConfigurationTask.java#2 $$Change: 651448 $";
    
  /**
   * Appended right after the server name, so it starts with a slash, giving for example
   * .../server/atg/conf/bindingservice.beans/META-INF/bindings-jboss-beans.xml.
   */
  private static final String JBOSS_SERVICE_XML_FILE_PATH = "/conf/bindingservice.beans/META-INF/bindings-jboss-beans.xml";
  
  private static final String JBOSS_BEAN_ELEMENT_NAME = "bean";
  private static final String JBOSS_NAME_ATTRIBUTE_NAME = "name";
  private static final String JBOSS_NAME_ATTRIBUTE_VALUE = "ServiceBindingManagementObject";
  private static final String JBOSS_CONSTRUCTOR_ELEMENT_NAME = "constructor";
  private static final String JBOSS_PARAMETER_ELEMENT_NAME = "parameter";
  private static final String JBOSS_PARAM_BINDING_START = "${jboss.service.binding.set:";
  private static final String JBOSS_PARAM_BINDING_END = "}";
  
  private String mServerInstanceName = null;
  private String mPortBindingsName = null;
  
  public String getServerInstanceName() {
    return mServerInstanceName;
  }

  public void setServerInstanceName( String pServerInstanceName ) {
    mServerInstanceName = pServerInstanceName;
  }

  public String getPortBindingsName() {
    return mPortBindingsName;
  }

  public void setPortBindingsName( String pPortBindingsName ) {
    mPortBindingsName = pPortBindingsName;
  }

  @Override
  public boolean canExecute()
  {
    if (Util.isNullOrBlank( mPortBindingsName, mServerInstanceName ))
    {
      mMessage = "ServerInstanceName and PortBindingsName cannot be null";
      return false;
    }
    return true;
  }

  @Override
  public boolean canUndo()
  {
    return false;
  }

  @Override
  public void execute( IProgressMonitor pProgressMonitor ) throws TaskException
  {
    // The path property is joined directly with "server/", so it must end with a slash.
    String jbossPath = ProductContext.getAppServerSelection().getProps().getProperty( "path" )+"server/";
    ServerInstance srvInstance = ProductContext.getProductSelection().getSelectedServerInstances().get( mServerInstanceName );
    if (srvInstance == null) {
      // A missing instance fails here, before the file is opened.
      throw new TaskException( "Could not find Server Instance Name " + mServerInstanceName, new NullPointerException("Could not find Server Instance Name "+mServerInstanceName) );
    }
    String filePath = jbossPath+srvInstance.getAppServerServerName() + JBOSS_SERVICE_XML_FILE_PATH;
    File bindingsFile = new File(filePath);
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    Document contextDoc = null;
    try
    {
      // do not resolve external entities while parsing
      factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      factory.setExpandEntityReferences( false );
      contextDoc = factory.newDocumentBuilder().parse( bindingsFile );
    }
    catch ( Exception e )
    {
      throw new TaskException( "Error parsing " + bindingsFile.getAbsolutePath(), e );
    }
    
    Element root = contextDoc.getDocumentElement();
    // getElementsByTagName returns bean elements at any depth in document order. Beans are tried
    // in that order until one yields a matching parameter.
    NodeList beanList = root.getElementsByTagName( JBOSS_BEAN_ELEMENT_NAME );
    if (beanList != null) 
    {
      for (int i=0; i<beanList.getLength();i++) 
      {
        Node beanNode = beanList.item( i );
        if (beanNode != null) 
        {
          Node name = beanNode.getAttributes().getNamedItem( JBOSS_NAME_ATTRIBUTE_NAME );
          // The name match ignores case, so a bean named servicebindingmanagementobject also
          // qualifies.
          if (name != null && JBOSS_NAME_ATTRIBUTE_VALUE.equalsIgnoreCase( name.getTextContent() )) 
          {
            // This is our bean, now get the constructor for it and the name
            NodeList beanChildNodes = beanNode.getChildNodes();
            // getChildNodes covers direct children only, including text nodes, which the name
            // checks pass over. A constructor or parameter nested deeper is not found.
            for (int j=0; j < beanChildNodes.getLength();j++)
            {
              Node beanChildNode = beanChildNodes.item( j );
              if (JBOSS_CONSTRUCTOR_ELEMENT_NAME.equalsIgnoreCase( beanChildNode.getNodeName() )) {
                //We've found the constructor - it's time to get the parameter
                NodeList constuctorChildNodes = beanChildNode.getChildNodes();
                if (constuctorChildNodes != null) {
                  for (int k = 0; k<constuctorChildNodes.getLength();k++)
                  {
                    Node parameterNode = constuctorChildNodes.item( k );
                    // getTextContent includes all descendant text, so the prefix must open the
                    // parameter's full text with no leading whitespace.
                    if (parameterNode != null && JBOSS_PARAMETER_ELEMENT_NAME.equalsIgnoreCase( parameterNode.getNodeName() ) && parameterNode.getTextContent().startsWith( JBOSS_PARAM_BINDING_START ))
                    {
                      // For bindings name ports-01, a value such as
                      // ${jboss.service.binding.set:ports-default} becomes
                      // ${jboss.service.binding.set:ports-01}.
                      parameterNode.setTextContent( JBOSS_PARAM_BINDING_START + getPortBindingsName() + JBOSS_PARAM_BINDING_END );
                      //Now we write the DOM document back to the bindings file
                      Source source = new DOMSource( contextDoc );
                      Result result = new StreamResult( bindingsFile );
                      Transformer xformer;
                      try
                      {
                        // A transformer built without a stylesheet copies the document unchanged,
                        // overwriting the file that was parsed.
                        xformer = TransformerFactory.newInstance().newTransformer();
                        xformer.transform(source, result);
                      }
                      catch ( Exception e )
                      {
                        throw new TaskException( "Error writing file " + bindingsFile.getAbsolutePath(), e );
                      }
                      // Stops after the first rewrite; any later matching parameters or beans are
                      // left as they were.
                      return;
                    }
                  }
                }
              }
              
            }
          }
        }
      }
    }
    // Reached when no bean, constructor or parameter matched; the file is left unmodified.
    throw new TaskException( "Could not find port bindings in " + bindingsFile.getAbsolutePath(), null );
  }

  @Override
  public void undo( IProgressMonitor pProgressMonitor ) throws TaskException
  {

  }

}
