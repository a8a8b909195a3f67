/*
 * Rewrites a startup script so that it sets one environment variable, with a marker comment line
 * above the setting. execute builds the file path from getBasePath plus getRelativePath and calls
 * appendTo. appendTo reads every line, finds the last existing setting line and any marker
 * directly above a setting, and then either replaces the marked setting or inserts a new marker
 * and setting. It passes the list through the subclass hook additionalActions and rewrites the
 * whole file. Windows output uses "rem" comments and "set NAME=value"; other systems use "#"
 * comments and NAME="value"; export NAME.
 */
package atg.cim.productconfig.appserver;

import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.cim.worker.IProgressMonitor;
import atg.cim.worker.Task;
import atg.cim.worker.TaskException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public abstract class UpdateEnvironmentVariableTask extends Task {
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/productconfig/appserver/UpdateEnvironmentVariableTask.java#2 $$Change: 651448 $";

  private static final long serialVersionUID = 1L;

  /**
   * Used only when setting lines exist but none has the marker directly above it.
   */
  protected enum AppendMode {
    APPEND_AFTER_PREVIOUS,
    APPEND_END_OF_FILE
  };

  /**
   * By default the new marker and setting go right after the last existing setting line.
   */
  private AppendMode mAppendMode = AppendMode.APPEND_AFTER_PREVIOUS;

  public AppendMode getAppendMode() {
    return mAppendMode;
  }

  public void setAppendMode(AppendMode pAppendMode) {
    this.mAppendMode = pAppendMode;
  }

  /**
   * Default marker text, chosen once per class load from the platform flag.
   */
  protected static String CIM_COMMENT;

  static {
    if (Util.sIsWindows) {
      CIM_COMMENT = "rem Modified by CIM ";
    }
    else {
      CIM_COMMENT = "# Modified by CIM ";
    }
  }

  private String mComment = null;

  /**
   * Adds the platform comment prefix unless it is already there, so "foo" becomes "# foo" on Unix.
   * Null or blank input leaves the earlier comment in place, so the default marker stays in
   * effect.
   */
  public void setComment(String pComment) {
    String commentPrefix = null;

    if (Util.sIsWindows) {
      commentPrefix = "rem ";
    }
    else {
      commentPrefix = "# ";
    }

    if (!Util.isNullOrBlank(pComment)) {
      if (!pComment.startsWith(commentPrefix)) {
        this.mComment = commentPrefix + pComment;
      }
      else {
        this.mComment = pComment;
      }
    }
  }

  /**
   * Strips the prefix length from the effective marker, so the default "# Modified by CIM " on
   * Unix yields "Modified by CIM ".
   */
  public String getComment() {
    String commentPrefix = null;

    if (Util.sIsWindows) {
      commentPrefix = "rem ";
    }
    else {
      commentPrefix = "# ";
    }

    return getCommentLine().substring(commentPrefix.length());
  }

  /**
   * Needs a non-blank base path and value, and the base path must be an existing directory; the
   * relative file itself is not checked here.
   */
  public boolean canExecute() {
    String strBasePath = getBasePath();

    if (Util.isNullOrBlank(strBasePath, getEnvVarValue())) {
      return false;
    }
    else {
      File fileTarget = new File(strBasePath);
      if (!fileTarget.isDirectory()) {
        return false;
      }
    }

    return true;
  }

  /**
   * The FileNotFoundException catch must come before IOException because it is a subclass and
   * would otherwise be caught by the broader handler.
   */
  public void execute(IProgressMonitor pProgressMonitor) throws TaskException {
    String fileName = getAbsoluteFilePath();

    try {
      // Log the beginning of the task
      mMessage = getMsgResource(getBeginTaskResourceName());
      this.appendTo(fileName);
    }
    catch (FileNotFoundException fnfe) {
      this.handleException("Unable to find following files(s): " + fileName, fnfe);
    }
    catch (IOException ioe) {
      this.logError("Unable to modify " + fileName + " :" + ioe.getMessage());
      this.handleException("Unable to modify following files(s): " + fileName, ioe);
    }

    // Log the end of the task
    mMessage = getMsgResource(getEndTaskResourceName(), fileName);
  }

  public boolean canUndo() {
    return false;
  }

  public void undo(IProgressMonitor pProgressMonitor) throws TaskException {
    // nop
  }

  /**
   * This prefix is both the search key for existing lines (after trimming) and the start of the
   * new line: a variable FOO gives "set FOO=" on Windows and "FOO=" elsewhere.
   */
  public String getEnvVarSet() {
    if (Util.sIsWindows) {
      return "set " + this.getEnvVarName() + "=";
    }
    else {
      return this.getEnvVarName() + "=";
    }
  }

  /**
   * Returning null on Windows makes appendTo add nothing after the value.
   */
  public String getPostEnvVarSet() {
    if (Util.sIsWindows) {
      return null;
    }
    else {
      return "; export " + this.getEnvVarName();
    }
  }

  /**
   * A separator is added only when the base ends with neither "/" nor the platform separator, so
   * "/opt/app" plus "bin/env.sh" gives "/opt/app/bin/env.sh". A null base gives null.
   */
  public String getAbsoluteFilePath() {
    String strResult = getBasePath();

    if (strResult == null) {
      return null;
    }

    if (!strResult.endsWith("/") && !strResult.endsWith(File.separator)) {
      strResult = strResult + File.separator;
    }

    strResult = strResult + getRelativePath();

    return strResult;
  }

  protected void appendTo(String pFileName) throws IOException {
    List<String> allLines = this.getLinesFrom(pFileName);
    //Additional lines to be added to output config file
    List<String> optionString = new ArrayList<String>();

    int lastIndex = -1;
    int i = 0;
    int lastCommentIndex = -1;
    // Both search keys are trimmed so that they match indented lines and a marker written without
    // its trailing space.
    String strEnvVarSet = this.getEnvVarSet().trim();
    String strComment = this.getCommentLine().trim();
    // Only the last setting line is recorded, and only the last marker comment that sits right
    // before a setting line.
    for (String line : allLines) {
      if (line.trim().startsWith(strEnvVarSet)) {
        lastIndex = i;
        // The two indexes are tracked separately, so the marked setting that gets replaced can sit
        // earlier in the file than the last setting line.
        if (i > 0 && allLines.get(i - 1).trim().startsWith(strComment)) {
          lastCommentIndex = i - 1;
        }
      }
      i++;
    }

    // For FOO set to a b on Unix, this builds FOO="a b"; export FOO.
    String strLine = this.getEnvVarSet();
    strLine += this.escapeStringIfNeeded(this.getEnvVarValue());

    if (getPostEnvVarSet() != null) {
      strLine += this.getPostEnvVarSet();
    }

    // No setting line exists yet, so the marker and the setting are appended at the end of the
    // file.
    if (lastIndex < 0) {
      optionString.add(strComment);
      optionString.add(strLine);
      allLines.addAll(optionString);
    }
    else {
      if (lastCommentIndex >= 0) {
        //
        // There is a line with '...# Modified by CIM...' with the same valid
        // comment
        // Meaning the caller wants to keep the line with the latest value
        SessionContext.getLogger().logDebug(
            "Modifying existing setting because same comment was found:'" + strComment + "'",
            this);

        // Only the setting under the marker is replaced; the marker line stays and the line count
        // does not change.
        allLines.set(lastCommentIndex + 1, strLine);
      }
      else {
        optionString.add(strComment);
        optionString.add(strLine);
        // The default branch places the new lines after the last setting, the same as
        // APPEND_AFTER_PREVIOUS.
        switch (getAppendMode()) {
        case APPEND_END_OF_FILE:
          allLines.addAll(optionString);
          break;

        case APPEND_AFTER_PREVIOUS:
        default:
          allLines.addAll(lastIndex + 1, optionString);
        }
      }
    }

    // The list returned by the hook is the one written, so an override must return the lines to
    // keep.
    allLines = additionalActions(allLines);
    this.writeLinesTo(pFileName, allLines);
  }

  /**
   * On Unix the value is wrapped in double quotes, and a bare quote gets a backslash while an
   * already escaped one is kept. For example a"b becomes "a\"b", a\"b stays "a\"b", and c:\
   * becomes "c:\\" so the trailing backslash cannot escape the closing quote.
   */
  protected String escapeStringIfNeeded(String pString) {
    if (Util.sIsWindows) {
      return pString;
    }
    else {
      StringBuilder strbuf = new StringBuilder("\"");
      int len = pString.length();
      boolean bEscaped = false;
      for (int i = 0; i < len; i++) {
        char chCur = pString.charAt(i);
        switch (chCur) {
        case '\\':
          if (!bEscaped) {
            bEscaped = true;
          }
          else {
            bEscaped = false;
          }
          strbuf.append(chCur);
          break;
        case '"':
          if (!bEscaped) {
            strbuf.append("\\");
          }
          bEscaped = false;
          strbuf.append(chCur);
          break;
        default:
          strbuf.append(chCur);
          bEscaped = false;
        }
      }
      if (bEscaped) {
        strbuf.append("\\");
      }
      strbuf.append("\"");
      return strbuf.toString();
    }
  }

  /**
   * A comment set through setComment takes precedence over the overridable default.
   */
  protected String getCommentLine() {
    if (Util.isNullOrBlank(mComment)) {
      return this.getDefaultCommentLine();
    }
    else {
      return mComment;
    }
  }

  protected String getDefaultCommentLine() {
    return CIM_COMMENT;
  }

  /*
   * Returns the base directory of the file to modify.
   */
  public abstract String getBasePath();

  /*
   * Returns the path from the base path.
   */
  public abstract String getRelativePath();

  /*
   * Returns the resource name for the initial task message.
   */
  public abstract String getBeginTaskResourceName();

  /*
   * Returns the resource name for the final task message.
   */
  public abstract String getEndTaskResourceName();

  public abstract String getEnvVarName();

  /**
   * Must be non-blank for canExecute, and is escaped before it is written.
   */
  public abstract String getEnvVarValue();

  public abstract List<String> additionalActions(List<String> pLines);

  /**
   * Reads the whole file into memory without line terminators; a missing file surfaces as
   * FileNotFoundException.
   */
  private List<String> getLinesFrom(String pFileName) throws IOException {
    List<String> lines = new ArrayList<String>();
    Scanner readFileFrom = new Scanner(new File(pFileName));
    while (readFileFrom.hasNextLine()) {
      lines.add(readFileFrom.nextLine());
    }
    readFileFrom.close();

    return lines;
  }

  /**
   * Truncates and rewrites the file, ending every line, including the last, with the platform line
   * separator.
   */
  private void writeLinesTo(String pFileName, List<String> plines) throws IOException {
    BufferedWriter writer = new BufferedWriter(new FileWriter(pFileName));
    PrintWriter out = new PrintWriter(writer);
    for (String line : plines) {
      out.write(line);
      out.write(System.getProperty("line.separator"));
    }
    out.close();
  }
}
