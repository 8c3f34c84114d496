package com.selrenor.scc.nsmConfigGUI;

import javax.swing.JTextField;

/**
 * A text field for a dotted IPv4 address. Typing is limited to digits and dots; isValidIP checks
 * each of the four sections against the allowed values.
 */
public class IPJTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    /** Allowed ranges (low, high) of the sections of a host or gateway address. */
    public static int[] validIPSection1 = {1, 223};
    public static int[] validIPSection2 = {0, 255};
    public static int[] validIPSection3 = {0, 255};
    public static int[] validIPSection4 = {1, 254};

    /** True when an empty field counts as valid (an optional gateway). */
    private final boolean emptyAllowed;

    public static enum TYPES
    {
        /** The array holds the lowest and the highest allowed value. */
        INCLUSIVE,
        /** The array holds every allowed value. */
        SPECIFIC
    }

    public IPJTextField()
    {
        this(false);
    }

    public IPJTextField(boolean emptyAllowed)
    {
        super(15);
        this.emptyAllowed = emptyAllowed;
        LhnTextField.acceptOnly(this, (text, kept) -> text.matches("[0-9.]*") && (kept + text.length() <= 15)); //$NON-NLS-1$
    }

    /**
     * Checks the field's text section by section.
     *
     * @return the address in its plain form, "" for an empty field that may be empty, or null when
     *         the text is not an address whose sections are all allowed.
     */
    public String isValidIP(int[] section1, IPJTextField.TYPES type1, int[] section2, IPJTextField.TYPES type2,
            int[] section3, IPJTextField.TYPES type3, int[] section4, IPJTextField.TYPES type4)
    {
        String text = getText().trim();
        if( text.length() == 0 )
        {
            return emptyAllowed ? "" : null; //$NON-NLS-1$
        }
        if( emptyAllowed && text.equals("0.0.0.0") ) //$NON-NLS-1$
        {
            return text; // no gateway
        }
        // The -1 limit keeps trailing empty parts, so "10.1.1.1." gives five parts and is
        // rejected. Without it the trailing dot would vanish and the text would pass.
        String[] parts = text.split("\\.", -1); //$NON-NLS-1$
        if( parts.length != 4 )
        {
            return null;
        }
        int[][] sections = {section1, section2, section3, section4};
        TYPES[] types = {type1, type2, type3, type4};
        StringBuilder address = new StringBuilder();
        for( int i = 0; i < 4; i++ )
        {
            if( !parts[i].matches("[0-9]{1,3}") ) //$NON-NLS-1$
            {
                return null;
            }
            int value = Integer.parseInt(parts[i]);
            if( !isAllowed(value, sections[i], types[i]) )
            {
                return null;
            }
            address.append(i == 0 ? "" : ".").append(value); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return address.toString();
    }

    /** True for a mask whose ones are contiguous: 255s, then one allowed value, then 0s. */
    public static boolean isContiguousMask(String mask)
    {
        return mask.matches("(255\\.)*\\d+(\\.0)*"); //$NON-NLS-1$
    }

    private static boolean isAllowed(int value, int[] allowed, TYPES type)
    {
        // INCLUSIVE reads only the first two array entries. SPECIFIC scans all of them, so {0,
        // 128, 255} accepts exactly those three values.
        if( type == TYPES.INCLUSIVE )
        {
            return (value >= allowed[0]) && (value <= allowed[1]);
        }
        for( int a : allowed )
        {
            if( a == value )
            {
                return true;
            }
        }
        return false;
    }
}
