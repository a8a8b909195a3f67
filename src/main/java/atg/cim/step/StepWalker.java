package atg.cim.step;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.IModelObject;
import atg.cim.model.Step;
import atg.cim.model.Wizard;
import atg.cim.xml.WizardDigester;
import atg.xml.ParsedTag;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * StepWalker keeps track of all steps in a particular wizard. 
 * */
public class StepWalker implements IModelObject {
    /**
     * Holds the source-control keyword string for this file; nothing in this class reads it.
     */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/step/StepWalker.java#2 $$Change: 651448 $";

    //TODO add ability to make steps collapsible
    /** contains all of the Steps for a particular run, null until steps are loaded*/
    private Step[] mSteps;

    // the current place in mSteps
    private int mIndex;

    /**
     * -1 means no step has been recorded as previous.
     */
    private int mPreviousIndex = -1;

    // indicates whether we are still on the walk though the steps
    boolean mWalking;

    // indicates whether another Step has been set for processing
    boolean mHasAnotherStepToProcess;

    public StepWalker() {
          mSteps = null;
          mIndex = 0;
    }

    //
    // public interface
    //

    /**
     * Load in all the steps for the specified wizard id from the xml file
     *
     * @param pWizardId the id of the wizard
     * @param pXmlFile the xml file
     */
    public void loadSteps(String pWizardId, File pXmlFile) {
        SessionContext.getLogger().logDebug("loadSteps for " +
                pWizardId + " " + pXmlFile.getAbsolutePath(), this);
        WizardDigester wizardDigester = new WizardDigester();
        try {
          wizardDigester.parseXml(pXmlFile);
        } catch (IOException e) {
          throw new CimRuntimeException("Problem accessing xml file " + pXmlFile.getAbsolutePath() , e);
        }

        // Find the correct Wizard and get the set of Steps from it
        List<Wizard> wizardList = wizardDigester.getWizards().getWizards();
        for (Wizard wizard : wizardList) {
          if (wizard.getId().equals(pWizardId)) {
              List<Step> wsteps                   = new ArrayList<Step> ();
              List<atg.cim.model.Process> processList = reorderProcess(wizard.getProcesses());
              for (atg.cim.model.Process process : processList) {
                  // Steps are gathered process by process, in the reordered process order, before
                  // the steps themselves are reordered.
                  wsteps.addAll(process.getSteps());
              }
              //order the steps
              wsteps = reorderSteps(wsteps);
              // convert to array from steps list
              mSteps = wsteps.toArray(new Step[0]);
              break;
          }
        }
      // if we found steps walking becomes true
        if (mSteps != null && mSteps.length > 0) {
          setWalking(true);
      }
    }
    
    /**
     * Single pass in input order. A step with an insert-after id goes directly after that step,
     * which must appear earlier in the input, otherwise this throws. A, B, C(after A) gives A, C,
     * B; adding D(after A) then gives A, D, C, B.
     */
    private List<Step> reorderSteps(List<Step> pSteps) {
        List<Step> orderedSteps = new LinkedList<Step>();
        String insertStepId;
        for (Step step : pSteps) {
             insertStepId = step.getInsertAfterStepId();
             if (insertStepId != null) {
                 int ind = findStepById(orderedSteps, insertStepId);
                 if (ind < 0) {
                     throw new CimRuntimeException("Insert after step id " + insertStepId + " on " + step.getId() + " can't be found.");
                 }
                 orderedSteps.add(ind + 1, step);
             } else {
                 orderedSteps.add(step);
             }
        }
        return orderedSteps;
    }

    private int findStepById(List<Step> pSteps, String pStepId) {
        Step step;
        for (int i = 0; i < pSteps.size(); i++) {
            step = pSteps.get(i);
            if (step.getId().equals(pStepId)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Same rules as reorderSteps, applied to processes: the target process must appear earlier in
     * the list.
     */
    private List<atg.cim.model.Process> reorderProcess(List<atg.cim.model.Process> pProcs) {
        List<atg.cim.model.Process> orderedProc = new LinkedList<atg.cim.model.Process>();
        String insertProcId;
        for (atg.cim.model.Process proc : pProcs) {
            insertProcId = proc.getInsertAfterProcessId();
            if (insertProcId != null) {
                int ind = findProcessById(orderedProc, insertProcId);
                if (ind < 0) {
                    throw new CimRuntimeException("Insert after process id " + insertProcId + " on " + proc.getId() + " can't be found.");
                }
                orderedProc.add(ind + 1, proc);
            } else {
                orderedProc.add(proc);
            }
       }
       return orderedProc;
    }

    private int findProcessById(List<atg.cim.model.Process> pProcs, String pProcId) {
        atg.cim.model.Process proc;
        for (int i = 0; i < pProcs.size(); i++) {
            proc = pProcs.get(i);
            if (proc.getId().equals(pProcId)) {
                return i;
            }
        }
        return -1;
    }
  /**
   * gets the step at the specified index
   *
   * @param pIndex the index of the step
   *
   * @return the step
   */
  public Step getStep(int pIndex) {
      return mSteps[pIndex];
  }

  /**
   * Returns the number of steps currently in the walker
   *
   * @return the number of steps
   */
  public int getStepCount() {
      return mSteps.length;
  }

  /**
   * gets the index of the Step based on its Id, -1 if not found
   *
   * @param pStepId the Id of the Step to look for
   *
   * @return the index of the step in the Step array or -1 if not found
   */
  public int getStepIndexFromId(String pStepId) {
      // Returns the first step whose id matches.
      for (int i = 0; i < mSteps.length; i++) {

          if (mSteps[i].getId().equals(pStepId)) {
              return i;
          }
      }
      return -1;
  }

  /**
     * gets the current step
     *
     * @return the step
     */
    public Step getCurrentStep() {
        return getStep(getIndex());
    }
    /**
     * Gets the XML representation of this object
     *
     * @return the xml tag
     */
    public ParsedTag toXML() {
        ParsedTag stepsTag = new ParsedTag("steps");
        // Returns an empty steps tag when no steps are loaded.
        if (mSteps != null) {
            for (Step s : mSteps) {
                stepsTag.addContentElement(s.toXML());
            }
        }
        return stepsTag;
    }

    /**
     * Sets the steps directly; loadSteps() normally fills them from the
     * wizard xml, use getSteps() to get array of steps.
     * @param pSteps the steps to walk
     */
    public void setSteps(Step[] pSteps) {
        this.mSteps = pSteps;
    }

    public Step[] getSteps() {
        return mSteps;
    }

    public void setPreviousIndex(int previousIndex) {
      mPreviousIndex = previousIndex;
    }

    public int getPreviousIndex() {
      return mPreviousIndex;
    }

    public boolean isHasAnotherStepToProcess() {
        return mHasAnotherStepToProcess;
    }

    public void setHasAnotherStepToProcess(boolean pHasAnotherStepToProcess) {
        this.mHasAnotherStepToProcess = pHasAnotherStepToProcess;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int pIndex) {
        this.mIndex = pIndex;
    }

    public boolean isWalking() {
        return mWalking;
    }

    public void setWalking(boolean walking) {
        this.mWalking = walking;
    }
}
