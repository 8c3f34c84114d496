/*
 * Holds display strings shared across panels as public fields of one lazily created instance. The
 * product name, back-end name, support contact and feature names are looked up through
 * ApplicationMessages when that instance is built. The contact and download addresses are fixed
 * literals. Callers read the fields directly; for example, gui_name serves as a dialog title in
 * KillManagementGroupHydraCommand.
 */
package com.selrenor.scc.scc_interface;

import com.selrenor.i18n.ApplicationMessages;

/**
 * Singleton class that contains strings that are used cross panels. 
 * Example: Product names and company names.
 */
public class Multi_Use_Strings_Res
{
    /**
     * Instance fields are set in declaration order when the singleton is built, so each message
     * lookup happens once, on the first call to getMulti_Use_Strings_Res.
     */
    public final String COMPANY_NAME = ApplicationMessages.getString("MultiUseStrings.CompanyName3");  //$NON-NLS-1$
    /**
     * name of the GUI, used as dialog title.
     */
    public final String gui_name = ApplicationMessages.getString("MultiUseStrings.GUI_Name"); //$NON-NLS-1$
    /**
     * Name of the back end, read from the message bundle like the other localized fields.
     */
    public final String backEndName = ApplicationMessages.getString("MultiUseStrings.backendName"); //$NON-NLS-1$
    
    /**
     * A literal, not a message lookup, so it is the same in every locale.
     */
    public final String COMPANY_SALES_CONTACT = "https://licenses.example"; //$NON-NLS-1$
    /**
     * Initialized from the field above, so both always hold the same string unless the
     * declarations are reordered.
     */
    public final String enterpriseLicenseRegistrationUrl = COMPANY_SALES_CONTACT;
    /**
     * Unlike the other contact fields, the support contact comes from the message bundle.
     */
    public final String COMPANY_SUPPORT_CONTACT = ApplicationMessages.getString("MultiUseStrings.supportContact"); //$NON-NLS-1$
    public final String COMPANY_WEB_CONTACT = "http://www.vendor.example/storage/product"; //$NON-NLS-1$

    /**
     * Static constants, readable without creating the singleton and with no message lookup.
     */
    public final static String DOWNLOAD_FOM_URL = "http://www.vendor.example/storage/downloads/product"; //$NON-NLS-1$
    public final static String MEMORY_PURCHASE_URL = "http://www.vendor.example/info/memory"; //$NON-NLS-1$

    /**
     * Singleton instance.
     */
    private static Multi_Use_Strings_Res ourMulti_Use_Strings_Res = null;
    /**
     * Singleton accessor.
     * 
     * @return The instance of this Strings_Res
     */
    public static Multi_Use_Strings_Res getMulti_Use_Strings_Res()
    {
        // The first call builds the instance; later calls return that same object, so values
        // looked up at construction are never refreshed.
        if (ourMulti_Use_Strings_Res == null) 
            ourMulti_Use_Strings_Res = new Multi_Use_Strings_Res();

        return ourMulti_Use_Strings_Res;
    }

    /**
     * Private constructor - singleton
     */
    private Multi_Use_Strings_Res() {}
    
    //feature names
    public String Remote_IP_Copy = ApplicationMessages.getString("MultiUseStrings.RemoteCopy");
    /**
     * The feature-name fields are not final, so a change made by any caller is seen by every other
     * user of the singleton.
     */
    public String Multi_Node_Virtualization_and_Clustering = ApplicationMessages.getString("MultiUseStrings.MultiNodeVirtCluster");
    public String Managed_Snapshot = ApplicationMessages.getString("MultiUseStrings.ManagedSnapshot");
    public String Multi_Site_Sync = ApplicationMessages.getString("MultiUseStrings.MultiSiteSAN");
    public String Auto_Tiering = ApplicationMessages.getString("MultiUseStrings.AutoTiering");
    public String RMC_Feature_Base = ApplicationMessages.getString("MultiUseStrings.RMCFeatureBase");
    public String RMC_Feature_VmWare = ApplicationMessages.getString("MultiUseStrings.RMCFeatureVmWare");
    public String RMC_Feature_SQL = ApplicationMessages.getString("MultiUseStrings.RMCFeatureSQL");
    public String RMC_FEATURE_Oracle = ApplicationMessages.getString("MultiUseStrings.RMCFeatureOracle");
    public String RMC_FEATURE_Exchange = ApplicationMessages.getString("MultiUseStrings.RMCFeatureExchange");
    public String RMC_FEATURE_HyperV = ApplicationMessages.getString("MultiUseStrings.RMCFeatureHyperV");
    public String RMC_FEATURE_FilePersona= ApplicationMessages.getString("MultiUseStrings.RMCFeatureFilePersona");
    public String Multi_Site = ApplicationMessages.getString("MultiUseStrings.MultiSite");
    public String SmartClone = ApplicationMessages.getString("MultiUseStrings.SmartCloneTitle");
}
