/*
 * Shows a modal warning dialog over the main frame, built from a .ui layout resource, with a
 * message, an acknowledgement checkbox and an OK button. The checkbox starts selected. Pressing OK
 * while it is still selected stores "true" under the given property name in the platform
 * properties and saves them to file, then the dialog is disposed.
 */
package com.tf.webtop;

import com.tf.common.abs.AbstractDialog;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.manager.ManagerLocator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;

class TimeBombDialog extends AbstractDialog implements ActionListener {
    
    private TFMultiLineLabel messageLabel;
    private JCheckBox acknowledgeBox;
    private JButton okButton;
    private String propertyName;
    private final FrameOwner owner;
    
    public TimeBombDialog(FrameOwner owner, String timeBombMessage, String property) {
        super(ManagerLocator.getInstance().getMainFrame(), true);
        this.owner = owner;
        messageLabel = null;
        acknowledgeBox = null;
        okButton = null;
        propertyName = null;
        propertyName = property;
        ClassLoader loader = this.getClass().getClassLoader();
        setResourceLoader(loader);
        // The layout must load before initComponents, since findComponent looks up the label,
        // checkbox and button by the ids defined in it.
        loadLayout("com/tf/webtop/resources/TimeBombWarningDlg.ui", ResourceManager.getInstance().getDialogResources()); //NON-NLS
        addWindowListener(new DisposeOnCloseListener(this));
        initComponents(timeBombMessage);
    }

    
    private void initComponents(String timeBombMessage) {
        setTitle(ResourceManager.getString("FrameTitleKey"));
        messageLabel = (TFMultiLineLabel) findComponent("IDC_TBOMB_MULTILABEL");
        acknowledgeBox = (JCheckBox) findComponent("IDC_TBOMB_CHECKBOX");
        okButton = (JButton) findComponent("IDC_TBOMB_OK_BUTTON");
        messageLabel.setMessage(timeBombMessage);
        okButton.addActionListener(this);
        okButton.requestFocus();
        // Preselected, so pressing OK alone records the acknowledgement unless the user unchecks
        // the box.
        acknowledgeBox.setSelected(true);
    }
    

    /* (non-Javadoc)
     * @see java.awt.Window#addNotify()
     */
    public void addNotify() {
        super.addNotify();
        // Uses the dialog's own current size so the manager can compute a location that centres
        // it.
        Dimension parentSize = getSize();
        Point location = ManagerLocator.getInstance().getCenterLocation(parentSize);
        setLocation(location);
    }


    /**
     * Invoked when an action occurs.  
     */
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == okButton) {
            if (acknowledgeBox.isSelected()) {
                // The property is written to file at once, before the dialog closes.
                PlatformProperties.getInstance().setProperty(propertyName, "true");
                PlatformProperties.getInstance().saveToFile();
            }
            dispose();
        }

    }
    
}
