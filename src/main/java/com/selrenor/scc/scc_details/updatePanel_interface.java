/*
 * Lets a panel be told to reload every value it displays.
 */
package com.selrenor.scc.scc_details;

/**
 * A panel that reads its values again when it is shown or its system changes.
 */
public interface updatePanel_interface
{
    void setAllValuesInThisPanel();
}
