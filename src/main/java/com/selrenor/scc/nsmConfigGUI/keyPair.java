/*
 * Holds one public, changeable string, sn, set by the constructor.
 */
package com.selrenor.scc.nsmConfigGUI;

/**
 * The feature key of a system (what its licence key is made for).
 */
public class keyPair
	{
	public String sn;

	public keyPair(String sn)
		{
		this.sn = sn;
		}
	}
