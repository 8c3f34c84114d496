/*
 * Pairs a message with an ItemStatus. toString returns the bare message, so wherever the object is
 * turned into text, only the message shows.
 */
package com.selrenor.scc.framework;

import com.selrenor.scc.scc_display.ItemStatus;

/**
 * A status message together with the severity it is shown with.
 */
public class StringAndColor
{
    private final String message;
    private final ItemStatus status;

    public StringAndColor(String message, ItemStatus status)
    {
        this.message = message;
        this.status = status;
    }

    public ItemStatus getStatus()
    {
        return status;
    }

    public String toString()
    {
        return message;
    }
}
