package com.selrenor.UpgradeServerV2;

/**
 * Callbacks the upgrade server makes to the client; each carries the MagicNumber the client checks
 * before acting.
 */
public interface ClientUpdaterAPI extends java.rmi.Remote
{
	//Information messages for user
	public void SendStatusMessage( String Message, String MagicNumber ) throws java.rmi.RemoteException;
	
	//Critical error encountered
	public void SetError( String Message, String MagicNumber ) throws java.rmi.RemoteException;
	
	//Successful Stage 1 completion flag
	public void SetUpgradeFinished_Stage1( String Message, String MagicNumber ) throws java.rmi.RemoteException;
	
	//Successful Stage 2 completion flag
	public void SetUpgradeFinished_Stage2( String Message, String MagicNumber ) throws java.rmi.RemoteException;
}
