/*
 * A button labelled with the localized help text; a click opens the help topic of its current id.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.scc.scc_interface.ExternalHelp_Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A help button: a click shows the help topic of its help id.
 */
public class LhnHelpBtn extends JButton
{
    private static final long serialVersionUID = 1L;

    /**
     * Read when the button is clicked, not at construction, so setHelpID changes which topic later
     * clicks show.
     */
    private String helpId;

    public LhnHelpBtn(String helpId)
    {
        super(ApplicationMessages.getString("CommonText.Help")); //$NON-NLS-1$
        this.helpId = helpId;
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The button itself is passed as the component the help is shown for.
                ExternalHelp_Utils.getExternalHelp_Utils().showSpecificHelp(LhnHelpBtn.this.helpId,
                        LhnHelpBtn.this);
            }
        });
    }

    public void setHelpID(String helpId)
    {
        this.helpId = helpId;
    }
}
