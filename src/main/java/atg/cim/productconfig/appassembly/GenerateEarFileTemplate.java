package atg.cim.productconfig.appassembly;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.model.Input;
import atg.cim.model.Label;
import atg.cim.model.Module;
import atg.cim.model.ProductSelection;
import atg.cim.model.Property;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;
import atg.cim.model.Step;
import atg.cim.model.Task;
import atg.cim.model.factory.ModelFactory;
import atg.cim.worker.Template;
import atg.cim.worker.TemplateException;

import java.util.Hashtable;
import java.util.List;

/**
 * Generates the task to run Assembler for creating the ear file of the given server instance
 *
 */
public class GenerateEarFileTemplate extends Template {
	public static String CLASS_VERSION =
		"$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appassembly/GenerateEarFileTemplate.java#2 $$Change: 651448 $";

	@Override
	public void generate() throws TemplateException {
		// Lookup is by instance name; a missing entry stops generation with an exception.
		String serverInstanceName = (String) getProperty("serverInstanceName");
		ProductSelection productSelection = ProductContext.getProductSelection();
		ServerInstance serverInstance = productSelection.getSelectedServerInstances().get(serverInstanceName);
		if (serverInstance == null) {
			throw new TemplateException("Can cannot find Server Instance " + serverInstanceName);
		}
		
		addGenerateEarFileStep(serverInstance);
	}
	
	/**
	 * Builds a new RunAssemblerExecutorTask and registers it.
	 * 
	 * @param pTaskId The unique id of the task.
	 * @param pModuleNames The modules to build.
	 * @param pEarFileName name of the ear file
	 * @param pServerInstanceName name of the server instance
	 */
	private void addTask(String pTaskId, List<Module> pModuleNames, String pEarFileName, String pServerInstanceName)
	{
		Task task = new Task();
		task.setId(pTaskId);
		task.setClassName(RunAssemblerExecutorTask.class.getCanonicalName());
		task.setLongRunning(true);

		// modules names to assemble in this ear
		Property propModuleNames = new Property();
		propModuleNames.setName("moduleNames");
		// Keeps the list order. An empty list yields an empty array; a null list throws
		// NullPointerException.
		String[] moduleNames = new String[pModuleNames.size()];
		for (int i = 0; i < pModuleNames.size(); i++) {
			moduleNames[i] = pModuleNames.get(i).getName();
		}
		propModuleNames.setValue(moduleNames);
		task.addProperty(propModuleNames);

		// ant-file
		Property propAntFile = new Property();
		propAntFile.setName("antFile");
		// No separator is added after the base path, so it must end with one, e.g. "/opt/cim/"
		// gives "/opt/cim/ant/cim-ant.xml".
		String pathToAntScript = SessionContext.getCimBasePluginPath() + "ant" + "/" + "cim-ant.xml";
		propAntFile.setStringValue(pathToAntScript);
		task.addProperty(propAntFile);

		// earFileName
		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		propEarFileName.setStringValue(pEarFileName);
		task.addProperty(propEarFileName);

		// serverInstance Name
		Property propServerInstanceName = new Property();
		propServerInstanceName.setName("serverInstanceName");
		propServerInstanceName.setStringValue(pServerInstanceName);
		task.addProperty(propServerInstanceName);

		// fixed path
		Property propPath = new Property();
		propPath.setName("path");
		propPath.setStringValue("C:/tmp/");
		task.addProperty(propPath);

		// run assembler argument provider will return a parametric array
		// args on how to run the assembler in each Task
		Property propArgs = new Property();
		propArgs.setName("args");
		// Stores the expression itself, e.g. "${RunAssemblerArgumentProvider.args}", not the
		// arguments. The name is taken from the provider class, so the expression follows a rename
		// of that class.
		propArgs.setStringValue("${" + RunAssemblerArgumentProvider.class.getSimpleName() + ".args}");
		task.addProperty(propArgs);

		mTasks.put(pTaskId, task);
	}

	private void addGenerateEarFileStep(ServerInstance pServerInstance) {
		ProductSelection productSelection = ProductContext.getProductSelection();
		Step generateEarFileStep = ModelFactory.getBasicStep("GenerateEarFileStep", "Generate BigEar", "");

		// Hashtable rejects null keys and values, so a type with a null id or a null module list
		// throws here.
		Hashtable<String, List<Module>> moduleListTbl = new Hashtable<String, List<Module>>();
		for (ServerInstanceType serverInstanceType : productSelection.getServerInstanceTypes().values()) {
			moduleListTbl.put(serverInstanceType.getId(), serverInstanceType.getModifiedModules());
		}

		// one list with all the modules of this server instance's type
		List<Module> modules = moduleListTbl.get(pServerInstance.getServerInstanceTypeId());
		// Suffixing the instance id keeps task ids apart per instance, e.g. id "a1" gives
		// "RunAssemblerTaska1".
		String taskId = "RunAssemblerTask" + pServerInstance.getId();
		addTask(taskId, modules, pServerInstance.getEarFileName(), pServerInstance.getServerInstanceName());
		generateEarFileStep.addTaskId(taskId);
		ModelFactory.addPreNavExecuteNextAlwaysTrueValidator(generateEarFileStep);
		mSteps.add(generateEarFileStep);
	}

	private void addEarFileNameTask(String pTaskId, String pServerInstanceId, String pEarFileName) {
		Task task = new Task();
		task.setId(pTaskId);
		task.setClassName(EarFileNameTask.class.getCanonicalName());

		// earFileName
		Property propEarFileName = new Property();
		propEarFileName.setName("earFileName");
		propEarFileName.setStringValue(pEarFileName);
		Input input = new Input();
		input.setRawType("text");
		Label label = new Label();
		label.setValue("Enter Ear File Name ");
		input.setDisplayLabel(label);
		propEarFileName.setInput(input);
		task.addProperty(propEarFileName);

		// add serverInstanceId
		Property propServerInstanceId = new Property();
		propServerInstanceId.setName("serverInstanceId");
		propServerInstanceId.setStringValue(pServerInstanceId);
		task.addProperty(propServerInstanceId);

		mTasks.put(pTaskId, task);
	}
}
