/*
 * Shows a dialog that runs ping, traceroute and iperf tests from a chosen network interface of one
 * device toward a typed target IP, and that can save a device log file to a local folder.
 * CreateDialog picks a Dialog or Frame parent, and both constructors go through init to jbInit.
 * jbInit builds the grid layout, fills the source-interface combo and wires the checkbox
 * listeners; it relies on the three buttons that childInitEnterAndEscBehavior creates. On Run
 * tests, each non-blank numeric field is range-checked first, and then the selected tests run in a
 * fixed order: ping, traceroute, iperf. Each test's output goes into a field buffer that is
 * written to the comm log, and a single pass or fail message closes the run. The output buffers,
 * the device list and the radio choice are instance fields, so they persist between runs of the
 * same dialog.
 */
package com.selrenor.scc.nsmConfigGUI;

import com.hp.lhn.util.CmcCommFile;
import com.selrenor.Hardware_API.ReturnedDataObjects.Info_Network;
import com.selrenor.Hardware_API_GUI.CancelOpOnClose_dialog;
import com.selrenor.Hardware_API_GUI.GUIDataRetriever_Misc;
import com.selrenor.Hardware_API_GUI.GUI_ErrorDialog;
import com.selrenor.Hardware_API_GUI.GUI_Utilities;
import com.selrenor.i18n.ApplicationMessages;
import com.selrenor.i18n.UserLocaleMessageFormat;
import com.selrenor.scc.scc_interface.MasterComponent;
import com.selrenor.scc.scc_interface.Multi_Use_Strings_Res;
import com.selrenor.scc.scc_interface.systemIdDataModel;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class NetworkDiagnostics_dialog extends CancelOpOnClose_dialog
{
  private static final long serialVersionUID = 8510832224609371252L;

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JPanel networkDiagPanel = new JPanel();
  private JPanel pingPanel = new JPanel();
  private JPanel traceRoutePanel = new JPanel();
  private JPanel iPerfPanel = new JPanel();
  /**
   * Default sent for most blank numeric fields; getInterval is the one getter that uses a
   * different default.
   */
  private static final String txtZero = "0";
  /**
   * Serial number this dialog was opened for; runTests uses it to look the device up again on
   * every run.
   */
  private String serialNum;
  /**
   * Holds "tcp" or "udp"; it is set just before the iperf step and passed to the source test.
   */
  private String rbSelection;
  /**
   * Holds ping output. traceRouteOutput holds traceroute output, and iperfOutput holds both the iperf
   * destination and source output.
   */
  StringBuffer pingOutput = new StringBuffer();
  StringBuffer traceRouteOutput = new StringBuffer();
  StringBuffer iperfOutput = new StringBuffer();
  /**
   * Set only by the save-logs handler, from the serial number shown in the master component's
   * hardware panel; runTests declares a local dev of its own.
   */
  CNUSDevice dev = null;
  /**
   * System-id model of nas; the iperf destination search runs only when this is non-null.
   */
  private systemIdDataModel model;
  /**
   * Device looked up by serialNum in jbInit; its DB manager id selects the system-id model.
   */
  private CNUSDevice nas;
  /**
   * Parent window passed to init; it is the parent of the range-check warnings and is passed to
   * every test call.
   */
  private Component comp;
  /**
   * Cluster members that share this device's system id; it is cleared and rebuilt at the start of
   * each iperf run.
   */
  ArrayList<CNUSDevice> allDevices = new ArrayList<CNUSDevice>();

  // Start Help button declaration
  private LhnHelpBtn jButtonHelp = new LhnHelpBtn("NetworkDiagnostics");

  // ########## Network Diagnostics Panel ##########

  // Network Diagnostics Panel Label
  private JLabel networkDiagHeaderLabel = new JLabel(ApplicationMessages
          .getString("NetworkDiagnostics_dialog.header")); //$NON-NLS-1$
  private LHN_Label_Highlight sourceIPLabel = new LHN_Label_Highlight(
          ApplicationMessages.getString("NetworkDiagnostics_dialog.sourceIPLabel")); //$NON-NLS-1$
  private LHN_ComboBox sourceIPCombo = new LHN_ComboBox();
  private LHN_Label_Highlight targetIPLabel = new LHN_Label_Highlight(
          ApplicationMessages.getString("NetworkDiagnostics_dialog.targetIPLabel")); //$NON-NLS-1$

  /**
   * Target address; runTests checks it with isValidIP before any range check or test.
   */
  IPJTextField targetIPText = new IPJTextField();

  // ########## Ping Panel ##########

  // Ping Panel Labels
  private LHN_CheckBox pingCheckLabel = new LHN_CheckBox(
          ApplicationMessages.getString("NetworkDiagnostics_dialog.pingCheckLabel"));//$NON-NLS-1$
  private JLabel mtuSizeLabel = new JLabel(ApplicationMessages.getString("NetworkDiagnostics_dialog.mtuSizeLabel")); //$NON-NLS-1$

  /**
   * Accepts at most 4 digits; runTests rejects a value outside 1 to 9000, and a blank is sent as
   * "0".
   */
  LhnTextField mtuSizeText = new LhnTextField("", "", 4, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          LhnTextField.LengthType.Characters, EnumSet.of(LhnTextField.AllowedInputs.Numbers));
  private JLabel mtuSizeExgLabel = new JLabel();
  private JLabel pingIntervalLabel = new JLabel(ApplicationMessages
          .getString("NetworkDiagnostics_dialog.pingIntervalLabel")); //$NON-NLS-1$

  /**
   * Accepts at most 2 digits; runTests accepts 1 to 10, and a blank is sent as "1".
   */
  LhnTextField pingIntervalText = new LhnTextField("", "", 2, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          LhnTextField.LengthType.Characters, EnumSet.of(LhnTextField.AllowedInputs.Numbers));
  private JLabel pingIntervalExgLabel = new JLabel();
  private LHN_Label_Highlight countLabel = new LHN_Label_Highlight(
          ApplicationMessages.getString("NetworkDiagnostics_dialog.countLabel")); //$NON-NLS-1$

  /**
   * Accepts at most 2 digits; runTests accepts 1 to 30, and the field must be filled whenever ping
   * is checked.
   */
  LhnTextField countText = new LhnTextField("", "", 2, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          LhnTextField.LengthType.Characters, EnumSet.of(LhnTextField.AllowedInputs.Numbers));
  private JLabel countExgLabel = new JLabel();

  // ########### Trace Route Panel ##########

  private LHN_CheckBox traceRouteCheckLabel = new LHN_CheckBox(
          ApplicationMessages.getString("NetworkDiagnostics_dialog.traceRoute")); //$NON-NLS-1$
  private JLabel waitTimeLabel = new JLabel(ApplicationMessages.getString("NetworkDiagnostics_dialog.waitTimeLabel")); //$NON-NLS-1$

  /**
   * Accepts at most 3 digits; runTests accepts 1 to 300, and a blank is sent as "0".
   */
  LhnTextField waitTimeText = new LhnTextField("", "", 3, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          LhnTextField.LengthType.Characters, EnumSet.of(LhnTextField.AllowedInputs.Numbers));
  private JLabel waitTimeExgLabel = new JLabel();

  // ########### IPerf Panel ##########
  private LHN_CheckBox iPerfCheckLabel = new LHN_CheckBox(ApplicationMessages
          .getString("NetworkDiagnostics_dialog.iPerf")); //$NON-NLS-1$
  private JLabel transmissionLabel = new JLabel(ApplicationMessages
          .getString("NetworkDiagnostics_dialog.transmissionLabel")); //$NON-NLS-1$
  private JRadioButton tcp = new JRadioButton(ApplicationMessages
          .getString("NetworkDiagnostics_dialog.tcpLabel")); //$NON-NLS-1$
  private JRadioButton udp = new JRadioButton(ApplicationMessages
          .getString("NetworkDiagnostics_dialog.udpLabel")); //$NON-NLS-1$

  /**
   * The window-size field that follows takes at most 4 digits; runTests accepts 1 to 9000, and a
   * blank is sent as "0".
   */
  private JLabel windowLabel = new JLabel(ApplicationMessages.getString("NetworkDiagnostics_dialog.windowSizeLabel")); //$NON-NLS-1$
  // windowSize textbox
  LhnTextField windowText = new LhnTextField("", "", 4, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          LhnTextField.LengthType.Characters, EnumSet.of(LhnTextField.AllowedInputs.Numbers));
  private JLabel windowExgLabel = new JLabel();

  /**
   * The duration field that follows takes at most 3 digits; runTests accepts 1 to 300, and a blank
   * is sent as "0".
   */
  private JLabel timingLabel = new JLabel(ApplicationMessages.getString("NetworkDiagnostics_dialog.timingLabel")); //$NON-NLS-1$
  // Duration textbox
  LhnTextField timingText = new LhnTextField("", "", 3, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          LhnTextField.LengthType.Characters, EnumSet.of(LhnTextField.AllowedInputs.Numbers));
  private JLabel timingExgLabel = new JLabel();

  /**
   * The parallel-tests field that follows takes at most 2 digits; runTests accepts 1 to 10, and a
   * blank is sent as "0".
   */
  private JLabel parallelTestsLabel = new JLabel(ApplicationMessages
          .getString("NetworkDiagnostics_dialog.parallelTestsLabel")); //$NON-NLS-1$
  // parallel textbox
  LhnTextField parallelTestsText = new LhnTextField("", "", 2, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
          LhnTextField.LengthType.Characters, EnumSet.of(LhnTextField.AllowedInputs.Numbers));
  private JLabel parallelTestsExgLabel = new JLabel();

  /**
   * The name is used in three places: as the log name requested from the device, as the local file
   * name inside the chosen folder, and as the first argument of the completion message.
   */
  private static String hydraLogFileName = "networkdiag.log"; //$NON-NLS-1$

  /**
   * These three buttons are not built at declaration; childInitEnterAndEscBehavior creates them,
   * and jbInit uses them.
   */
  private JButton jButtonRunTests;
  private JButton jButtonSaveLogs;
  private JButton jButtonCancel;

/**
 * Finds the window that holds comp and calls the matching private constructor. Any window that is
 * not a Dialog, including null, is cast to Frame. The dialog is already built and shown by init
 * before the reference is returned.
 */
public static NetworkDiagnostics_dialog CreateDialog(Component comp, String
                                                      serialNum)
  {
    // Create the dialog with the window of the given component as its parent.
    Window parent = new GUI_Utilities().getWindowForComponent(comp);
    NetworkDiagnostics_dialog newDialog = null;
    if(parent instanceof Dialog)
      newDialog = new NetworkDiagnostics_dialog((Dialog)parent, serialNum);
    else
      newDialog = new NetworkDiagnostics_dialog((Frame)parent, serialNum);
    return newDialog;
  }
  
  //Construct the dialog
  private NetworkDiagnostics_dialog(Frame parent, String serialNum)
  {
    // The title comes from resources, and init then builds and shows the dialog under this Frame
    // parent.
    super(parent,
          ApplicationMessages.getString("NetworkDiagnostics_dialog.title")); //$NON-NLS-1$
    init(parent,serialNum);
  }
  
  //Construct the dialog
  private NetworkDiagnostics_dialog(Dialog parent,  String serialNum)
  {
    // Same as the Frame constructor, but with a Dialog as the owner.
    super(parent,
          ApplicationMessages.getString("NetworkDiagnostics_dialog.title")); //$NON-NLS-1$
    init(parent,serialNum);
  }
  
  /**
   * Builds the UI, centres the dialog and makes it visible. Any exception from jbInit skips both
   * the centring and setVisible and goes to SCC.DisplayAndWriteException, so the dialog is then
   * never shown.
   */
  private void init(Component comp, String serialNum)
  {
    try
    {
      //Do GUI setup.
      jbInit(comp,serialNum);
      CenterFrame.CenterThisComponent(this);
      setVisible(true);
    }
    catch(Exception e)
    {
      SCC.DisplayAndWriteException(e);
    }
  }
  
  /**
   * override method to set button data and setup key board mapping
   * for enter and esc buttons
   */
  public void childInitEnterAndEscBehavior()
  {
    // The buttons are created here rather than in jbInit, so they exist by the time jbInit sets
    // their text and listeners.
    jButtonRunTests = new JButton();
    jButtonSaveLogs = new JButton();
    jButtonCancel = new JButton();
    // Only Run tests and Cancel are passed to the parent's Enter and Esc setup; Save logs is not
    // passed.
    parentInitEnterAndEscBehavior(jButtonRunTests, jButtonCancel);
  }
  
  //Component initialization
  void jbInit(Component comp, String serialNum) throws Exception
  {
    // comp and serialNum are kept so that the button handlers and validation dialogs can use them
    // after construction.
    this.comp = comp;
    this.serialNum = serialNum;
    // With this renderer, combo entries show the host name and interface text instead of the
    // default toString of comboContainer.
    sourceIPCombo.setRenderer(new MyCellRenderer());
    // If no device has this serial number, nas is null and the next statement throws; init's catch
    // then reports the error.
    nas = HydraDataModel.getOurDataModel().GetDeviceBySN(
            serialNum);
    model = HydraDataModel.getOurDataModel().getSystemIdModel(
            nas.getDBManagerId());
    // #######
    // run tests button
    jButtonRunTests.setText(ApplicationMessages
            .getString("NetworkDiagnostics_dialog.runTests")); //$NON-NLS-1$
    // Every Throwable from the run-tests handler is caught here and shown as an error dialog with
    // its message. This includes an exception from parsing a numeric field.
    jButtonRunTests.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        try
        {
          jButton_runTests_actionPerformed(ae);
        }
        catch(Throwable err)
        {
          new GUI_ErrorDialog()
                  .ShowErrorDlg(
                          null,
                          ApplicationMessages
                                  .getFormattedString(
                                          "NetworkDiagnostics_dialog.errorDialogInfo",
                                          new Object[]
                                          { err.getMessage() }),
                          JOptionPane.ERROR_MESSAGE);
        }
      }
    });

    // Save logs button
    jButtonSaveLogs.setText(ApplicationMessages
            .getString("NetworkDiagnostics_dialog.saveLogs")); //$NON-NLS-1$
    // Save logs has no wrapper of its own, because its handler catches its own failures.
    jButtonSaveLogs.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        jButton_saveLogs_actionPerformed(ae);
      }
    });

    // Cancel button
    jButtonCancel.setText(ApplicationMessages
            .getString("NetworkDiagnostics_dialog.cancelbtnLabel")); //$NON-NLS-1$
    jButtonCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ae)
      {
        jButton_cancel_actionPerformed(ae);
      }
    });

    // Dialog rows: the header panel at row 0, ping at 2, traceroute at 4, iperf at 8 and buttons
    // at 13. GridBagLayout gives unused row indices no height.
    setLayout(gridBagLayout1);
    networkDiagPanel.setLayout(new GridBagLayout());
    pingPanel.setLayout(new GridBagLayout());

    traceRoutePanel.setLayout(new GridBagLayout());
    iPerfPanel.setLayout(new GridBagLayout());

    // ########## Network Diagnostics Panel ##########

    // Network Diagnostics Panel Label
    this.add(networkDiagPanel, new GridBagConstraints(0, 0, 2, 2, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
                    10, 5, 10, 0), 0, 0));

    // JLabel networkDiagHeaderLabel to show
    // ""Network Diagnostics""
    networkDiagPanel.add(networkDiagHeaderLabel, new GridBagConstraints(0, 0,
            5, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

    // help button
    networkDiagPanel.add(jButtonHelp, new GridBagConstraints(5, 0, 0, 1, 0.0,
            0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));
    
    // JLabel sourceIPLabel to show ""Source
    // IP""
    networkDiagPanel.add(sourceIPLabel, new GridBagConstraints(0, 1, 1, 1,
            0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 25, 5, 5), 0, 0));

    // LHN_ComboBox sourceIPCombo for
    // choosing the Source IP
    networkDiagPanel.add(sourceIPCombo, new GridBagConstraints(2, 1, 1, 1,
            0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    // JLabel targetIPLabel to show ""Target
    // IP""
    networkDiagPanel.add(targetIPLabel, new GridBagConstraints(0, 2, 1, 1,
            0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 25, 5, 5), 0, 0));

    // JTextField targetIPText for
    // giving value of Target IP
    networkDiagPanel.add(targetIPText, new GridBagConstraints(2, 2, 1, 1,
            0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));

    // ########## Ping Panel ##########

    // Add Ping Panel
    this.add(pingPanel, new GridBagConstraints(0, 2, 1, 2, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
                    10, 5, 10, 0), 0, 0));

    // jCheckBox for Ping
    pingPanel.add(pingCheckLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 38, 5, 5), 0, 0));

    // JLabel countLabel to show Count
    pingPanel.add(countLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,
                    70, 5, 5), 0, 0));

    // jTextBox for count
    pingPanel.add(countText, new GridBagConstraints(1, 1, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5,
                    5), 0, 0));

    // Each test's fields start read-only; the checkbox listeners in ValidateFields make them
    // editable.
    countText.setEditable(false);

    // JLabel for count explanation //pulled from
    // localized properties file
    String tmpTxt = "<HTML> <TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=100%>";
    // Puts the localized hint into {0} of a one-cell HTML table, so the text shows in gray to the
    // right of its field. The same pattern repeats for every hint label below.
    tmpTxt += UserLocaleMessageFormat.format(
            "<TR><TD ALIGN=LEFT> <FONT COLOR=GRAY>{0}</FONT>&nbsp;</TD>",
            new Object[]
            { ApplicationMessages
                    .getString("NetworkDiagnostics_dialog.countExgLabel") });
    tmpTxt += "</TABLE></HTML>";
    countExgLabel.setText(tmpTxt);
    pingPanel.add(countExgLabel,
            new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5,
                            5), 0, 0));

    // JLabel pingIntervalLabel to show Ping
    // Interval
    pingPanel.add(pingIntervalLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
            0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 70, 5, 5), 0, 0));

    // JTextBox pingIntervalText for ping
    // interval
    pingPanel.add(pingIntervalText, new GridBagConstraints(1, 2,
            GridBagConstraints.RELATIVE, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    // Read-only until Ping is checked.
    pingIntervalText.setEditable(false);

    // JLabel pingIntervalExgLabel for ping interval explanation
    // //pulled from localized properties file
    tmpTxt = "<HTML> <TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=100%>";
    tmpTxt += UserLocaleMessageFormat
            .format(
                    "<TR><TD ALIGN=LEFT> <FONT COLOR=GRAY>{0}</FONT>&nbsp;</TD>",
                    new Object[]
                    { ApplicationMessages
                            .getString("NetworkDiagnostics_dialog.pingIntervalExgLabel") });
    tmpTxt += "</TABLE></HTML>";
    pingIntervalExgLabel.setText(tmpTxt);
    pingPanel.add(pingIntervalExgLabel,
            new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5,
                            5), 0, 0));

    // JLabel mtuSizeLabel to show MTU packet
    // Size
    pingPanel.add(mtuSizeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 70,
                    5, 5), 0, 0));

    // JTextBox mtuSizeText for entering MTU packet
    // Size
    pingPanel.add(mtuSizeText, new GridBagConstraints(1, 3,
            GridBagConstraints.RELATIVE, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

    // Read-only until Ping is checked.
    mtuSizeText.setEditable(false);

    // JLabel mtuSizeExgLabel for mtu message
    // //pulled from localized properties file
    tmpTxt = "<HTML> <TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=100%>";
    tmpTxt += UserLocaleMessageFormat.format(
            "<TR><TD ALIGN=LEFT> <FONT COLOR=GRAY>{0}</FONT>&nbsp;</TD>",
            new Object[]
            { ApplicationMessages
                    .getString("NetworkDiagnostics_dialog.mtuSizeExgLabel") });
    tmpTxt += "</TABLE></HTML>";
    mtuSizeExgLabel.setText(tmpTxt);
    pingPanel.add(mtuSizeExgLabel,
            new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5,
                            5), 0, 0));

    // Add TraceRoute Panel
    this.add(traceRoutePanel, new GridBagConstraints(0, 4, 1, 2, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
                    10, 5, 10, 0), 0, 0));

    // jCheckBox
    traceRoutePanel.add(traceRouteCheckLabel, new GridBagConstraints(0, 0, 1,
            1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 37, 5, 5), 0, 0));

    // JLabel waitTimeLabel to show Wait
    // Time
    traceRoutePanel.add(waitTimeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
            0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
                    5, 75, 5, 5), 0, 0));

    // JTextBox waitTimeText for Wait
    // Time
    traceRoutePanel.add(waitTimeText, new GridBagConstraints(1, 2,
            GridBagConstraints.RELATIVE, 1, 1.0, 0.0 ,GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

    // Read-only until Traceroute is checked.
    waitTimeText.setEditable(false);

    // JLabel waitTimeExgLabel for wait time explanation
    // //pulled from localized properties file
    tmpTxt = "<HTML> <TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=100%>";
    tmpTxt += UserLocaleMessageFormat
            .format(
                    "<TR><TD ALIGN=LEFT> <FONT COLOR=GRAY>{0}</FONT>&nbsp;</TD>",
                    new Object[]
                    { ApplicationMessages
                            .getString("NetworkDiagnostics_dialog.waitTimeExgLabel") });
    tmpTxt += "</TABLE></HTML>";
    waitTimeExgLabel.setText(tmpTxt);
    traceRoutePanel.add(waitTimeExgLabel, new GridBagConstraints(2, 2, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    // Add iPerf Panel
    this.add(iPerfPanel, new GridBagConstraints(0, 8, 1, 2, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,
                    5, 10, 0), 0, 0));

    // jCheckBox
    iPerfPanel.add(iPerfCheckLabel, new GridBagConstraints(0, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
                    38, 5, 5), 0, 0));

    // iPerf Panel Labels
    // JLabel transmissionLabel to show the
    // transmission type
    iPerfPanel.add(transmissionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
                    5, 5, 5), 0, 0));

    // jRadioButton with TCP
    tcp.setOpaque(false);
    // TCP starts selected. Inside the ButtonGroup, one of the two radios then stays selected, so
    // runTests always sets rbSelection.
    tcp.setSelected(true);
    iPerfPanel.add(tcp, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 35, 5, 5), 0, 0));

    // jRadioButton with UDP
    udp.setOpaque(false);
    udp.setSelected(false);
    iPerfPanel.add(udp, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

    // add TCP and UDP in same group
    ButtonGroup group = new ButtonGroup();
    // The ButtonGroup makes TCP and UDP mutually exclusive; selecting one deselects the other.
    group.add(tcp);
    group.add(udp);

    // Window size:
    iPerfPanel.add(windowLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    // jTextFieldBox
    iPerfPanel.add(windowText, new GridBagConstraints(1, 2, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0,
                    5, 5), 0, 0));

    // Read-only until iPerf is checked.
    windowText.setEditable(false);

    // JLabel windowExgLabel for window size explanation
    // //pulled from localized properties file
    tmpTxt = "<HTML> <TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=100%>";
    // Unlike the other hints, this one places a bold "k" before the gray text, right after the
    // window-size field.
    tmpTxt += UserLocaleMessageFormat
            .format(
                    "<TR><TD ALIGN=LEFT><b>k</b> <FONT COLOR=GRAY>{0}</FONT>&nbsp;</TD>",
                    new Object[]
                    { ApplicationMessages
                            .getString("NetworkDiagnostics_dialog.windowSizeExgLabel") });
    tmpTxt += "</TABLE></HTML>";
    windowExgLabel.setText(tmpTxt);
    iPerfPanel.add(windowExgLabel, new GridBagConstraints(2, 2, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(
                            5, 0, 5, 5), 0, 0));

    // Duration
    iPerfPanel.add(timingLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    // jTextFieldBox
    iPerfPanel.add(timingText, new GridBagConstraints(1, 3, GridBagConstraints.RELATIVE, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0,
                    5, 5), 0, 0));

    // Read-only until iPerf is checked.
    timingText.setEditable(false);

    // JLabel timingExgLabel for duration explanation
    // //pulled from localized properties file
    tmpTxt = "<HTML> <TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=100%>";
    tmpTxt += UserLocaleMessageFormat
            .format(
                    "<TR><TD ALIGN=LEFT><FONT COLOR=GRAY>{0}</FONT>&nbsp;</TD>",
                    new Object[]
                    { ApplicationMessages
                            .getString("NetworkDiagnostics_dialog.timingExgLabel") });
    tmpTxt += "</TABLE></HTML>";
    timingExgLabel.setText(tmpTxt);
    iPerfPanel.add(timingExgLabel, new GridBagConstraints(2, 3, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));

    // Parallel Tests
    iPerfPanel.add(parallelTestsLabel, new GridBagConstraints(0, 5, 1, 1,
            0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(5, 5, 5, 5), 0, 0));

    // jTextFieldBox
    iPerfPanel.add(parallelTestsText, new GridBagConstraints(1, 5, GridBagConstraints.RELATIVE, 1, 1.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                            5, 0, 5, 5), 0, 0));

    // Read-only until iPerf is checked.
    parallelTestsText.setEditable(false);

    // JLabel parallelTestsExgLabel for parallel tests
    // explanation //pulled from localized properties
    // file
    tmpTxt = "<HTML> <TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 WIDTH=100%>";
    tmpTxt += UserLocaleMessageFormat
            .format(
                    "<TR><TD ALIGN=LEFT> <FONT COLOR=GRAY>{0}</FONT>&nbsp;</TD>",
                    new Object[]
                    { ApplicationMessages
                            .getString("NetworkDiagnostics_dialog.parallelTestsExgLabel") });
    tmpTxt += "</TABLE></HTML>";
    parallelTestsExgLabel.setText(tmpTxt);
    iPerfPanel.add(parallelTestsExgLabel, new GridBagConstraints(2, 5, 1, 1,
            0.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(
                            5, 10, 5, 5), 0, 0));

    // run tests button
    add(jButtonRunTests, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 4,
                    5, 5), 0, 0));

    // Save logs button
    add(jButtonSaveLogs, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 4,
                    5, 5), 0, 0));

    // Cancel button
    add(jButtonCancel, new GridBagConstraints(1, 13, 1, 1, 0.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 4,
                    5, 5), 0, 0));

    // pack runs before the source combo is filled below.
    pack();

    // The device is looked up again by serial number. If it is missing, or it has no interface
    // list, the source combo stays empty.
    CNUSDevice _dev = HydraDataModel.getOurDataModel()
            .GetDeviceBySN(serialNum);

    if(_dev != null)
    {
      // The list is raw, and each element is cast to Info_Network.
      ArrayList nicList = _dev.getHDR_NetworkPanel(this).getNicList();
      if(nicList != null)
      {
        for(int i = 0; i < nicList.size(); ++i)
        {
          Info_Network ccInterface = (Info_Network)nicList.get(i);
          // Only interfaces whose parent name is the literal "NULL" and whose mode is not
          // "disabled" are offered. Each one is wrapped together with this dialog's serial number
          // so the renderer can show the host name.
          if(ccInterface.getParentName().equals("NULL") //$NON-NLS-1$
                  && !ccInterface.getIMode().equals("disabled")) //$NON-NLS-1$
            sourceIPCombo.addItem(new comboContainer(ccInterface, serialNum));
        }
      }
    }

    // Called once, at the end of jbInit; each call would add another listener to each of the three
    // checkboxes.
    ValidateFields();

  }

  /*
   * check for default window size
   */
  private String getWindowSize()
  {
     // A blank field sends "0" to the iperf source test. A typed value has already passed
     // runTests' 1 to 9000 check, so "0" can only come from a blank field.
     if(windowText.getText().isEmpty())
     {
        return txtZero;
     }
     else
     {
        return windowText.getText();
     }
  }

  /*
   * Default duration
   */
  private String getDuration()
  {
     // A blank duration is sent as "0"; a typed value has already been limited to 1 to 300.
     if(timingText.getText().isEmpty())
     {
        return txtZero;
     }
     else
     {
        return timingText.getText();
     }
  }

  /*
   * Default parallel tests value
   */
  private String getParallelValue()
  {
     // A blank parallel count is sent as "0"; a typed value has already been limited to 1 to 10.
     if(parallelTestsText.getText().isEmpty())
     {
        return txtZero;
     }
     else
     {
        return parallelTestsText.getText();
     }
  }

  /*
   * Default MTU Packet size
   */
  private String getMtuSize()
  {
     // A blank MTU is sent as "0" to the ping call; a typed value has already been limited to 1 to
     // 9000.
     if(mtuSizeText.getText().isEmpty())
     {
        return txtZero;
     }
     else
     {
        return mtuSizeText.getText();
     }
  }

  /*
   * Default ping Interval
   */
  private String getInterval()
  {
     // This is the only getter that defaults to "1" rather than txtZero. A blank interval
     // therefore reaches the ping call as "1", which is the lowest value the range check would
     // accept.
     if(pingIntervalText.getText().isEmpty())
     {
        return "1"; //$NON-NLS-1$
     }
     else
     {
        return pingIntervalText.getText();
     }
  }

  /*
   * Default traceroute wait time
   */
  private String getWaitTime()
  {
     // A blank wait time is sent as "0" to traceroute; a typed value has already been limited to 1
     // to 300.
     if(waitTimeText.getText().isEmpty())
     {
        return txtZero;
     }
     else
     {
        return waitTimeText.getText();
     }
  }

  /**
   * ActionListener to validate fields
   */
  private void ValidateFields()
  {

     // Ping Tab Option

     pingCheckLabel.addActionListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent event)
        {
           // Checking Ping enables its three fields, and unchecking disables them; both directions
           // clear them.
           boolean isSelected = pingCheckLabel.isSelected();

           mtuSizeText.setEditable(isSelected);
           pingIntervalText.setEditable(isSelected);
           countText.setEditable(isSelected);
           mtuSizeText.setText(""); //$NON-NLS-1$
           pingIntervalText.setText(""); //$NON-NLS-1$
           countText.setText(""); //$NON-NLS-1$
        }
     });

     // Trace Route Tab Option

     traceRouteCheckLabel.addActionListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent event)
        {
           // Only the wait-time field belongs to Traceroute; it is cleared on every toggle.
           boolean isSelected = traceRouteCheckLabel.isSelected();

           waitTimeText.setEditable(isSelected);

           waitTimeText.setText(""); //$NON-NLS-1$
        }
     });

     // IPerf Tab Option

     iPerfCheckLabel.addActionListener(new ActionListener()
     {
        public void actionPerformed(ActionEvent event)
        {
           // The fields are cleared before their editable state changes; in the ping listener the
           // order is the other way round, and the result is the same.
           boolean isSelected = iPerfCheckLabel.isSelected();

           windowText.setText(""); //$NON-NLS-1$
           timingText.setText(""); //$NON-NLS-1$
           parallelTestsText.setText(""); //$NON-NLS-1$

           windowText.setEditable(isSelected);
           timingText.setEditable(isSelected);
           parallelTestsText.setEditable(isSelected);
           // The information box appears only when iPerf becomes checked. Afterwards the checkbox
           // is set selected again, so it ends up checked once the box is dismissed.
           if(isSelected)
           {
              JOptionPane
                      .showMessageDialog(
                              MasterComponent.getMasterComponent(),
                              ApplicationMessages
                                      .getHtmlString("NetworkDiagnostics_dialog.iperfInformationDialog"), Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                              JOptionPane.INFORMATION_MESSAGE);
              iPerfCheckLabel.setSelected(true);
           }
        }
     });
  }

  /**
   * This is save logs button functionality
   */
  public void jButton_saveLogs_actionPerformed(ActionEvent e)
  {
	// Ask user to specify the directory to save the logs
     File dir;
     // Declared outside the try so that the catch block can close the stream.
     FileOutputStream oStream = null;
        
        dev = HydraDataModel.getOurDataModel().GetDeviceBySN(MasterComponent.getMasterComponent().getMainDetails().getHardwarePanel().ubase.serialNum);      	
     if (dev == null)
        return;

     // A null result means the user closed the folder chooser without choosing a folder.
     dir = new FileIO().getSaveFileDirectory(ApplicationMessages.getString("NetworkDiagnostics_dialog.saveToDirectoryDialogTitle"),
                                new GUI_Utilities().getWindowForComponent(this));
     
     if (dir == null)
        return;
     
     try
     {
        // Target path is the chosen folder plus the fixed log name. For example, the folder
        // /tmp/out gives /tmp/out/networkdiag.log.
        oStream = new FileIO().getFileOutputStream(this, new File(dir.getPath(), hydraLogFileName));
        // The log is fetched straight into the open stream, then flushed and closed, all inside
        // the try.
        if(oStream != null)
        {
           new GUIDataRetriever_Misc(dev).getLogFile(hydraLogFileName,
                                 new GUI_Utilities().getWindowForComponent(this), oStream);
           oStream.flush();
           oStream.close();
        }
        // A null stream means no file was opened, so the method returns before showing the
        // completion message.
        if(oStream == null)
           return;
     }
     catch(Throwable err)
     {
        // Any failure while opening, fetching, flushing or closing is handed to onIOExceptionClose
        // with this device's serial number, and the completion message is skipped. The file is
        // closed first.
        try { if (oStream != null) oStream.close(); } catch (Throwable t) { }
        // dev is non-null here, because the method returned earlier when the lookup found nothing.
        MainForm.onIOExceptionClose(err, new GUI_Utilities().getWindowForComponent(this), dev.getSerialNumber());
        return;
     }
     
     // GUI_ErrorDialog is also used for success messages here, with the INFORMATION_MESSAGE type.
     // The message receives the file name and the folder path.
     new GUI_ErrorDialog().ShowErrorDlg(
             this,
             UserLocaleMessageFormat
                     .format(
                             ApplicationMessages
                                     .getString("NetworkDiagnostics_dialog.saveLogsCompleted"), new Object[]
                             { hydraLogFileName, dir.toString() }),
             JOptionPane.INFORMATION_MESSAGE);     
  }

  /*
   * 		Ping
   */
  private boolean getPingAll(CNUSDevice dev, Component comp, String nicAddress,
	        String targetIP, StringBuffer retBuf, String mtu,
	        String interval, String count) throws Throwable
	  {
	  // A new GUIDataRetriever_Misc is built for each call. The boolean result is the ping
	  // verdict, retBuf receives the output, and any Throwable passes up to runTests' catch.
	  return new GUIDataRetriever_Misc(dev).getPingAllResult(comp, nicAddress, targetIP,
	        retBuf, mtu, interval, count);
	  }
	  
  /*
  *          Trace Route
  */
 
  private boolean getTraceRoute(CNUSDevice dev, Component comp, String nicAddress,
	       String targetIP, StringBuffer retBuf, String waittime) throws Throwable {
		  // Thin wrapper for traceroute: the boolean is the verdict, and retBuf receives the
		  // output.
		  return new GUIDataRetriever_Misc(dev).getTraceRouteResult(comp, nicAddress, targetIP,
		                    retBuf, waittime);
	  }
  
/*
 *          Iperf
 */
  
 private boolean getIperfDest(CNUSDevice dev, Component comp,
                 String targetIP, StringBuffer retBuf)throws Throwable
                 {
	 // Starts the iperf destination on the given device. runTests calls it only for the cluster
	 // device whose connection address equals the target.
	 return new GUIDataRetriever_Misc(dev).getIperfDestResult(comp, targetIP, retBuf);
                 }
 
 private boolean getIperfSrc(CNUSDevice dev, Component comp, String nicAddress,
	     String targetIP, StringBuffer retBuf, String rSelection,
	     String duration, String winSize, String parallel) throws Throwable {
	 // Runs the iperf source side. The protocol, duration, window size and parallel count come
	 // from the radio choice and the defaulting getters.
	 return new GUIDataRetriever_Misc(dev).getIperfSrcResult(comp, nicAddress, targetIP, retBuf,
	     rSelection, duration, winSize, parallel);
	 }


  /**
   * 				Run Tests to check the iperf, ping, traceroute
   */
  private void jButton_runTests_actionPerformed(ActionEvent e) throws Throwable
  {
	  
	  // A test that is not selected counts as passed; a selected one passes when it returns true.
	  boolean pingPassed = !pingCheckLabel.isSelected(), traceRoutePassed = !traceRouteCheckLabel.isSelected(), iperfPassed = !iPerfCheckLabel.isSelected();
     // Chosen source interface; its NIC address is the source of every test.
     comboContainer selectedInterface = (comboContainer) sourceIPCombo
             .getSelectedItem();
     // A fresh lookup by this dialog's serial number; this local dev hides the field of the same
     // name.
     CNUSDevice dev = HydraDataModel.getOurDataModel()
             .GetDeviceBySN(serialNum);

     // isValidIP returns null for an address it rejects. In that case the run stops with a warning
     // before any range check or test.
     if(targetIPText.isValidIP(IPJTextField.validIPSection1,
             IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection2,
             IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection3,
             IPJTextField.TYPES.INCLUSIVE, IPJTextField.validIPSection4,
             IPJTextField.TYPES.INCLUSIVE) == null)
     {
        new GUI_ErrorDialog()
                .ShowErrorDlg(
                        this,
                        ApplicationMessages
                                .getString("NetworkDiagnostics_dialog.invalidIPError"),
                        JOptionPane.WARNING_MESSAGE);
        return;
     }

     // Reused by every range check below; each value is parsed only to be checked and is then sent
     // on as text.
     int val = 0;

     // The checks run in a fixed order: MTU, interval, count, wait, window, duration, parallel.
     // The first one that fails shows its warning and ends the run, so no test starts. Bounds are
     // inclusive: a count of 30 passes, while 31 shows countMaxCheck.
     if(!mtuSizeText.getText().isEmpty())
     {
        val = Integer.parseInt(mtuSizeText.getText());
        if(val < 1 || val > 9000)
        {
           new GUI_ErrorDialog()
                   .ShowErrorDlg(
                           comp,
                           ApplicationMessages
                                   .getString("NetworkDiagnostics_dialog.mtuSizeMaxCheck"),
                           JOptionPane.WARNING_MESSAGE);
           return;
        }
     }

     // Range 1 to 10. For example, "12" fails here, even if MTU passed.
     if(!pingIntervalText.getText().isEmpty())
     {
        val = Integer.parseInt(pingIntervalText.getText());
        if(val < 1 || val > 10)
        {
           new GUI_ErrorDialog()
                   .ShowErrorDlg(
                           comp,
                           ApplicationMessages
                                   .getString("NetworkDiagnostics_dialog.intervalMaxCheck"),
                           JOptionPane.WARNING_MESSAGE);
           return;
        }
     }

     // Range 1 to 30.
     if(!countText.getText().isEmpty())
     {
        val = Integer.parseInt(countText.getText());
        if(val < 1 || val > 30)
        {
           new GUI_ErrorDialog()
                   .ShowErrorDlg(
                           comp,
                           ApplicationMessages
                                   .getString("NetworkDiagnostics_dialog.countMaxCheck"),
                           JOptionPane.WARNING_MESSAGE);
           return;
        }
     }

     // Range 1 to 300 for the traceroute wait time.
     if(!waitTimeText.getText().isEmpty())//waitsecs
     {
        val = Integer.parseInt(waitTimeText.getText());
        if(val < 1 || val > 300)
        {
           new GUI_ErrorDialog()
                   .ShowErrorDlg(
                           comp,
                           ApplicationMessages
                                   .getString("NetworkDiagnostics_dialog.waitTimeMaxCheck"),
                           JOptionPane.WARNING_MESSAGE);
           return;
        }
     }

     // Range 1 to 9000 for the iperf window size.
     if(!windowText.getText().isEmpty())
     {
        val = Integer.parseInt(windowText.getText());
        if(val < 1 || val > 9000)
        {
           new GUI_ErrorDialog()
                   .ShowErrorDlg(
                           comp,
                           ApplicationMessages
                                   .getString("NetworkDiagnostics_dialog.windowSizeMaxCheck"),
                           JOptionPane.WARNING_MESSAGE);
           return;
        }
     }

     // Range 1 to 300 for the iperf duration.
     if(!timingText.getText().isEmpty())
     {
        val = Integer.parseInt(timingText.getText());
        if(val < 1 || val > 300)
        {
           new GUI_ErrorDialog()
                   .ShowErrorDlg(
                           comp,
                           ApplicationMessages
                                   .getString("NetworkDiagnostics_dialog.durationMaxCheck"),
                           JOptionPane.WARNING_MESSAGE);
           return;
        }
     }

     // Range 1 to 10 for the number of parallel iperf tests.
     if(!parallelTestsText.getText().isEmpty())
     {
        val = Integer.parseInt(parallelTestsText.getText());
        if(val < 1 || val > 10)
        {
           new GUI_ErrorDialog()
                   .ShowErrorDlg(
                           comp,
                           ApplicationMessages
                                   .getString("NetworkDiagnostics_dialog.parallelMaxCheck"),
                           JOptionPane.WARNING_MESSAGE);
           return;
        }
     }
     
     try
     {
     // Ping tests
     if(pingCheckLabel.isSelected())
     {
        // A count is required for ping, although MTU and interval may be left blank. With ping
        // checked and count blank, the run stops here with countCheck, and traceroute and iperf
        // are not attempted.
        if(countText.getText().isEmpty()
                || targetIPText.getText().isEmpty())
        {

              //countCheck
              JOptionPane.showMessageDialog(this,
              ApplicationMessages.getHtmlString("NetworkDiagnostics_dialog.countCheck"), Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                      JOptionPane.WARNING_MESSAGE);
           return;
        }
        // The count text is passed directly, because it is known to be non-blank. MTU and interval
        // go through their defaulting getters, so a blank interval becomes "1".
        pingPassed = getPingAll(dev, comp,
                selectedInterface.ccInterface.getNicAddress(), targetIPText
                        .getText(), pingOutput, getMtuSize(), getInterval(),
                countText.getText());
     }
     } //try part ends here
     catch(Throwable err)
     {
       // A throw from the ping step ends the run. Nothing is logged, and traceroute and iperf are
       // skipped.
       new GUI_ErrorDialog().ShowErrorDlg(
               null,
               ApplicationMessages.getFormattedString("NetworkDiagnostics_dialog.errorDialogInfo", new Object[]{err.getMessage()}),
               JOptionPane.ERROR_MESSAGE);
       return;
     }
     // This is written even when ping was not selected. In that case it logs whatever pingOutput
     // already holds.
     CmcCommFile.get().writeStringWithNewLine("The status of ping is "+pingOutput,
            null);
     
     // Traceroute runs only when it is checked and the target text is non-empty. Checked with an
     // empty target leaves traceRoutePassed false, which leads to the failure message at the end.
     try
     {
     // Traceroute tests
     if(traceRouteCheckLabel.isSelected()
             && !targetIPText.getText().isEmpty())
     {
        traceRoutePassed = getTraceRoute(dev, comp, selectedInterface.ccInterface
                .getNicAddress(), targetIPText.getText(), traceRouteOutput,
                getWaitTime());
     }
     } //try part ends here
     catch (Throwable err)
     {
       // A throw from traceroute ends the run before its log line and before iperf.
       new GUI_ErrorDialog()
    .ShowErrorDlg(
           null,
           ApplicationMessages
                   .getFormattedString("NetworkDiagnostics_dialog.errorDialogInfo",
                           new Object[]
                           { err.getMessage() }),
           JOptionPane.ERROR_MESSAGE);
       return;
     }
     // Like the ping line, this is written whether or not traceroute ran.
     CmcCommFile.get().writeStringWithNewLine("The status of TraceRoute is "+traceRouteOutput,
            null);
     
     // IPerf tests
     if(tcp.isSelected())
     {
        rbSelection="tcp";
     }

     if(udp.isSelected())
     {
        rbSelection="udp";
     }

     try
     {
     // The iperf step has two parts. When model is set, the destination is started on the matching
     // cluster device. The source test then runs from this device, and only its result sets
     // iperfPassed.
     if(iPerfCheckLabel.isSelected() && !targetIPText.getText().isEmpty())
     {
    	if (model != null)
        {
    	      // Cleared first so that devices from an earlier run are not carried into this one.
    	      allDevices.clear();
    	      // Every serial number under this device's system id is resolved. Serials with no
    	      // device are skipped, and only devices that isInCluster accepts are kept.
    	      for(String serial:HydraDataModel.getOurDataModel().getDeviceListForSystemId(model.getGlobal().getSystemId()))
    	      {
    		CNUSDevice _dev = HydraDataModel.getOurDataModel().GetDeviceBySN(serial);
    		  if (_dev!=null)
    	      {
    	      if (HydraDataModel.getOurDataModel().isInCluster(_dev.getSerialNumber())) 
    	      {        
    	allDevices.add(_dev);
    	      }
    	      }
    	      }
    	      // start the iperf destination on the cluster device that owns the target IP
    	      for(CNUSDevice devc:allDevices)
    	     {
    		     // The match is an exact string comparison with the target text. If no cluster
    		     // device matches, no destination is started and the source test still runs.
    		     if (targetIPText.getText().equals(devc.getConnectionAddress()))
    		getIperfDest(devc, comp, targetIPText.getText(), iperfOutput);	            
    	}
    	}
    	     // The source test runs from this dialog's device on the chosen interface. It appends
    	     // to the same buffer, iperfOutput, as the destination step, so the one iperf log line
    	     // carries both.
    	     iperfPassed = getIperfSrc(dev, comp, selectedInterface.ccInterface.getNicAddress(),
    	      targetIPText.getText(), iperfOutput, rbSelection, getDuration(), getWindowSize(),
    	      getParallelValue());
    	 }
   		} //try part ends here
     catch (Throwable err)
     {
       // A throw from either iperf step ends the run before the iperf log line and the summary.
       new GUI_ErrorDialog()
    .ShowErrorDlg(
           null,
           ApplicationMessages
                   .getFormattedString("NetworkDiagnostics_dialog.errorDialogInfo",
                           new Object[]
                           { err.getMessage() }),
           JOptionPane.ERROR_MESSAGE);
       return;
     }
     // The summary's "all passed" case means every checked test returned true; an unchecked test
     // counts as passed. For example, with ping checked and passing and iperf checked and failing,
     // the values are true, true (traceroute unchecked) and false, so informationDialog is shown.
     CmcCommFile.get().writeStringWithNewLine("The status of Iperf is "+iperfOutput,
            null);
     // print Success message if all are ok
     if((!pingCheckLabel.isSelected() && !traceRouteCheckLabel.isSelected() && !iPerfCheckLabel.isSelected()) 
    		 || ((pingPassed && traceRoutePassed) && iperfPassed))
     {
        // runtestInfo is shown when nothing was checked or when every checked test passed.
        JOptionPane.showMessageDialog(this,
        //runTestInfo
        ApplicationMessages.getHtmlString("NetworkDiagnostics_dialog.runtestInfo"), Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                JOptionPane.INFORMATION_MESSAGE);
     }
     else
     {
        // informationDialog is shown when any checked test returned false.
        JOptionPane.showMessageDialog(this,
        //informationDialog
        ApplicationMessages.getHtmlString("NetworkDiagnostics_dialog.informationDialog"), Multi_Use_Strings_Res.getMulti_Use_Strings_Res().gui_name,
                JOptionPane.INFORMATION_MESSAGE);
     }
  }

  /**
   * This is cancel button functionality
   */
  private void jButton_cancel_actionPerformed(ActionEvent e)
  {
    // Closes the dialog without saving or running anything; the output buffers are dropped with
    // it.
    dispose();
  }

  /**
   * One source-combo entry: the interface supplies the NIC address used as the test source, and
   * the serial number lets the renderer look up the host name.
   */
  private class comboContainer
  {
    // Variables declaration
    Info_Network ccInterface = null;
    String ccSerialNumber = null;

    // Construct the container
    public comboContainer(Info_Network nic, String serialNumber)
    {
      ccInterface = nic;
      ccSerialNumber = serialNumber;
    }
  }

  /**
   * The renderer is asked to draw entries through getListCellRendererComponent, so the host name
   * is looked up again each time, rather than stored in the entry.
   */
  private class MyCellRenderer extends DefaultListCellRenderer
  {
    private static final long serialVersionUID = -132491459036024084L;

    /*
     * Shows the host name and interface description for each combo entry.
     */
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
    {
      // The cast holds because DefaultListCellRenderer is itself a JLabel and returns itself,
      // already set up for selection and focus.
      JLabel label = (JLabel) super.getListCellRendererComponent(list, value,
              index, isSelected, cellHasFocus);

      // A null value, such as an empty combo with no selection, keeps the default empty text.
      if(value != null)
        label.setText(createNameString((comboContainer) value));

      return label;
    }
  }

  /**
   * Create the string that is displayed in the picklist
   */
  private String createNameString(comboContainer input)
  {
    String hostname = "";//$NON-NLS-1$
    String interfaceName = "";//$NON-NLS-1$

    if(input != null)
    {
      if(input.ccSerialNumber != null)
      {
        CNUSDevice dev = HydraDataModel.getOurDataModel()
                .GetDeviceBySN(input.ccSerialNumber);
        // Without a matching device, the host name part stays empty, and the entry still shows its
        // interface text.
        if(dev != null)
          hostname = dev.getHostname();
      }

      if(input.ccInterface != null)
      {
        // The interface name and NIC address fill the two slots of the interfaceInfo message.
        interfaceName = ApplicationMessages.getFormattedString(
                "Ping_dialog.interfaceInfo",
				new Object[]
				{ input.ccInterface.getInterfaceName(),
				  input.ccInterface.getNicAddress() });
      }
    }
    // The host name and interface text fill the two slots of createName, in that order.
    return ApplicationMessages.getFormattedString(
            "Ping_dialog.createName",
			new Object[]
			{ hostname,
			  interfaceName });
  }

}
