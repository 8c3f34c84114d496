package com.selrenor.UpgradeServerV2;

/**
 * Every call carries MagicNumber, matching the ClientUpdaterAPI callbacks.
 */
public interface UpgradeServerAPI extends java.rmi.Remote
{
	//Prepares the server to receive a new file
	public boolean PrepareToSendNewFile( String RemoteVersionsSubDirectory, String MagicNumber ) throws java.rmi.RemoteException;
	
	//Adds an array of data to the current file
	public boolean UploadFile( byte[] FileData, int HowManyBytesToUse, long HowManyBytesSkipped, boolean isThisTheLastBatch, String MagicNumber ) throws java.rmi.RemoteException;
	
	//Start upgrade Stage 1
	public boolean StartUpgrade_Stage1( String MagicNumber )throws java.rmi.RemoteException;
	
	//Start upgrade Stage 2
	public boolean StartUpgrade_Stage2( String MagicNumber )throws java.rmi.RemoteException;
	
	//Leaves upgrade mode
	public boolean ExitUpgradeMode( String MagicNumber ) throws java.rmi.RemoteException;
	
	//A way for client to pass the server an interface that server will call for updates.
	public boolean GiveClientUpdateObject( ClientUpdaterAPI UpdateObject, String MagicNumber ) throws java.rmi.RemoteException;
}
