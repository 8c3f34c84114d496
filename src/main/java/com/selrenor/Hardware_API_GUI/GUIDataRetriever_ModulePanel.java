/*
 * Reads the feature key on the calling thread. When the console is not logged in, the system is
 * not asked and the result is the same null a logged failure gives.
 */
package com.selrenor.Hardware_API_GUI;

import com.hp.lhn.util.CmcCommFile;

/** Reads a system's module settings. */
public class GUIDataRetriever_ModulePanel extends GUIDataRetriever {
    public GUIDataRetriever_ModulePanel(GUIDataSetter setter) {
        super(setter);
    }
    /** The licence key the system holds: "" when none, null when the system cannot answer. */
    public String getFeatureKey() {
        if (!dSetter.moduleIsLogedIn())
            return null;
        try {
            return dr.getFeatureKey();
        } catch (Exception e) {
            CmcCommFile.get().writeThrowable(e);
            return null;
        }
    }
}
