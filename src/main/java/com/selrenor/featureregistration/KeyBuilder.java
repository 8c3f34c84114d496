package com.selrenor.featureregistration;

import com.selrenor.i18n.ApplicationMessages;

import java.util.Calendar;
import java.util.Random;

public class KeyBuilder {
	public static final byte KEY_VERSION_1 = (byte) 1;
	public static final byte KEY_VERSION_2 = (byte) 2;
	public static final byte KEY_VERSION_3 = (byte) 3;
	public static final byte KEY_VERSION_4 = (byte) 4;
	public static final byte KEY_VERSION_5 = (byte) 5;
	public static final byte KEY_VERSION_6 = (byte) 6; 
	public static final int LICENSE_TYPE_NSM = 1;
	public static final int LICENSE_TYPE_VSA_SMALL = 2;
	public static final int LICENSE_TYPE_VSA_STANDARD = 3;
	public static final int LICENSE_TYPE_VSA_LARGE = 4;
	public static final int LICENSE_TYPE_VSA_SMALL_TO_STANDARD = 5;
	public static final int LICENSE_TYPE_VSA_SMALL_TO_LARGE = 6;
	public static final int LICENSE_TYPE_VSA_STANDARD_TO_LARGE = 7;
	public static final int LICENSE_TYPE_VSA_TINY = 8;
	public static final String LICENSE_ZERO_MAC_ID = "000000000000AAAAAAAAAAAAAAAAAAAA";
	public static final int LICENSE_TYPE_VSA_HYPERCONVERGED = 97;
	public static final int LICENSE_TYPE_RE_KEY = 98;
	public static final int LICENSE_TYPE_ALLOW_UPGRADE = 99;
	private final byte STUPID_NON_ZERO_VALUE = (byte) 1;
	private final int MAX_NSM_NUM = 65536;
	private final int STUPID_NON_ZERO = 0;
	private final int MD5_START_POS = 1;
	private final int REMOTE_IP_COPY_POS = 17;
	private final int VERSION_1_SIZE = REMOTE_IP_COPY_POS+2; //19
	private final int MASK_POS = 17; // V2 helper
	private final int VER_POS = MASK_POS+2; //19 v2 helper
	private final int START_DATE_POS = VER_POS+2;
	private final int START_DATE_POS_COPY = START_DATE_POS+4; //v5 25
	private final int END_DATE_POS = START_DATE_POS+2; //v5 23
	private final int END_DATE_POS_COPY = END_DATE_POS+4; //v6 27
	private final int MINOR_VERSION_POS = START_DATE_POS_COPY;//v5 25
	private final int MAX_NODES_POS = MINOR_VERSION_POS+1; //v6 26
	private final int FEATURE_SUITE_POS = MAX_NODES_POS+1;  //v6 27
	private final int PADDING_POS4 = START_DATE_POS; //v4 21
	private final int UPGRADEABLE_POS = END_DATE_POS_COPY+2; //29
	private final int EON_LENGTH = UPGRADEABLE_POS+1; //v5 30
	private final int EON_POS = EON_LENGTH+1; //v5 31
	private final int RMC_FEATURE_BASE = 1;
	private final int RMC_FEATURE_VMWARE = 2;
	private final int RMC_FEATURE_SQL = 4;
	//... up to but not including 43
	private final int PADDING_UP_POS5 = 46; //v5 46
	private final int PADDING_UP_POS6 = 46; //v6 46
	private final int RMC_POS = EON_POS+12; //v5/v6 43
	private final int RMC_POS_COPY = RMC_POS+1;
	private final int RMC_POS_COPY2 = RMC_POS_COPY +1;
	private final int LICENSE_SOURCE = RMC_POS_COPY;
	private final int CHECKSUM_POS = 63; //v6 63
	private final int VERSION_2_SIZE = CHECKSUM_POS+1; //64
	private final int VERSION_3_SIZE = VERSION_2_SIZE; // 64
	private final int VERSION_4_SIZE = VERSION_2_SIZE + 0; //64
	private final int VERSION_5_SIZE = VERSION_4_SIZE + 0; //64
	private final int VERSION_6_SIZE = VERSION_5_SIZE + 0; //64
	private final int CLUSTER_BIT = 0x01;
	private final int SCHEDULER_BIT = 0x02;
	private final int REMOTECOPY_BIT = 0x04;
	private final int MANAGESNAP_BIT = 0x08;
	private final int MULTISITE_BIT = 0x10;
	private final int LICTYPE1_BIT = 0x20;
	private final int LICTYPE2_BIT = 0x40;
	private final int LICTYPE3_BIT = 0x80;
	private final int LICTYPE4_BIT = 0x100;
	private final int SIZEBASE1_BIT = 0x200;
	private final int SIZEBASE2_BIT = 0x400;
	private final int SIZEBASE3_BIT = 0x800;
	private final int SIZEMULT1_BIT = 0x1000;
	private final int SIZEMULT2_BIT = 0x2000;
	private final int TIER_OFF_BIT = 0x4000;
	private final int SIZE_ENABLED_BIT = 0x8000;
	private byte [] licArray = null;
	private byte keyVersion = KeyBuilder.KEY_VERSION_6;
	private boolean isUpgradeLic = false;
	private final int LICENSE_BASE = 2000;
	private final int DEFAULT_LICENSE_YEAR = 2014;
	private final int DEFAULT_LICENSE_MONTH = 4;
	private final int DEFAULT_LICENSE_DAY = 31;
	private final int MAX_REMAINING_YEARS = 6; // v3 helper
	private final int MAX_EON_LENGTH = 12; //v5 helper
	private Keys keyEncode_Decode = new Keys();
	
	public KeyBuilder(byte version) throws Exception {
		boolean success = createArray(version);
		if(!success)
			throw new Exception(ApplicationMessages.getString("KeyBuilder.licenseKeyVersion")); //$NON-NLS-1$
	}
	
	public KeyBuilder(String keyIn) throws Exception {
		keyIn = keyIn.replaceAll("-", ""); //$NON-NLS-1$//$NON-NLS-2$
		//Determine the version
		String versionPTR;
		versionPTR = keyIn.substring(0, 0 + 2);
		Byte tmpByte = hexToByte(versionPTR);
		if(tmpByte == null) {
			throw new Exception(ApplicationMessages.getString("KeyBuilder.couldNotDetermineVersion")); //$NON-NLS-1$
		}
		keyVersion = tmpByte.byteValue();
		if((keyVersion < KeyBuilder.KEY_VERSION_1) || (keyVersion > KeyBuilder.KEY_VERSION_6))
			throw new Exception(ApplicationMessages.getString("KeyBuilder.licenseKeyVersion")); //$NON-NLS-1$
		keyIn = keyIn.substring(2, keyIn.length());
		if((keyIn.length() % 2) == 0) { //Finally, let's parse the key
			byte [] tmpLicArray = new byte[keyIn.length()/2];
			int i = 0;
			for(i=0;i<tmpLicArray.length;i++) {
				String byteAsString = keyIn.substring(0+i*2, i*2+2);
				tmpByte = hexToByte(byteAsString);
				if(tmpByte != null)
					tmpLicArray[i] = tmpByte.byteValue();
				else
					throw new Exception(ApplicationMessages.getString("KeyBuilder.couldNotConvertHex")); //$NON-NLS-1$
			}
			//The data MUST be unscrambled now
			StringBuffer err = new StringBuffer();
			licArray = keyEncode_Decode.decodeArray(tmpLicArray, err);
			if(licArray == null)
				throw new Exception(err.toString());
			if((keyVersion == KeyBuilder.KEY_VERSION_1) && (licArray.length != VERSION_1_SIZE))
				throw new Exception(ApplicationMessages.getString("KeyBuilder.noMatchOne")); //$NON-NLS-1$
			else if((keyVersion == KeyBuilder.KEY_VERSION_2) && (licArray.length != VERSION_2_SIZE))
				throw new Exception(ApplicationMessages.getString("KeyBuilder.noMatchTwo")); //$NON-NLS-1$
			else if((keyVersion == KeyBuilder.KEY_VERSION_3) && (licArray.length != VERSION_3_SIZE))
				throw new Exception(ApplicationMessages.getString("KeyBuilder.noMatchThree")); //$NON-NLS-1$
			else if((keyVersion == KeyBuilder.KEY_VERSION_4) && (licArray.length != VERSION_4_SIZE))
				throw new Exception(ApplicationMessages.getString("KeyBuilder.noMatchFour")); //$NON-NLS-1$
			else if((keyVersion == KeyBuilder.KEY_VERSION_5) && (licArray.length != VERSION_5_SIZE))
				throw new Exception(ApplicationMessages.getString("License key length did not match version 5")); //$NON-NLS-1$
			else if((keyVersion == KeyBuilder.KEY_VERSION_6) && (licArray.length != VERSION_6_SIZE))
				throw new Exception(ApplicationMessages.getString("License key length did not match version 6")); //$NON-NLS-1$
		} else {
			throw new Exception(ApplicationMessages.getString("KeyBuilder.incorrectLength")); //$NON-NLS-1$
		}
	}
	public boolean createArray(byte versionIn) throws Exception {
		if((versionIn < KeyBuilder.KEY_VERSION_1) || (versionIn > KeyBuilder.KEY_VERSION_6))
			return false;
		keyVersion = versionIn;
		if(keyVersion == KeyBuilder.KEY_VERSION_1) {
			licArray = new byte[VERSION_1_SIZE];
		} else if(keyVersion == KeyBuilder.KEY_VERSION_2) {
			licArray = new byte[VERSION_2_SIZE];
			tweakPadding(PADDING_POS4);
		} else if(keyVersion == KeyBuilder.KEY_VERSION_3) {
			licArray = new byte[VERSION_3_SIZE];
			tweakPadding(PADDING_POS4);
		} else if(keyVersion == KeyBuilder.KEY_VERSION_4) {
			licArray = new byte[VERSION_4_SIZE];
			tweakPadding(PADDING_POS4);
		} else if(keyVersion == KeyBuilder.KEY_VERSION_5) {
			licArray = new byte[VERSION_5_SIZE];
			tweakPadding(PADDING_UP_POS5);
		} else if (keyVersion == KeyBuilder.KEY_VERSION_6) {
			licArray = new byte[VERSION_6_SIZE];
			tweakPadding(PADDING_UP_POS6);
		}
		StringBuffer tmpSB = new StringBuffer();
		if(!setInternalVersionNumber(keyVersion, tmpSB, ApplicationMessages.getString("KeyBuilder.internalVersionNumber"))) //$NON-NLS-1$
			throw new Exception(ApplicationMessages.getString("KeyBuilder.couldNotSetVersion")); //$NON-NLS-1$
		setStupidNonZero();
		return true;
	}
	
	public byte getExternalVersionNumber() {
		return keyVersion;
	}
	
	public boolean copyExistingNew(KeyBuilder keyToCopy) {
		try {
			if(createArray(keyToCopy.getExternalVersionNumber()) == false)
				return false;
			//Human readable data fields
			//Remote IP copy number
			licArray[17] = keyToCopy.getByteVal(17);
			licArray[18] = keyToCopy.getByteVal(18);
			//Start Date and Year
			licArray[21] = keyToCopy.getByteVal(21);
			licArray[22] = keyToCopy.getByteVal(22);
			licArray[25] = keyToCopy.getByteVal(25);
			licArray[26] = keyToCopy.getByteVal(26);
			//End Date copy
			licArray[23] = keyToCopy.getByteVal(23);
			licArray[24] = keyToCopy.getByteVal(24);
			licArray[27] = keyToCopy.getByteVal(27);
			licArray[28] = keyToCopy.getByteVal(28);
			//Upgradable
			licArray[29] = keyToCopy.getByteVal(29);
			//EON length
			licArray[30] = keyToCopy.getByteVal(30);
			//EON string, max size would be defined in MAX_EON_LENGTH. Done in bytes not chars
			for(int i = 0; i < MAX_EON_LENGTH; i++) {
				licArray[31+i] = keyToCopy.getByteVal(31+i);
			}
			licArray[43] = keyToCopy.getByteVal(43);
			licArray[44] = keyToCopy.getByteVal(44);
			licArray[45] = keyToCopy.getByteVal(45);
			return true;
		}catch(Exception e) {
			return false;
		}
	}
	
	public byte getByteVal(int locationIn) {
		if(locationIn < licArray.length)
			return licArray[locationIn];
		return 0;
	}
	
	public int getByteLen() {
		return licArray.length;
	}
	
	public static String fill_to_32(String tmpFeatureText) {
		while (tmpFeatureText.length() < 32) {
			tmpFeatureText += "A";
		}
		return tmpFeatureText;
	}
	
	public byte[] getMD5() {
		byte tmpByteArray[] = new byte[16];
		if(keyVersion != KeyBuilder.KEY_VERSION_6) {
			for(int i=0;i<tmpByteArray.length;i++)
				tmpByteArray[i] = licArray[MD5_START_POS + i];
		}
		else{
			for(int i=0;i<tmpByteArray.length;i++)
				tmpByteArray[i] = licArray[MD5_START_POS + i];
		}
		return tmpByteArray;
	}
	
	public boolean setMD5(String md5In, StringBuffer err, int keyVersionIn) {
		md5In = md5In.replaceAll("-", ""); //$NON-NLS-1$ //$NON-NLS-2$
		md5In = md5In.replaceAll(":", ""); //$NON-NLS-1$ //$NON-NLS-2$
		md5In = fill_to_32(md5In);
		if(md5In.length() != 32) {
			err.setLength(0);
			err.append(ApplicationMessages.getString("KeyBuilder.featureKeylength")); //$NON-NLS-1$
			return false;
		}
		
		//Copying MAC.
		if(keyVersionIn != KeyBuilder.KEY_VERSION_6) {
			String mactmp;
			int start = 0;
			for(int i = MD5_START_POS; i < REMOTE_IP_COPY_POS; i++) {
				
				mactmp = md5In.substring(start, start+2);
				start += 2;
				Byte tmpByte = hexToByte(mactmp);
				if(tmpByte != null)
					 licArray[i] = tmpByte.byteValue();
				else {
					err.setLength(0);
					err.append(ApplicationMessages.getString("KeyBuilder.invalidFeatureKey")); //$NON-NLS-1$
					return false;
				}
			}
		}
		else {
			//its ver 6
			//Copying MAC.
			
			int start = 0;
			for(int i = MD5_START_POS; i < REMOTE_IP_COPY_POS; i++) {
				
				Byte tmpByte = (byte)(md5In.charAt(start));
				start++;
				if(tmpByte == null) {
					err.setLength(0);
					err.append(ApplicationMessages.getString("KeyBuilder.invalidFeatureKey")); //$NON-NLS-1$
					return false;
				}
				licArray[i] = tmpByte.byteValue();
			}
			
		}
		int checkSum = getChecksum();
		licArray[CHECKSUM_POS] = (byte)(checkSum&0xFF);
		return true;
	}
	
	private Byte hexToByte(String hexString) {
		if((hexString == null) || (hexString.length() != 2))
			return null;
		try {
			int intVal = Integer.parseInt(hexString, 16);
			if((intVal < 0) || (intVal > 255))
				return null;
			return new Byte((byte)intVal);
		}catch(Exception e) {
			return null;
		}
	}
	
	
	private void tweakPadding(int startLoc, int endLoc) {
		Random r = new Random();
		byte tmpArray[] = new byte[1];
		for(int i=startLoc;i<endLoc;i++) {
			r.nextBytes(tmpArray);
			licArray[i] = tmpArray[0];
		}
	}
	
	private void tweakPadding(int startLoc) {
		tweakPadding(startLoc, licArray.length);
	}
	
	public String get_EncodedArrayWithVersionOutside_AsHexStringWithDashes(StringBuffer err) {
		int count = 0;
		byte [] scrambledArray = keyEncode_Decode.encodeArray(licArray, err);
		++count;
		while((scrambledArray != null) && (scrambledArray[0] == (byte)0x00)) {
			if(count > 100) {
				err.setLength(0);
				err.append(ApplicationMessages.getFormattedString("KeyBuilder.couldNotGenerateLeadingZeroes", new Object[] {Integer.valueOf(count)})); //$NON-NLS-1$
				return null;
			}
			//Reshuffle the padding
			if(keyVersion == KeyBuilder.KEY_VERSION_1)
				tweakPadding(PADDING_POS4);
			else if(keyVersion == KeyBuilder.KEY_VERSION_2)
				tweakPadding(PADDING_POS4);
			else if(keyVersion == KeyBuilder.KEY_VERSION_3)
				tweakPadding(PADDING_POS4);
			else if(keyVersion == KeyBuilder.KEY_VERSION_4)
				tweakPadding(PADDING_POS4);
			else if(keyVersion == KeyBuilder.KEY_VERSION_5)
				tweakPadding(PADDING_UP_POS5);
			else if(keyVersion == KeyBuilder.KEY_VERSION_6)
				tweakPadding(PADDING_UP_POS6);
			scrambledArray = keyEncode_Decode.encodeArray(licArray, err);
			++count;
		}
		if(scrambledArray == null)
			return null;
		//Place the version on the outside
		byte finalArray[] = new byte[scrambledArray.length+1];
		finalArray[0] = keyVersion;
		for(int i=0;i<scrambledArray.length;i++)
			finalArray[i+1] = scrambledArray[i];
		//Convert to hex
		StringBuffer sb = new StringBuffer();
		int i;
		for(i=0;i<finalArray.length;i++) {
			String tmpString = Integer.toHexString((finalArray[i] >> 4) & 0x0F).toUpperCase();
			sb.append(tmpString);
			tmpString = Integer.toHexString((finalArray[i] >> 0) & 0x0F).toUpperCase();
			sb.append(tmpString);
			
			if(i < finalArray.length-1) {
				if((i % 2) == 1)
					sb.append("-"); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}
	
	private int getChecksum() {
		int result = 0;
		for(int i=0;i<CHECKSUM_POS;i++) {
			result += (licArray[i] & 0xFF);
		}
		return (result & 0xFF);
	}
	private boolean setStupidNonZero() {
		licArray[0] = STUPID_NON_ZERO_VALUE;
		return true;
	}
	
	public boolean setRemoteIPCopyNumber(String numberOfIPCopiesIn, StringBuffer err, String Field) {
		if(keyVersion != KeyBuilder.KEY_VERSION_1) {
			err.setLength(0);
			err.append(ApplicationMessages.getString("KeyBuilder.supportedVersionOne")); //$NON-NLS-1$
			return false;
		}
		return setFeatureXNumberOfNSMs(numberOfIPCopiesIn, err, REMOTE_IP_COPY_POS, STUPID_NON_ZERO, Field);
	}
	
	public int getRemoteIPCopyNumber() throws Exception {
		if(keyVersion != KeyBuilder.KEY_VERSION_1)
			throw new Exception(ApplicationMessages.getString("KeyBuilder.supportedVersionOne")); //$NON-NLS-1$
		return getFeatureXNumberOfNSMs(REMOTE_IP_COPY_POS);
	}
	
	public boolean isLicensedForClustering() {
		if(keyVersion != KeyBuilder.KEY_VERSION_2 && keyVersion != KeyBuilder.KEY_VERSION_3 && keyVersion != KeyBuilder.KEY_VERSION_4 
				&& keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
			return false;
		try {
			//Take the data from the 2-byte location
			int maskNum = getFeatureXNumberOfNSMs(MASK_POS);
			if((maskNum & CLUSTER_BIT) != 0)
				return true;
		}catch(Exception e) {
			return false;
		}
		return false;
	}
	
	public boolean isLicensedForSnapSch() {
		if(keyVersion != KeyBuilder.KEY_VERSION_2 && keyVersion != KeyBuilder.KEY_VERSION_3 && keyVersion != KeyBuilder.KEY_VERSION_4 
				&& keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
			return false;
		try {
			//Take the data from the 2-byte location
			int maskNum = getFeatureXNumberOfNSMs(MASK_POS);
			if((maskNum & SCHEDULER_BIT) != 0)
				return true;
		}catch(Exception e) {
			return false;
		}
		return false;
	}
	
	public boolean isLicensedForRemoteCopy() {
		if(keyVersion != KeyBuilder.KEY_VERSION_2 && keyVersion != KeyBuilder.KEY_VERSION_3 && keyVersion != KeyBuilder.KEY_VERSION_4 
				&& keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
			return false;
		try {
			//Take the data from the 2-byte location
			int maskNum = getFeatureXNumberOfNSMs(MASK_POS);
			if((maskNum & REMOTECOPY_BIT) != 0)
				return true;
		}catch(Exception e) {
			return false;
		}
		return false;
	}
	
	public boolean isLicensedForManualSnapshot() {
		if(keyVersion != KeyBuilder.KEY_VERSION_3 && keyVersion != KeyBuilder.KEY_VERSION_4 
				&& keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
			return false;
		try {
			//Take the data from the 2-byte location
			int maskNum = getFeatureXNumberOfNSMs(MASK_POS);
			if((maskNum & MANAGESNAP_BIT) != 0)
				return true;
		}catch(Exception e) {
			return false;
		}
		return false;
	}
	
	public boolean isLicensedForMultiSiteSAN() {
		if(keyVersion != KeyBuilder.KEY_VERSION_4 && keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6) 
			return false;
		try {
			//Take the data from the 2-byte location
			int maskNum = getFeatureXNumberOfNSMs(MASK_POS);
			if((maskNum & MULTISITE_BIT) != 0)
				return true;
		}catch(Exception e) {
			return false;
		}
		return false;
	}
	
	public boolean isLicensedForRMCFeatureBase()
	{
		if (keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
		{
			return false;
		}
		try
		{
			//Take the data from the 1 byte location
			int rmcInfo = getRMCValue();
			if ((rmcInfo & RMC_FEATURE_BASE) != 0)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}
	
	public boolean isLicensedForRMCFeatureVmWare()
	{
		if (keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
		{
			return false;
		}
		try
		{
			//Take the data from the 1 byte location
			int rmcInfo = getRMCValue();
			if ((rmcInfo & RMC_FEATURE_VMWARE) != 0)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}
	
	public boolean isLicensedForRMCFeatureSQL()
	{
		if (keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
		{
			return false;
		}
		try
		{
			//Take the data from the 1 byte location
			int rmcInfo = getRMCValue();
			if ((rmcInfo & RMC_FEATURE_SQL) != 0)
			{
				return true;
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return false;
	}
	
	public int getLicenseType() {
		int type = 0;
		try {
			//Take the data from the 2-byte location
			if ((getFeatureXNumberOfNSMs(MASK_POS) & LICTYPE4_BIT) != 0)
				type += 8;
			if((getFeatureXNumberOfNSMs(MASK_POS) & LICTYPE3_BIT) != 0)
				type += 4;
			if((getFeatureXNumberOfNSMs(MASK_POS) & LICTYPE2_BIT) != 0)
				type += 2;
			if((getFeatureXNumberOfNSMs(MASK_POS) & LICTYPE1_BIT) != 0)
				type += 1;
		}catch(Exception e) {
		}
		return type;
	}
	
	public int getBaseLicenseSize() {

		try {
			//Take the data from the 2-byte location
			if (keyVersion != KeyBuilder.KEY_VERSION_6)
			{
				int type = 0;
				if ((getFeatureXNumberOfNSMs(MASK_POS) & LICTYPE4_BIT) != 0)
					type += 8;
				if((getFeatureXNumberOfNSMs(MASK_POS) & LICTYPE3_BIT) != 0)
					type += 4;
				if((getFeatureXNumberOfNSMs(MASK_POS) & LICTYPE2_BIT) != 0)
					type += 2;
				if((getFeatureXNumberOfNSMs(MASK_POS) & LICTYPE1_BIT) != 0)
					type += 1;
				if (type == 0)
				{
					return 10;  
				}
			}
			int tabsize = 0;
			if((getFeatureXNumberOfNSMs(MASK_POS) & SIZEBASE3_BIT) != 0)
				tabsize += 4;
			if((getFeatureXNumberOfNSMs(MASK_POS) & SIZEBASE2_BIT) != 0)
				tabsize += 2;
			if((getFeatureXNumberOfNSMs(MASK_POS) & SIZEBASE1_BIT) != 0)
				tabsize += 1;
			switch (tabsize)
			{
				case 0:
					return 1;
				case 1:
					return 10;
				case 2:
					return 30;
				case 3:
					return 36;
				case 4:
					return 70;
				case 5:
					return 64;
				case 6:
					return 110;
				case 7:
					return 150;
				default:
					return 10;
			}
		}catch(Exception e) {
		}
		return 10;
	}
	
	public int getLicenseSizeIncrement() {

		try {
			//Take the data from the 2-byte location
			int increment = 0;
			if ((getFeatureXNumberOfNSMs(MASK_POS) & SIZEBASE3_BIT) != 0)
				increment += 4;
			if((getFeatureXNumberOfNSMs(MASK_POS) & SIZEBASE2_BIT) != 0)
				increment += 2;
			if((getFeatureXNumberOfNSMs(MASK_POS) & SIZEBASE1_BIT) != 0)
				increment += 1;
			switch (increment)
			{
				case 0:
					return 1;
				case 1:
					return 5;
				case 2:
					return 10;
				case 3:
					return 6;
				case 4:
					return 10;
				case 5:
					return 32;
				case 6:
					return 10;
				case 7:
					return 50;
				default:
					return 0;
			}
		}catch(Exception e) {
		}
		return 0;
	}
	
	public int getLicenseSizeMultiplier() {

		try {
			//Take the data from the 2-byte location
			int mult = 0;
			if((getFeatureXNumberOfNSMs(MASK_POS) & SIZEMULT2_BIT) != 0)
				mult += 2;
			if((getFeatureXNumberOfNSMs(MASK_POS) & SIZEMULT1_BIT) != 0)
				mult += 1;
			return mult;
		}catch(Exception e) {
		}
		return 0;
	}
	
	//V5 and v6
	public int getVSALicenseSize() {

		if (keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
			return 10;
		try {
			//Take the data from the 2-byte location
			if (keyVersion == KeyBuilder.KEY_VERSION_6)
			{
				if((getFeatureXNumberOfNSMs(MASK_POS) & SIZE_ENABLED_BIT) == 0)
					return 0;	//size not enabled
			}
			return getBaseLicenseSize() + 
				getLicenseSizeIncrement() * getLicenseSizeMultiplier();
		}catch(Exception e) {
		}
		return 0;	//size unknown
	}
	
	//V6 and V5, V4 & V3
	public boolean isLicensedForAutoTier() {
		if ((keyVersion != KeyBuilder.KEY_VERSION_6) && (keyVersion != KeyBuilder.KEY_VERSION_5) && 
			(keyVersion != KeyBuilder.KEY_VERSION_4) && (keyVersion != KeyBuilder.KEY_VERSION_3))
		{
			return false;
		}
		if ((keyVersion != KeyBuilder.KEY_VERSION_5) && (keyVersion != KeyBuilder.KEY_VERSION_6))
		{
			return true;
		}
		try {
			//Take the data from the 2-byte location
			return ((getFeatureXNumberOfNSMs(MASK_POS) & TIER_OFF_BIT) == 0);
		}catch(Exception e) {
		}
		return false;
	}
	
	public boolean setMaskNumber(boolean cluster, boolean snapshot, 
			boolean repLevel, boolean manageSnap, boolean multiSiteSAN, StringBuffer err, String Field) {
		String maskNumberIn = "";
		if(keyVersion != KeyBuilder.KEY_VERSION_4) {
			err.setLength(0);
			err.append(ApplicationMessages.getString("KeyBuilder.supportedVersionFour")); //$NON-NLS-1$
			return false;
		}
		int maskNum = 0;
		if(cluster)
			maskNum = maskNum|CLUSTER_BIT;
		if(snapshot)
			maskNum = maskNum|SCHEDULER_BIT;
		if(repLevel)
			maskNum = maskNum|REMOTECOPY_BIT;
		if(manageSnap)
			maskNum = maskNum|MANAGESNAP_BIT;
		if(multiSiteSAN)
			maskNum = maskNum|MULTISITE_BIT;
		maskNumberIn = maskNum + "";
		return setFeatureXNumberOfNSMs(maskNumberIn, err, MASK_POS, STUPID_NON_ZERO, Field);
	}
	
	private int CalculateSetSizeInfo(int mask, int size, int licType, StringBuffer err)
	{
		int tabSizeBase = 0;
		int tabSizeMult = 0;
		switch(size)
		{
		case 0:		//no size given, derive it from the license type
			switch(licType)
			{
			case LICENSE_TYPE_VSA_SMALL:
				tabSizeBase = 0;
				tabSizeMult = 3;
				break;
			case LICENSE_TYPE_VSA_STANDARD:
				tabSizeBase = 1;
				tabSizeMult = 0;
				break;
			case LICENSE_TYPE_VSA_LARGE:
				tabSizeBase = 2;
				tabSizeMult = 2;
				break;
			case LICENSE_TYPE_VSA_SMALL_TO_STANDARD:
				tabSizeBase = 1;
				tabSizeMult = 0;
				break;
			case LICENSE_TYPE_VSA_SMALL_TO_LARGE:
				tabSizeBase = 2;
				tabSizeMult = 2;
				break;
			case LICENSE_TYPE_VSA_STANDARD_TO_LARGE:
				tabSizeBase = 2;
				tabSizeMult = 2;
				break;
			case LICENSE_TYPE_VSA_TINY:
				tabSizeBase = 0;
				tabSizeMult = 0;
				break;
			default:
				break;
			}
			break;
		case 1:
			tabSizeBase = 0;
			tabSizeMult = 0;
			break;
		case 2:
			tabSizeBase = 0;
			tabSizeMult = 1;
			break;
		case 3:
			tabSizeBase = 0;
			tabSizeMult = 2;
			break;
		case 4:
			tabSizeBase = 0;
			tabSizeMult = 3;
			break;
		case 10:
			tabSizeBase = 1;
			tabSizeMult = 0;
			break;
		case 15:
			tabSizeBase = 1;
			tabSizeMult = 1;
			break;
		case 20:
			tabSizeBase = 1;
			tabSizeMult = 2;
			break;
		case 25:
			tabSizeBase = 1;
			tabSizeMult = 3;
			break;
		case 30:
			tabSizeBase = 2;
			tabSizeMult = 0;
			break;
		case 36:
			tabSizeBase = 3;
			tabSizeMult = 0;
			break;
		case 40:
			tabSizeBase = 2;
			tabSizeMult = 1;
			break;
		case 42:
			tabSizeBase = 3;
			tabSizeMult = 1;
			break;
		case 48:
			tabSizeBase = 3;
			tabSizeMult = 2;
			break;
		case 50:
			tabSizeBase = 2;
			tabSizeMult = 2;
			break;
		case 54:
			tabSizeBase = 3;
			tabSizeMult = 3;
			break;
		case 60:
			tabSizeBase = 2;
			tabSizeMult = 3;
			break;
		case 64:
			tabSizeBase = 5;
			tabSizeMult = 0;
			break;
		case 70:
			tabSizeBase = 4;
			tabSizeMult = 0;
			break;
		case 80:
			tabSizeBase = 4;
			tabSizeMult = 1;
			break;
		case 90:
			tabSizeBase = 4;
			tabSizeMult = 2;
			break;
		case 96:
			tabSizeBase = 5;
			tabSizeMult = 1;
			break;
		case 100:
			tabSizeBase = 4;
			tabSizeMult = 3;
			break;
		case 110:
			tabSizeBase = 6;
			tabSizeMult = 0;
			break;
		case 120:
			tabSizeBase = 6;
			tabSizeMult = 1;
			break;
		case 128:
			tabSizeBase = 5;
			tabSizeMult = 2;
			break;
		case 130:
			tabSizeBase = 6;
			tabSizeMult = 2;
			break;
		case 140:
			tabSizeBase = 6;
			tabSizeMult = 3;
			break;
		case 150:
			tabSizeBase = 7;
			tabSizeMult = 0;
			break;
		case 160:
			tabSizeBase = 5;
			tabSizeMult = 3;
			break;
		case 200:
			tabSizeBase = 7;
			tabSizeMult = 1;
			break;
		case 250:
			tabSizeBase = 7;
			tabSizeMult = 2;
			break;
		case 300:
			tabSizeBase = 7;
			tabSizeMult = 3;
			break;
		default:
			err.setLength(0);
			err.append(ApplicationMessages.getString("KeyBuilder.supportedVersionFive"));
			err.append(String.format(" - Size Base %d", size));
			return mask;
		};
		if((tabSizeBase & 0x04) != 0)
			mask |= SIZEBASE3_BIT;
		if((tabSizeBase & 0x02) != 0)
			mask |= SIZEBASE2_BIT;
		if((tabSizeBase & 0x01) != 0)
			mask |= SIZEBASE1_BIT;
		if((tabSizeMult & 0x02) != 0)
			mask |= SIZEMULT2_BIT;
		if((tabSizeMult & 0x01) != 0)
			mask |= SIZEMULT1_BIT;
		return mask;
	}
	//bool value has to be encoded into a int, basically cannot pass invalid value by bool type as argument
	private boolean setStandardInfo(boolean cluster, boolean snapshot, 
			boolean repLevel, boolean manageSnap, boolean multiSiteSAN,
			int licType, int tabSizeBase, boolean tierOff, StringBuffer err, String Field) {
		//Compose the info into one
		String maskNumberIn = "";
		int maskNum = 0;
		if(cluster)
			maskNum = maskNum|CLUSTER_BIT;
		if(snapshot)
			maskNum = maskNum|SCHEDULER_BIT;
		if(repLevel)
			maskNum = maskNum|REMOTECOPY_BIT;
		if(manageSnap)
			maskNum = maskNum|MANAGESNAP_BIT;
		if(multiSiteSAN)
			maskNum = maskNum|MULTISITE_BIT;
		if(licType == LICENSE_TYPE_VSA_HYPERCONVERGED)
			maskNum = EncodeLicenseType(maskNum, LICENSE_TYPE_VSA_LARGE);
		else
			maskNum = EncodeLicenseType(maskNum, licType);
		err.setLength(0);
		maskNum = CalculateSetSizeInfo(maskNum, tabSizeBase, licType, err);
		if(err.length() != 0)
			return false;
		if(tierOff)
			maskNum |= TIER_OFF_BIT;
		maskNumberIn = maskNum + "";
		return setFeatureXNumberOfNSMs(maskNumberIn, err, MASK_POS, STUPID_NON_ZERO, Field);
	}
	
	private int EncodeLicenseType(int maskNum, int licType)
	{
		if((licType & 0x08) != 0)
			maskNum |= LICTYPE4_BIT;
		if((licType & 0x04) != 0)
			maskNum |= LICTYPE3_BIT;
		if((licType & 0x02) != 0)
			maskNum |= LICTYPE2_BIT;
		if((licType & 0x01) != 0)
			maskNum |= LICTYPE1_BIT;
		return maskNum;
	}
	
	public boolean placeStartDate(int days, StringBuffer err, String Field) {
		if(setFeatureXNumberOfNSMs(((int)days) + "", err, START_DATE_POS, STUPID_NON_ZERO, Field) == false)
			return false;
		if(keyVersion == KeyBuilder.KEY_VERSION_5) {
			if(setFeatureXNumberOfNSMs(((int)days) + "", err, START_DATE_POS_COPY, STUPID_NON_ZERO, Field) == false)
				return false;
		}
		return true;
	}
	
	public boolean placeEndDate(int days, StringBuffer err, String Field) {
		if(setFeatureXNumberOfNSMs(((int)days) + "", err, END_DATE_POS, STUPID_NON_ZERO, Field) == false)
			return false;
		if(keyVersion == KeyBuilder.KEY_VERSION_5) {
			if(setFeatureXNumberOfNSMs(((int)days) + "", err, END_DATE_POS_COPY, STUPID_NON_ZERO, Field) == false)
				return false;
		}
		return true;
	}
	
	private int getIntVal(int location)
	{
		int val1 = ((int)licArray[location] & 0x00FF);
		int val2 = ((int)licArray[location+1] & 0x00FF);
		int newInt = (val1 << 8) + val2;
		return newInt;
	}
	
	public boolean getValidDates(Calendar startDateOut, Calendar endDateOut) {
		boolean found = true;
		try {
			switch(getExternalVersionNumber()) {
			case KeyBuilder.KEY_VERSION_5:
				find_good_date:
				{
					//NOTE: the V5 start and end dates are stored in 2 different locations, and should have the same value
					int dateInt1 = getIntVal(START_DATE_POS);
					int dateInt2 = getIntVal(START_DATE_POS_COPY);
					if(dateInt1 == dateInt2)
					{
						startDateOut.set(LICENSE_BASE, Calendar.JANUARY, dateInt1+1);
					} else {
						found = false;
						break find_good_date;
					}
					dateInt1 = getIntVal(END_DATE_POS);
					dateInt2 = getIntVal(END_DATE_POS_COPY);
					if(dateInt1 == dateInt2)
					{
						endDateOut.set(LICENSE_BASE, Calendar.JANUARY, dateInt1+1);
					} else {
						found = false;
						break find_good_date;
					}
				}
				if(!found)
				{
					startDateOut.set(DEFAULT_LICENSE_YEAR, DEFAULT_LICENSE_MONTH, DEFAULT_LICENSE_DAY);
					endDateOut.set(DEFAULT_LICENSE_YEAR+3, DEFAULT_LICENSE_MONTH, DEFAULT_LICENSE_DAY);
				}
				break;
			case KeyBuilder.KEY_VERSION_6:
				//NOTE: V6 stores the start and end dates only once
				startDateOut.set(LICENSE_BASE, Calendar.JANUARY, 1+getIntVal(START_DATE_POS));
				endDateOut.set(LICENSE_BASE, Calendar.JANUARY, 1+getIntVal(END_DATE_POS));
				break;
			default:
				return false;
			};
			return true;
		} catch(Exception e) {
		}	
		return false;
	}
	
	private boolean checkUniqueMatch(KeyBuilder exakey, String matchMAC, StringBuffer err)
	{
		String mac = matchMAC.replaceAll("-", ""); //$NON-NLS-1$//$NON-NLS-2$
		mac = mac.replaceAll(":", ""); //$NON-NLS-1$//$NON-NLS-2$
		for(int i = 0; i < 6; i++)
		{
			byte macvalue = exakey.getByteVal(MD5_START_POS + i);
			byte tmp = hexToByte(mac.substring(i * 2, i * 2 + 2)).byteValue();
			if(tmp != macvalue)
			{
				err.setLength(0);
				err.append("Existing key error");
				return false;
			}
		}
		return true;
	}
	private boolean allowSANiQUpgrade(StringBuffer err, String oldKey, String matchMAC, String upLicVer, String Field)
	{
		try
		{
			KeyBuilder exakey = new KeyBuilder(oldKey);
			switch(exakey.getExternalVersionNumber()) {
				case KeyBuilder.KEY_VERSION_5:
				case KeyBuilder.KEY_VERSION_6:
				break;
				default:
					err.setLength(0);
					err.append("Incorrect version error");
					return false;	//not supported
			}
			int oldLicType = exakey.getLicenseType();
			if(oldLicType == LICENSE_TYPE_NSM)
			{
				err.setLength(0);
				err.append("Incorrect type error");
				return false;	//not supported
			}
			float version = 0;
			try {
				version = Float.parseFloat(upLicVer);
			} catch(Exception e) {
				err.setLength(0);
				err.append("Upgrade version error");
				return false;
			}
			if((version < 1) || (version > 63))
			{
				err.setLength(0);
				err.append("Upgrade version error");
				return false;
			}
			if(!checkUniqueMatch(exakey, matchMAC, err))
				return false;
			this.copyExistingNew(exakey);
			int newType = simplifyLicenseType(oldLicType);
			if(newType != oldLicType)
			{
				int newMaskNum = (exakey.getByteVal(MASK_POS) << 8) + (exakey.getByteVal(MASK_POS+1) & 0x00FF);
				
				newMaskNum &= ~LICTYPE4_BIT;
				newMaskNum &= ~LICTYPE3_BIT;
				newMaskNum &= ~LICTYPE2_BIT;
				newMaskNum &= ~LICTYPE1_BIT;
				int newInt = EncodeLicenseType(newMaskNum, newType);
				setFeatureXNumberOfNSMs(newInt + "", err, MASK_POS, STUPID_NON_ZERO, Field);
			}
			licArray[UPGRADEABLE_POS] = (byte)(((0x80|((int)version << 1)) & 0xFF));
			return true;
		}
		catch(Exception e)
		{
			err.setLength(0);
			err.append("Current key error");
			return false;	//bad existing key
			
		}
	}
	private boolean allowRekey(StringBuffer err, String oldKey, String matchMAC, String Field)
	{
		try
		{
			KeyBuilder exakey = new KeyBuilder(oldKey);
			switch(exakey.getExternalVersionNumber()) {
			case KeyBuilder.KEY_VERSION_4:
			case KeyBuilder.KEY_VERSION_5:
			case KeyBuilder.KEY_VERSION_6:
				break;
			default:
				err.setLength(0);
				err.append("Incorrect version error");
				return false;	//not supported
			}
			int oldLicType = exakey.getLicenseType();
			this.copyExistingNew(exakey);
			int newType = simplifyLicenseType(oldLicType);
			if(newType != oldLicType)
			{
				int newMaskNum = (exakey.getByteVal(MASK_POS) << 8) + (exakey.getByteVal(MASK_POS+1) & 0x00FF);
				
				newMaskNum &= ~LICTYPE4_BIT;
				newMaskNum &= ~LICTYPE3_BIT;
				newMaskNum &= ~LICTYPE2_BIT;
				newMaskNum &= ~LICTYPE1_BIT;
				int newInt = EncodeLicenseType(newMaskNum, newType);
				setFeatureXNumberOfNSMs(newInt + "", err, MASK_POS, STUPID_NON_ZERO, Field);
			}
			return true;
		}
		catch(Exception e)
		{
			err.setLength(0);
			err.append("Current key error");
			return false;	//bad existing key
			
		}
	}
	public int simplifyLicenseType(int oldType)
	{
		//map the upgrade license types to the type they upgrade to
		if(oldType == LICENSE_TYPE_VSA_SMALL_TO_STANDARD)
			oldType = LICENSE_TYPE_VSA_STANDARD;
		else if((oldType == LICENSE_TYPE_VSA_SMALL_TO_LARGE) || 
				(oldType == LICENSE_TYPE_VSA_STANDARD_TO_LARGE))
			oldType = LICENSE_TYPE_VSA_LARGE;
		return oldType;
	}
	
	public boolean setMaskNumber(Integer cluster, Integer snapshot, 
				Integer repLevel, Integer manageSnap, Integer multiSiteSAN, int licenseType, 
				Integer tabSizeBase, Integer tierOff,
				StringBuffer err, String startDate, String duration, String oldKey, String upLicVer, String matchMAC, String EONString, String Field, Integer RMC)
	{
		if(keyVersion != KeyBuilder.KEY_VERSION_5)
		{
			err.setLength(0);
			err.append("This action is only supported in version 5");
			err.append(" Key Version");
			return false;
		}
		if(licenseType == LICENSE_TYPE_ALLOW_UPGRADE)
		{
			//Create Allow SAN/iQ Upgrade license key
			return allowSANiQUpgrade(err, oldKey, matchMAC, upLicVer, Field);
		}
		else if(licenseType == LICENSE_TYPE_RE_KEY)
		{
			//extract the features from the old key, but recalculate the type (simplify.)
			return allowRekey(err, oldKey, matchMAC, Field);
		}
		else if(licenseType == LICENSE_TYPE_VSA_HYPERCONVERGED)
		{
			startDate = "20150701";
			duration = "25Y";
			//set the default hyperconverged properties
			return generate5Key(cluster, snapshot, repLevel, manageSnap, multiSiteSAN, LICENSE_TYPE_VSA_HYPERCONVERGED, 50, 0, err, startDate, duration, upLicVer, matchMAC, Field, EONString, RMC);
		}
		else if(licenseType < LICENSE_TYPE_NSM || licenseType > LICENSE_TYPE_VSA_TINY)
		{
			err.setLength(0);
			err.append("This action is not supported in version 5");
			err.append(String.format(" License Type %d", licenseType));
			return false;
		}
		else if(licenseType == LICENSE_TYPE_NSM)
		{
			return generate5Key(cluster, snapshot, repLevel, manageSnap, multiSiteSAN, licenseType, tabSizeBase, tierOff, err, startDate, duration, upLicVer, matchMAC, Field, EONString, RMC);
		}
		//Get from existing key
		else if(oldKey != null && licenseType != LICENSE_TYPE_VSA_TINY)
		{
			try
			{
				KeyBuilder exakey = new KeyBuilder(oldKey);
				if(!checkUniqueMatch(exakey, matchMAC, err))
					return false;	//bad existing key
				//Possibly upgrade license (VSA only)
				int oldKeyType = simplifyLicenseType(licenseType);
				if(exakey.getExternalVersionNumber() != keyVersion)
				{
					return generate5Key(cluster, snapshot, repLevel, manageSnap, multiSiteSAN, oldKeyType, tabSizeBase, tierOff, err, startDate, duration, upLicVer, matchMAC, Field, EONString, RMC);
				}
				//Try to extend existing trial or license
				int oldType = exakey.getLicenseType();
				oldType = simplifyLicenseType(oldType);
				Calendar oldStartDate = Calendar.getInstance();
				Calendar oldEndDate = Calendar.getInstance();
				oldStartDate.clear();
				oldEndDate.clear();
				if(exakey.getValidDates(oldStartDate, oldEndDate) == false)
				{
					err.setLength(0);
					err.append("Valid date error");
					return false;	//could not read valid dates
				}
				Calendar newStartDate = Calendar.getInstance();
				if(getStartDate(newStartDate, startDate, err) == false)
					return false;
				Calendar newEndDate = Calendar.getInstance();
				newEndDate.clear();
				newEndDate.set(
						newStartDate.get(Calendar.YEAR), 
						newStartDate.get(Calendar.MONTH), 
						newStartDate.get(Calendar.DATE));
				if(CalculateEndDate(newStartDate, newEndDate, duration, err, licenseType)==false)
					return false;
				int newEndDays = getDaysFrom2000(newEndDate);
				//Check for illegal upgrade request
				if(oldKeyType != licenseType)
				{
					//Verify that this is legal
					if(licenseType == LICENSE_TYPE_VSA_STANDARD_TO_LARGE)
					{
						if(oldType != LICENSE_TYPE_VSA_STANDARD)
						{
							err.setLength(0);
							err.append("Invalid upgrade error");
							return false;
						}
					}
					else
					{
						if(oldType != LICENSE_TYPE_VSA_SMALL)
						{
							err.setLength(0);
							err.append("Invalid upgrade error");
							return false;
						}
					}
					int newDuration = newEndDays - getDaysFrom2000(newStartDate);
					int oldDuration = getDaysFrom2000(oldEndDate) - getDaysFrom2000(oldStartDate);
					if((newDuration) > (oldDuration+2))	//+2 days for trial
					{
						err.setLength(0);
						err.append("Invalid upgrade duration");
						return false;
					}
					int oldEndDays = getDaysFrom2000(oldEndDate);
					if(oldEndDays > newEndDays)
					{
						err.setLength(0);
						err.append("Invalid upgrade length");
						return false;
					}
					return generate5Key(cluster, snapshot, repLevel, manageSnap, multiSiteSAN, oldKeyType, tabSizeBase, tierOff, err, startDate, duration, upLicVer, matchMAC, Field, EONString, RMC);
				}
				else if(oldType != oldKeyType)
				{
					//Switching between trial and full license
					return generate5Key(cluster, snapshot, repLevel, manageSnap, multiSiteSAN, oldKeyType, tabSizeBase ,tierOff, err, startDate, duration, upLicVer, matchMAC, Field, EONString, RMC);
				}
				else if(newStartDate.getTimeInMillis() > oldEndDate.getTimeInMillis())
				{
					//no overlap, switching to new date
					return generate5Key(cluster, snapshot, repLevel, manageSnap, multiSiteSAN, oldKeyType, tabSizeBase, tierOff, err, startDate, duration, upLicVer, matchMAC, Field, EONString, RMC);
				}
				//Do an overwrite
				copyExistingNew(exakey);
				//calculate start and end days
				if(placeStartDate(getDaysFrom2000(oldStartDate), err, Field) == false)
					return false;
				if(CalculateEndDate(oldStartDate, oldEndDate, duration, err, licenseType)==false)
					return false;
				if(placeEndDate(getDaysFrom2000(oldEndDate), err, Field) == false)
					return false;
				if(placeEONString(EONString, err, Field)==false) {
					return false;
				}
				return true;
			} catch(Exception e) {
				err.setLength(0);
				err.append("Current key error");
				return false;	//bad existing key
			}
		}
		else
			return generate5Key(cluster, snapshot, repLevel, manageSnap, multiSiteSAN, licenseType, tabSizeBase, tierOff, err, startDate, duration, upLicVer, matchMAC, Field, EONString, RMC);
	}
	
	private boolean generate5Key(Integer cluster, Integer snapshot, 
			Integer repLevel, Integer manageSnap, Integer multiSiteSAN, int licenseType, 
			Integer tabSizeBase, Integer tierOff,
			StringBuffer err, String startDate, String duration, String upLicVer, String matchMAC, String Field, String EONString, Integer RMC)
	{
		boolean c = (cluster.intValue() > 0) ? true : false;
		boolean s = (snapshot.intValue() > 0) ? true : false;
		boolean r = (repLevel.intValue() > 0) ? true : false;
		boolean m = (manageSnap.intValue() > 0) ? true : false;
		boolean ms = (multiSiteSAN.intValue() > 0) ? true : false;
		int to = tabSizeBase.intValue();
		boolean toff = false;
		if(tierOff != null)
		{
			toff = (tierOff.intValue() > 0) ? true : false;
		}
		if(setStandardInfo(c, s, r, m, ms, licenseType, to, toff, err, Field)==false)
			return false;
		if(licenseType == LICENSE_TYPE_NSM)
		{
			//NSM uses no time information
			licArray[UPGRADEABLE_POS] = 0;
			placeRMC(RMC, err);
			return placeEONString(EONString, err, Field);
		}
		
		Calendar startDate1 = Calendar.getInstance();
		if(getStartDate(startDate1, startDate, err) == false)
			return false;
		if(placeStartDate(getDaysFrom2000(startDate1), err, Field) == false)
			return false;
		
		Calendar endDate1 = Calendar.getInstance();
		endDate1.clear();
		endDate1.set(
				startDate1.get(Calendar.YEAR), 
				startDate1.get(Calendar.MONTH), 
				startDate1.get(Calendar.DATE));
		if(CalculateEndDate(startDate1, endDate1, duration, err, licenseType)==false)
			return false;
		if(placeEndDate(getDaysFrom2000(endDate1), err, Field) == false)
			return false;
		placeRMC(RMC, err);
		licArray[UPGRADEABLE_POS] = 0;
		return placeEONString(EONString, err, Field);
	}
	
	public boolean setMaskNumber(Integer tabSizeBase,
					StringBuffer err, String startDate, String duration, String upLicVer, String matchMAC, String EONString, String Field, Integer RMC, String featureSuiteStr, Integer maxNumVMHosts, Integer licenseSource) {
		if(keyVersion != KeyBuilder.KEY_VERSION_6) {
			err.setLength(0);
			err.append("This action is only supported in version 6");
			err.append(" Key Version");
			return false;
		} 
		//generate 
		return generate6Key(tabSizeBase, err, startDate, duration, upLicVer, matchMAC, Field, EONString, RMC, featureSuiteStr, maxNumVMHosts, licenseSource);
	}
	
	private boolean generate6Key(Integer tabSizeBase, StringBuffer err,
			String startDate, String duration, String upLicVer,
			String matchMAC, String Field, String EONString, Integer RMC,
			String featureSuiteStr, Integer maxNumVMHosts, Integer licenseSource) 
	{
		//size base and multiplier are encoded as in v5; a size of zero leaves the size disabled
        int maskNum = 0;
        if(tabSizeBase != 0)
        {
        	err.setLength(0);
        	//tabSizeBase is also the model
			maskNum = CalculateSetSizeInfo(maskNum, tabSizeBase, 0, err);
        	if(err.length() != 0)
				return false;
        	maskNum |= SIZE_ENABLED_BIT;	//mark that the size is enabled
        }
        if(setFeatureXNumberOfNSMs(maskNum + "", err, MASK_POS, STUPID_NON_ZERO, Field) == false)
			return false;
		Calendar startDate1 = Calendar.getInstance();
		if(getStartDate(startDate1, startDate, err) == false)
			return false;
		if(placeStartDate(getDaysFrom2000(startDate1), err, Field) == false)
			return false;
		if("".equals(duration)) {
			if(placeEndDate(0, err, Field) == false)
				return false;
		} else {
			Calendar endDate1 = Calendar.getInstance();
			endDate1.clear();
			endDate1.set(
					startDate1.get(Calendar.YEAR), 
					startDate1.get(Calendar.MONTH), 
					startDate1.get(Calendar.DATE));
			if(CalculateEndDate(startDate1, endDate1, duration, err, 0)==false)
				return false;
			if(placeEndDate(getDaysFrom2000(endDate1), err, Field) == false)
				return false;
		}
		placeRMC(RMC, err);
		licArray[UPGRADEABLE_POS] = 0;  //not used
		licArray[MINOR_VERSION_POS] = 1; //hard coded minor version to 1
		if(maxNumVMHosts != null) {
			licArray[MAX_NODES_POS] = (byte)(maxNumVMHosts.intValue()&0xFF);
		}
		else{
			licArray[MAX_NODES_POS] = 0; // set it to 0 if maxnodes is not given
		}
		if(licenseSource != null) {
			licArray[LICENSE_SOURCE] = (byte)(licenseSource.intValue()&0xFF);
		}
		else{
			licArray[LICENSE_SOURCE] = 0; // set it to 0 if licenseSource is not given
		}
		if(setFeatureXNumberOfNSMs(featureSuiteStr, err, FEATURE_SUITE_POS, STUPID_NON_ZERO, Field)==false) {
			return false;
		}
		return placeEONString(EONString, err, Field);
	}

	private boolean placeRMC(Integer RMC, StringBuffer err)
	{
		if(RMC == null)
			RMC = Integer.valueOf(0);
		licArray[RMC_POS] = (byte)(RMC.intValue() & 0xFF);
		if(keyVersion == KeyBuilder.KEY_VERSION_5) {
			licArray[RMC_POS_COPY] = (byte)(RMC.intValue() & 0xFF);
			licArray[RMC_POS_COPY2] = (byte)(RMC.intValue() & 0xFF);
		}
		return true;
	}
	
	
	private boolean placeEONString(String EONString, StringBuffer err, String Field)
	{
		if(EONString == null || EONString.length() > MAX_EON_LENGTH)
		{
			//no usable EON, fill its area with random padding
			licArray[EON_LENGTH] = (byte)0;
			tweakPadding(EON_POS, RMC_POS);
		}
		else
		{
			//just use char codes for now
			licArray[EON_LENGTH] = (byte)EONString.length();
			for (int i=0; i < EONString.length(); i++)
			{
				licArray[EON_POS + i] = (byte)EONString.charAt(i);
			}
		}
		return true;
	}
	
	private boolean getStartDate(Calendar startDate, String startDateString, StringBuffer err) {
		Calendar currentDate = Calendar.getInstance();
		startDate.clear();
		startDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
		if(startDateString != null && !startDateString.isEmpty()) {
			if(DecodeStartDate(startDate, startDateString, err) == false)
				return false;
		}
		return true;
	}
	
	private boolean DecodeStartDate(Calendar startDate, String startDateString, StringBuffer err) {
		//format YYYYMMDD
		String sub1 = startDateString.replaceAll("-", ""); //$NON-NLS-1$//$NON-NLS-2$
		sub1 = sub1.replaceAll("/", ""); //$NON-NLS-1$//$NON-NLS-2$
		String tmpString;
		if(sub1.length() != 8) {
			err.setLength(0);
			err.append("Start date not correct");
			return false;
		}
		try {
			tmpString = sub1.substring(0, 4);	//year
			int year = Integer.parseInt(tmpString);
			tmpString = sub1.substring(4, 6);	//month
			int month = Integer.parseInt(tmpString) - 1;
			tmpString = sub1.substring(6, 8);	//date
			int date = Integer.parseInt(tmpString);
			startDate.clear();
			startDate.set(year, month, date);
			if((year != startDate.get(Calendar.YEAR)) ||
				(month != startDate.get(Calendar.MONTH)) ||
				(date != startDate.get(Calendar.DATE))) {
				err.setLength(0);
				err.append("Start date incorrect");
				return false;
			}
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(2000, Calendar.JANUARY, 1);
			if(cal.getTimeInMillis() > startDate.getTimeInMillis()) {
				err.setLength(0);
				err.append("Start date invalid");
				return false;
			}
			return true;
		}catch(Exception e) {
		}
		err.setLength(0);
		err.append("Start date error");
		return false;
	}
	
	private boolean CalculateEndDate(Calendar startDate, Calendar endDate, String duration, StringBuffer err, int licenseType) {
		try {
			if(duration == null || duration.isEmpty())
			{
				//Defaults
				endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR)+3);
			}
			else
			{
				char lastChar = duration.charAt(duration.length()-1);
				if((lastChar == 'y') || (lastChar == 'Y'))
				{
					if(duration.length() == 1) {
						err.setLength(0);
						err.append("License duration not correctly specified");
						return false;
					}
					int addYears = Integer.parseInt(duration.substring(0, duration.length()-1));
					if(addYears < 0)
					{
						err.setLength(0);
						err.append("License year negative");
						return false;
					}
					endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR)+addYears);
				}
				else if((lastChar == 'm') || (lastChar == 'M'))
				{
					if(duration.length() == 1) {
						err.setLength(0);
						err.append("License duration not correctly specified");
						return false;
					}
					int addMonth = Integer.parseInt(duration.substring(0, duration.length()-1));
					if(addMonth < 0)
					{
						err.setLength(0);
						err.append("License month negative");
						return false;
					}
					endDate.set(Calendar.MONTH, endDate.get(Calendar.MONTH)+addMonth);
				}
				else
				{
					int addDays = Integer.parseInt(duration);
					if(addDays < 0)
					{
						err.setLength(0);
						err.append("License day negative");
						return false;
					}
					endDate.set(Calendar.DATE, endDate.get(Calendar.DATE)+addDays);
				}
			}
			if(licenseType == LICENSE_TYPE_VSA_HYPERCONVERGED)
			{
				//hyperconverge license is not tied to the 6 year limit.
				return true;
			}
			//verify that the new end date is not too long, measured from today and from the start date
			Calendar maxDate = Calendar.getInstance();
			Calendar curDate = Calendar.getInstance();
			curDate.clear();
			curDate.set(maxDate.get(Calendar.YEAR)+MAX_REMAINING_YEARS, maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DATE));
			if(curDate.getTimeInMillis() >= endDate.getTimeInMillis())
			{
				return true;	//allow
			}
			startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR)+MAX_REMAINING_YEARS);
			if(startDate.getTimeInMillis() >= endDate.getTimeInMillis())
			{
				return true;	//allow
			}
			err.setLength(0);
			err.append("The application of this license would cause the remaining License duration to be longer then "+MAX_REMAINING_YEARS+" years.");
			return false;
		} catch(Exception e) {
		}
		err.setLength(0);
		err.append("License duration error");
		return false;
	}
	
	private int getDaysFrom2000(Calendar cal) {
		//if startDate is outside valid range, it won't do any harm in actual calculation (just the date range is wrong to define start date)
		//The end date has to be within range to get correct days separation between start & end dates
		int daysTotal = 0;
		//Work backwards to the start of time
		Calendar workDate = Calendar.getInstance();
		workDate.clear();
		workDate.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		while(workDate.get(Calendar.YEAR) >= LICENSE_BASE) {
			daysTotal += workDate.get(Calendar.DAY_OF_YEAR);
			workDate.set(workDate.get(Calendar.YEAR) - 1, 11, 31);
		}
		return daysTotal-1;
	}
	
	public int getMaskNumber() throws Exception {
		if((keyVersion != KeyBuilder.KEY_VERSION_2) && (keyVersion != KeyBuilder.KEY_VERSION_3) &&
				(keyVersion != KeyBuilder.KEY_VERSION_4) && (keyVersion != KeyBuilder.KEY_VERSION_5)  && (keyVersion != KeyBuilder.KEY_VERSION_6))
			throw new Exception(ApplicationMessages.getString("KeyBuilder.supportedTwoThreeFour")); //$NON-NLS-1$
		return getFeatureXNumberOfNSMs(MASK_POS);
	}
	
	private boolean setInternalVersionNumber(int versionNumberIn, StringBuffer err, String Field) {
		if((keyVersion != KeyBuilder.KEY_VERSION_2) && (keyVersion != KeyBuilder.KEY_VERSION_3) &&
				(keyVersion != KeyBuilder.KEY_VERSION_4) && (keyVersion != KeyBuilder.KEY_VERSION_5)
				&& (keyVersion != KeyBuilder.KEY_VERSION_6))
		{
			err.setLength(0);
			err.append(ApplicationMessages.getString("KeyBuilder.supportedTwoThreeFour")); //$NON-NLS-1$
			return false;
		}
		return setFeatureXNumberOfNSMs(versionNumberIn + "", err, VER_POS, STUPID_NON_ZERO_VALUE, Field);
	}
	
	public boolean doInternalTamperingTest(byte expectedVersion) throws Exception {
		if((keyVersion != KeyBuilder.KEY_VERSION_2) && (keyVersion != KeyBuilder.KEY_VERSION_3) &&
				(keyVersion != KeyBuilder.KEY_VERSION_4) && (keyVersion != KeyBuilder.KEY_VERSION_5) && (keyVersion != KeyBuilder.KEY_VERSION_6))
			throw new Exception(ApplicationMessages.getString("KeyBuilder.supportedTwoThreeFour")); //$NON-NLS-1$
		if(licArray[STUPID_NON_ZERO] != STUPID_NON_ZERO_VALUE)
			return false;
		if(getFeatureXNumberOfNSMs(VER_POS) != expectedVersion)
			return false;
		return true;
	}

	private boolean setFeatureXNumberOfNSMs(String numberOfNSMsIn, StringBuffer err, int startIn, int stupidNonZeroIn, String Field)
	{
		if(numberOfNSMsIn == null || numberOfNSMsIn.length() < 1)
			numberOfNSMsIn = "0"; //$NON-NLS-1$
		int numberOfNSMs = 0;
		try {
			numberOfNSMs = Integer.parseInt(numberOfNSMsIn);
		}catch(Exception e) {
			err.setLength(0);
			err.append(ApplicationMessages.getString("KeyBuilder.parsingFailed")); //$NON-NLS-1$
			return false;
		}
		if((numberOfNSMs < stupidNonZeroIn) || (numberOfNSMs > MAX_NSM_NUM)) {
			err.setLength(0);
			err.append(ApplicationMessages.getFormattedString("KeyBuilder.licenseValues", new Object[] {Field, Integer.valueOf(stupidNonZeroIn), Integer.valueOf(MAX_NSM_NUM)})); //$NON-NLS-1$
			return false;
		}
		try {
			licArray[startIn+0] = (byte)((numberOfNSMs >> 8) & 0x0FF);
			licArray[startIn+1] = (byte)((numberOfNSMs >> 0) & 0x0FF);
		}catch(Exception e) {
			err.setLength(0);
			err.append(ApplicationMessages.getString("KeyBuilder.assignLocationOutOfBounds")); //$NON-NLS-1$
			return false;
		}
		return true;
	}
	
	
	private int getFeatureXNumberOfNSMs(int startIn) throws Exception {
		if((startIn+0 >= licArray.length) || ((startIn+0) <= -1) ||
				(startIn+1 >= licArray.length) || ((startIn+1) <= -1))
			throw new Exception(ApplicationMessages.getString("KeyBuilder.outsideArrayLength")); //$NON-NLS-1$
		return (((licArray[startIn+0] << 8) & 0x0FF00) + ((licArray[startIn+1] << 0) & 0x0FF));
	}
	
	public boolean isOverrideUpgradable() throws Exception {
		if(keyVersion != KeyBuilder.KEY_VERSION_5 && keyVersion != KeyBuilder.KEY_VERSION_6)
			return false;
		int findCS = licArray[CHECKSUM_POS] & 0x0FF;
		int calcCS = getChecksum();
		if(findCS != calcCS)
			return false;
		if((licArray[UPGRADEABLE_POS] & (byte)0x80) != (byte)0)
			return true;	//just trust the number
		return false;
	}
	//get the upgrade version
	public int getLicensedUpgradeVersion() throws Exception {
		if((keyVersion != KeyBuilder.KEY_VERSION_5) && (keyVersion != KeyBuilder.KEY_VERSION_6) )
			return 0;
		int findCS = licArray[CHECKSUM_POS] & 0x0FF;
		int calcCS = getChecksum();
		if(findCS != calcCS)		//not valid
			return 0;
		int tmpCh = (int)licArray[UPGRADEABLE_POS];
		if((tmpCh & 0x80) != 0)	//just trust the setting
			return (tmpCh >> 1) & 0x3F;
		return 0;
	}
	
	public boolean isEONAvailable() throws Exception {
		if((keyVersion != KeyBuilder.KEY_VERSION_5) && (keyVersion != KeyBuilder.KEY_VERSION_6) )
			return false;
		int findCS = licArray[CHECKSUM_POS] & 0x0FF;
		int calcCS = getChecksum();
		if(findCS != calcCS)		//not valid
			return false;
		if(licArray[EON_LENGTH] != (byte)0)	//belive this is easy way to validate
			return true;
		return false;
	}
	
	
	public int getFeatureSuiteValue() {
		if((keyVersion != KeyBuilder.KEY_VERSION_6))
			return 0;
		return getIntVal(FEATURE_SUITE_POS);
	}
	
	public int getLicenseSourceValue() {
		if((keyVersion != KeyBuilder.KEY_VERSION_6))
			return 0;
		return licArray[LICENSE_SOURCE] & (0xFF);
	}
	
	public String getEONValue() throws Exception {
		int findCS = licArray[CHECKSUM_POS] & 0x0FF;
		int calcCS = getChecksum();
		String retString = "";
		if(findCS != calcCS)		//not valid
			return retString;
		if(licArray[EON_LENGTH] != 0) {
			for(int i = 0; i < licArray[EON_LENGTH]; i++) {
				retString += (char)(licArray[EON_POS + i]);
			}
		}
		return retString;
	}
	
	public int getRMCValue() throws Exception {
		int findCS = licArray[CHECKSUM_POS] & 0x0FF;
		int calcCS = getChecksum();
		int RMC = 0;
		int tmpRMC, tmpRMC2, tmpRMC3;
		if(findCS != calcCS)		//not valid
			return RMC;
		tmpRMC = licArray[RMC_POS] & 0xFF;
		tmpRMC2 = licArray[RMC_POS_COPY] & 0xFF;
		tmpRMC3 = licArray[RMC_POS_COPY2] & 0xFF;
		if(keyVersion == KeyBuilder.KEY_VERSION_6) {
			RMC = tmpRMC;
		} else if (tmpRMC == tmpRMC2 &&  tmpRMC == tmpRMC3) {
			RMC = tmpRMC;
		}
		return RMC;
	}

}
