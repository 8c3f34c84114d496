/*
 * Orders severities by declaration (OK, then Warning, then Error) and turns them into pictures.
 * getHighestSeverity folds several statuses into the most severe one, which tree nodes use to roll
 * up their children. getIconWithStatus wraps an icon in an anonymous Icon that paints a coloured
 * dot over it. getItemStatus and getStatusIcon apply the same to an alarm item, treating a missing
 * alarm or status as OK.
 */
package com.selrenor.scc.scc_display;

import com.selrenor.scc.event.AlarmDataModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Severity of a tree node, tab or alarm, lowest first.
 */
public enum ItemStatus
{
    /**
     * compareTo in getHighestSeverity relies on this declaration order, so a new value must be
     * placed by its severity.
     */
    OK, Warning, Error;

    /** Size of the status mark drawn on an icon. */
    private static final int MARK = 8;

    /** The most severe of the statuses; nulls are skipped, null when all are null. */
    public static ItemStatus getHighestSeverity(ItemStatus... statuses)
    {
        ItemStatus highest = null;
        for( ItemStatus status : statuses )
        {
            // The strict comparison keeps the first of equal statuses. For (null, Warning, OK,
            // Error), the result is Warning after the second value and Error at the end.
            if( (status != null) && ((highest == null) || (status.compareTo(highest) > 0)) )
            {
                highest = status;
            }
        }
        return highest;
    }

    /**
     * The icon with a mark in its lower right corner for Warning (orange) or Error (red); the icon
     * itself for OK or null. A null icon gives the mark alone (null for OK).
     */
    public static Icon getIconWithStatus(final Icon icon, ItemStatus status)
    {
        if( (status == null) || (status == OK) )
        {
            return icon;
        }
        // Every non-OK status other than Error is drawn orange; with the current values that is
        // only Warning.
        final Color color = status == Error ? Color.RED : Color.ORANGE;
        return new Icon()
        {
            public int getIconWidth()
            {
                // At least MARK wide so the dot fits: a 16x16 icon stays 16x16, and a null icon
                // becomes 8x8.
                return icon == null ? MARK : Math.max(icon.getIconWidth(), MARK);
            }

            public int getIconHeight()
            {
                return icon == null ? MARK : Math.max(icon.getIconHeight(), MARK);
            }

            public void paintIcon(Component c, Graphics g, int x, int y)
            {
                if( icon != null )
                {
                    icon.paintIcon(c, g, x, y);
                }
                g.setColor(color);
                // Puts the dot flush in the bottom-right corner: for a 16-pixel icon at x=0 it
                // covers x=8 to 16.
                g.fillOval(x + getIconWidth() - MARK, y + getIconHeight() - MARK, MARK, MARK);
            }
        };
    }

    /** The alarm's current status; OK for no alarm. */
    public static ItemStatus getItemStatus(AlarmDataModel.AlarmItem item, String systemId)
    {
        // A null item and an item with a null status both read as OK.
        ItemStatus status = item == null ? null : item.getStatus();
        return status == null ? OK : status;
    }

    public static Icon getStatusIcon(AlarmDataModel.AlarmItem item, String systemId)
    {
        // With no base icon, the result is just the 8-pixel dot, or null for OK.
        return getIconWithStatus(null, getItemStatus(item, systemId));
    }
}
