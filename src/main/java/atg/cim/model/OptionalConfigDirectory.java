/*
 * Extends a config directory with an id, a title, a detail and an ordered list of steps tied to
 * that directory. Steps are appended through addConfigDirectoryStep and read back through the live
 * list.
 */
package atg.cim.model;

import java.util.ArrayList;
import java.util.List;

/**
 *  Processing instructions for a single extra directory to hold config
 *  data.
 */
public class OptionalConfigDirectory extends ConfigDirectory
{
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/OptionalConfigDirectory.java#2 $$Change: 651448 $";

    private String mId;
    private Title mTitle;
    Detail mDetail;
    
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public Detail getDetail() {
        return mDetail;
    }

    public void setDetail(Detail detail) {
        this.mDetail = detail;
    }

    public Title getTitle() {
        return mTitle;
    }

    public void setTitle(Title title) {
        this.mTitle = title;
    }

    /**
     * The list is created once and never replaced; it is marked transient, so Java serialization
     * skips it.
     */
    private final transient List<Step> mConfigDirectorySteps = new ArrayList<Step>();
    public void addConfigDirectoryStep(Step pStep) {
        mConfigDirectorySteps.add(pStep);
    }

    public List<Step> getConfigDirectorySteps() {
        return mConfigDirectorySteps;
    }


}
