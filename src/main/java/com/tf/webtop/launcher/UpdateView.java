/*
 * Main content of the update dialog, switching between an information layout (header, update list,
 * start prompt) and a progress layout (header, progress panel). The header and panels are built
 * once here, and setView swaps which of them are attached.
 */
package com.tf.webtop.launcher;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.TextArea;

import javax.swing.JPanel;

class UpdateView extends JPanel {
    MessagePanel header;
    JPanel infoPanel;
    JPanel startPanel;
    ProgressPanel progressPanel;

    public UpdateView() {
        setLayout(new BorderLayout());
        header = new MessagePanel(Updater.dialogTitle, Updater.commentMessage, new Dimension(200, 100));
        add(header, BorderLayout.NORTH);

        infoPanel = new JPanel();
        TextArea infoTextArea = new InfoTextArea(this);
        int idx, count = 0;
        String updateList = Updater.updateListMessage;
        // Splits on the two-character text backslash-n, not on real newlines: "A\\nB" becomes the
        // lines "A" and "B". The built-in default list already uses real newlines, so it is
        // appended in one piece.
        while ((idx = updateList.indexOf("\\n")) >= 0) {
            infoTextArea.append(new StringBuffer().append(updateList.substring(0, idx)).append("\n").toString());
            updateList = updateList.substring(idx + 2);
            count++;
        }
        infoTextArea.append(new StringBuffer().append(updateList).append("\n").toString());
        infoTextArea.setEditable(false);
        infoPanel.setLayout(new BorderLayout(10, 10));
        infoPanel.add(infoTextArea, BorderLayout.WEST);
        startPanel = new StartPanel(this);
        progressPanel = new ProgressPanel();
        setView(Updater.VIEW_INFO);
    }

    public ProgressPanel getProgressPanel() {
        return progressPanel;
    }

    public MessagePanel getHeader() {
        return header;
    }

    public void setView(int type) {
        // Clears every child first, so the header must be added again on each switch; revalidate
        // makes the new layout take effect.
        removeAll();
        if (type == Updater.VIEW_INFO) {
            add(header, BorderLayout.NORTH);
            add(infoPanel, BorderLayout.CENTER);
            add(startPanel, BorderLayout.SOUTH);
        } else {
            add(header, BorderLayout.NORTH);
            add(progressPanel, BorderLayout.CENTER);
        }
        revalidate();
    }
}
