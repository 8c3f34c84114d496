/*
 * Carries serialized objects both ways over one socket; setSocket must be called before send or
 * receive.
 */
package com.selrenor.upgrade;

import java.io.BufferedInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

/**
 * Serialized objects over the socket between the console and the upgrade server.
 */
public class InterProcessCom {
    private ObjectOutputStream out;
    private ObjectInputStream in;

    public InterProcessCom() {
    }

    public void setSocket(Socket socket) throws Exception {
        out = new ObjectOutputStream(socket.getOutputStream());
        // The header is flushed before the input is opened, because ObjectInputStream's
        // constructor waits for the peer's header; if both ends opened input first, both would
        // block.
        out.flush();
        in = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
    }

    public Object receive() throws Exception {
        return in.readObject();
    }

    /**
     * Synchronized so records sent from two threads do not interleave in the stream.
     */
    public synchronized void send(StreamRecord record) throws Exception {
        out.writeObject(record);
        // records are reused with new data, so each one is written in full
        out.reset();
        out.flush();
    }
}
