/*
 * Holds an IPv4 address or subnet mask as an unsigned 32-bit value in a long, with the first
 * dotted octet in the top eight bits. Values come from dotted text, a raw long or a DbdMessage in
 * network byte order, and push writes them in that same order. Static helpers compare addresses
 * under masks and, from an address and a mask, derive the network address, the broadcast address
 * and a text form of the usable host ranges. The range and special-address helpers locate the host
 * part through getFirstZeroBitInMask and give null or false for a null or zero input.
 */
package com.selrenor.scc.dbd;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.framework.Message;

import java.io.Serializable;
import java.util.StringTokenizer;

public class System_Inet implements Serializable {
	private static final long serialVersionUID = -7379151532718696269L;
	
	private long inet = 0;

public System_Inet() {

}

public System_Inet(long val) {
    inet = val;
}

public System_Inet(DbdMessage msg) throws Exception {
    inet = msg.pop_uint32_netByteOrder();
}

public System_Inet(String ipAddress)
{
    inet  = fromStringToLong(ipAddress);
}

public void push(Message msg) throws Exception {
    msg.push_uint32_netByteOrder(inet);
}

/**
 * Compares the dotted forms, which for two 32-bit values amounts to comparing the numbers; a null
 * argument throws.
 */
public boolean equals(System_Inet anotherIP) {
    if ( !(fromLongToString().equals(anotherIP.fromLongToString()) )) {
        return false;
    } else {
        return true;
    }
}

public boolean isNonZero() {
    if (inet!=0) {
        return true;
    } else return false;
}

public String fromLongToString()
{
	long v1, v2, v3, v4;
	// Example: 0xC0A80105 splits into 192, 168, 1 and 5, giving 192.168.1.5.
	v1 = (inet>>24)&0xFFL;
	v2 = (inet>>16)&0xFFL;
	v3 = (inet>>8)&0xFFL;
	v4 = (inet>>0)&0xFFL;
	return v1+"."+v2+"."+v3+"."+v4;
}
private int getInet() {
    // Narrowing keeps the same 32 bits, so the masked comparisons in sameSubnet give the same
    // result as on the long.
    return (int) inet;
}

public static boolean sameSubnet(System_Inet firstAddress, System_Inet otherAddress, System_Inet subnetMask) {
    return ( firstAddress.getInet() & subnetMask.getInet() ) ==
        (otherAddress.getInet() & subnetMask.getInet());
}

/**
 * True when the two addresses share a network under either mask.
 */
public static boolean sameSubnet(System_Inet firstAddress, System_Inet otherAddress, System_Inet firstMask, System_Inet secondMask) {
	boolean toReturn=false;
    if ( ( firstAddress.getInet() & firstMask.getInet() ) ==
    	    (otherAddress.getInet() & firstMask.getInet())) {
    	toReturn=true;
    } else if ( ( firstAddress.getInet() & secondMask.getInet() ) ==
	            (otherAddress.getInet() & secondMask.getInet()) ){
    	toReturn=true;;
    }
    return toReturn;
}

public static String getValidAddressRanges(String ipAddress,  String subnetMask) {
    if ( ( ipAddress == null ) || ( subnetMask == null ) ) {
        return null;
    }
    System_Inet ipSysInet = new System_Inet(ipAddress);
    System_Inet maskSysInet = new System_Inet(subnetMask);

    return getValidVipRanges(ipSysInet, maskSysInet);
}

public static String getValidVipRanges(System_Inet ipSysInet, System_Inet maskSysInet) {
    if ( ( ipSysInet == null ) || ( maskSysInet == null ) ||
         ( ipSysInet.isNonZero() == false ) || ( maskSysInet.isNonZero() == false ) ){
        return null;
    }

    // Builds a dotted address where octets fully covered by the mask are shown
    // as-is and the remaining octets are shown as ranges of valid values.

    int firstZeroMaskBitNumber = 0;
    firstZeroMaskBitNumber = getFirstZeroBitInMask(maskSysInet);
    if (firstZeroMaskBitNumber < 0)
        return null;
    
    // firstZeroMaskBitNumber is the highest bit not set in the mask
    String toReturn = "";
    for (int i=3; i>=0; i-- ) {
        int bitsToMove = 8*i;
        if (firstZeroMaskBitNumber < bitsToMove) {
            long octet = ((ipSysInet.inet>>bitsToMove)&0xFFL);
            toReturn+=""+octet;
        }
        else {
            int numberOfPossibleOnes = (firstZeroMaskBitNumber+1)-bitsToMove;
            if (i>0) {
                if (numberOfPossibleOnes < 8) {
                    int bottomOctet = getValidOctetBottomRange(ipSysInet, maskSysInet, bitsToMove);
                    int topOctet = getValidOctetTopRange(numberOfPossibleOnes, bottomOctet);
                    toReturn+=formatOctetRange(bottomOctet, topOctet);
                } else {
                    toReturn+=formatOctetRange(0, 255);
                }
            } else {
                // i == 0 (right-most octet)
                // skip the all-zeroes and all-ones addresses
                int bottomOctet = getValidOctetBottomRange(ipSysInet, maskSysInet, bitsToMove);
                int topOctet = getValidOctetTopRange(numberOfPossibleOnes, bottomOctet);
                // Narrows the last octet by one at each end so the network and broadcast values
                // are left out.
                toReturn+=formatOctetRange(bottomOctet+1, topOctet-1);
            }
        }
        if ( bitsToMove > 0 )
            toReturn+=".";
    }

    return toReturn;
}

private static int getValidOctetBottomRange(System_Inet ipSysInet, System_Inet maskSysInet,
        int bitsToMove) {
    long ipOctet = ((ipSysInet.inet>>bitsToMove)&0xFFL);
    long maskOctet = ((maskSysInet.inet>>bitsToMove)&0xFFL);
    // The bottom of the range is the network part of this octet: the address octet ANDed with the
    // mask octet.
    return (int) (ipOctet & maskOctet);
}

private static int getValidOctetTopRange(int numberOfPossibleOnes, int bottomOctet) {
    // The top is bottom plus 2^n-1 for n host bits, with n capped at 8.
    return bottomOctet
            + ((int) Math.pow(2, (numberOfPossibleOnes >= 8) ? 8 : numberOfPossibleOnes) - 1);
}

private static String formatOctetRange(int bottomOctet, int topOctet) {
    return ApplicationMessages.getFormattedString("System_Inet.octetRangeFormat", new Object[]{bottomOctet, topOctet});
}

private long fromStringToLong(String ipAddress)
{

	StringTokenizer st = new StringTokenizer(ipAddress, ".");
	long ipAddressNum=0;
	long addSum;
	if(st.hasMoreTokens())
	{
		addSum = Long.parseLong((st.nextToken()).toString().trim())<<24;
		ipAddressNum+=addSum;
	}

	if(st.hasMoreTokens())
	{
		addSum = Long.parseLong((st.nextToken()).toString().trim())<<16;
		ipAddressNum+=addSum;
	}

	if(st.hasMoreTokens())
	{
		addSum = (Long.parseLong((st.nextToken()).toString().trim()))<<8;
		ipAddressNum+=addSum;
	}

	if(st.hasMoreTokens())
	{
		addSum = Long.parseLong((st.nextToken()).toString().trim())<<0;
		ipAddressNum+=addSum;
	}
	
	return ipAddressNum;
}

public static String getSpecialAddressAllZeroes(String ipAddress, String subnetMask) {
    System_Inet sysInet = new System_Inet(ipAddress);
    System_Inet sysInetMaskRanges = new System_Inet(subnetMask);
    return getSpecialAddressAllZeroes(sysInet, sysInetMaskRanges);
}

public static String getSpecialAddressAllZeroes(System_Inet sysInet, System_Inet maskInet) {

    if ( ( sysInet == null ) || ( maskInet == null ) ||
            ( sysInet.isNonZero() == false ) || ( maskInet.isNonZero() == false ) ){
           return null;
       }

    int firstZeroMaskBitNumber = 0;
    firstZeroMaskBitNumber = getFirstZeroBitInMask(maskInet);
    if (firstZeroMaskBitNumber < 0)
        return null;

    long sysInetNum = sysInet.inet;
    long maskInetNum = maskInet.inet;

    long masksWithZeros = 0;

    int lengthOfLong = 32; // bits in an IPv4 address
    for (int i=lengthOfLong-1; i>=0; i--) {
        long bit = (1l << i);
        boolean useMask = (i <= firstZeroMaskBitNumber);
        if ( !useMask ) {
            masksWithZeros = masksWithZeros + ((sysInetNum & bit) & (maskInetNum & bit));
        }
    }
    System_Inet returnSysInet = new System_Inet(masksWithZeros);
    return returnSysInet.fromLongToString();
}

public static String getSpecialAddressAllOnes(String ipAddress, String subnetMask) {
    System_Inet sysInet = new System_Inet(ipAddress);
    System_Inet sysInetMaskRanges = new System_Inet(subnetMask);
    return getSpecialAddressAllOnes(sysInet, sysInetMaskRanges);
}

public static String getSpecialAddressAllOnes(System_Inet sysInet, System_Inet maskInet) {
    if ( ( sysInet == null ) || ( maskInet == null ) ||
            ( sysInet.isNonZero() == false ) || ( maskInet.isNonZero() == false ) ){
           return null;
       }

    int firstZeroMaskBitNumber = 0;
    firstZeroMaskBitNumber = getFirstZeroBitInMask(maskInet);
    if (firstZeroMaskBitNumber < 0)
        return null;

    long sysInetNum = sysInet.inet;
    long maskInetNum = maskInet.inet;

    long masksWithOnes = 0;


    int lengthOfLong = 32; // bits in an IPv4 address
    for (int i=lengthOfLong-1; i>=0; i--) {
        long bit = (1l << i);
        boolean useMask = (i <= firstZeroMaskBitNumber);
        if ( !useMask ) {
            masksWithOnes = masksWithOnes + ((sysInetNum & bit) & (maskInetNum & bit));
        } else {
            masksWithOnes = masksWithOnes + bit;
        }

    }
    System_Inet returnSysInet = new System_Inet(masksWithOnes);
    return returnSysInet.fromLongToString();
}

public static boolean isSpecialCaseAllZeroesOnes(String ipAddress, String subnetMask) {
    System_Inet sysInet = new System_Inet(ipAddress);
    System_Inet sysInetMaskRanges = new System_Inet(subnetMask);
    return isSpecialCaseAllZeroesOnes(sysInet, sysInetMaskRanges);
}

public static boolean isSpecialCaseAllZeroesOnes(System_Inet sysInet, System_Inet maskInet) {
    if ( ( sysInet == null ) || ( maskInet == null ) ||
            ( sysInet.isNonZero() == false ) || ( maskInet.isNonZero() == false ) ){
           return false;
       }

    int firstZeroBitInMask = 0;
    firstZeroBitInMask = getFirstZeroBitInMask(maskInet);
    if (firstZeroBitInMask < 0)
        return false;

    // Compares each bit from the first zero bit down to bit 0 with the top host bit. All equal
    // means the address is its subnet's all-zeroes or all-ones address. When the first zero is at
    // bit 0 the loop never runs, and the result is true.
    int i=firstZeroBitInMask;
    boolean theBit = getSingleBit(sysInet,i);
    while (i>0) {
        i--;
        boolean theOtherBit = getSingleBit(sysInet,i);
        if (theOtherBit != theBit) {
            return false;
        }
    }
    return true;
}

public static boolean getSingleBit(System_Inet sysInet, int bitNumber) {
    long sysInetNum = sysInet.inet;

    long bit = (1 << bitNumber);
    return ( (sysInetNum & bit) != 0 );
}

public static int getFirstZeroBitInMask(System_Inet maskInet) {
    int firstZeroBitInMask = -1;

    long maskInetNum = maskInet.inet;

    int lengthOfLong = 32; // bits in an IPv4 address
    for (int i=lengthOfLong-1; i>=0; i--) {
        long bit = (1l << i);
        if ( ( maskInetNum & bit) == 0 ) {
            firstZeroBitInMask = i;
            break;
        }
    }
    return firstZeroBitInMask;
}
}
