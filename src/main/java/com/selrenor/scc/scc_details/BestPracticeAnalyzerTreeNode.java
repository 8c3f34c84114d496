/*
 * Base of a best-practice check: subclasses supply its texts and checkBestPractices.
 * BestPracticesPanel runs checkBestPractices and then reads the list from getObjectViolations.
 * Every node of one tree checks the same group, fixed at construction.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.util.ArrayList;

/**
 * One best-practice check of a management group. A node without a parent checks the group
 * named name; a child checks its parent's group. checkBestPractices() sets the objects (clusters,
 * systems) that break the practice.
 */
public abstract class BestPracticeAnalyzerTreeNode {
    protected String _systemId;
    private ArrayList<BPObject> violations = new ArrayList<BPObject>();

    public BestPracticeAnalyzerTreeNode(String name, BestPracticeAnalyzerTreeNode parent) {
        // The group id comes from the root: a child built under a root named MG1 also checks MG1,
        // whatever its own name.
        _systemId = parent == null ? name : parent._systemId;
    }

    public abstract String getBestPracticeText();

    public abstract String getBelowItemText();

    public abstract String getHelpID();

    public abstract String getName();

    public abstract void checkBestPractices();

    /** The group's database, or null while it is not logged in. */
    public Global getGlobalDataModel(String systemId) {
        // Also null when the data model has no entry for the id.
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel(systemId);
        return model == null ? null : model.getGlobal();
    }

    public void setObjectViolations(ArrayList<BPObject> violations) {
        this.violations = violations;
    }

    public ArrayList<BPObject> getObjectViolations() {
        return violations;
    }
}
