package com.selrenor.scc.dbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Address and mask parsing of System_Inet. */
public class System_InetTest {

    @Test
    public void parsesAddressAndMask() {
        assertEquals("192.168.10.5", new System_Inet("192.168.10.5").fromLongToString());
        assertEquals("192.168.10.0", System_Inet.getSpecialAddressAllZeroes("192.168.10.5", "255.255.255.240"));
        assertEquals("192.168.10.15", System_Inet.getSpecialAddressAllOnes("192.168.10.5", "255.255.255.240"));
        assertTrue(System_Inet.isSpecialCaseAllZeroesOnes("192.168.10.15", "255.255.255.240"));
        assertFalse(System_Inet.isSpecialCaseAllZeroesOnes("192.168.10.5", "255.255.255.240"));
        System_Inet mask = new System_Inet("255.255.255.0");
        assertTrue(System_Inet.sameSubnet(new System_Inet("10.0.1.7"), new System_Inet("10.0.1.200"), mask));
        assertFalse(System_Inet.sameSubnet(new System_Inet("10.0.1.7"), new System_Inet("10.0.2.7"), mask));
    }

    @Test(expected = NumberFormatException.class)
    public void refusesMalformedAddress() {
        new System_Inet("192.168.x.1");
    }
}
