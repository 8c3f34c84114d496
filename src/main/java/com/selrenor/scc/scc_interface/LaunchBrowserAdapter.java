/*
 * Turns a label into a clickable link. createAdapter sets the hand cursor, wraps HTML link text so
 * the label renders it, takes the first http or https address out of the text and registers a
 * listener that opens that address in the default browser on click. When opening fails, a dialog
 * shows the address instead.
 */
package com.selrenor.scc.scc_interface;

import com.selrenor.i18n.ApplicationMessages;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Makes a label a link: a click opens its address in the browser.
 */
public class LaunchBrowserAdapter extends MouseAdapter
{
    private static final Pattern ADDRESS = Pattern.compile("https?://[^\\s\"<>]+"); //$NON-NLS-1$

    private final JLabel label;
    private final String address;

    private LaunchBrowserAdapter(JLabel label, String address)
    {
        this.label = label;
        this.address = address;
    }

    /**
     * @param url the address, or HTML link text holding it; HTML text also becomes the label's
     *            text.
     */
    public static void createAdapter(JLabel label, String url)
    {
        // Any '<' marks the text as HTML, and the label needs the <html> wrapper to render it
        // rather than show the tags; text with no '<' leaves the label's text untouched.
        if( url.indexOf('<') >= 0 )
        {
            label.setText(url.startsWith("<html>") ? url : "<html>" + url + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        Matcher m = ADDRESS.matcher(url);
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // When no address is found, the whole text is passed on as the address.
        label.addMouseListener(new LaunchBrowserAdapter(label, m.find() ? m.group() : url));
    }

    public void mouseClicked(MouseEvent e)
    {
        try
        {
            Desktop.getDesktop().browse(new URI(address));
        }
        catch( Exception ex )
        {
            // No browser here: tell the user the address to open.
            JOptionPane.showMessageDialog(label, ApplicationMessages.getFormattedString(
                    "LaunchBrowserAdapter.noBrowser", address)); //$NON-NLS-1$
        }
    }
}
