package com.selrenor.scc.dialog;

/**
 * What a database dialog works on and reports back to (a management group's model).
 */
public interface DialogDone {
}
