package com.selrenor.scc.nsmConfigGUI;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that takes digits only.
 */
public class IntTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    public IntTextField(int columns)
    {
        super(columns);
        ((AbstractDocument)getDocument()).setDocumentFilter(new DocumentFilter()
        {
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException
            {
                replace(fb, offset, 0, text, attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException
            {
                if( (text == null) || text.matches("[0-9]*") ) //$NON-NLS-1$
                {
                    fb.replace(offset, length, text, attrs);
                }
                else
                {
                    getToolkit().beep();
                }
            }
        });
    }
}
