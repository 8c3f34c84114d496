/*
 * A JComboBox over plain Objects, so strings and item objects can sit in one list; both
 * constructors only pass through to JComboBox.
 */
package com.selrenor.scc.nsmConfigGUI;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The console's combo box of strings or items.
 */
public class LHN_ComboBox extends JComboBox<Object>
{
    private static final long serialVersionUID = 1L;

    public LHN_ComboBox()
    {
        super();
    }

    public LHN_ComboBox(ComboBoxModel<Object> model)
    {
        super(model);
    }
}
