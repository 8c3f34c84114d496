/*
 * Wraps module-level changes in progress-reporting tasks and sends each change to the hardware
 * layer through dr. Every dialog-based method follows the same order: store an anonymous
 * GUI_Interface in the inherited al field, pass this object to GUIProgressDialog.Create, then call
 * ThrowExceptionIfItWasSet. Inside each task, updateState posts a localized step message, the dr
 * call is made, and any Throwable goes to updateError with a matching message while the task
 * returns false. Otherwise a finished message is posted and the task returns true. One method
 * instead runs its call inline, with no dialog.
 */
package com.selrenor.Hardware_API_GUI;

import com.selrenor.Hardware_API.DataRetrieverAndSetter;
import com.selrenor.i18n.ApplicationMessages;

import java.awt.Component;

/**
 * Declares no fields of its own: dr, al and dSetter used below come from GUIDataRetriever, so
 * every method here writes the same shared al.
 */
public class GUIDataSetter_ModulePanel extends GUIDataRetriever {

    /**
     * The GUIDataSetter goes straight to the superclass, and its getLocation() supplies the
     * location text in almost every message below.
     */
    public GUIDataSetter_ModulePanel(GUIDataSetter dSetter) {
        super(dSetter);
    }

    /**
     * Runs the same steps as the dialog-based version below, but inline on the calling thread with
     * no GUIProgressDialog, and it leaves al untouched.
     */
    public void setUserNameAndPasswordForUpgrade_notSwingSafe(String inUserName, String inPassword)
            throws Throwable {
        try {
            updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.setUserInstallInfoState", // NOI18N
                    new Object[]{dSetter.getLocation()}));
            // If this throws, control jumps to the catch, so the finished message on the next line
            // is posted only after a successful call.
            dr.setUserNameAndPasswordForUpgrade(inUserName, inPassword);
            updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                    new Object[]{dSetter.getLocation()}));
        } catch (Throwable e) {
            // Unlike the task bodies below, this catch has no early return, so execution reaches
            // ThrowExceptionIfItWasSet on both the success and failure paths.
            updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.setUserInstallInfoError"), e); // NOI18N
        }
        ThrowExceptionIfItWasSet();
    }

    /**
     * The parameters are final so the anonymous task can capture them, and they are forwarded
     * unchanged to dr.setUserNameAndPasswordForUpgrade.
     */
    public void setUserNameAndPasswordForUpgrade(Component component, final String inUserName,
            final String inPassword) throws Throwable {
        // al must be assigned before Create is called, because Create receives this object and the
        // task is reachable only through the al field.
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.setUserInstallInfoState", // NOI18N
                            new Object[]{dSetter.getLocation()}));
                    dr.setUserNameAndPasswordForUpgrade(inUserName, inPassword);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.setUserInstallInfoError"), e); // NOI18N
                    // Returning false marks the task as failed, and the finished message is posted
                    // only on the path that reaches return true.
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        // The third argument is false in every Create call in this class.
        GUIProgressDialog.Create(component, this, false);
        // Every dialog-based method calls this at the same point, right after Create returns.
        ThrowExceptionIfItWasSet();
    }

    /**
     * Follows the same task pattern, passing inHostName to dr.setHostName unchanged with the
     * hostname-specific state and error messages.
     */
    public void setHostName(Component component, final String inHostName) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.setHostnameState", // NOI18N
                            new Object[]{dSetter.getLocation()}));
                    dr.setHostName(inHostName);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.setHostnameError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * backplaneIndex and inIdLedStatus go to dr.setIdLedStatus as given, and the Boolean is not
     * unboxed here, so a null value is passed on to dr unchanged.
     */
    public void setIdLedStatus(Component component, final int backplaneIndex, final Boolean inIdLedStatus) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.setIdLedState", // NOI18N
                            new Object[]{dSetter.getLocation()}));
                    dr.setIdLedStatus(backplaneIndex, inIdLedStatus);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.setIdLedError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * Picks the progress title and the error text from the two commands before building the task.
     * The power-off pair is the default, and Reboot selects the reboot pair. Any powerCmd other
     * than Cancel or Reboot keeps the power-off pair, and pendingCmd is never sent to dr.
     */
    public void PowerTheModule(Component component, final DataRetrieverAndSetter.PowerCommand powerCmd, final int inMin, final DataRetrieverAndSetter.PowerCommand pendingCmd) throws Throwable {
        String titleS = ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.powerOffNodeState", // NOI18N
                new Object[]{dSetter.getLocation()});
        String actionS = ApplicationMessages.getString("GUIDataSetter_ModulePanel.powerOffNodeError"); // NOI18N

        // Cancel first switches to the cancel-power-off pair, which the nested check below may
        // replace.
        if (powerCmd == DataRetrieverAndSetter.PowerCommand.Cancel) {

            titleS = ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.cancelPowerOffState", // NOI18N
                    new Object[]{dSetter.getLocation()});
            actionS = ApplicationMessages.getString("GUIDataSetter_ModulePanel.cancelPowerOffError"); // NOI18N
            // pendingCmd matters only in this branch. Cancel with a pending Reboot ends with
            // cancelRebootState and cancelRebootError, while Cancel with any other pending command
            // keeps the cancel-power-off pair.
            if (pendingCmd == DataRetrieverAndSetter.PowerCommand.Reboot) {
                titleS = ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.cancelRebootState", // NOI18N
                        new Object[]{dSetter.getLocation()});
                actionS = ApplicationMessages.getString("GUIDataSetter_ModulePanel.cancelRebootError"); // NOI18N
            }
        } else if (powerCmd == DataRetrieverAndSetter.PowerCommand.Reboot) {
            titleS = ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.rebootNodeState", // NOI18N
                    new Object[]{dSetter.getLocation()});
            actionS = ApplicationMessages.getString("GUIDataSetter_ModulePanel.rebootNodeError"); // NOI18N
        }


        // titleS and actionS are reassigned above, so they are not effectively final and the
        // anonymous class cannot capture them. These final copies carry the chosen texts into the
        // task.
        final String titleS1 = titleS;
        final String actionS1 = actionS;
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    // titleS1 already comes from getFormattedString with the location.
                    updateState(titleS1);
                    // Only powerCmd and inMin reach dr, and inMin is passed through unchanged.
                    dr.PowerTheModule(powerCmd, inMin);
                } catch (Throwable e) {
                    updateError(actionS1, e);
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * inFeatureString, passedCap and isVSA go to dr.setFeatureKeyString unchanged, with the
     * license-key state and error messages.
     */
    public void setFeatureKeyString(Component component, final String inFeatureString, final int passedCap, final boolean isVSA) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.setLicenseKeyState", // NOI18N
                            new Object[]{dSetter.getLocation()}));
                    dr.setFeatureKeyString(inFeatureString, passedCap, isVSA);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.setLicenseKeyError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * Unlike most methods here, the enabled or disabled word is inserted into the start, error and
     * finished messages, and the finished message uses its own key instead of finishedSetState.
     */
    public void setFibreChannelEnabled(Component component, final Boolean inFcEnabled) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                // Evaluated before the try, so the unboxing of inFcEnabled happens outside the
                // catch, and a null value throws here instead of reaching updateError. The same
                // stateText labels all three messages, for example the enable text when
                // inFcEnabled is true.
                String stateText = inFcEnabled ? ApplicationMessages.getString("GUIDataSetter_ModulePanel.enableFCText") : ApplicationMessages.getString("GUIDataSetter_ModulePanel.disabledFCText");
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.settingFCEnabled",
                            new Object[]{stateText, dSetter.getLocation()}));
                    dr.setFibreChannelEnabled(inFcEnabled);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.failedFCEnable", new Object[]{stateText}), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedFCEnabled", // NOI18N
                        new Object[]{stateText, dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * Mirrors setFibreChannelEnabled but uses the unmap message keys and calls dr.setUnmapEnabled.
     */
    public void setUnmapEnabled(Component component, final Boolean unmapEnabled) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                // As with the Fibre Channel text, this ternary runs outside the try, so a null
                // unmapEnabled throws before updateError can record it.
                String stateText = unmapEnabled ? ApplicationMessages.getString("GUIDataSetter_ModulePanel.enableUnmapText") : ApplicationMessages.getString("GUIDataSetter_ModulePanel.disabledUnmapText");
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.settingUnmapEnabled",
                            new Object[]{stateText, dSetter.getLocation()}));
                    dr.setUnmapEnabled(unmapEnabled);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.failedUnmapEnable", new Object[]{stateText}), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedUnmapEnabled", // NOI18N
                        new Object[]{stateText, dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * inCoupletName goes to dr.setCoupletName unchanged, with the couplet-name state and error
     * messages.
     */
    public void setCoupletName(Component component, final String inCoupletName) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.setCoupletNameState", // NOI18N
                            new Object[]{dSetter.getLocation()}));
                    dr.setCoupletName(inCoupletName);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.setCoupletNameError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * inPeerIP is forwarded unchanged to dr.setPeerIP, and no format check is done before the
     * call.
     */
    public void setPeerIP(Component component, final String inPeerIP) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.setPeerIPState", // NOI18N
                            new Object[]{dSetter.getLocation()}));
                    dr.setPeerIP(inPeerIP);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.setPeerIPError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * All four strings pass unchanged to dr.startOrInitTNQProcess, whose name differs from this
     * method's, and startOrInit and slotNumber are not interpreted here.
     */
    public void startOrInitTNQControlProcess(Component component, final String inSN, final String inHostName, final String startOrInit, final String slotNumber) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    // The start message names inHostName rather than the module location, while
                    // the finished message below still uses dSetter.getLocation().
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.startQuorumWitnessProcess", // NOI18N
                            new Object[]{inHostName}));
                    dr.startOrInitTNQProcess(inSN, inHostName, startOrInit, slotNumber);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.startQuorumWitnessProcessError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * Passes inSN, inHostName, coupletPairSN and coupletPairHostName to dr.startSplitbrainProcess
     * in that order.
     */
    public void startSplitbrainProcess(Component component, final String inSN, final String inHostName, final String coupletPairSN, final String coupletPairHostName) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    // As in the TNQ start above, this progress message shows inHostName instead of
                    // the location.
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.startSplitbrainProcess", // NOI18N
                            new Object[]{inHostName}));
                    dr.startSplitbrainProcess(inSN, inHostName, coupletPairSN, coupletPairHostName);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.startSplitbrainProcessError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * Takes only the owning component, and dr.stopSplitbrainProcess is called with no arguments.
     */
    public void stopSplitbrainProcess(Component component) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.stopSplitbrainProcess", // NOI18N
                            new Object[]{dSetter.getLocation()}));
                    dr.stopSplitbrainProcess();
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.stopSplitbrainProcessError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }

    /**
     * slotNumber is the only value sent, to dr.stopTNQSplitbrainProcess, and the messages use the
     * quorum-witness keys rather than the split-brain keys used by stopSplitbrainProcess.
     */
    public void stopTnqSplitbrainProcess(Component component, final String slotNumber) throws Throwable {
        al = new GUI_Interface() {

            public boolean actionPerformed() {
                try {
                    updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.stopQuorumWitnessProcess", // NOI18N
                            new Object[]{dSetter.getLocation()}));
                    dr.stopTNQSplitbrainProcess(slotNumber);
                } catch (Throwable e) {
                    updateError(ApplicationMessages.getString("GUIDataSetter_ModulePanel.stopQuorumWitnessProcessError"), e); // NOI18N
                    return false;
                }
                updateState(ApplicationMessages.getFormattedString("GUIDataSetter_ModulePanel.finishedSetState", // NOI18N
                        new Object[]{dSetter.getLocation()}));
                return true;
            }
        };
        GUIProgressDialog.Create(component, this, false);
        ThrowExceptionIfItWasSet();
    }
}
