package atg.cim.plugin;

import atg.cim.SessionContext;
import atg.cim.model.Detail;
import atg.cim.model.Title;
import atg.cim.util.Util;
import atg.nucleus.GenericService;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A component responsible for distributing information
 * about the wizards found in plugins.
 * 
 */
public class WizardStore extends GenericService implements IWizardStore {

  /**
   * A string containing the RCS version of this class.
   */
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/plugin/WizardStore.java#2 $$Change: 651448 $";

  /**
   * A list containing meta information about each plugin's wizards.
   */
  List<WizardInfo> mWizards;
  
  /**
   * Get a list containing meta information on each plugin wizard.
   * 
   * @throws IOException if a problem occurred reading a wizards.xml file
   * @return list containing meta information about each plugin's wizards
   */
  public List<WizardInfo> getWizards() throws IOException {
    
    // The list is assigned before the scan, so every later call returns this same list without
    // rescanning; a scan that fails with an IOException clears it, so the next call scans again.
    if (mWizards != null) {
      return mWizards;
    } else {
      mWizards = new ArrayList<WizardInfo>();
    }
    
    File pluginsDir = new File(SessionContext.getPluginsPath());
    // File.list() promises no order, so the order of wizards, and which same-id wizard getWizard
    // finds, can vary by platform.
    String[] pluginPaths = pluginsDir.list();
    if (pluginPaths == null) {
      mWizards = null;
      throw new IOException("Unable to list plugins folder " + pluginsDir.getAbsolutePath());
    }
    
    for (String pluginName : pluginPaths) {

      // Names are appended directly, so getPluginsPath() is expected to end with a separator.
      File pluginDir = new File(SessionContext.getPluginsPath() + pluginName);
      if (pluginDir.isDirectory()) {
        
        // Does the plugin have a file named wizards.xml?
        String cimXmlFilePath = 
          SessionContext.getPluginsPath() + 
          Util.ensureEndsWithForwardSlash(pluginName) + "wizards.xml";
        File file = new File(cimXmlFilePath);
        if (file.exists()) {
    
          SessionContext.getLogger().logDebug(file.getAbsolutePath(), this);

          // SAXParseException must be caught before its superclass SAXException. Wizards whose
          // elements closed before a parse error stay in the list, and the rest of that file is
          // skipped.
          try {
        
                Digester digester = new Digester();
            
                digester.setValidating(false);
                digester.setEntityResolver(new XMLFileEntityResolver());
                
            // The list sits at the bottom of the Digester stack, so the closing "add" rule appends
            // each parsed wizard to this one list across all plugin files.
            digester.push(mWizards);
        
            String cimWiz = "wizards/wizard";
            
                digester.addObjectCreate(cimWiz, WizardInfo.class);
                digester.addSetProperties(cimWiz, "id", "id");
                digester.addSetProperties(cimWiz, "extends", "parentWizardId");
                digester.addSetProperties(cimWiz, "wizard-type", "wizardType");
            
            // Add the wizard title
            String cimWizTitle = cimWiz + "/" + "title";
            digester.addObjectCreate(cimWizTitle, Title.class);
            digester.addCallMethod(cimWizTitle, "setValue", 1);
            digester.addCallParam(cimWizTitle, 0);
            digester.addSetProperties(cimWizTitle, "resource-key",
              "resourceKey");
            digester.addSetProperties(cimWizTitle, "resource-params",
            "resourceParams");
            digester.addSetNext(cimWizTitle, "setWizardTitle");
    
            // Add the wizard detail
            String cimWizDetail = cimWiz + "/" + "detail";
            digester.addObjectCreate(cimWizDetail, Detail.class);
            digester.addCallMethod(cimWizDetail, "setValue", 1);
            digester.addCallParam(cimWizDetail, 0);
            digester.addSetProperties(cimWizDetail, "resource-key",
              "resourceKey");
            digester.addSetProperties(cimWizDetail, "resource-params",
            "resourceParams");
            digester.addSetNext(cimWizDetail, "setWizardDetail");
    
            digester.addSetNext(cimWiz, "add");
    
            digester.parse(file);
        
          } catch (IOException e) {
            mWizards = null;
            throw e;
          } catch (SAXParseException e) {
            logWarning("SAXParseException when parsing file at " + cimXmlFilePath + " . Skipping.");
          } catch (SAXException e) {
            logWarning("SAXException when parsing file at " + cimXmlFilePath + " . Skipping.");
          } 
          
        }
      }
              
      // Runs after each plugin, so only the wizards just added still have a null path, and each
      // gets its own plugin. For example, plugins path /p/ and plugin Foo give /p/Foo/.
      for (WizardInfo info : mWizards) {

        if (info.getPluginPath() == null) {
          info.setPluginPath(Util.ensureEndsWithForwardSlash(SessionContext.getPluginsPath() +
            pluginName));
          info.setPluginId(pluginName);
        }
      
        // getWizard sees only the wizards loaded so far. A parent from a later plugin is found on
        // a later pass, because this check repeats.
        if (info.getParentWizardId() != null && info.getParentWizard() == null) {
          info.setParentWizard(getWizard(info.getParentWizardId()));
        }

      }
      
    }
    
    return mWizards;
  }
  
  public List<WizardInfo> getWizardsForDisplay() throws IOException {
    
    // Returns a new list each call. It skips wizards with no title text and wizards of type base
    // or fragment, but keeps a null type.
    List<WizardInfo> wizardsForDisplay = new ArrayList<WizardInfo>();

      for (WizardInfo info : getWizards()) {

        if (info.getWizardTitle().getValue() == null || // value could be null for base wizards
            info.getWizardTitle().getValue().equals("")) {
          continue;
        }
        
        if ("base".equals(info.getWizardType()) ||
            "fragment".equals(info.getWizardType())) {
          continue;
        }
        
        wizardsForDisplay.add(info);
        
      }
    
    return wizardsForDisplay;

  }

  /**
   * Get the wizard with the specified id.
   * @param id the id of the wizard to retrieve
   * @return wizard object
   */
  public WizardInfo getWizard(String id) {
    
    // Does not trigger loading. Returns null before getWizards has run or when no id matches, and
    // with duplicate ids the last match wins.
    WizardInfo wiz = null;
    if (mWizards != null) {
      for (WizardInfo info : mWizards) {
        if (info.getId().equals(id)) {
          wiz = info;
        }
      }
    }
    
    return wiz;
  }

}
