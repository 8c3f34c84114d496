/*
 * A check box whose label font is the current default font made bold, set once in the constructor.
 */
package com.selrenor.scc.nsmConfigGUI;

import javax.swing.JCheckBox;

/**
 * The console's check box: its label is drawn in the bold label font.
 */
public class LHN_CheckBox extends JCheckBox
{
    private static final long serialVersionUID = 1L;

    public LHN_CheckBox(String text)
    {
        super(text);
        setFont(getFont().deriveFont(java.awt.Font.BOLD));
    }
}
