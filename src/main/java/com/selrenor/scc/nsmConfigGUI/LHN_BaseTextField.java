/*
 * A plain JTextField subclass with no added behaviour, so the console's input fields share one
 * base type.
 */
package com.selrenor.scc.nsmConfigGUI;

import javax.swing.JTextField;

/**
 * The console's plain text field, the base of its input fields.
 */
public class LHN_BaseTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    public LHN_BaseTextField()
    {
        super();
    }
}
