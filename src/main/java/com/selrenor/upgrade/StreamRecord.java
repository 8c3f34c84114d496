/*
 * A serializable record holding one text, which starts as an empty string until setData replaces
 * it.
 */
package com.selrenor.upgrade;

/**
 * A record the upgrade server sends to the console; its text is the record's data.
 */
public class StreamRecord implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String data = "";

    public void setData(String data) {
        this.data = data;
    }

    public String toString() {
        return data;
    }
}
