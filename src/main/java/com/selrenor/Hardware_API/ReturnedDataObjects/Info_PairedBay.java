/*
 * Immutable pair of strings set once by the constructor: the couplet name first, then the peer's
 * address.
 */
package com.selrenor.Hardware_API.ReturnedDataObjects;

/** The couplet a system belongs to and its peer's address. */
public class Info_PairedBay {
    private final String coupletName, peerAddress;

    public Info_PairedBay(String coupletName, String peerAddress) {
        this.coupletName = coupletName;
        this.peerAddress = peerAddress;
    }
}
