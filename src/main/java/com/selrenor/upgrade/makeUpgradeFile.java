/*
 * Computes a file's MD5 by streaming the file through an 8 KB buffer.
 */
package com.selrenor.upgrade;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Upgrade package helpers.
 */
public class makeUpgradeFile {
    /** The MD5 digest of the file as lower case hex, the form of the package descriptor. */
    public static String getMD5Value(String fileName, Object extra) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(fileName);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            // b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff; %02x keeps leading
            // zeros, which gives 32 characters for the 16 byte digest.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
