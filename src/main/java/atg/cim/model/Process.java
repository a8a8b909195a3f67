/*
 * Models a process tag: an id, the optional id of the process it is inserted after, and an ordered
 * list of steps, which toXML turns back into a process tag.
 */
package atg.cim.model;

import atg.cim.util.Util;
import atg.xml.ParsedTag;

import java.util.ArrayList;
import java.util.List;

/**
 *  A POJO that corresponds to a <code>&lt;process&gt;</code> tag.
 */
public class Process
implements IModelObject
{
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/framework/atg/cim/model/Process.java#2 $$Change: 651448 $";

    /**
     * getSteps returns this list itself, so any change a caller makes to that list changes this
     * process.
     */
    List<Step> steps = new ArrayList<Step>();

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    String mId;

    public void addStep(Step step) {
        steps.add(step);
    }

    /**
     *  Get the list of Steps.
     */
    public List<Step> getSteps() {
        return steps;
    }

    public String getInsertAfterProcessId() {
        return mInsertAfterProcessId;
    }

    public void setInsertAfterProcessId(String insertAfterProcessId) {
        this.mInsertAfterProcessId = insertAfterProcessId;
    }

    String mInsertAfterProcessId;


    /**
     *  Generate XML from Process
     */
    public ParsedTag toXML() {
        // Example: id "setup" with no insert-after value and two steps gives a process tag with
        // only an id attribute and two step children, in list order.
        ParsedTag procTag = new ParsedTag("process");

        // add attributes
        if (! Util.isNullOrBlank(getId())) {
            procTag.addAttribute("id", getId());
        }
        if (! Util.isNullOrBlank(getInsertAfterProcessId())) {
            procTag.addAttribute("insert-after", getInsertAfterProcessId());
        }

        // add steps
        if (getSteps() != null) {
            for (Step step : getSteps()) {
                procTag.addContentElement(step.toXML());
            }
        }

        return procTag;
    }

}   // end class Process
