/*
 * A text area whose long lines wrap at word boundaries instead of scrolling sideways.
 */
package com.selrenor.scc.nsmConfigGUI;

import javax.swing.JTextArea;

/**
 * The console's text area: long lines wrap at word boundaries.
 */
public class LHN_TextArea extends JTextArea
{
    private static final long serialVersionUID = 1L;

    public LHN_TextArea()
    {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
