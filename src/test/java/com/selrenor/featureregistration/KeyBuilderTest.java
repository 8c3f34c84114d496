/*
 * Checks each refusal by KeyBuilder against its localized message: refusal returns the message of
 * the exception the constructor throws, and fails the test if the key is accepted.
 */
package com.selrenor.featureregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selrenor.i18n.ApplicationMessages;

import org.junit.Test;

public class KeyBuilderTest {

    private static String refusal(String key) {
        try {
            new KeyBuilder(key);
        } catch (Exception e) {
            return e.getMessage();
        }
        fail("key accepted: " + key);
        // fail throws, so this line never runs; Java still needs a return here.
        return null;
    }

    @Test
    public void refusesBadVersionNonHexAndEveryKeyTheMissingCodecCannotRead() {
        assertEquals(ApplicationMessages.getString("KeyBuilder.licenseKeyVersion"), refusal("07-0102-0304"));
        assertEquals(ApplicationMessages.getString("KeyBuilder.couldNotDetermineVersion"), refusal("XY-0102"));
        assertEquals(ApplicationMessages.getString("KeyBuilder.couldNotConvertHex"), refusal("06-01ZZ-0304"));
        assertEquals(ApplicationMessages.getString("KeyBuilder.incorrectLength"), refusal("06-010"));
        // Builds "06" followed by 64 groups alternating "-A5" and "3C", 162 characters in all; the
        // key is well formed, and only the missing codec refuses it.
        StringBuilder wellFormed = new StringBuilder("06");
        for (int i = 0; i < 64; i++) {
            wellFormed.append(i % 2 == 0 ? "-A5" : "3C");
        }
        assertEquals(ApplicationMessages.getString("Keys.codecMissing"), refusal(wellFormed.toString()));
    }
}
