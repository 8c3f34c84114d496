/*
 * A bold JLabel; the no-argument constructor delegates with empty text, so both constructors set
 * the bold font in one place.
 */
package com.selrenor.scc.nsmConfigGUI;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label that stands out from plain labels: drawn in bold.
 */
public class LHN_Label_Highlight extends JLabel
{
    private static final long serialVersionUID = 1L;

    public LHN_Label_Highlight()
    {
        this(""); //$NON-NLS-1$
    }

    public LHN_Label_Highlight(String text)
    {
        super(text);
        setFont(getFont().deriveFont(Font.BOLD));
    }
}
