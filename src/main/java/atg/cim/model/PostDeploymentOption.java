/*
 * Holds one post-deployment option: an id, a title, a detail, the add-on ids and app servers it
 * requires, and the steps it runs. Each collection starts null and is created on the first
 * matching add call, so its getter returns null until something is added or set. The copy
 * constructor gives the copy its own collections and its own title, detail and step objects.
 */
package atg.cim.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *  A POJO (Plain Old Java Object) to represent global Post deployment options.
 *  
 */
public class PostDeploymentOption
implements Serializable 
{
    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.0.3/src/productconfig/atg/cim/model/PostDeploymentOption.java#2 $$Change: 651448 $";

    private String mId = null;

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        this.mId = pId;
    }


    private Title mTitle = null;
    public Title getTitle() {
        return mTitle;
    }

    public void setTitle(Title pTitle) {
        this.mTitle = pTitle;
    }


    private Detail mDetail = null;
    public Detail getDetail() {
        return mDetail;
    }
    public void setDetail(Detail pDetail) {
        this.mDetail = pDetail;
    }


    private Set<String> mRequriedAddOnId = null;
    public Set<String> getRequriedAddOnId() {
        return mRequriedAddOnId;
    }

    public void setRequriedAddOnId(Set<String> pRequriedAddOnId) {
        this.mRequriedAddOnId = pRequriedAddOnId;
    }

    /**
     * Returns the Set.add result, so adding an id that is already present leaves the set unchanged
     * and returns false.
     */
    public boolean addRequiredAddOnId(String pRequiredAddOnId) {
        if (mRequriedAddOnId == null) {
            mRequriedAddOnId = new HashSet<String>();
        }
        return mRequriedAddOnId.add(pRequiredAddOnId);
    }


    private Set<String> mRequiredAppServers = null;

    public Set<String> getRequiredAppServers() {
        return mRequiredAppServers;
    }

    public void setRequiredAppServers(Set<String> pRequiredAppServers) {
        this.mRequiredAppServers = pRequiredAppServers;
    }

    /**
     * Works like addRequiredAddOnId: a duplicate server name returns false and is stored only
     * once.
     */
    public boolean addRequiredAppServer(String pRequiredAppServer) {
        if (mRequiredAppServers == null) {
            mRequiredAppServers = new HashSet<String>();
        }
        return mRequiredAppServers.add(pRequiredAppServer);
    }


    private List<Step> mSteps = null;

    public List<Step> getSteps() {
        return mSteps;
    }

    public void setSteps(List<Step> pSteps) {
        this.mSteps = pSteps;
    }

    /**
     * Unlike the two sets, the step list keeps duplicates and insertion order.
     */
    public boolean addStep(Step pStep) {
        if (mSteps == null) {
            mSteps = new ArrayList<Step>();
        }
        return mSteps.add(pStep);
    }

    // constructors

    public PostDeploymentOption() {
    }

    /**
     * A null argument yields an option with every field null. The new sets hold the same String
     * elements. Title, detail and each step go through their own copy constructors, and the new
     * step list is sized to the source count.
     */
    public PostDeploymentOption(PostDeploymentOption pCopy) {
        this();
        if (pCopy != null) {
            this.mId = pCopy.getId();

            if (pCopy.getTitle() != null) {
                mTitle = new Title(pCopy.getTitle());
            }

            if (pCopy.getDetail() != null) {
                mDetail = new Detail(pCopy.getDetail());
            }

            // A null collection in the source stays null in the copy; it does not become empty.
            if (pCopy.getRequiredAppServers() != null) {
                mRequiredAppServers = new HashSet<String> (pCopy.getRequiredAppServers());
            }

            if (pCopy.getRequriedAddOnId() != null) {
                mRequriedAddOnId = new HashSet<String> (pCopy.getRequriedAddOnId());
            }

            if (pCopy.getSteps() != null) {
                mSteps = new ArrayList<Step> (pCopy.getSteps().size());

                for (Step step: pCopy.getSteps()) {
                    mSteps.add(new Step(step));
                }
            }
        }
    }

}
