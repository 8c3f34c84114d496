/*
 * A scroll pane with a white viewport background, so the area below a short table or tree shows
 * white instead of the default panel colour.
 */
package com.selrenor.scc.nsmConfigGUI;

import java.awt.Color;

import javax.swing.JScrollPane;

/**
 * The console's scroll pane: a white viewport behind tables and trees.
 */
public class LHN_ScrollPane extends JScrollPane
{
    private static final long serialVersionUID = 1L;

    public LHN_ScrollPane()
    {
        super();
        getViewport().setBackground(Color.WHITE);
    }
}
