/*
 * Reads one package's parts from an InterProcessCom, each method taking the next object from the
 * stream. The methods must therefore be called in the order the sender writes the parts.
 */
package com.selrenor.upgrade;

import java.io.FileOutputStream;

/**
 * Receives an upgrade package in the order the console sends it: date, signature, name (the
 * two stage XML descriptor or the MD5), description, then the data as one byte array.
 */
public class UpgradeFile {
    public UpgradeFile() {
    }

    public Object receiveDate(InterProcessCom comm) throws Exception {
        return comm.receive();
    }

    public Signature receiveSignature(InterProcessCom comm) throws Exception {
        // Throws ClassCastException when the next object is not a Signature, for example when the
        // calls come out of order.
        return (Signature) comm.receive();
    }

    public Object receiveName(InterProcessCom comm) throws Exception {
        return comm.receive();
    }

    public Object receiveDescription(InterProcessCom comm) throws Exception {
        return comm.receive();
    }

    public void receiveData(String filePath, InterProcessCom comm) throws Exception {
        // The whole package arrives as one object and is held in memory before it is written.
        byte[] data = (byte[]) comm.receive();
        // Replaces any file already at filePath.
        FileOutputStream out = new FileOutputStream(filePath);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
