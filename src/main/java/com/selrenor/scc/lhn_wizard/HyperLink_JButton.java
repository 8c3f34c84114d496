/*
 * The constructor restyles a JButton to look like a link. setUnderline toggles underlining by
 * putting one attribute into the current font's attribute map and building a new Font from that
 * map.
 */
package com.selrenor.scc.lhn_wizard;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JButton;

/**
 * A button drawn as a link: no border or background, link colour and a hand cursor.
 */
public class HyperLink_JButton extends JButton
{
    private static final long serialVersionUID = 1L;

    public HyperLink_JButton()
    {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void setUnderline(boolean underline)
    {
        @SuppressWarnings("unchecked")
        Map<TextAttribute, Object> attributes = (Map<TextAttribute, Object>)getFont().getAttributes();
        // A null UNDERLINE value removes the underline; the change shows only once a Font built
        // from the map has been set.
        attributes.put(TextAttribute.UNDERLINE, underline ? TextAttribute.UNDERLINE_ON : null);
        setFont(new Font(attributes));
    }
}
