/*
 * Supplies a comparator for dotted version strings, of the kind LHN_Table.setSortingComparator
 * takes.
 */
package com.selrenor.scc.nsmConfigGUI;

import java.util.Comparator;

/**
 * Comparators for the columns of the console's tables.
 */
public class TableSorter
{
    /**
     * Compares software versions such as 12.6.00.0155 part by part, numerically where both parts
     * are numbers. A null version sorts first.
     *
     * @param descending true to sort the highest version first.
     */
    public static Comparator<String> getSoftwareVersionComparator(boolean descending)
    {
        Comparator<String> ascending = new Comparator<String>()
        {
            public int compare(String v1, String v2)
            {
                if( (v1 == null) || (v2 == null) )
                {
                    // Decided by nulls alone: null before non-null, two nulls equal.
                    return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
                }
                String[] p1 = v1.trim().split("\\."); //$NON-NLS-1$
                String[] p2 = v2.trim().split("\\."); //$NON-NLS-1$
                for( int i = 0; i < Math.max(p1.length, p2.length); i++ )
                {
                    // A missing part counts as "0", so 12.6 and 12.6.0 compare equal.
                    String a = i < p1.length ? p1[i] : "0"; //$NON-NLS-1$
                    String b = i < p2.length ? p2[i] : "0"; //$NON-NLS-1$
                    // Numeric when both parts are all digits, so 9 sorts before 10 and 0155 equals
                    // 155; otherwise plain string order, so 10 against 9a compares as text and 10
                    // comes first.
                    int result = (a.matches("[0-9]+") && b.matches("[0-9]+")) //$NON-NLS-1$ //$NON-NLS-2$
                            ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b);
                    if( result != 0 )
                    {
                        return result;
                    }
                }
                return 0;
            }
        };
        // reversed() also reverses the null rule, so the descending order puts null last.
        return descending ? ascending.reversed() : ascending;
    }
}
