/*
 * Builds a child runner from a template bean instead of from wizard XML files. init loads the
 * named class through the session class loader and checks that it implements ITemplate. It passes
 * the bean its value-replaced properties, then calls generate and copies the resulting steps,
 * tasks, providers, select providers and validators into the stores inherited from Runner. The
 * parent runner supplies the current step id, which becomes this runner's plugin config id, and
 * the plugin name. When debug logging is on, each non-empty store is also written as an XML file
 * in the log directory.
 */
package atg.cim.runner;

import atg.cim.SessionContext;
import atg.cim.command.TemplateRunnerCommandExecutor;
import atg.cim.globalaction.MainMenuAction;
import atg.cim.logging.CIMFileLogger;
import atg.cim.model.Property;
import atg.cim.model.Step;
import atg.cim.plugin.PluginConfig;
import atg.cim.util.Util;
import atg.cim.worker.ITemplate;
import atg.cim.worker.TemplateException;
import atg.xml.XMLTreePrinter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class TemplateRunner extends Runner
{
  public static String CLASS_VERSION =
      "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/runner/TemplateRunner.java#2 $$Change: 651448 $";

  /**
   * Constructor
   */
  public TemplateRunner()
  {
    // Binds a MainMenuAction for this runner to the key "M" in the inherited global action
    // manager, so it is registered before init is ever called.
    mGlobalActionManager.addAction("M", new MainMenuAction(this));
  }

  /**
   * Loads the template bean, lets it generate its steps, tasks, providers
   * and validators, and sets the runner's state from them
   * 
   * @param pTemplateClassName
   *          Classname of template bean to load
   * @param pProperties
   *          Properties to set on template bean
   * @param pRunner
   *          Parent Runner
   * @throws TemplateException
   *           If can't load template bean, no parent runner specified, or 
   *           properties don't exist or can't be set
   */
  public void init(String pTemplateClassName, List<Property> pProperties,
      Runner pRunner) throws TemplateException
  {
    // The parent is needed at once: its step walker gives the step id and its plugin config gives
    // the plugin name, so a null parent is rejected before any other work.
    if (pRunner == null)
    {
      throw new TemplateException("Parent Runner must not be null");
    }
    setParentRunner(pRunner);
    
    // The parent's walker must already be positioned on a step, otherwise this chained call fails.
    // The id read here labels every error message below and later becomes the id of the new plugin
    // config.
    String stepId = pRunner.getStepWalker().getCurrentStep().getId();

    // Load template bean
    if (pTemplateClassName == null || pTemplateClassName.equals(""))
    {
      throw new TemplateException(
          "Class attribute can not be null for template Step " + stepId +
          ". Check the wizards.xml file.");
    }

    // Template classes are resolved through the session's CIM class loader, not through the loader
    // of this class.
    ClassLoader classLoader = SessionContext.getCimClassLoader();
    Object objectToLoad = null;
    try
    {
      Class<?> clazz = classLoader.loadClass(pTemplateClassName);
      // newInstance needs an accessible no-argument constructor. A missing class, a failed
      // instantiation and an access failure all end in the same TemplateException, with the
      // original cause attached.
      objectToLoad = clazz.newInstance();
    }
    catch (ClassNotFoundException e)
    {
      throw new TemplateException("Unable to load class " + pTemplateClassName
          + " for template id " + stepId, e);
    }
    catch (InstantiationException e)
    {
      throw new TemplateException("Unable to load class " + pTemplateClassName
          + " for template id " + stepId, e);
    }
    catch (IllegalAccessException e)
    {
      throw new TemplateException("Unable to load class " + pTemplateClassName
          + " for template id " + stepId, e);
    }

    // The type check only happens after construction, so a class that does not implement ITemplate
    // has already run its constructor before it is rejected.
    if (!(objectToLoad instanceof ITemplate))
    {
      throw new TemplateException("template class " + pTemplateClassName
          + " must implement ITemplate");
    }

    ITemplate template = (ITemplate) objectToLoad;
    
    // Set properties on template bean.
    // But first replace substitute constant values with actual values in property strings
    if (pProperties != null)
    {
      // Only the list is new. Each Property object is updated in place by setValue, so the
      // caller's objects also end up holding the replaced values. Properties whose string value is
      // null or blank skip replacement but are still passed on.
      List<Property> props = new ArrayList<Property>();
      for (Property property : pProperties)
      {
        if (! Util.isNullOrBlank(property.getStringValue()))
        {
          property.setValue(getValueReplacer().replaceValues(property.getStringValue()));
        }
        props.add(property);
      }
      // setProperties is only called when a list is given. A null list leaves the template's
      // properties untouched before generate runs.
      template.setProperties(props);
    }

    // Run template.generate(), which should setup the providers,
    // validators, tasks, and step(s)
    template.generate();

    // Steps
    Step[] steps = template.getSteps();
    // Steps are stored even when null or empty, but walking is switched on only when generate
    // produced at least one step.
    mStepWalker.setSteps(steps);
    if ( steps != null && steps.length > 0 )
    {
      mStepWalker.setWalking(true);
    }

    // Tasks
    mTaskStore.setTasks(template.getTasks());

    // Providers
    mProviderStore.setProviders(template.getProviders());

    // Select Providers
    mSelectProviderStore.setSelectProviders(template.getSelectProviders());

    // Validators
    mValidatorStore.setValidators(template.getValidators());

    // command executor
    setCommandExecutor(new TemplateRunnerCommandExecutor(this));

    /* Plugin config */
    PluginConfig templateConfig = new PluginConfig();
    // The plugin name comes from the parent's config, while the id is the parent's current step
    // id. The debug file names below therefore start with that step id.
    templateConfig.setPluginName(pRunner.getPluginConfig().getPluginName());
    templateConfig.setId(stepId);
    setPluginConfig(templateConfig);
    
    /*
     * When debug logging is on, save the generated definitions as xml files
     * in the logging directory.
     */
    CIMFileLogger logger = SessionContext.getLogger();
    if (logger.isLoggingDebug())
    {
      // For example, step id "db" and a template class named DbTemplate give "db-DbTemplate",
      // which yields files such as "db-DbTemplate-tasks.xml".
      String fileNameBase = templateConfig.getId() + "-" + template.getClass().getSimpleName();
      //save tasks
      File logDir = logger.getLogPath();
      
      if (mTaskStore.getTasks() != null && mTaskStore.getTasks().size() > 0)
      {
        String taskFilename = fileNameBase + "-tasks.xml";
        File taskXml = new File(logDir, taskFilename);
        // Each dump file is registered for deletion when the JVM exits, so these XML copies only
        // last for the current session.
        taskXml.deleteOnExit();
        PrintStream taskPS = null;
        try
        {
          taskPS = new PrintStream(taskXml);
          XMLTreePrinter.printTag(mTaskStore.getTaskLibrary().toXML(), 0, 2, taskPS);
        }
        catch (FileNotFoundException e)
        {
          // A file that cannot be opened is only logged, so a failed debug dump never stops init.
          // The same rule holds for each of the dumps below.
          logger.logError("Error saving template tasks.xml", e, this);
        }
        finally
        {
          // Closing in finally releases the stream after printTag whether or not printing finished
          // normally.
          if (taskPS != null)
          {
            taskPS.close();
          }
        }
      }
      
      //save step(s)
      if (mStepWalker.getSteps() != null && mStepWalker.getSteps().length > 0)
      {
        String stepFilename = fileNameBase + "-steps.xml";
        File stepXml = new File(logDir, stepFilename);
        stepXml.deleteOnExit();
        PrintStream stepPS = null;
        try
        {
          stepPS = new PrintStream(stepXml);
          // The steps are written from the step walker's XML, meaning the state stored at setSteps
          // above, not from the template directly.
          XMLTreePrinter.printTag(mStepWalker.toXML(), 0, 1, stepPS);
        }
        catch (FileNotFoundException e)
        {
          logger.logError("Error saving template step.xml", e, this);
        }
        finally
        {
          if (stepPS != null)
          {
            stepPS.close();
          }
        }
      }
      
      //save providers
      if (mProviderStore.getProviders() != null && mProviderStore.getProviders().size() > 0)
      {
        String provFileName = fileNameBase + "-providers.xml";
        File provXml = new File(logDir, provFileName);
        provXml.deleteOnExit();
        PrintStream provPS = null;
        try
        {
          provPS = new PrintStream(provXml);
          // Like the other dumps, this one is skipped when the store returned a null or empty
          // collection.
          XMLTreePrinter.printTag(mProviderStore.getProviderLibrary().toXML(), 0, 1, provPS);
        }
        catch (FileNotFoundException e)
        {
          logger.logError("Error saving template providers.xml", e, this);
        }
        finally
        {
          if (provPS != null)
          {
            provPS.close();
          }
        }
      }
      
      //save select providers
      if (mSelectProviderStore.getSelectProviders() != null && mSelectProviderStore.getSelectProviders().size() > 0)
      {
        String selProvFileName = fileNameBase + "-selectproviders.xml";
        File selProvXml = new File(logDir, selProvFileName);
        selProvXml.deleteOnExit();
        PrintStream selProvPS = null;
        try
        {
          selProvPS = new PrintStream(selProvXml);
          XMLTreePrinter.printTag(mSelectProviderStore.getSelectProviderLibrary().toXML(), 0, 1, selProvPS);
        }
        catch (FileNotFoundException e)
        {
          logger.logError("Error saving template selectproviders.xml", e, this);
        }
        finally
        {
          if (selProvPS != null)
          {
            selProvPS.close();
          }
        }
      }
      
      //save validators
      if (mValidatorStore.getValidators() != null && mValidatorStore.getValidators().size() > 0)
      {
        String valFileName = fileNameBase + "-validators.xml";
        File valXml = new File(logDir, valFileName);
        valXml.deleteOnExit();
        PrintStream valPS = null;
        try
        {
          valPS = new PrintStream(valXml);
          XMLTreePrinter.printTag(mValidatorStore.getValidatorLibrary().toXML(), 0, 1, valPS);
        }
        catch (FileNotFoundException e)
        {
          logger.logError("Error saving template validators.xml", e, this);
        }
        finally
        {
          if (valPS != null)
          {
            valPS.close();
          }
        }
      }
    }
  }
}
