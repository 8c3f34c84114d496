/*
 * Receives status, error and stage-completion callbacks over RMI and prints them to standard
 * output, but only when the caller's magic number equals the one given at construction. All four
 * callbacks follow the same check-then-print pattern, and a mismatch prints a security error
 * instead.
 */
package com.selrenor.UpgradeServerV2;

/**
 * Extending UnicastRemoteObject exports the object while it is being constructed, which is why the
 * constructor can throw RemoteException.
 */
public class ClientUpdater extends java.rmi.server.UnicastRemoteObject implements ClientUpdaterAPI
{
	private static final long serialVersionUID = 1L;
	/**
	 * The value this instance's callbacks check against.
	 */
	private String MyMagicNumber = "";
	
	public ClientUpdater( String MagicNumber ) throws java.rmi.RemoteException
	{
		this.MyMagicNumber = MagicNumber;
	}
	
	public void SendStatusMessage( String Message, String MagicNumber ) throws java.rmi.RemoteException
	{
		// A null MagicNumber throws NullPointerException here rather than reaching the else
		// branch.
		if ( MagicNumber.equals(this.MyMagicNumber) )
		{
			// The message is printed with print, so the sender must supply any trailing newline.
			System.out.print( Message );
	    }
		else
		{
			System.out.print( "SECURITY ERROR: Received SendStatusMessage, however, the Magic Number was wrong" );
		}
	}
	
	public void SetError( String Message, String MagicNumber ) throws java.rmi.RemoteException
	{
		if ( MagicNumber.equals(this.MyMagicNumber) )
		{
			System.out.print( "Received an Error\n" );
			System.out.print( Message );
	    }
		else
		{
			System.out.print( "SECURITY ERROR: Received SetError, however, the Magic Number was wrong" );
		}
	}
	public void SetUpgradeFinished_Stage1( String Message, String MagicNumber ) throws java.rmi.RemoteException
	{
		if ( MagicNumber.equals(this.MyMagicNumber) )
		{
			System.out.print( "Received update Finished Stage 1 Message\n" );
		    System.out.print( Message );
	    }
		else
		{
			System.out.print( "SECURITY ERROR: Received SetUpgradeFinished_Stage1, however, the Magic Number was wrong" );
		}
	}
	
	public void SetUpgradeFinished_Stage2( String Message, String MagicNumber ) throws java.rmi.RemoteException
	{
		if ( MagicNumber.equals(this.MyMagicNumber) )
		{
			System.out.print( "Received update Finished Stage 2 Message\n" );
		    System.out.print( Message );
	    }
		else
		{
			System.out.print( "SECURITY ERROR: Received SetUpgradeFinished_Stage2, however, the Magic Number was wrong" );
		}
	}
}
