package com.tf.common.dlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A modal dialog that shows a message and a progress bar while a
 * {@link ProgressTask} runs in a background thread. It closes when the task
 * calls finish() or when the user presses Cancel.
 */
public class ProgressDialog extends JDialog {

    private final ProgressTask task;
    private final JProgressBar bar = new JProgressBar();

    /**
     * Runs the task and waits until it is finished or cancelled.
     *
     * @param parent  component the dialog belongs to, or null
     * @param message text shown above the progress bar
     * @param task    the work
     * @return 0 when the task finished, -1 when the user cancelled
     */
    public static int showProgress(Component parent, String message, ProgressTask task) {
        Window owner = (parent == null || parent instanceof Window) ? (Window) parent
                : SwingUtilities.getWindowAncestor(parent);
        ProgressDialog dialog = new ProgressDialog(owner, message, task);
        task.getMonitor().setDialog(dialog);
        dialog.setVisible(true);
        task.getMonitor().setDialog(null);
        return task.getMonitor().isCompleted() ? 0 : -1;
    }

    private ProgressDialog(Window owner, String message, ProgressTask task) {
        super(owner, titleOf(owner), Dialog.ModalityType.APPLICATION_MODAL);
        this.task = task;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(new ProgressCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(cancel);

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        panel.add(buttons, BorderLayout.SOUTH);
        setContentPane(panel);

        addWindowListener(new ProgressWindowListener(this));

        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
    }

    private static String titleOf(Window owner) {
        if (owner instanceof Frame) {
            return ((Frame) owner).getTitle();
        }
        if (owner instanceof Dialog) {
            return ((Dialog) owner).getTitle();
        }
        return "";
    }

    /** Starts the task once the dialog is on screen. */
    void start() {
        Thread thread = new Thread(task, "ProgressTask");
        thread.setDaemon(true);
        thread.start();
    }

    void cancel() {
        task.getMonitor().cancel();
        dispose();
    }

    /** Called on the event thread when the task's state changes. */
    void updateState(boolean running) {
        bar.setIndeterminate(running);
        if (task.getMonitor().isFinished()) {
            dispose();
        }
    }
}
