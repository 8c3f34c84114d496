package com.selrenor.upgrade;

/**
 * Stand-in for the expected package signature of the old upgrade server, which is not in the
 * first commit. The value comes from the system property upgrade.signature
 * (java -Dupgrade.signature=...). With none set there is no expected signature, so every
 * package is refused.
 */
public class SignatureData {
    public static String getSignature() {
        String signature = System.getProperty("upgrade.signature");
        if (signature == null || signature.isEmpty()) {
            return null;
        }
        return signature;
    }
}
