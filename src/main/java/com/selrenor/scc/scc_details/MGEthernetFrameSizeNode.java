package com.selrenor.scc.scc_details;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API.Utilities.HardwareVersion;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.dbd.Cluster;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Store;
import com.selrenor.scc.dbd.System_Inet;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.nsmConfigGUI.IconNames;
import com.selrenor.scc.nsmConfigGUI.LhnJavaHelpStrings;
import com.selrenor.scc.scc_interface.MasterComponent;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Best-practice node that flags a management group when two active NICs of the same role on the
 * same subnet report different frame sizes.
 */
public class MGEthernetFrameSizeNode extends BestPracticeAnalyzerTreeNode
{
	private String[] nsmName_;
	
	public MGEthernetFrameSizeNode(String name, BestPracticeAnalyzerTreeNode parent)
	{
		super(name, parent);
	}	

	/**
	 * This method returns the String based on the best practice this tree 
	 * node represents. The text will be localized.
	 */
	public String getBestPracticeText()
	{
		return ApplicationMessages.getString("MGEthernetFrameSizeNode.bestPracticeText");
	}	

	/**
	 * This method returns the String for the text below the affected node item
	 * in the HTML text area 
	 * The text will be localized.
	 */
	public String getBelowItemText()
	{
		return ApplicationMessages.getString("MGEthernetFrameSizeNode.belowText");
	}	

	/**
	 * This method returns the JavaHelp ID string that will cause the 
	 * help file for this node to be displayed when the Help button is
	 * selected while the node is in view.
	 */
	public String getHelpID()
	{
		return LhnJavaHelpStrings.getLhnJavaHelpStrings().BestPracticeFrameSizeConsistency;
	}	

	/**
	 * This method returns the name that will be displayed in the panel 
	 * for the node which this class represents. The name will be
	 * localized.
	 */
	public String getName()
	{
		return ApplicationMessages.getString("MGEthernetFrameSizeNode.name");
	}	

	/**
	 * This method determines if this Management Group node has a
	 * Best Practices Violation.
	 */
	public void checkBestPractices()
	{
		ArrayList affectedClusters = new ArrayList();
		Global gblSettings = this.getGlobalDataModel(_systemId);
		Store[] stores;
		Cluster[] clusters;

		if (gblSettings != null) 
		{
			stores = gblSettings.getStores();
			
			// One slot per store. A slot stays null when its host is not found in the data model.
			nsmName_ = new String[stores.length];
			ArrayList nics = new ArrayList(); // for each device, add its active nics.. at the end, just iterate over this
			for(int i=0; i<stores.length; i++)
			{
				CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceByHostname(stores[i].getHostName(gblSettings.getSystemId()));
	
				if (nsm != null) 
				{
					nsmName_[i] = nsm.getHostname();
					if (new HardwareVersion().isHardwareVersion70Capable(nsm.getNsmSoftwareVersion()))
					{
						try 
						{
							// Any Throwable from an unreachable device is swallowed, and that
							// device just adds no NICs.
							ArrayList entryNics = nsm.getHDR_NetworkPanel(MasterComponent.getMasterComponent()).getNicList();
							for(Iterator it = entryNics.iterator();it.hasNext();)
							{	
								Info_Network currNic = (Info_Network)it.next();
								// Parent interfaces and disabled NICs are skipped, so only enabled
								// leaf interfaces are compared.
								if (!currNic.isParent(currNic.getInterfaceName(), entryNics)&& 
										!currNic.getIMode().equals("disabled"))
								{
									// Management NICs count only when canDo125Stuff holds. iSCSI
									// and primary NICs always count.
									if ((gblSettings.canDo125Stuff() && currNic.isManagement()) ||
										currNic.isIscsi() || 
										currNic.isIsPrimary()) 
									{
										nics.add(currNic);
									}
								}
							}
						} catch(Throwable ex)
						{
							// Unable to communicate with the device
						}
					}
				}			

			}
			boolean inconsistency =false;
			// Fewer than two NICs can never be inconsistent.
			if (nics.size()>1) 
			{
				for(int i=0;i<nics.size()&&inconsistency==false;i++) 
				{
					Info_Network nic1 = (Info_Network)nics.get(i);
					for(int j=i+1;j<nics.size()&&inconsistency==false;j++)
					{
						Info_Network nic2 = (Info_Network)nics.get(j);
						// Two NICs are compared when both are iSCSI, both are primary, or (only if
						// canDo125Stuff) both are management, and both address/mask pairs lie on
						// the same subnet. For example, "1500" beside
						// "9000" on one subnet sets the flag. The first mismatch ends both loops.
						if((nic1.isIscsi()&&nic2.isIscsi()||nic1.isIsPrimary()&&nic2.isIsPrimary()||
								(gblSettings.canDo125Stuff()&&nic1.isManagement()&&nic2.isManagement()))&&
								System_Inet.sameSubnet(
										new System_Inet(nic1.getNicAddress()), 
										new System_Inet(nic2.getNicAddress()), 
										new System_Inet(nic1.getSMask()),
										new System_Inet(nic2.getSMask())))
						{
							//	both the same sub net.. 
							if (!nic1.getCurrentFrameSizeDisplayString().equals(nic2.getCurrentFrameSizeDisplayString())) 
							{
								inconsistency = true;
							}
						}
					}
				}
			}
			// Once any mismatch is found, every cluster in the group is reported, each with the
			// frame sizes of all its storage nodes' enabled leaf NICs.
			if (inconsistency) 
			{
				clusters = gblSettings.getClusters();
				for(int i =0 ;i<clusters.length;i++)
				{
					Cluster.Store[] clusterStores = clusters[i].getStores();
					// Entries read "host (iface - size)". They read "host()" when the NIC list
					// could not be fetched or the device is not found in the data model. Devices
					// that are not 7.0-capable add nothing.
					ArrayList list = new ArrayList(3);
					for(int j=0;j<clusterStores.length;j++)
					{
						Store cs = gblSettings.getStore(clusterStores[j].getStore());
						CNUSDevice nsm = HydraDataModel.getOurDataModel().GetDeviceByHostname(cs.getHostName(gblSettings.getSystemId()));
			
						if (nsm != null) 
						{
							if (new HardwareVersion().isHardwareVersion70Capable(nsm.getNsmSoftwareVersion())) 
							{
								ArrayList our_nics = null;
								try {
									our_nics = nsm.getHDR_NetworkPanel(MasterComponent.getMasterComponent()).getNicList();
								}
								catch(Throwable ex)
								{
									// Unable to communicate with the device right now
								}
								if (our_nics != null)
								{
									for(Iterator it = our_nics.iterator();it.hasNext();)
									{
										Info_Network currNic = (Info_Network)it.next();
										if (currNic.isParent(currNic.getInterfaceName(), our_nics)) 
										{
											continue;
										}
										if (currNic.getIMode().equals("disabled")) 
										{
											continue;
										}
										else   
										{
											list.add(nsm.getHostname() + " (" + currNic.getInterfaceName() + " - " + currNic.getCurrentFrameSizeDisplayString() +")");
										}
									}
								}
								else
								{
									list.add(nsm.getHostname() + "()");
								}
							}
						}
						else
						{
							list.add(cs.getHostName(_systemId) + "()");
						}
					}
					
					String nameIDname = clusters[i].getNameIdName().toString();
					BPObject mgObject = new BPObject(_systemId, nameIDname, 
							IconNames.getIconNames().clusterTreeNode);
					mgObject.setNICFrameSizes(list);
					affectedClusters.add(mgObject);
				}
			}
		}
		// Always called, so an empty list clears earlier violations, including when there are no
		// global settings.
		setObjectViolations(affectedClusters);
	}
}
