/*
 * Loads the help topics once, from a UTF-8 properties resource on the classpath, into a lazily
 * created shared instance, then shows one topic's text in a read-only, word-wrapped dialog. A help
 * id is a property key. A null id, or an id with no key, gets a localized no-topic message that
 * names the id instead.
 */
package com.selrenor.scc.scc_interface;

import com.selrenor.i18n.ApplicationMessages;

import java.awt.Component;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows help topics. Each help id names one topic of com/selrenor/help/topics.properties.
 */
public class ExternalHelp_Utils
{
    private static final String TOPICS = "/com/selrenor/help/topics.properties"; //$NON-NLS-1$

    private static ExternalHelp_Utils ourExternalHelp_Utils = null;

    private final Properties topics = new Properties();

    /**
     * Synchronized so that two threads asking at once still create and load only one instance.
     */
    public static synchronized ExternalHelp_Utils getExternalHelp_Utils()
    {
        if( ourExternalHelp_Utils == null )
        {
            ourExternalHelp_Utils = new ExternalHelp_Utils();
        }
        return ourExternalHelp_Utils;
    }

    private ExternalHelp_Utils()
    {
        try (InputStream in = ExternalHelp_Utils.class.getResourceAsStream(TOPICS))
        {
            if( in != null )
            {
                // Read through a UTF-8 reader rather than Properties.load(InputStream), which
                // would decode the bytes as ISO-8859-1.
                topics.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        catch( Exception e )
        {
            // Without the topics file every help id is shown as having no topic.
        }
    }

    /** The text of the topic, or null when there is none for the id. */
    String getTopic(String helpId)
    {
        return helpId == null ? null : topics.getProperty(helpId);
    }

    /** Shows the topic of the help id in a dialog over the parent. */
    public void showSpecificHelp(String helpId, Component parent)
    {
        String text = getTopic(helpId);
        if( text == null )
        {
            text = ApplicationMessages.getFormattedString("ExternalHelp_Utils.noTopic", helpId); //$NON-NLS-1$
        }
        // Eight rows by fifty columns sets only the preferred size; the scroll pane lets a longer
        // topic scroll.
        JTextArea area = new JTextArea(text, 8, 50);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setEditable(false);
        JOptionPane.showMessageDialog(parent, new JScrollPane(area),
                ApplicationMessages.getString("ExternalHelp_Utils.title"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
    }
}
