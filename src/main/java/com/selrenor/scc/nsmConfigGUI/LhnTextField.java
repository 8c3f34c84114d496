/*
 * Limits what a text field accepts by installing a document filter that consults isAccepted on
 * every insert and replace. isAccepted first applies the length limit to the text the edit would
 * leave, then checks each new character against the forbidden pattern and, when an allowed set
 * exists, against isAllowedInput, which also accepts the extra characters. newNameField,
 * overrideAllowedInputs and addAllowedChar change the allowed characters after construction. The
 * static acceptOnly installs the same beep-on-refusal filter for any field and predicate.
 */
package com.selrenor.scc.nsmConfigGUI;

import java.util.EnumSet;
import java.util.function.BiPredicate;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that refuses typed text breaking its rules: characters matching the forbidden
 * pattern, characters outside the allowed inputs (plus the extra allowed characters), and text
 * longer than the maximum length.
 */
public class LhnTextField extends JTextField
{
    private static final long serialVersionUID = 1L;

    /** The longest name a name field takes. */
    private static final int NAME_LENGTH = 127;

    public static enum AllowedInputs
    {
        /** Letters outside ASCII. */
        InternationalCharacters,
        /** ASCII letters. */
        Letters,
        /** ASCII digits. */
        Numbers
    }

    public static enum LengthType
    {
        Characters
    }

    /** A pattern one character is matched against, or "" for none. */
    private final String forbiddenChars;
    /**
     * Zero or less means no length limit.
     */
    private final int maxLength;
    /** null: every character not forbidden is allowed. */
    private EnumSet<AllowedInputs> allowedInputs;
    /**
     * Characters accepted besides allowedInputs; consulted only when allowedInputs is not null.
     */
    private final StringBuilder extraAllowedChars = new StringBuilder();

    public LhnTextField(String text, String forbiddenChars, int maxLength, LhnTextField.LengthType lengthType,
            EnumSet<LhnTextField.AllowedInputs> allowedInputs)
    {
        // The initial text is set before the filter is installed, so it is never checked against
        // the rules.
        super(text);
        this.forbiddenChars = forbiddenChars == null ? "" : forbiddenChars; //$NON-NLS-1$
        this.maxLength = maxLength;
        this.allowedInputs = allowedInputs;
        acceptOnly(this, this::isAccepted);
    }

    /**
     * Lets the field take typed or pasted text only when accepts(text, length of the text kept)
     * holds; other text is refused with a beep.
     */
    static void acceptOnly(final JTextField field, final BiPredicate<String, Integer> accepts)
    {
        ((AbstractDocument)field.getDocument()).setDocumentFilter(new DocumentFilter()
        {
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                    throws BadLocationException
            {
                // An insert is a replace that removes 0 characters, so both paths apply the same
                // test.
                replace(fb, offset, 0, string, attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String string, AttributeSet attrs)
                    throws BadLocationException
            {
                // The kept length is the current length minus the characters being replaced: with
                // maxLength 10, 10 characters present and 3 selected, pasting 3 gives 7 + 3 = 10
                // and is accepted, pasting 4 is refused whole rather than cut. A null string
                // passes without a test.
                if( (string == null) || accepts.test(string, fb.getDocument().getLength() - length) )
                {
                    fb.replace(offset, length, string, attrs);
                }
                else
                {
                    field.getToolkit().beep();
                }
            }
        });
    }

    public LhnTextField(String forbiddenChars, int maxLength)
    {
        // No allowed set, so only the forbidden pattern and the length limit apply.
        this("", forbiddenChars, maxLength, LengthType.Characters, null); //$NON-NLS-1$
    }

    /** A field for the name of a new object: letters, digits, '-', '_' and '.'. */
    public static LhnTextField newNameField()
    {
        LhnTextField field = new LhnTextField("", "", NAME_LENGTH, LengthType.Characters, //$NON-NLS-1$ //$NON-NLS-2$
                EnumSet.of(AllowedInputs.Letters, AllowedInputs.Numbers));
        // Adds '-', '_' and '.' to the ASCII letters and digits the allowed set gives.
        field.extraAllowedChars.append("-_."); //$NON-NLS-1$
        return field;
    }

    public void overrideAllowedInputs(EnumSet<LhnTextField.AllowedInputs> allowedInputs)
    {
        // Replacing the allowed set also drops every extra character, including those newNameField
        // added, so addAllowedChar must follow if they are still wanted. Text already in the field
        // is not checked again.
        this.allowedInputs = allowedInputs;
        extraAllowedChars.setLength(0);
    }

    public void addAllowedChar(char c)
    {
        extraAllowedChars.append(c);
    }

    private boolean isAccepted(String text, int keptLength)
    {
        // The limit is counted in chars of the resulting text.
        if( (maxLength > 0) && (keptLength + text.length() > maxLength) )
        {
            return false;
        }
        for( char c : text.toCharArray() )
        {
            // String.matches needs the pattern to match the whole single character, so a pattern
            // such as [ /] refuses spaces and slashes.
            if( (forbiddenChars.length() > 0) && String.valueOf(c).matches(forbiddenChars) )
            {
                return false;
            }
            // One refused character refuses the whole inserted text: pasting "ab!" into a
            // letters-only field inserts nothing.
            if( (allowedInputs != null) && !isAllowedInput(c) )
            {
                return false;
            }
        }
        return true;
    }

    private boolean isAllowedInput(char c)
    {
        // Letters are split at code 128: ASCII letters count as Letters, others such as é as
        // InternationalCharacters; only ASCII 0 to 9 count as Numbers.
        boolean ascii = c < 128;
        return (allowedInputs.contains(AllowedInputs.Numbers) && (c >= '0') && (c <= '9'))
                || (allowedInputs.contains(AllowedInputs.Letters) && ascii && Character.isLetter(c))
                || (allowedInputs.contains(AllowedInputs.InternationalCharacters) && !ascii && Character.isLetter(c))
                || (extraAllowedChars.indexOf(String.valueOf(c)) >= 0);
    }
}
