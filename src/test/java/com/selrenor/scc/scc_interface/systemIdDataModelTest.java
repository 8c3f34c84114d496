package com.selrenor.scc.scc_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.scc.dbd.Global;
import com.selrenor.scc.dbd.Manager;
import com.selrenor.scc.dbd.Operation;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Log-in to the stand-in group GroupA (SN-0001, SN-0002; admin/admin) and changes submitted to it. */
public class systemIdDataModelTest {
    private systemIdDataModel model;

    @Before
    public void setUp() {
        DataRetrieverAndSetter.resetNetwork();
        HydraDataModel.getOurDataModel().findSystems();
        model = HydraDataModel.getOurDataModel().getSystemIdModel("GroupA");
        model.logout();
    }

    @Test
    public void loginFillsGlobalAndLogoutEmptiesIt() throws Exception {
        assertNull(model.getGlobal());
        model.login("admin", "admin");
        Global global = model.getGlobal();
        assertEquals("GroupA", global.getSystemId());
        assertEquals("12.6.00", Global.convertDataBaseVersionToString(global.getDataBaseVersionNumber()));
        assertEquals(2, global.getManagerArray().length);
        assertEquals("node-b", global.getStoreBySn("SN-0002").getHostName("GroupA"));
        assertEquals(2, model.getStatus().getNumberOfManagersRunning(global));
        assertTrue(model.isTwoNodeMG());
        assertEquals(2, model.getRegularManagerCount());
        assertNull(model.getQuorumWitnessInfo());
        model.logout();
        assertNull(model.getGlobal());
        assertFalse(model.isLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefused() {
        try {
            model.login("admin", "wrong");
            fail();
        } catch (Exception expected) {
            assertNull(model.getGlobal());
        }
    }

    @Test
    public void submittedChangesAreReadBack() throws Exception {
        model.login("admin", "admin");
        model.submit(Arrays.asList(Operation.virtualManagerAdd(model, false)));
        Manager vm = model.getGlobal().getVirtualManager();
        assertNotNull(vm);
        assertFalse(vm.isVirtualAndRunning());
        assertEquals(2, model.getRegularManagerCount());
        model.submit(Arrays.asList(Operation.managerDelete(vm.getId(), true, model, false)));
        assertNull(model.getGlobal().getVirtualManager());
        try {
            model.submit(Arrays.asList(Operation.managerDelete(vm.getId(), true, model, false)));
            fail();
        } catch (Exception expected) {
            assertEquals(2, model.getGlobal().getManagerArray().length);
        }
    }
}
