package atg.cim.worker.common;

import atg.cim.util.Util;
import atg.cim.worker.AntTask;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.TaskException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * This Task extracts a Jar File according to the filter passed.
 *
 *
 */
public class UnJarFilteredTask extends AntTask  {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/UnJarFilteredTask.java#2 $$Change: 651448 $";

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -8879786014362042169L;

	/** The Constant ANT_TARGET. */
	private static final String ANT_TARGET = "jar.extract.filter";

	/** The path of the Jar File to un-jar. */
	private String mJarFile = null;

	/** The mDestination of the un-jar file. */
	private String mDestination = null;

	/** The file mFilter to use. */
	private String mFilter = null;

	/**
	 * Gets the path of the Jar File.
	 *
	 * @return the jarFile
	 */
	public String getJarFile() {
		return mJarFile;
	}

	/**
	 * Sets the path of the Jar File.
	 *
	 * @param pJarFile the jarFile to set
	 */
	public void setJarFile(String pJarFile) {
		this.mJarFile = pJarFile;
	}

	/**
	 * Gets the path of the un-jarred File.
	 *
	 * @return the destination
	 */
	public String getDestination() {
		return mDestination;
	}

	/**
	 * Sets the path of the un-jarred File.
	 *
	 * @param pDestination the destination to set
	 */
	public void setDestination(String pDestination) {
		this.mDestination = pDestination;
	}

	/**
	 * Gets the filter to use.
	 *
	 * @return the filter to use
	 */
	public String getFilter() {
		return mFilter;
	}

	/**
	 * Sets the filter to use.
	 *
	 * @param pFilter the mFilter to set
	 */
	public void setFilter(String pFilter) {
		this.mFilter = pFilter;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see atg.cim.worker.Task#canExecute()
	 */
	@Override
	public boolean canExecute() {
		// make sure the paths are not null
		if (Util.isNullOrBlank(this.mJarFile, this.mDestination)) {
			// The jar path, destination and filter are all required here. Whether the jar exists
			// is checked in execute.
			this.mMessage = "Both the Source Jar File and Destination must be set.";
			return false;
		}
		// make sure the filter is not null
		if (Util.isNullOrBlank(this.mFilter)) {
			this.mMessage = "The File Filter must be set.";
			return false;
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see atg.cim.worker.Task#canUndo()
	 */
	@Override
	public boolean canUndo() {
		// The extracted files are not recorded anywhere, so undo has nothing to remove.
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
		File jarFile = new File(this.mJarFile);

		if (!jarFile.exists() && !jarFile.isFile()) {
			throw new TaskException("Jar File (" + this.mJarFile + ") not found",
					new FileNotFoundException());

		}

		// These names are passed as properties to the ANT_TARGET run. They must match the names
		// that target reads.
		Properties antParams = new Properties();
		antParams.put("jar.src", this.mJarFile);
		antParams.put("jar.dest", this.mDestination);
		antParams.put("jar.filter", this.mFilter);
		this.mMessage = "Extracting Jar File " + mJarFile + " to " + mDestination + ". File filter: " + mFilter;

		try {
			this.executeAntTarget(UnJarFilteredTask.ANT_TARGET, antParams);
		} catch (Exception e) {
			// Any exception from the Ant run, checked or unchecked, is rethrown as a TaskException
			// carrying this message.
			this.mMessage = "Extraction Failed. Jar File " + mJarFile + " to " + mDestination + ". File filter: " + mFilter;
			throw new TaskException(this.mMessage, e);
		}

		this.mMessage = "Extraction Successful. Jar File " + mJarFile + " to " + mDestination + ". File filter: " + mFilter;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
	}

}
