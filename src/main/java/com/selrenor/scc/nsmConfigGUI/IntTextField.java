/*
 * Rejects inserted text that contains any non-digit; the column count sets the preferred width
 * only and does not limit length.
 */
package com.selrenor.scc.nsmConfigGUI;

import javax.swing.JTextField;

/**
 * A text field that takes digits only.
 */
public class IntTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    public IntTextField(int columns)
    {
        super(columns);
        LhnTextField.acceptOnly(this, (text, kept) -> text.matches("[0-9]*")); //$NON-NLS-1$
    }
}
