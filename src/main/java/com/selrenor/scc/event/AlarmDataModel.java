/*
 * Computes alarm statuses on demand. Each item keeps only a serial number, and on every getStatus
 * call it looks the device up in the shared HydraDataModel and reads its interface list afresh. A
 * missing device or an unreadable list gives Error, an interface in mode "disabled" gives Warning,
 * and anything else gives OK. The per-interface item picks one interface by name, while the tab
 * item folds all interfaces into the highest severity.
 */
package com.selrenor.scc.event;

import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.scc.nsmConfigGUI.CNUSDevice;
import com.selrenor.scc.nsmConfigGUI.HydraDataModel;
import com.selrenor.scc.scc_display.ItemStatus;

import java.util.ArrayList;

/**
 * Alarms of a system's TCP/IP tab: an interface that is disabled raises a warning, a system
 * whose interfaces cannot be read raises an error.
 */
public class AlarmDataModel {

    public static abstract class AlarmItem {
        protected final String serialNumber;

        AlarmItem(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        /** The status of this alarm now, read from the system's interface list. */
        public abstract ItemStatus getStatus();

        /** The system's interfaces, or null when they cannot be read. */
        protected ArrayList<Info_Network> getNics() {
            CNUSDevice device = HydraDataModel.getOurDataModel().GetDeviceBySN(serialNumber);
            return device == null ? null : device.getHDR_NetworkPanel(null).getNicList();
        }

        /**
         * Only the exact mode string "disabled" warns; any other mode, including null, counts as
         * OK.
         */
        protected static ItemStatus statusOf(Info_Network nic) {
            return "disabled".equals(nic.getIMode()) ? ItemStatus.Warning : ItemStatus.OK;
        }
    }

    /** The alarm of one interface. */
    public static class NicAlarmItem extends AlarmDataModel.AlarmItem {
        private final String interfaceName;

        public NicAlarmItem(String serialNumber, String interfaceName) {
            super(serialNumber);
            this.interfaceName = interfaceName;
        }

        @Override
        public ItemStatus getStatus() {
            ArrayList<Info_Network> nics = getNics();
            if (nics == null) return ItemStatus.Error;
            for (Info_Network nic : nics) {
                // The first interface with a matching name decides. A name that is not in the list
                // reports OK, not an error.
                if (nic.getInterfaceName().equals(interfaceName)) return statusOf(nic);
            }
            return ItemStatus.OK;
        }
    }

    /** The alarm of the whole tab: the worst of the system's interfaces. */
    public static class TcpIpTabAlarmItem extends AlarmDataModel.AlarmItem {
        public TcpIpTabAlarmItem(String serialNumber) {
            super(serialNumber);
        }

        @Override
        public ItemStatus getStatus() {
            ArrayList<Info_Network> nics = getNics();
            if (nics == null) return ItemStatus.Error;
            // Starting from OK means an empty list reports OK; for example, interfaces in modes
            // static and disabled fold to Warning.
            ItemStatus status = ItemStatus.OK;
            for (Info_Network nic : nics) {
                status = ItemStatus.getHighestSeverity(status, statusOf(nic));
            }
            return status;
        }
    }
}
