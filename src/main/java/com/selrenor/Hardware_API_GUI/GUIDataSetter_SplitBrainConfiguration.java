/*
 * Runs one quorum-witness request inside a progress dialog, using the same pattern as the other
 * GUIDataRetriever setters. A callback stored in al posts a localized status and forwards seven
 * strings to dr. Failures are reported through updateError, which makes the callback return false.
 */
package com.selrenor.Hardware_API_GUI;

import com.selrenor.i18n.ApplicationMessages;

import java.awt.Component;

public class GUIDataSetter_SplitBrainConfiguration extends GUIDataRetriever
{
	public GUIDataSetter_SplitBrainConfiguration( GUIDataSetter dSetter )
	{
		super(dSetter);
	}
	
	/**************************************************
	*
	*    Split Brain configuration
	*
	**************************************************/
	
	/**
	 * configure or test QuorumWitness settings 
	 */
	public void setQuorumWitnessConfiguration( Component parent,
			final String tnqShareType, final String tnqDirPath, final String tnqUsername, final String tnqPassword, final String tnqFilename, 
			final String testOrConfigParameter, final String slotNumber
			) throws Throwable
	{
		  al = new GUI_Interface() {
			  public boolean actionPerformed() {
				  try {
					  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_SplitBrainConfiguration.configureOrTestSplitBrain", new Object[]{dSetter.getLocation()}));
					  // All seven strings, including the password, are forwarded unchanged;
					  // testOrConfigParameter is passed through to dr like the others.
					  dr.setQuorumWitnessConfiguration(tnqShareType, tnqDirPath, tnqUsername, tnqPassword, tnqFilename, testOrConfigParameter, slotNumber); 
				  } catch (Throwable x) {
		 			  updateError( ApplicationMessages.getString("GUIDataSetter_SplitBrainConfiguration.configureOrTestSplitBrainError"), x );
					  return false;
				  }
				  updateState(ApplicationMessages.getFormattedString("GUIDataSetter_SplitBrainConfiguration.finishedConfigureOrTestSplitBrain", new Object[]{dSetter.getLocation()}));
				  return true;
			  }
		  };
		  
		  GUIProgressDialog.Create(parent, this, false);
		  // This is called only after the dialog call returns, so anything it raises reaches the
		  // caller through throws Throwable.
		  ThrowExceptionIfItWasSet();
		 
	}
	
		
}
