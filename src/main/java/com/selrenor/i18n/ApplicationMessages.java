/*
 * Looks up message texts by key in one resource bundle chosen by the user's locale. Variants
 * format arguments into a text, turn newlines into br tags, and optionally add the outer html
 * tags. The bundle is loaded on first use and kept, so later lookups use the locale that was
 * current at that moment. A missing key, or a bundle that fails to load, gives the key between
 * exclamation marks instead of an exception.
 */
package com.selrenor.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The console's message texts, read from the bundle com/selrenor/i18n/messages.properties.
 * Keys are named ClassName.key.
 */
public class ApplicationMessages {
    private static final String BUNDLE_NAME = "com.selrenor.i18n.messages"; //$NON-NLS-1$

    /**
     * Null until the first getBundle call; the synchronized getBundle guards it with the class
     * lock.
     */
    private static ResourceBundle bundle;

    private ApplicationMessages() {
    }

    private static synchronized ResourceBundle getBundle() {
        if (bundle == null) {
            // When no bundle is found this throws MissingResourceException, which getString
            // catches; bundle stays null, so the next call tries again.
            bundle = ResourceBundle.getBundle(BUNDLE_NAME, UserLocale.getInstance().getCurrentLocale());
        }
        return bundle;
    }

    /** The text for the key, or !key! when the bundle has none. */
    public static String getString(String key) {
        try {
            return getBundle().getString(key);
        } catch (MissingResourceException e) {
            // An absent key "Foo.bar" yields "!Foo.bar!", which then appears in the interface.
            return '!' + key + '!';
        }
    }

    public static String getStringForFormat(String key) {
        return getString(key);
    }

    public static String getFormattedString(String key, Object... args) {
        // Formatting is applied after the lookup, so it works on either the found text or the
        // !key! placeholder.
        return UserLocaleMessageFormat.format(getString(key), args);
    }

    public static String getHtmlString(String key) {
        // Newlines become br first and the result is then wrapped, so "a\nb" gives
        // "<html>a<br>b</html>".
        return wrapHtml(getHtmlStringWithoutTags(key));
    }

    public static String getHtmlStringWithoutTags(String key) {
        return toHtml(getString(key));
    }

    public static String getFormattedHtmlString(String key, Object... args) {
        return wrapHtml(getFormattedHtmlStringWithoutTags(key, args));
    }

    public static String getFormattedHtmlStringWithoutTags(String key, Object... args) {
        return toHtml(getFormattedString(key, args));
    }

    static String wrapHtml(String text) {
        return "<html>" + text + "</html>"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    static String toHtml(String text) {
        // Only newline characters change; every other character, angle brackets included, passes
        // through as it is.
        return text.replace("\n", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
