package atg.cim.worker.common;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;

/**
 * The PropertyFileCreatorTask writes a properties file.
 *
 *
 */
public class PropertyFileCreatorTask extends Task {
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 6269263447831497565L;

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/worker/common/PropertyFileCreatorTask.java#2 $$Change: 651448 $";

	/** The Constant CLASS_PROPERTY_KEY giving us the $class property. */
	public static final String CLASS_PROPERTY_KEY = "$class";

	/** The Constant SCOPE_PROPERTY_KEY giving us the $scope property. */
	public static final String SCOPE_PROPERTY_KEY = "$scope";

	/**
	 * The Constant PROPERTY_FILE_HEADER giving us the header of the property
	 * file.
	 */
	public static final String PROPERTY_FILE_HEADER = "Properties File created by CIM";

	/** The Constant PROPERTY_FILE_NAME_PROP. */
	public static final String PROPERTY_FILE_NAME_PROP = "propertiesFile";

	/** The mScope written as the $scope property. */
	String mScope;

	/** The mClassName. */
	String mClassName;

	/** The properties to write. */
	Properties mProps = new Properties();

	/** The mPropertiesFile to write to. */
	File mPropertiesFile;

	/**
	 * The mComment giving us additional information for the header of the
	 * property file.
	 */
	private String mComment = null;

	/**
	 * <p>
	 * Check to see if this task has all the required task properties set to
	 * execute. Where necessary, both the canExecute and execute methods should
	 * perform the same validations. The logic is duplicated because
	 * canExecute-providing validation feedback is a better experience for the
	 * user than having the worker begin execution and encounter problems later
	 * on (for reversible tasks, this means lots of undo() work after the first
	 * problem is uncovered).
	 * </p>
	 * 
	 * @return a boolean value indicating whether or not the Task can begin
	 *         execution.
	 */
	public boolean canExecute() {
		// Only the target file is required. A null or empty property set passes here and only logs
		// a warning in execute.
		if (this.mPropertiesFile == null) {
			mMessage = "The properties file cannot be created as the propertiesFile is null ";
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.Task#execute(atg.cim.worker.IProgressMonitor)
	 */
	public void execute(IProgressMonitor progressMonitor) throws TaskException {

		try {
			// Empty contents do not stop the write. The file still gets the header, the date and
			// any $class or $scope lines.
			if (this.getProps() == null || this.getProps().size() == 0) {
				// just log a warning
				SessionContext.getLogger().logWarning(
						"Attempting to create properties file "
								+ mPropertiesFile.getAbsolutePath()
								+ " with out contents.", this);
			}

			this.writeProperties(this.mPropertiesFile, this.getProps(),
					this.mClassName, this.mScope);
			SessionContext.getLogger().logInfo(
					"Wrote File " + this.mPropertiesFile.getAbsolutePath(),
					this);
		} catch (IOException e) {
			// Both write failures and the read-only refusal from writeProperties reach the worker
			// as a TaskException.
			throw new TaskException("Error with file " + mPropertiesFile, e);
		}

	}

	/**
	 * Write properties.
	 * 
	 * @param pPropertiesFile
	 *            the properties file
	 * @throws IOException
	 *             Signals IO problems writing the file.
	 */
	public void writeProperties(File pPropertiesFile, Properties pProps,
			String pClassName, String pScope) throws IOException {

		// An existing read-only file is refused before any directory is created. A missing file
		// passes and is created by writeFile.
		if (!this.accessibilityForExistingFile(pPropertiesFile)) {
			// log the error
			SessionContext.getLogger().logError(
					"No Permission for:  "
							+ pPropertiesFile.getCanonicalPath(), this);

			// throw the error
			throw new IOException("No Permission for:  "
					+ pPropertiesFile.getCanonicalPath());
		} else {
			// check to see the directories exists, if not create them

			writeFile(pPropertiesFile, pProps, pClassName, pScope);

		}
	}

	/**
	 * Write file.
	 * 
	 * @param pPropertiesFile
	 *            the properties file
	 * @throws IOException
	 *             Signals IO problems writing the file.
	 */
	public void writeFile(File pPropertiesFile, Properties pProps,
			String pClassName, String pScope) throws IOException {

		// since there is no parent file !!
		if (pPropertiesFile.getParentFile() != null && !pPropertiesFile.getParentFile().exists()) {
			// try to create the Parent File Directory
			pPropertiesFile.getParentFile().mkdirs();

			// The directory's existence is checked again rather than relying on the mkdirs result.
			// Only a directory that still does not exist counts as a failure.
			if (!pPropertiesFile.getParentFile().exists()) {
				// log it
				SessionContext.getLogger().logError(
						"Directory creation failed for parent directories "
								+ pPropertiesFile.getParentFile()
										.getAbsolutePath(), this);

				// throw exception
				throw new IOException("Directory creation failed:"
						+ pPropertiesFile.getParentFile().getAbsolutePath());
			}
		}

		OutputStream out = null;
		try {
			// Set up the output stream to the file
			out = new BufferedOutputStream(new FileOutputStream(pPropertiesFile));

			if (pProps == null) {
				pProps = new Properties();
			}

			// $class and $scope are put into the caller's Properties object itself, so they remain
			// in it after the write. Null or empty values add nothing.
			if (pClassName != null && !"".equals(pClassName)) {
				pProps.put(CLASS_PROPERTY_KEY, pClassName);
			}

			if (pScope != null && !"".equals(pScope)) {
				pProps.put(SCOPE_PROPERTY_KEY, pScope);
			}

			// Write the properties file
			this.saveProperties(pProps, out, getHeader());
			// Closing inside the try lets a flush or close failure reach the caller. Setting out
			// to null tells the finally block that nothing is left to close.
			out.close();
			out = null;
		} catch (IOException ioe) {
			SessionContext.getLogger().logError(ioe, this);
			throw ioe; // rethrow
		} finally {

			// This close only runs after an earlier failure. Its own error is only logged, so it
			// cannot replace the exception already being thrown.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					SessionContext.getLogger().logError(e, this);
				}
			}

		}

		// set the Success Message
		this.setMessage("Properties File successfully created at "
				+ this.mPropertiesFile);

	}

	/**
	 * Save properties.
	 * 
	 * @param pProps
	 *            the properties to save
	 * @param pOut
	 *            the output stream
	 */
	public void saveProperties(Properties pProps, OutputStream pOut,
			String pHeader) {

		// PrintStream does not throw IOException, so write errors in this method are not reported.
		// Only the close in writeFile can fail with one.
		PrintStream prnt = new PrintStream(pOut, false);

		if (pHeader != null) {
			prnt.write('#');
			prnt.println(pHeader);
		}

		prnt.write('#');
		prnt.println(new Date());

		// Values are written unescaped, unlike Properties.store, and in the table's iteration
		// order. Every key and value must be a String or the casts throw.
		for (Object propKey : pProps.keySet()) {

			String key = (String) propKey;
			prnt.print(key);
			prnt.write('=');

			String val = (String) pProps.get(key);

			prnt.print(val);
			prnt.println();
		}

	}

	/**
	 * Accessibility for existing file.
	 * 
	 * @return true, if successful
	 */
	public boolean accessibilityForExistingFile(File pPropertiesFile) {

		// A file that does not exist counts as accessible. Only an existing file that cannot be
		// written is refused.
		if (pPropertiesFile.exists() && !pPropertiesFile.canWrite()) {
			return false;
		} else {
			return true;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.Task#canUndo()
	 */
	@Override
	public boolean canUndo() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see atg.cim.worker.Task#undo(atg.cim.worker.IProgressMonitor)
	 */
	public void undo(IProgressMonitor progressMonitor) throws TaskException {

	}

	/**
	 * Gets the scope.
	 * 
	 * @return the scope
	 */
	public String getScope() {
		return mScope;
	}

	/**
	 * Sets the scope.
	 * 
	 * @param scope
	 *            the new scope
	 */
	public void setScope(String scope) {
		this.mScope = scope;
	}

	/**
	 * Gets the class name.
	 * 
	 * @return the class name
	 */
	public String getClassName() {
		return mClassName;
	}

	/**
	 * Sets the class name.
	 * 
	 * @param className
	 *            the new class name
	 */
	public void setClassName(String className) {
		this.mClassName = className;
	}

	/**
	 * Gets the properties to write.
	 * 
	 * @return the properties
	 */
	public Properties getProps() {
		return mProps;
	}

	/**
	 * Sets the properties to write.
	 * 
	 * @param props
	 *            the new properties
	 */
	public void setProps(Properties props) {
		this.mProps = props;
	}

	/**
	 * Gets the properties file.
	 * 
	 * @return the properties file
	 */
	public File getPropertiesFile() {
		return mPropertiesFile;
	}

	/**
	 * Sets the properties file.
	 * 
	 * @param propertiesFile
	 *            the new properties file
	 */
	public void setPropertiesFile(File propertiesFile) {
		this.mPropertiesFile = propertiesFile;
	}

	/**
	 * Gets the comment.
	 * 
	 * @return the comment
	 */
	public String getComment() {
		return mComment;
	}

	/**
	 * Sets the comment.
	 * 
	 * @param pComment
	 *            the comment
	 */
	public void setComment(String pComment) {
		this.mComment = pComment;
	}

	/**
	 * Gets the header used, which incorporates the comment if its not null.
	 * 
	 * @return the header to use
	 */
	private String getHeader() {
		if (Util.isNullOrBlank(this.mComment)) {
			return PROPERTY_FILE_HEADER;
		} else {
			// Example: comment "dev" gives "Properties File created by CIM\n#dev". saveProperties
			// adds a leading '#', so both lines are comments.
			return PROPERTY_FILE_HEADER + "\n#" + mComment;
		}
	}

}
