/*
 * Checks the frame-size best practice on a group's cluster: a node evaluates the frame sizes of
 * the cluster's interfaces and lists a violation when interfaces it compares differ. The panel
 * then turns that list into a warning. setUp resets the network and forms Cluster1 in GroupA
 * before every test.
 */
package com.selrenor.scc.scc_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** The frame-size best practice on GroupA, whose systems' eth0 share the subnet 127.0.0.0/24. */
public class MGEthernetFrameSizeNodeTest {

    @Before
    public void setUp() throws Exception {
        DataRetrieverAndSetter.resetNetwork();
        HydraDataModel.getOurDataModel().findSystems();
        systemIdDataModel model = HydraDataModel.getOurDataModel().getSystemIdModel("GroupA");
        // Logs out before logging in so every test starts from the same login state.
        model.logout();
        model.login("admin", "admin");
        model.submit(Arrays.asList(Operation.clusterCreate(model, "Cluster1", Arrays.asList("SN-0001", "SN-0002"))));
    }

    @Test
    public void flagsDifferentFrameSizesOnOneSubnetOnly() throws Exception {
        MGEthernetFrameSizeNode node = new MGEthernetFrameSizeNode("GroupA", null);
        node.checkBestPractices();
        // All frame sizes are equal at the start, so nothing is flagged.
        assertTrue(node.getObjectViolations().isEmpty());

        // One system's eth0 moves to 9000, so the cluster now mixes frame sizes.
        DataRetrieverAndSetter.connect("127.0.0.21").setEthSpeed("eth0", "auto", true, "9000");
        node.checkBestPractices();
        assertEquals(1, node.getObjectViolations().size());
        // The violation is reported on the cluster, and its recorded frame sizes include the new
        // value.
        BPObject cluster = node.getObjectViolations().get(0);
        assertEquals("Cluster1", cluster.toString());
        assertTrue(cluster.getNICFrameSizes().toString().contains("9000"));

        BestPracticesPanel panel = new BestPracticesPanel();
        panel.setAllValuesInThisPanel();
        assertTrue(panel.isWarning());

        // Once the other system's eth0 also uses 9000 the sizes match again, and the panel's
        // warning clears.
        DataRetrieverAndSetter.connect("127.0.0.11").setEthSpeed("eth0", "auto", true, "9000");
        panel.setAllValuesInThisPanel();
        assertFalse(panel.isWarning());
    }

    @Test
    public void doesNotCompareNicsOfDifferentRoles() throws Exception {
        // eth0 keeps the back end, eth1 (9000) takes management on both systems
        for (String address : new String[] { "127.0.0.11", "127.0.0.21" }) {
            DataRetrieverAndSetter.connect(address).setTrafficType("management", "eth1");
            DataRetrieverAndSetter.connect(address).setEthSpeed("eth1", "auto", true, "9000");
        }
        MGEthernetFrameSizeNode node = new MGEthernetFrameSizeNode("GroupA", null);
        node.checkBestPractices();
        // Only eth1 uses 9000, and it now carries management traffic, so it is not compared with
        // eth0 and nothing is flagged.
        assertTrue(node.getObjectViolations().isEmpty());
    }
}
