package com.selrenor.Hardware_API_GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.prefs.PreferenceService;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The public calls of the device layer, made on systems the console found, as the console makes
 * them: through HydraDataModel, CNUSDevice and the progress dialog, against the stand-in systems.
 */
public class DeviceLayerTest
{
    /**
     * Looked up in every setUp, so each test gets the nodes of a fresh findSystems.
     */
    private CNUSDevice nodeA, nodeC;

    @Before
    public void setUp() throws Exception
    {
        // Points at a file expected not to exist, so stored preferences do not affect the run.
        System.setProperty("scc.preferences", new File("no-such-preferences.properties").getAbsolutePath());
        PreferenceService.get().reload();
        // The network is reset before findSystems so that writes by earlier tests, such as a
        // powered-off system, do not carry over.
        DataRetrieverAndSetter.resetNetwork();
        HydraDataModel.getOurDataModel().findSystems();
        nodeA = HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0001");
        nodeC = HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0003");
    }

    @After
    public void tearDown()
    {
        // The property is cleared before the reload so later tests read the default preferences.
        System.clearProperty("scc.preferences");
        PreferenceService.get().reload();
    }

    private static Info_Network nic(CNUSDevice dev, String name)
    {
        for (Info_Network n : dev.getHDR_NetworkPanel(null).getNicList())
            if (n.getInterfaceName().equals(name))
                return n;
        return null;
    }

    @Test
    public void modulePanelWritesAreReadBack() throws Throwable
    {
        new GUIDataSetter_ModulePanel(nodeC).setHostName(null, "node-c2");
        assertEquals("node-c2", nodeC.getHostname());
        // The rename must reach the data model's host name lookup, not only the device object.
        assertSame(nodeC, HydraDataModel.getOurDataModel().GetDeviceByHostname("node-c2"));

        new GUIDataSetter_ModulePanel(nodeC).setFeatureKeyString(null, "0123-4567", 0, false);
        assertEquals("0123-4567", nodeC.getHDR_ModulePanel(null).getFeatureKey());
        assertFalse("a key the codec refuses leaves the system unlicensed", nodeC.isLicenseActive(null));

        new GUIDataSetter_ModulePanel(nodeC).PowerTheModule(null, DataRetrieverAndSetter.PowerCommand.PowerOff, 0, null);
        assertNull("a system powered off leaves the network", DataRetrieverAndSetter.connect("127.0.0.31"));
    }

    @Test
    public void networkPanelWriteIsReadBack() throws Throwable
    {
        // Reads the starting frame size first, so the 9000 read later is known to come from the
        // write.
        assertEquals("1500", nic(nodeC, "eth0").getCurrentFrameSizeDisplayString());
        new GUIDataSetter_NetworkPanel(nodeC).setEthSpeed(null, "eth0", "1000Mb/Full", true, "9000");
        assertEquals("9000", nic(nodeC, "eth0").getCurrentFrameSizeDisplayString());
    }

    @Test
    public void progressDialogOnTheEventThreadBlocksAndReturnsTheResult() throws Exception
    {
        // Slot 0 holds the first ping's result and slot 1 records that the second call threw;
        // arrays let the lambda write them.
        final boolean[] result = new boolean[2];
        final StringBuffer buf = new StringBuffer();
        // invokeAndWait runs the block on the event thread, where the progress dialog must still
        // wait for the result instead of returning early.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = new GUIDataRetriever_Misc(nodeA).getPingAllResult(null, "127.0.0.11", "127.0.0.21", buf, "0", "1", "1");
                // This call is expected to throw; catching it sets result[1], which shows the
                // failure got out of the dialog to this caller.
                new GUIDataRetriever_Misc(nodeA).getPingAllResult(null, "127.0.0.11", "127.0.0.98", buf, "0", "1", "1");
            } catch (Throwable t) {
                result[1] = true;
            }
        });
        assertTrue(result[0]);
        // buf collects the ping output of the calls above.
        assertTrue(buf.toString().contains("1 received"));
        assertTrue("the failure reached the caller", result[1]);
    }

    @Test
    public void quorumWitnessConfigurationIsReadBack() throws Throwable
    {
        // The configuration starts empty, so a non-empty string afterwards shows the setter's
        // write was stored.
        assertTrue(nodeA.getQuorumWitnessConfig().getHydraString().isEmpty());
        new GUIDataSetter_SplitBrainConfiguration(nodeA).setQuorumWitnessConfiguration(null, "NFS", "/witness", "", "", "qw.dat", "storeConfig", "1");
        assertFalse(nodeA.getQuorumWitnessConfig().getHydraString().isEmpty());
    }
}
