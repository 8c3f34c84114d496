/*
 * Formats a MessageFormat pattern in the shared user locale, so numbers and dates in console texts
 * follow that locale.
 */
package com.selrenor.i18n;

import java.text.MessageFormat;

/**
 * MessageFormat in the user's locale.
 */
public class UserLocaleMessageFormat {
    public static String format(String pattern, Object... args) {
        // A new formatter is built on every call, so no formatter state is shared between calls or
        // threads.
        return new MessageFormat(pattern, UserLocale.getInstance().getCurrentLocale()).format(args);
    }
}
