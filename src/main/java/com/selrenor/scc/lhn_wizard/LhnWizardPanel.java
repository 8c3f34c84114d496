package com.selrenor.scc.lhn_wizard;

import java.util.*;
import java.io.*;
import java.net.*;
import java.awt.*;
import java.awt.event.*;
import javax.swing.*;
import javax.swing.table.*;
import javax.swing.tree.*;
import javax.swing.event.*;
import java.util.List;


public abstract class LhnWizardPanel extends JPanel {
    public LhnWizardPanel() {
    }
    public LhnWizardStep getStep() {
        return null;
    }
    public void setComplete(boolean complete) {
    }
    public abstract void determineIfComplete();
}
