package com.selrenor.Hardware_API_GUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.prefs.PreferenceService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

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
    private CNUSDevice nodeA, nodeC;

    @Before
    public void setUp() throws Exception
    {
        System.setProperty("scc.preferences", new File("no-such-preferences.properties").getAbsolutePath());
        PreferenceService.get().reload();
        DataRetrieverAndSetter.resetNetwork();
        HydraDataModel.getOurDataModel().findSystems();
        nodeA = HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0001");
        nodeC = HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0003");
    }

    @After
    public void tearDown()
    {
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

    private static String failure(Runnable call)
    {
        try {
            call.run();
        } catch (RuntimeException e) {
            return e.getCause().getMessage();
        }
        fail("the call did not fail");
        return null;
    }

    private interface Call { void run() throws Throwable; }

    private static Runnable wrap(final Call c)
    {
        return new Runnable() {
            public void run() {
                try { c.run(); } catch (Throwable t) { throw new RuntimeException(t); }
            }
        };
    }

    @Test
    public void modulePanelWritesAreReadBack() throws Throwable
    {
        new GUIDataSetter_ModulePanel(nodeC).setHostName(null, "node-c2");
        assertEquals("node-c2", nodeC.getHostname());
        assertSame(nodeC, HydraDataModel.getOurDataModel().GetDeviceByHostname("node-c2"));

        new GUIDataSetter_ModulePanel(nodeC).setFeatureKeyString(null, "0123-4567", 0, false);
        assertEquals("0123-4567", nodeC.getHDR_ModulePanel(null).getFeatureKey());
        assertFalse("a key the codec refuses leaves the system unlicensed", nodeC.isLicenseActive(null));

        // A failure in the action reaches the caller, and the state is unchanged.
        String msg = failure(wrap(() -> new GUIDataSetter_ModulePanel(nodeC).setHostName(null, "bad name")));
        assertTrue(msg, msg.contains("bad name"));
        assertEquals("node-c2", nodeC.getHostname());
        msg = failure(wrap(() -> new GUIDataSetter_ModulePanel(nodeC).PowerTheModule(null,
                DataRetrieverAndSetter.PowerCommand.Cancel, 0, null)));
        assertTrue(msg, msg.contains("No power command"));
        failure(wrap(() -> new GUIDataSetter_ModulePanel(nodeC).setFibreChannelEnabled(null, true)));
        assertFalse(nodeC.isFibreChannelEnabled());
        new GUIDataSetter_ModulePanel(nodeC).PowerTheModule(null, DataRetrieverAndSetter.PowerCommand.PowerOff, 0, null);
        assertNull("a system powered off leaves the network", DataRetrieverAndSetter.connect("127.0.0.31"));
    }

    @Test
    public void networkPanelWritesAreReadBack() throws Throwable
    {
        GUIDataSetter_NetworkPanel setter = new GUIDataSetter_NetworkPanel(nodeC);
        setter.setEthEntry(null, "eth1", "static", "127.0.0.35", "255.255.255.0", "127.0.0.1");
        assertEquals("127.0.0.35", nic(nodeC, "eth1").getNicAddress());
        assertSame(nodeC, HydraDataModel.getOurDataModel().GetDeviceByIP("127.0.0.35"));
        assertNull(DataRetrieverAndSetter.connect("127.0.0.32"));

        // Another system's address and a bad mask are refused.
        failure(wrap(() -> setter.setEthEntry(null, "eth1", "static", "127.0.0.21", "255.255.255.0", "")));
        failure(wrap(() -> setter.setEthEntry(null, "eth1", "static", "127.0.0.36", "255.255.0", "")));
        assertEquals("127.0.0.35", nic(nodeC, "eth1").getNicAddress());

        // A bond takes over its NICs; deleting it gives the first NIC its address back.
        setter.createEthEntry(null, "Active-Passive", "eth0,eth1", "static", "127.0.0.33", "255.255.255.0", "");
        assertEquals("slave", nic(nodeC, "eth0").getIMode());
        assertEquals("bond0", nic(nodeC, "eth1").getParentName());
        assertTrue(Info_Network.isParent("bond0", nodeC.getHDR_NetworkPanel(null).getNicList()));
        assertEquals("127.0.0.33", nodeC.getConnectionAddress());
        setter.delEthEntry(null, "bond0");
        assertNull(nic(nodeC, "bond0"));
        assertEquals("127.0.0.33", nic(nodeC, "eth0").getNicAddress());
        assertEquals("disabled", nic(nodeC, "eth1").getIMode());

        setter.addVLANTaggedDevice(null, "eth0", "static", "127.0.0.34", "255.255.255.0", "", "10");
        assertTrue(nic(nodeC, "eth0.10").isVLANTagged());
        setter.setEthSpeed(null, "eth0", "1000Mb/Full", true, "9000");
        assertEquals("9000", nic(nodeC, "eth0").getCurrentFrameSizeDisplayString());
        String[] row = nodeC.getHDR_NetworkPanel(null).getTCPIPReport().getRow(0);
        assertEquals("eth0", row[0]);
        assertEquals("127.0.0.33", row[4]);
        setter.setDNSServerInfo(null, new String[] { "127.0.0.53" });
        assertEquals("127.0.0.53", nodeC.getDataRetrieverAndSetter().getDNSServerInfo()[0]);
    }

    @Test
    public void diagnosticsAnswerFromTheStandInNetwork() throws Throwable
    {
        StringBuffer buf = new StringBuffer();
        assertTrue(new GUIDataRetriever_Misc(nodeA).getPingAllResult(null, "127.0.0.11", "127.0.0.31", buf, "0", "1", "3"));
        assertTrue(buf.toString(), buf.toString().contains("3 received"));

        // No system holds the target, or the source is not the system's: the test fails.
        String msg = failure(wrap(() -> new GUIDataRetriever_Misc(nodeA).getPingAllResult(null, "127.0.0.11", "127.0.0.99", new StringBuffer(), "0", "1", "3")));
        assertTrue(msg, msg.contains("Unreachable"));
        failure(wrap(() -> new GUIDataRetriever_Misc(nodeA).getTraceRouteResult(null, "127.0.0.31", "127.0.0.21", new StringBuffer(), "1")));
        assertTrue(new GUIDataRetriever_Misc(nodeC).getIperfDestResult(null, "127.0.0.31", new StringBuffer()));
        assertTrue(new GUIDataRetriever_Misc(nodeA).getIperfSrcResult(null, "127.0.0.11", "127.0.0.31", buf, "tcp", "2", "0", "1"));
        assertTrue(buf.toString(), buf.toString().contains("0.0-2 sec"));

        File log = File.createTempFile("networkdiag", ".log");

        log.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(log)) {
            new GUIDataRetriever_Misc(nodeA).getLogFile("networkdiag.log", null, out);
        }
        String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        assertTrue(text, text.contains("127.0.0.99: Destination Host Unreachable"));
        log.delete();

        assertNull(new GUIDataRetriever_Misc(nodeA).getUnmapMemoryInfo(null));
        assertNotNull(new GUIDataRetriever_Misc(HydraDataModel.getOurDataModel().GetDeviceBySN("SN-0005")).getUnmapMemoryInfo(null));
    }

    @Test
    public void progressDialogOnTheEventThreadBlocksAndReturnsTheResult() throws Exception
    {
        final boolean[] result = new boolean[2];
        final StringBuffer buf = new StringBuffer();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = new GUIDataRetriever_Misc(nodeA).getPingAllResult(null, "127.0.0.11", "127.0.0.21", buf, "0", "1", "1");
                new GUIDataRetriever_Misc(nodeA).getPingAllResult(null, "127.0.0.11", "127.0.0.98", buf, "0", "1", "1");
            } catch (Throwable t) {
                result[1] = true;
            }
        });
        assertTrue(result[0]);
        assertTrue(buf.toString().contains("1 received"));
        assertTrue("the failure reached the caller", result[1]);
    }

    @Test
    public void quorumWitnessIsConfiguredAndStarted() throws Throwable
    {
        GUIDataSetter_SplitBrainConfiguration setter = new GUIDataSetter_SplitBrainConfiguration(nodeA);
        setter.setQuorumWitnessConfiguration(null, "NFS", "/witness", "", "", "qw.dat", "testConfig", "1");
        assertTrue("a test changes nothing", nodeA.getQuorumWitnessConfig().getHydraString().isEmpty());
        failure(wrap(() -> new GUIDataSetter_ModulePanel(nodeA).startOrInitTNQControlProcess(null, "SN-0001", "node-a", "start", "1")));
        failure(wrap(() -> setter.setQuorumWitnessConfiguration(null, "NFS", "", "", "", "qw.dat", "storeConfig", "1")));

        setter.setQuorumWitnessConfiguration(null, "NFS", "/witness", "", "", "qw.dat", "storeConfig", "1");
        assertFalse(nodeA.getQuorumWitnessConfig().getHydraString().isEmpty());
        new GUIDataSetter_ModulePanel(nodeA).startOrInitTNQControlProcess(null, "SN-0001", "node-a", "start", "1");
        assertTrue(nodeA.isSplitbrainRunning());
        new GUIDataSetter_ModulePanel(nodeA).stopTnqSplitbrainProcess(null, nodeA.getQuorumWitnessConfig().getSlotNumber());
        assertFalse(nodeA.isSplitbrainRunning());
        assertTrue(nodeA.getQuorumWitnessConfig().getHydraString().isEmpty());
    }
}
