/*
 * Runs single requests against the inherited data source dr behind a progress dialog: ping, trace
 * route and iperf runs, log, monitor-log and backup downloads, diagnostics, upgrade checks, and
 * memory and bay queries. Each public method stores an anonymous GUI_Interface in the inherited
 * field al. Its actionPerformed posts a localized state line, calls one dr method, keeps the
 * result in a field of this object or appends it to a caller buffer, and posts a finish line or,
 * via updateError, an error. The method then hands this object to GUIProgressDialog.Create, calls
 * ThrowExceptionIfItWasSet and returns the stored result. Since al and the result fields are per
 * instance, calls on one object must not overlap.
 */
package com.selrenor.Hardware_API_GUI;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Diag;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_InstallSoftware;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_PairedBay;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_ProcessIfRemoveDiskStopsStore;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_UnmapMemory;
import com.selrenor.i18n.ApplicationMessages;

import java.awt.Component;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Result fields are written inside the anonymous actions and read by the enclosing method after
 * the dialog call. When the dr call throws, the assignment never happens, so the field keeps the
 * null the method set just before opening the dialog.
 */
public class GUIDataRetriever_Misc extends GUIDataRetriever
{
	/**
	 * Shared by getLogFile, getMonitorLogFile and getBackUpFile, so it only holds the bytes of
	 * whichever of them ran last.
	 */
	private byte[] anonByteArray = null;
	private ArrayList<Info_Diag> diagResultList = null;
	private Info_InstallSoftware info_install = null;
	private Info_ProcessIfRemoveDiskStopsStore WillRemoveDisksStopStore = null;
	private String upgradeTest = null;
	private String memoryTotal = null;
	private ArrayList<String> fileList = null;
	/**
	 * Holds the boolean GUIProgressDialog.Create returned for the latest getPingResult, and is
	 * public so callers can read it after the method returns.
	 */
	public boolean pingWasCancelClicked = false;
	/**
	 * Shared by getPingAllResult, getTraceRouteResult, getIperfDestResult and getIperfSrcResult,
	 * so it reflects only the most recent of those calls.
	 */
	public boolean WasCancelClicked = false;
	/**
	 * Public result of getUpgradePartitionUmount; the method clears it to null before each dialog
	 * run.
	 */
	public String upgradePartitionUmount = null;
	private Info_PairedBay pairedBay = null;
	private Info_UnmapMemory unmapMemory = null;

	/**
	 * The setter is passed up unchanged; dSetter.getLocation() is used below to fill the location
	 * into every state and error message.
	 */
	public GUIDataRetriever_Misc(GUIDataSetter setter)
	{
		super(setter);
	}

	/**
	 * Ping output is appended to the caller's pingBuf rather than returned, and nothing is
	 * appended if dr throws. Earlier buffer contents are kept, so a reused buffer must be cleared
	 * by the caller. The return value is the dialog's boolean, not a success flag.
	 */
	public boolean getPingResult(Component parent, final String sourceIP, final String DestinationIp, final int mtuNum, final int countNum, final StringBuffer pingBuf, final boolean all) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getPingResultState", new Object[]{dSetter.getLocation()}));
					// The four ping arguments go to dr unchanged; mtuNum and countNum are not
					// range-checked here.
					pingBuf.append(dr.getPingResult(sourceIP,DestinationIp,mtuNum,countNum));
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getPingResultError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};
		
		// This is the only method that passes true plus the all argument twice to Create; the
		// other buffer-filling methods pass false for all three flags.
		pingWasCancelClicked = GUIProgressDialog.Create(parent, this, true, all, all);
		// Must follow Create so an error recorded during the action is raised before the dialog's
		// boolean is returned.
		ThrowExceptionIfItWasSet();
		return pingWasCancelClicked;
	}
	
	public String getMemoryTotal(Component parent) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					// The state and error keys come from the PassiveReporting message group, while
					// the finish line uses this class's key.
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_PassiveReporting.getMemoryTotalState", new Object[]{dSetter.getLocation()}));
					memoryTotal = dr.getMemTotal();
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_PassiveReporting.getMemoryTotalError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		// Reset before the dialog so a failed action yields null instead of a total left from an
		// earlier call.
		memoryTotal = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();
		return memoryTotal;
	}
	
	public String getRaidUpgradeTest(Component parent) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getRaidTestState", new Object[]{dSetter.getLocation()}));
					upgradeTest = dr.getRaidUpgradeTest();
					// Echoes the raw test result to standard output on every successful call.
					System.out.println("just called hydra upgrade test -->" + upgradeTest);
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getRaidTestError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		// Same reset rule as memoryTotal: null is returned when dr throws.
		upgradeTest = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();
		return upgradeTest;
	}

	/**
	 * diskList is passed to dr as given; the returned object is whatever dr reports for those
	 * disks.
	 */
	public Info_ProcessIfRemoveDiskStopsStore getWillRemoveDisksStopStore(final String diskList, Component parent) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getRemoveFlagState", new Object[]{dSetter.getLocation()}));
					WillRemoveDisksStopStore = dr.getWillRemoveDisksStopStore(diskList);
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getRemoveFlagError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		WillRemoveDisksStopStore = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();
		return WillRemoveDisksStopStore;
	} 

	/**
	 * Does the same request as getUpgradeSoftwareInfo but directly on the calling thread, with no
	 * progress dialog and no al. The finish message is only posted when dr returns normally.
	 * ThrowExceptionIfItWasSet runs either way, so after a failure it decides whether the caller
	 * sees an exception or a null result.
	 */
	public Info_InstallSoftware getUpgradeSoftwareInfo_notSwingSafe(final String aLocalIP) throws Throwable
	{
		// Cleared first so a failure in dr leaves null instead of the previous call's info.
		info_install = null;

		try
		{
			updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getInstallDestinationState", new Object[]{dSetter.getLocation()}));
			info_install = dr.getUpgradeSoftwareInfo(aLocalIP);
			updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
		}
		catch (Throwable t)
		{
			updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getInstallDestinationError1", new Object[]{dSetter.getLocation()}), t);
		}
		
		ThrowExceptionIfItWasSet();
		return info_install;
	}

	/**
	 * Dialog-driven version of the same request; aLocalIP is captured by the action and forwarded
	 * to dr unchanged.
	 */
	public Info_InstallSoftware getUpgradeSoftwareInfo(final String aLocalIP, Component parent) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getInstallDestinationState", new Object[]{dSetter.getLocation()}));
					info_install = dr.getUpgradeSoftwareInfo(aLocalIP);
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getInstallDestinationError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		info_install = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();
		return info_install;
	} 

	
	/**
	 * Get the diagnostics test results from the array passed in.
	 */
	public ArrayList<Info_Diag> getDiagTestResults(final ArrayList<Info_Diag> diagList, Component parent) throws Throwable
	{
		// diagList is only forwarded to dr; the returned list is dr's, which may differ from the
		// list passed in.
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getDiagnosticsResultsState", new Object[]{dSetter.getLocation()}));
					diagResultList = dr.getDiagTestResults(diagList);
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getDiagnosticsResultsError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		// Null after a failed dr call, because the assignment in the action is skipped when the
		// call throws.
		diagResultList = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();

		return diagResultList;
	}

	/**
	 * Get the file specified using the file name.
	 */
	public byte[] getLogFile(final String inFileName, Component parent, final FileOutputStream out) throws Throwable
	{
		// Both the file name and the caller's open stream go to dr; the file name is also put into
		// the state and error messages. The stream is not closed here, so the caller still owns it
		// after this returns or throws.
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getFileState", new Object[]{inFileName, dSetter.getLocation()}));
					anonByteArray = dr.getLogFile(inFileName, out);
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getFileError1", new Object[]{inFileName, dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		// Shares anonByteArray with the other download methods, so it must be reset here before
		// each run.
		anonByteArray = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();

		return anonByteArray;
	}

	/**
	 * Get the monitor file specified using the file name.
	 */
	public byte[] getMonitorLogFile(final String inFileName, Component parent, final FileOutputStream out) throws Throwable
	{
		// Same flow as getLogFile, except that the bytes come from dr.getMonitorLogFile.
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getFileState", new Object[]{inFileName, dSetter.getLocation()}));
					anonByteArray = dr.getMonitorLogFile(inFileName, out);
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getFileError1", new Object[]{inFileName, dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		anonByteArray = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();

		return anonByteArray;
	}
	
	/**
	 * Get the list of monitor log files
	 */
	public ArrayList<String> getMonitorLogFileList(Component parent) throws Throwable
	{
		// Returns the list dr reports, or null if the call failed; an empty list means dr returned
		// one with no entries.
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getMonitoringFileListState", new Object[]{dSetter.getLocation()}));
					fileList = dr.getMonitorLogFileList();
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getMonitoringFileListError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		fileList = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();

		return fileList;
	}

	/**
	 * Get the backup file.
	 */
	public byte[] getBackUpFile(Component parent, final FileOutputStream out) throws Throwable
	{
		// Uses the hardware-config message keys; out is forwarded to dr and left open for the
		// caller.
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getHardwareConfigState", new Object[]{dSetter.getLocation()}));
					anonByteArray = dr.getBackUpFile(out);
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getHardwareConfigError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		anonByteArray = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();

		return anonByteArray;
	}

	/**
	 * Send test trap request to server
	 */
	public void sendTestTrap(Component parent) throws Throwable
	{
		// Returns nothing, so success is signalled only by ThrowExceptionIfItWasSet not throwing.
		// The completion line uses its own key rather than finishedGetState.
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.updateSendTestTrap1", new Object[]{dSetter.getLocation()}));
					dr.sendTestTrap();
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.failedSendTestTrap1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.completedSendTestTrap1", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		// No result field to reset, since the action only triggers dr.sendTestTrap.
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();
	}//end sendTestTrap

	/**
	 * The state and error messages use the ModulePanel message keys; the result comes from
	 * dr.getPairedBay().
	 */
	public Info_PairedBay getPairedBayInfo(String s, Component parent) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_ModulePanel.getPairedBayState", new Object[]{dSetter.getLocation()}));
					pairedBay = dr.getPairedBay();
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_ModulePanel.getPairedBayError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		// Reset so a failed query returns null rather than an earlier bay result.
		pairedBay = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();
		return pairedBay;
	}
	
	/**
	 * Like getPairedBayInfo, it uses ModulePanel message keys and returns null when dr throws.
	 */
	public Info_UnmapMemory getUnmapMemoryInfo(Component parent) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_ModulePanel.getUnmapMemoryState", new Object[]{dSetter.getLocation()}));
					unmapMemory = dr.getUnmapMemory();
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_ModulePanel.getUnmapMemoryError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		unmapMemory = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();
		return unmapMemory;
	}

	/**
	 * mtuSize, interval and count are forwarded to dr as strings without parsing or checks. Output
	 * is appended to pingBuf only on success.
	 */
	public boolean getPingAllResult(Component parent, final String sourceIP, final String DestinationIp, final StringBuffer pingBuf, final String mtuSize, final String interval, final String count) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getPingAllResultState", new Object[]{dSetter.getLocation()}));
					pingBuf.append(dr.getPingAllResult(sourceIP,DestinationIp,mtuSize,interval,count));
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getPingAllResultError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};
		
		// All three flags are false here, unlike getPingResult, and the result goes into
		// WasCancelClicked rather than pingWasCancelClicked.
		WasCancelClicked = GUIProgressDialog.Create(parent, this, false, false, false);
		ThrowExceptionIfItWasSet();
		return WasCancelClicked;
	}
	
	/**
	 * The trace-route text from dr is appended to resultBuf; waitTime is forwarded unchanged.
	 */
	public boolean getTraceRouteResult(Component parent, final String sourceIP, final String DestinationIp, final StringBuffer resultBuf, final String waitTime) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getTraceRouteResultState", new Object[]{dSetter.getLocation()}));
					resultBuf.append(dr.getTraceRouteResult(sourceIP,DestinationIp,waitTime));
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getTraceRouteResultError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};
		
		WasCancelClicked = GUIProgressDialog.Create(parent, this, false, false, false);
		ThrowExceptionIfItWasSet();
		return WasCancelClicked;
	}
	
	/**
	 * Only the destination address is sent to dr, and its result is appended to resultBuf.
	 */
	public boolean getIperfDestResult(Component parent, final String DestinationIp, final StringBuffer resultBuf) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getIperfDestResultState", new Object[]{dSetter.getLocation()}));
					resultBuf.append(dr.getIperfDestResult(DestinationIp));
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getIperfDestResultError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};
		
		WasCancelClicked = GUIProgressDialog.Create(parent, this, false, false, false);
		ThrowExceptionIfItWasSet();
		return WasCancelClicked;
	}
	
	/**
	 * All six options are forwarded to dr as given, and the returned text is appended to resultBuf
	 * only if no exception occurs.
	 */
	public boolean getIperfSrcResult(Component parent, final String sourceIP, final String DestinationIp, final StringBuffer resultBuf, final String selection, final String duration, final String windowSize, final String parallel) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getIperfSrcResultState", new Object[]{dSetter.getLocation()}));
					resultBuf.append(dr.getIperfSrcResult(sourceIP,DestinationIp,selection,duration,windowSize,parallel));
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getIperfSrcResultError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};
		
		WasCancelClicked = GUIProgressDialog.Create(parent, this, false, false, false);
		ThrowExceptionIfItWasSet();
		return WasCancelClicked;
	}
	
	/**
	 * Unlike the other result fields, upgradePartitionUmount is public, so callers can also read
	 * it after the method returns.
	 */
	public String getUpgradePartitionUmount(Component parent) throws Throwable
	{
		al = new GUI_Interface()
		{
			public boolean actionPerformed()
			{
				try
				{
					updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getUpgradeStateState", new Object[]{dSetter.getLocation()}));
					upgradePartitionUmount = dr.getUpgradePartitionUmount();
				}
				catch (Throwable t)
				{
					updateError(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.getUpgradeStateError1", new Object[]{dSetter.getLocation()}), t);
					return false;
				}

				updateState(ApplicationMessages.getFormattedString("GUIDataRetriever_Misc.finishedGetState", new Object[]{dSetter.getLocation()}));
				return true;
			}
		};

		// Reset before the dialog so a failed request leaves null in the public field.
		upgradePartitionUmount = null;
		GUIProgressDialog.Create(parent, this, true);
		ThrowExceptionIfItWasSet();
		return upgradePartitionUmount;
	}
	
	
}
