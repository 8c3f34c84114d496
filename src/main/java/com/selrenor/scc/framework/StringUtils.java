/*
 * isEmpty treats null and zero length alike, but counts whitespace as content.
 */
package com.selrenor.scc.framework;

/**
 * String helpers shared by the panels.
 */
public class StringUtils
{
    /** True for null or a string without characters. */
    public static boolean isEmpty(String s)
    {
        return s == null || s.length() == 0;
    }
}
