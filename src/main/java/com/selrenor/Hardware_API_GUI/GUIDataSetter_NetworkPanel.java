/*
 * Runs each network-configuration change for the config network panel inside a progress dialog.
 * Every public method stores in the inherited al field a GUI_Interface callback. That callback
 * posts a localized status naming dSetter's location, then forwards the method's own arguments to
 * the same-named method on dr. It reports any Throwable through updateError and returns false, or
 * posts a finished status and returns true. After storing the callback, the method passes this
 * object to GUIProgressDialog.Create and then calls ThrowExceptionIfItWasSet. Because al is a
 * single field, each call replaces the callback stored by the call before it.
 */
package com.selrenor.Hardware_API_GUI;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.nsmConfigGUI.EditSANiQInterface_Dialog;

import java.awt.Component;
import java.util.Vector;

public class GUIDataSetter_NetworkPanel extends GUIDataRetriever
{
	/**
	 * The callbacks below read dSetter.getLocation() as the argument of most status messages.
	 */
	public GUIDataSetter_NetworkPanel( GUIDataSetter dSetter )
	{
		super(dSetter);
	}
	
	/**************************************************
	*
	*    Functionality supporting GUI routines for Config network panel
	*
	**************************************************/
	
	/**
	 * Sets the GUI ethernet speed and duplex
	 * @param {Component parent}
	 * @param {String network interface}
	 * @param {String speed and duplex}
	 * @param {boolean - Can user select customized frame size}
	 * @param {String - MTU frame selected by user}
	 */
	public void setEthSpeed( Component parent, final String interfaceStr, final String settings, final boolean inCanDoFrameSize, final String inFrameSize ) throws Throwable
	{
		  // The callback must be stored in al before GUIProgressDialog.Create is called, because
		  // Create receives this object and not the callback itself.
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  // The in-progress status is posted before the call to dr, so it is already
					  // shown if that call throws.
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setSpeedAndDuplexState", new Object[]{dSetter.getLocation()}));
					  // inFrameSize is forwarded even when inCanDoFrameSize is false; how dr
					  // treats that pair is up to dr.
					  dr.setEthSpeed(interfaceStr, settings, inCanDoFrameSize, inFrameSize); 
				  } catch (Throwable x) {
					  // Catching Throwable rather than Exception sends errors as well as
					  // exceptions to updateError, and returning false skips the finished message
					  // below.
					  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setSpeedAndDuplexError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  // This runs only after Create returns, and the throws Throwable clause lets whatever it
		  // raises reach the caller.
		  ThrowExceptionIfItWasSet();
		 
	}
	
	public void delEthEntry( Component parent, final String interfaceStr ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.deleteNetworkEntryState", new Object[]{dSetter.getLocation()}));
					  // Only the interface name is forwarded; success reuses the shared
					  // finishedSetState key.
					  dr.delEthEntry(interfaceStr); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.deleteNetworkEntryError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	/**
	 * Creates a network entry of the given type
	 */
	public void createEthEntry( Component parent, final String type, final String names, final String iMode, final String sAddress, final String sMask, final String sGateway ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.createBondState", new Object[]{dSetter.getLocation()}));
					  // The createBond status and error keys are used whatever type is passed, so
					  // every entry type shows the same texts.
					  dr.createEthEntry(type, names, iMode, sAddress, sMask, sGateway); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.createBondError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	public void addVLANTaggedDevice( Component parent, final String interfaceStr, final String iMode, final String sAddress, final String sMask, final String sGateway, final String sVLANTagID ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.addVLANTagging", new Object[]{dSetter.getLocation()}));
					  // sVLANTagID is forwarded as an unparsed string; this method does no range
					  // or format check on it.
					  dr.addVLANTaggedDevice(interfaceStr, iMode, sAddress, sMask, sGateway, sVLANTagID); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.addVLANTaggingError"), x );
					  return false;
				  }
				  // Unlike most methods here, success posts a VLAN-specific finished key rather
				  // than finishedSetState.
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedAddVLANTagging", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	public void deleteVLANTaggedDevice( Component parent, final String interfaceStr, final String sVLANTagID ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.delVLANTagging", new Object[]{dSetter.getLocation()}));
					  // Deletion is identified by both the interface and the tag ID, and dr
					  // receives both unchanged.
					  dr.deleteVLANTaggedDevice(interfaceStr, sVLANTagID); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.delVLANTaggingError"), x );
					  return false;
				  }
				  // As with adding, success posts a VLAN-specific finished key.
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedDelVLANTagging", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	/**
	 * Sets network entry 
	 */
	public void setEthEntry( Component parent, final String interfaceStr, final String iMode, final String sAddress, final String sMask, final String sGateway ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setNetworkInfoState", new Object[]{dSetter.getLocation()}));
					  // Mode, address, mask and gateway reach dr as raw strings, with no format
					  // check here.
					  dr.setEthEntry(interfaceStr, iMode, sAddress, sMask, sGateway); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setNetworkInfoError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	public void setTrafficType( Component parent, final EditSANiQInterface_Dialog.InterfaceType interfaceType, final String interfaceStr, final String displayMsg ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  // displayMsg is a pattern supplied by the caller and formatted with the
					  // location as its only argument, so the caller chooses the in-progress text.
					  updateState(UserLocaleMessageFormat.format(displayMsg, new Object[]{dSetter.getLocation()}));
					  // The enum reaches dr as its toString() text, so renaming a constant changes
					  // what dr receives. A null interfaceType throws here, and the catch below
					  // reports it through updateError.
					  dr.setTrafficType(interfaceType.toString(), interfaceStr); 
				  } catch (Throwable x) {
		 			  // Failures reuse the generic setNetworkInfoError key, which setEthEntry,
		 			  // setEthPrimary and setEthIscsi also use.
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setNetworkInfoError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	/**
	 * Sets eth card as primary 
	 */
	public void setEthPrimary( Component parent, final String interfaceStr, final String displayMsg ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  // As in setTrafficType, the caller's displayMsg pattern is formatted with
					  // the location.
					  updateState(UserLocaleMessageFormat.format(displayMsg, new Object[]{dSetter.getLocation()}));
					  dr.setEthPrimary(interfaceStr); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setNetworkInfoError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	/**
	 * Sets iSCSI flag for ethernet card
	 */
	public void setEthIscsi( Component parent, final String interfaceStr, final boolean inVal, final String displayMsg ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(UserLocaleMessageFormat.format(displayMsg, new Object[]{dSetter.getLocation()}));
					  // Both true and false for inVal take the same path; only the value given to
					  // dr differs.
					  dr.setEthIscsi(interfaceStr, inVal); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setNetworkInfoError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	/**
	 * Sets eth flow control
	 */
	public void setFlowControl( Component parent, final String interfaceStr, final boolean inRxVal, 
			final boolean inTxVal, final boolean useAuto, final boolean useBothRxTx ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  // This status key takes two arguments: the interface name as {0} and the
					  // location as {1}, unlike the single-argument keys elsewhere.
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setFlowControlState", new Object[]{interfaceStr, dSetter.getLocation()}));
					  // The four flags pass through unchanged; how useAuto and useBothRxTx combine
					  // with the rx and tx values is decided by dr.
					  dr.setFlowControl(interfaceStr, inRxVal, inTxVal, useAuto, useBothRxTx); 
				  } catch (Throwable x) {
		 			  // The error text also names the interface, as its {0} argument.
		 			  updateError( ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setFlowControlError", new Object[]{interfaceStr}), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	public void setRoutingInfo( Component parent, final Vector<Vector<String>> aRoutingVector ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setRoutingInfoState", new Object[]{dSetter.getLocation()}));
					  // The callback holds a reference to the caller's vector, not a copy, so
					  // changes made to it before the callback runs are seen by dr.
					  dr.setRoutingInfo( aRoutingVector ); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setRoutingInfoError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}

	/**
	 * Sets the domain name
	 */
	public void setDnsDomain( Component parent, final String inDomain ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setDomainState", new Object[]{dSetter.getLocation()}));
					  // inDomain is forwarded exactly as given, with no check here for empty or
					  // null.
					  dr.setDnsDomain( inDomain );
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setDomainError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	/**
	 * Sets the desired DNS Server IP
	 */
	public void setDNSServerInfo( Component parent, final String[] serverArray ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setServerListState", new Object[]{dSetter.getLocation()}));
					  // As with the routing vector, the caller's array itself is forwarded, so
					  // later changes to it before the call are seen by dr.
					  dr.setDNSServerInfo( serverArray ); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setServerListError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	/**
	 * Sets the desired DNS Search Suffix
	 */
	public void setDNSSuffixInfo( Component parent, final String[] suffixArray ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setSuffixListState", new Object[]{dSetter.getLocation()}));
					  // The suffix array is forwarded as the caller's own reference, like the
					  // server array above.
					  dr.setDNSSuffixInfo( suffixArray );
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setSuffixListError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
	/**
	 * Sets the desired NSM UDP Options
	 */
	public void setSpecificNsmUdpOptions( Component parent, final String multicast, final String unicast ) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.setCommunicationOptionsState", new Object[]{dSetter.getLocation()}));
					  // Both options travel as strings; any parsing or validation happens in dr.
					  dr.setSpecificNsmUdpOptions( multicast, unicast );
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_NetworkPanel.setCommunicationOptionsError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_NetworkPanel.finishedSetState", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  ThrowExceptionIfItWasSet();
		 
	}
	
		
}
