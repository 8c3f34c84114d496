/*
 * A lazily created single instance that holds help ids as public instance fields, each value equal
 * to its field name; panels read the ids through getLhnJavaHelpStrings().
 */
package com.selrenor.scc.nsmConfigGUI;

/**
 * The help ids of the topics the panels name through fields (see
 * com/selrenor/help/topics.properties).
 */
public class LhnJavaHelpStrings
{
    private static LhnJavaHelpStrings ourLhnJavaHelpStrings = null;

    public String BestPracticeFrameSizeConsistency = "BestPracticeFrameSizeConsistency"; //$NON-NLS-1$
    public String ConfigurationSummary = "ConfigurationSummary"; //$NON-NLS-1$
    public String ModuleRegistrationTab = "ModuleRegistrationTab"; //$NON-NLS-1$
    public String NetworkEditTCPIPConfig = "NetworkEditTCPIPConfig"; //$NON-NLS-1$
    public String RemoveQuorumWitness = "RemoveQuorumWitness"; //$NON-NLS-1$

    /**
     * Synchronized so concurrent first calls create only one instance; the private constructor
     * keeps other code from making more.
     */
    public static synchronized LhnJavaHelpStrings getLhnJavaHelpStrings()
    {
        if( ourLhnJavaHelpStrings == null )
        {
            ourLhnJavaHelpStrings = new LhnJavaHelpStrings();
        }
        return ourLhnJavaHelpStrings;
    }

    private LhnJavaHelpStrings()
    {
    }
}
