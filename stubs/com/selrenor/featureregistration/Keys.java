package com.selrenor.featureregistration;

import com.selrenor.i18n.ApplicationMessages;

/**
 * Stand-in for the licence key codec, which is not in the first commit and is not written here.
 * It encodes and decodes nothing: both calls return null with the reason in err, so every
 * licence key is refused.
 */
public class Keys {
    public Keys() {
    }

    public byte[] encodeArray(byte[] plain, StringBuffer err) {
        err.append(ApplicationMessages.getString("Keys.codecMissing")); //$NON-NLS-1$
        return null;
    }

    public byte[] decodeArray(byte[] encoded, StringBuffer err) {
        err.append(ApplicationMessages.getString("Keys.codecMissing")); //$NON-NLS-1$
        return null;
    }
}
