/*
 * Holds mutable public fields that are shared by every step and read when the wizard finishes.
 * Nothing here checks or copies the values; createManagementGroup, for instance, trims the new
 * name itself. The configuration type starts as NOTREQUIRED and the registration type as CUSTOM
 * until something sets them.
 */
package com.selrenor.scc.lhn_wizard.create_volume;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The values the new management group wizard collects; its steps and the quorum witness dialog
 * (in wizard mode) write them, and finishing reads them.
 */
public class create_volume_model {
    public boolean managementGroupUpdated = false;
    public String managementGroupName = "";
    public String newManagementGroupName = "";
    public boolean newManagementGroup = true;
    /** Serial numbers of the storage systems and of the failover managers of the group. */
    public ArrayList<String> nsmsInMg = new ArrayList<String>();
    public ArrayList<String> FOMsInMg = new ArrayList<String>();
    /** The quorum witness settings, set by ConfigureSplitBrainDialog in wizard mode. */
    public String tnqDirPath = "";
    public String tnqFilename = "";
    public String tnqUsername = "";
    public String tnqPassword = "";
    /**
     * Maps each witness system's serial number to its slot. The LinkedHashMap keeps insertion
     * order, so witness setup visits the systems in the order they were added.
     */
    public Map<String, String> tnqSlotNumber = new LinkedHashMap<String, String>();
    public create_volume_model.REGISTRATION_TYPE nfsRegistrationType = REGISTRATION_TYPE.CUSTOM;
    public String _helpID = "";
    private CONFIG_TYPE configType = CONFIG_TYPE.NOTREQUIRED;
    private boolean coupletMG = false;

    public void setConfigType(create_volume_model.CONFIG_TYPE configType) {
        this.configType = configType;
    }

    public CONFIG_TYPE getConfigType() {
        return configType;
    }

    public void setCoupletMG(boolean coupletMG) {
        this.coupletMG = coupletMG;
    }

    /** The quorum of a group of two: none needed, a quorum witness, or a virtual manager. */
    public static enum CONFIG_TYPE {
        NOTREQUIRED, SPLITBRAIN, VIRTUALMANAGER;
    }

    /** How the quorum witness file is named: by the system itself or by the user. */
    public static enum REGISTRATION_TYPE {
        SELF, CUSTOM;
    }
}
