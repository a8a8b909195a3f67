/*
 * Runs one target of an Ant build file in-process with caller-supplied properties and routes the
 * build's log output through an AntLogger. Each execute call builds a fresh Ant project through
 * init, fires build-started, copies the properties in, initialises the project, parses the build
 * file, runs the target and fires build-finished. A BuildException is handed to the listeners as
 * the finish cause and then rethrown. The output variant also reads one project property after the
 * target has run.
 */
package atg.cim.task.ant.utility;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;

/**
 * Ant Task wrapper class which executes an ant build script and uses custom defined ant logger to
 * seamlessly redirect ant build output to cim logger.
 * 
 */

public class AntExecutionWrapper implements IAntExecutionWrapper {
	/**
	 * <code>CLASS_VERSION</code> String containing version info for class.
	 */
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/task/ant/utility/AntExecutionWrapper.java#2 $$Change: 651448 $";

	public File mBuildFile;
	public String mTargetName;
	private Project mAntProject;
	private final Properties mProperties;

	public AntExecutionWrapper(File pBuildFile, String pTargetName,Properties pProperties) {
		mBuildFile = pBuildFile;
		mTargetName = pTargetName;
		mProperties = pProperties;
	}

	/**
	 * Creates a new Project on every execute call, so no properties or targets carry over between
	 * runs. The logger must be attached before fireBuildStarted so that it sees the whole build.
	 */
	private void init() {
		mAntProject = new Project();
		registerLogger();
	}

	private void registerLogger() {
		AntLogger logger = new AntLogger();
		mAntProject.addBuildListener(logger);
	}

	public void executeAntTarget() throws BuildException {
		init();

		try {
			mAntProject.fireBuildStarted();
			// A null Properties is allowed and simply sets nothing.
			if (mProperties != null) {
				Enumeration e = mProperties.propertyNames();
				while (e.hasMoreElements()) {
					String key = e.nextElement().toString();
					mAntProject.setProperty(key, mProperties.getProperty(key));
				}
			}
			mAntProject.init();

			ProjectHelper helper = ProjectHelper.getProjectHelper();
			mAntProject.addReference("ant.projectHelper", helper);
			helper.parse(mAntProject, mBuildFile);
			mAntProject.executeTarget(mTargetName);
			mAntProject.fireBuildFinished(null);

		} catch (BuildException builExcp) {
			mAntProject.fireBuildFinished(builExcp);
			throw builExcp;
		}
	}

	public String executeAntTargetwithOutput(String pOutputProperty)
			throws BuildException {
		init();

		String returnVal = null;
		try {
			mAntProject.fireBuildStarted();
			if (mProperties != null) {
				Enumeration e = mProperties.propertyNames();
				while (e.hasMoreElements()) {
					String key = e.nextElement().toString();
					mAntProject.setProperty(key, mProperties.getProperty(key));
				}
			}
			mAntProject.init();

			ProjectHelper helper = ProjectHelper.getProjectHelper();
			mAntProject.addReference("ant.projectHelper", helper);
			helper.parse(mAntProject, mBuildFile);
			mAntProject.executeTarget(mTargetName);
			mAntProject.fireBuildFinished(null);
			// Project.getProperty yields null when the target never defined pOutputProperty, so
			// callers can get null even on success.
			returnVal = mAntProject.getProperty(pOutputProperty);

		} catch (BuildException builExcp) {
			mAntProject.fireBuildFinished(builExcp);
			throw builExcp;
		}
		return returnVal;
	}

}
