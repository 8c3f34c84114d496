package com.selrenor.scc.nsmConfigGUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.EnumSet;

import org.junit.Test;

/**
 * The input rules the TCP/IP and diagnostics screens rely on.
 */
public class ConsoleFieldsTest
{
    private static final int[] MASK = {255, 254, 252, 248, 240, 224, 192, 128, 0};

    private static String check(IPJTextField field, String text, IPJTextField.TYPES type, int[] last)
    {
        field.setText(text);
        return type == IPJTextField.TYPES.INCLUSIVE
                ? field.isValidIP(IPJTextField.validIPSection1, type, IPJTextField.validIPSection2, type,
                        IPJTextField.validIPSection3, type, last, type)
                : field.isValidIP(MASK, type, MASK, type, MASK, type, last, type);
    }

    @Test
    public void addressChecks()
    {
        IPJTextField address = new IPJTextField();
        int[] host = IPJTextField.validIPSection4;
        IPJTextField.TYPES range = IPJTextField.TYPES.INCLUSIVE;
        assertEquals("127.0.0.31", check(address, "127.000.0.31", range, host));
        assertNull(check(address, "", range, host));
        assertNull(check(address, "127.0.0", range, host));
        assertNull(check(address, "127.0.0.", range, host));
        assertNull(check(address, "0.1.2.3", range, host));
        assertNull(check(address, "224.1.2.3", range, host));
        assertNull(check(address, "10.1.2.255", range, host));
        assertNull(check(address, "10.256.2.3", range, host));
        // Typing is limited to digits and dots: a text with others is refused whole.
        address.setText("10.a.b.1");
        assertEquals("10.256.2.3", address.getText());

        // An empty gateway is allowed, a wrong one is not.
        IPJTextField gateway = new IPJTextField(true);
        assertEquals("", check(gateway, "", range, host));
        assertNull(check(gateway, "1.2.3", range, host));

        // Masks: each section must be one of the listed values.
        IPJTextField mask = new IPJTextField();
        int[] maskLast = {252, 248, 240, 224, 192, 128, 0};
        assertEquals("255.255.255.0", check(mask, "255.255.255.0", IPJTextField.TYPES.SPECIFIC, maskLast));
        assertNull(check(mask, "255.255.255.254", IPJTextField.TYPES.SPECIFIC, maskLast));
        assertNull(check(mask, "255.255.250.0", IPJTextField.TYPES.SPECIFIC, maskLast));
    }

    @Test
    public void textFieldRules()
    {
        LhnTextField digits = new LhnTextField("", "", 4, LhnTextField.LengthType.Characters,
                EnumSet.of(LhnTextField.AllowedInputs.Numbers));
        digits.setText("12a");
        assertEquals("", digits.getText());
        digits.setText("1500");
        digits.replaceSelection("9");
        assertEquals("1500", digits.getText());

        LhnTextField file = new LhnTextField("[<>?*/:|#]", 127);
        file.setText("witness/file");
        assertEquals("", file.getText());
        file.setText("witness.file");
        assertEquals("witness.file", file.getText());

        LhnTextField name = LhnTextField.newNameField();
        name.setText("Group é");
        assertEquals("", name.getText());
        name.overrideAllowedInputs(EnumSet.of(LhnTextField.AllowedInputs.InternationalCharacters,
                LhnTextField.AllowedInputs.Letters, LhnTextField.AllowedInputs.Numbers));
        name.addAllowedChar(' ');
        name.setText("Group é 2");
        assertEquals("Group é 2", name.getText());
    }
}
