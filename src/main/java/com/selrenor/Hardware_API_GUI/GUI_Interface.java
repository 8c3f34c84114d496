/*
 * A single-method callback that GUIProgressDialog calls once per run; false marks a failure.
 */
package com.selrenor.Hardware_API_GUI;

/** One call on a system, run by GUIProgressDialog; true when it succeeded. */
public interface GUI_Interface {
    boolean actionPerformed();
}
