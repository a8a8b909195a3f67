/*
 * Builds PluginConfig objects that point at the five standard xml files (wizards, tasks,
 * validators, providers, selectproviders) in one plugin directory. Two fixed configs read from the
 * base plugin directory, while getPluginConfig follows a WizardInfo's parent wizards to build a
 * chain of configs, which PluginConfig walks when it combines a wizard's xml with its parents'.
 */
package atg.cim.plugin;

import atg.cim.SessionContext;

import java.io.File;

/**
 * A PluginConfig factory class that creates instances of PluginConfig.
 */
public class PluginConfigFactory {
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/plugin/PluginConfigFactory.java#2 $$Change: 651448 $";

    /**
     * A default startup config.
     * @return Returns default startup config.
     */
    public static PluginConfig getBasePluginDefaultStartupWizard() {
        PluginConfig startupConfig = new PluginConfig();
        // This id is matched against the id attribute of the wizard elements in wizards.xml when
        // PluginConfig extracts the wizard xml.
        startupConfig.setId("MainMenu");
        startupConfig.setPath(SessionContext.getCimBasePluginPath());
        // The file names are appended straight to the base path with no separator, so that path
        // must already end in one.
        startupConfig.setWizardXmlFile(new File(SessionContext.getCimBasePluginPath() + "wizards.xml"));
        startupConfig.setTaskXmlFile(new File(SessionContext.getCimBasePluginPath() + "tasks.xml"));
        startupConfig.setValidatorXmlFile(new File(SessionContext.getCimBasePluginPath() + "validators.xml"));
        startupConfig.setProviderXmlFile(new File(SessionContext.getCimBasePluginPath() + "providers.xml"));
        startupConfig.setSelectProviderXmlFile(new File(SessionContext.getCimBasePluginPath() + "selectproviders.xml"));
        startupConfig.setPluginName("Base");
        return startupConfig;
    }

    /**
     * A default shutdown config.
     * @return Returns default shutdown config.
     */
    public static PluginConfig getBasePluginDefaultShutdownWizard() {
        PluginConfig shutdownConfig = new PluginConfig();
        shutdownConfig.setId("default_cim_shutdown");
        shutdownConfig.setWizardXmlFile(new File(SessionContext.getCimBasePluginPath() + "wizards.xml"));
        shutdownConfig.setTaskXmlFile(new File(SessionContext.getCimBasePluginPath() + "tasks.xml"));
        shutdownConfig.setValidatorXmlFile(new File(SessionContext.getCimBasePluginPath() + "validators.xml"));
        shutdownConfig.setProviderXmlFile(new File(SessionContext.getCimBasePluginPath() + "providers.xml"));
        shutdownConfig.setSelectProviderXmlFile(new File(SessionContext.getCimBasePluginPath() + "selectproviders.xml"));
        shutdownConfig.setPluginName("CIM");
        return shutdownConfig;
    }

    /**
     * A config for the given wizard, with the configs of its parent wizards.
     * 
     * @param pWizardInfo The wizard to create the config for.
     * @return Returns the config, or null if pWizardInfo is null
     */
    public static PluginConfig getPluginConfig(WizardInfo pWizardInfo) {
        PluginConfig config = null;
        if (pWizardInfo != null) {
            config = new PluginConfig();
            config.setId(pWizardInfo.getId());
            if (pWizardInfo.getParentWizard() != null) {
                // Recursion builds the whole parent chain first, ending at the wizard whose
                // getParentWizard is null; for example, C extending B extending A gives the chain
                // C to B to A.
                config.setParentWiz(getPluginConfig(pWizardInfo.getParentWizard()));
            }
            // PluginConfig compares this path with the parent's; when they are equal, this
            // config's own files are left out of the combine and the parent's copies are used
            // instead.
            config.setPath(pWizardInfo.getPluginPath());
            config.setWizardXmlFile(new File(pWizardInfo.getPluginPath() + "wizards.xml"));
            config.setTaskXmlFile(new File(pWizardInfo.getPluginPath() + "tasks.xml"));
            config.setValidatorXmlFile(new File(pWizardInfo.getPluginPath() + "validators.xml"));
            config.setProviderXmlFile(new File(pWizardInfo.getPluginPath() + "providers.xml"));
            config.setSelectProviderXmlFile(new File(pWizardInfo.getPluginPath() + "selectproviders.xml"));
            config.setPluginName(pWizardInfo.getPluginId());
        }
        return config;
    }
}
