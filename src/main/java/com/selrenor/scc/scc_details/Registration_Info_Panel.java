/*
 * Turns a system's licence state into LicNode lines for display. Each feature line goes through
 * featureNode, which picks one of four texts, icons and statuses. The feature methods differ only
 * in the feature name and in whether the feature counts as in use. getExpirationNode reports the
 * licence end date in the same way.
 */
package com.selrenor.scc.scc_details;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.nsmConfigGUI.IconNames;
import com.selrenor.scc.scc_display.ItemStatus;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The feature lines of a system in a management group, read from its store in the group's
 * database: licensed, licence expired, not licensed but in use, or not licensed.
 */
public class Registration_Info_Panel
	{
	/**
	 * Shared string resource that supplies the feature names.
	 */
	private static Multi_Use_Strings_Res res()
		{
		return Multi_Use_Strings_Res.getMulti_Use_Strings_Res();
		}

	/**
	 * Order matters: an active licence wins over everything, then a licence end date, then use.
	 * For example, an inactive store with no end date gives Warning if used and OK if not.
	 */
	private static LicNode featureNode(Store store, Global global, String feature, boolean used)
		{
		IconNames icons = IconNames.getIconNames();
		if (store.isLicenseActive(global))
			return new LicNode(ApplicationMessages.getFormattedString("Registration_Info_Panel.licensedFeature", feature),
					icons.feature_is_licensed, ItemStatus.OK);
		// An end date without an active licence means expired, whether or not the feature is in
		// use.
		if (store.hasLicenseEndDate(global))
			return new LicNode(ApplicationMessages.getFormattedString("Registration_Info_Panel.expiredFeature", feature),
					icons.feature_not_licensed_is_used, ItemStatus.Warning);
		if (used)
			return new LicNode(ApplicationMessages.getFormattedString("Registration_Info_Panel.notLicensedFeatureInUse", feature),
					icons.feature_not_licensed_is_used, ItemStatus.Warning);
		return new LicNode(ApplicationMessages.getFormattedString("Registration_Info_Panel.notLicensedFeature", feature),
				icons.feature_not_licensed_not_used, ItemStatus.OK);
		}

	public static LicNode getClusteringNode(Store store, Global global)
		{
		// In use when the global database returns a non-null cluster for the store's id.
		return featureNode(store, global, res().Multi_Node_Virtualization_and_Clustering,
				global.isStoreConnectedToCluster(store.getId()) != null);
		}

	public static LicNode getRemoteCopyNode(Store store, Global global)
		{
		// Never counted as in use, so without a licence this line stays OK, as do the lines below
		// that pass false.
		return featureNode(store, global, res().Remote_IP_Copy, false);
		}

	public static LicNode getSnapSchNode(Store store, Global global)
		{
		return featureNode(store, global, res().Managed_Snapshot, false);
		}

	public static LicNode getMultiSiteSANNode(Store store, Global global)
		{
		return featureNode(store, global, res().Multi_Site_Sync, false);
		}

	public static LicNode getRMCFeatureBaseNode(Store store, Global global)
		{
		return featureNode(store, global, res().RMC_Feature_Base, false);
		}

	public static LicNode getRMCFeatureVmWareNode(Store store, Global global)
		{
		return featureNode(store, global, res().RMC_Feature_VmWare, false);
		}

	public static LicNode getRMCFeatureSQLNode(Store store, Global global)
		{
		return featureNode(store, global, res().RMC_Feature_SQL, false);
		}

	public static LicNode getAutoTierNode(Store store, Global global)
		{
		return featureNode(store, global, res().Auto_Tiering, false);
		}

	public static LicNode getCapacityNode(Store store, Global global)
		{
		// Always counted as in use, so capacity without a licence always warns.
		return featureNode(store, global, ApplicationMessages.getString("Registration_Info_Panel.capacity"), true);
		}

	public static LicNode getExpirationNode(Store store, systemIdDataModel model)
		{
		// Takes the whole system model, and uses the global database from it for the licence
		// check.
		Calendar end = store.getLicenseEndDate(model);
		// No end date gives an OK line without a date.
		if (end == null)
			return new LicNode(ApplicationMessages.getString("Registration_Info_Panel.noLicenseEndDate"),
					IconNames.getIconNames().feature_not_licensed_not_used, ItemStatus.OK);
		// The date pattern itself comes from the message bundle, so the format follows the
		// messages in use.
		String date = new SimpleDateFormat(ApplicationMessages.getFormattedString("Registration_Info_Panel.dateFormat"))
				.format(end.getTime());
		// The same end date has two readings: ends while the licence is active, ended with a
		// warning otherwise.
		if (store.isLicenseActive(model.getGlobal()))
			return new LicNode(ApplicationMessages.getFormattedString("Registration_Info_Panel.licenseEnds", date),
					IconNames.getIconNames().feature_is_licensed, ItemStatus.OK);
		return new LicNode(ApplicationMessages.getFormattedString("Registration_Info_Panel.licenseEnded", date),
				IconNames.getIconNames().feature_not_licensed_is_used, ItemStatus.Warning);
		}
	}
