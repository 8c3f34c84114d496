/*
 * Forwards the key and args to ApplicationMessages. The count argument plays no part, so the text
 * chosen depends only on the key.
 */
package com.selrenor.i18n;

/**
 * Texts that name a count; the bundle text covers both one and many.
 */
public class PluralMessage {
    public static String getFormattedString(String key, int count, Object[] args) {
        return ApplicationMessages.getFormattedString(key, args);
    }

    public static String getFormattedHtmlStringWithoutTags(String key, int count, Object[] args) {
        return ApplicationMessages.getFormattedHtmlStringWithoutTags(key, args);
    }
}
