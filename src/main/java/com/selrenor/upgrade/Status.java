/*
 * A StreamRecord whose text is set at construction; error stays false unless a subclass sets it.
 */
package com.selrenor.upgrade;

/**
 * A status record of the upgrade server; flagged when it reports an error.
 */
public class Status extends StreamRecord {
    private static final long serialVersionUID = 1L;

    protected boolean error = false;

    public Status(String text) {
        setData(text);
    }

    public boolean isError() {
        return error;
    }
}
