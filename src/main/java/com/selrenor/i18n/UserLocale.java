/*
 * Holds one locale for the whole process, taken from the JVM default when the class loads and then
 * shared through getInstance.
 */
package com.selrenor.i18n;

import java.util.Locale;

/**
 * The locale the console shows its texts and numbers in.
 */
public class UserLocale {
    private static final UserLocale instance = new UserLocale();

    /**
     * Read once, when the singleton is built, so a later Locale.setDefault does not change it.
     */
    private final Locale currentLocale = Locale.getDefault();

    public static UserLocale getInstance() {
        return instance;
    }

    public Locale getCurrentLocale() {
        return currentLocale;
    }
}
