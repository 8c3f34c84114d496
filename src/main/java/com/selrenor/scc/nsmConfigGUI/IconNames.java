/*
 * Lazily creates one shared set of small icons, each drawn once into an image when the instance is
 * built. getIconNames is synchronized, so concurrent first calls still build only one set.
 */
package com.selrenor.scc.nsmConfigGUI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons the panels show. They are placeholders drawn in code: a blank square with a coloured
 * dot that tells them apart.
 */
public class IconNames
{
    private static IconNames ourIconNames = null;

    public Icon minor15Icon = makeIcon(15, Color.ORANGE);
    public Icon critical11Icon = makeIcon(11, Color.RED);
    public Icon info15Icon = makeIcon(15, Color.BLUE);
    public Icon imgInfoIcon = makeIcon(15, Color.BLUE);
    public Icon clusterTreeNode = makeIcon(16, Color.GRAY);
    public Icon feature_is_licensed = makeIcon(15, Color.GREEN.darker());
    public Icon feature_not_licensed_is_used = makeIcon(15, Color.RED);
    public Icon feature_not_licensed_not_used = makeIcon(15, Color.LIGHT_GRAY);

    public static synchronized IconNames getIconNames()
    {
        if( ourIconNames == null )
        {
            ourIconNames = new IconNames();
        }
        return ourIconNames;
    }

    private IconNames()
    {
    }

    private static Icon makeIcon(int size, Color color)
    {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        // The dot leaves a 2-pixel margin on each side, so a 15-pixel icon gets an 11-pixel dot.
        // The rest stays transparent because a new TYPE_INT_ARGB image starts fully transparent.
        g.fillOval(2, 2, size - 4, size - 4);
        // Releases the graphics context; the image keeps what was drawn.
        g.dispose();
        return new ImageIcon(image);
    }
}
