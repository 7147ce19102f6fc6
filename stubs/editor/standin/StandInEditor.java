/*
 * Stand-in for the office editors (ThinkFree Write, Calc and Show), separate products whose code
 * is not here. It implements the members of com.tf.common.api.Editor that the webtop calls and
 * opens the given file in a window that shows its name and text (closing changed text asks
 * first). bin/tfo builds it into
 * write.jar, calc.jar and show.jar under the class names that registry.properties gives
 * (com.tf.write.WriteEditor extends StandInEditor, ...); a class named ...Viewer opens read-only.
 */
package standin;

import com.tf.common.api.Editor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class StandInEditor extends WindowAdapter implements Editor, DocumentListener {
    private JFrame frame;
    private JTextArea text;
    private boolean modified;

    public void open(String path) {
        String app = getClass().getSimpleName();
        boolean viewer = app.endsWith("Viewer");
        app = app.substring(0, app.length() - (viewer ? "Viewer" : "Editor").length());
        text = new JTextArea();
        String name = "Untitled";
        if (path != null) {
            name = new File(path).getName();
            try {
                text.setText(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
            } catch (IOException e) {
                text.setText(e.toString());
            }
        }
        text.setName("document");
        text.setEditable(!viewer);
        text.getDocument().addDocumentListener(this);
        frame = new JFrame(name + " - " + app + (viewer ? " [Read-Only]" : ""));
        frame.setName(app + (viewer ? "Viewer" : "Editor"));
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(this);
        frame.getContentPane().add(new JScrollPane(text));
        frame.setSize(500, 350);
        frame.setVisible(true);
    }

    /** Closing discards unsaved changes only when the user agrees. */
    public void windowClosing(WindowEvent e) {
        if (!modified || JOptionPane.showConfirmDialog(frame, "Discard the changes?", frame.getTitle(),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            frame.dispose();
        }
    }

    public Window getWindow() {
        return frame;
    }

    /** False while the text holds unsaved changes. */
    public boolean canOpen() {
        return !modified;
    }

    public Object getDocument() {
        return text.getDocument();
    }

    public void insertUpdate(DocumentEvent e) {
        modified = true;
    }

    public void removeUpdate(DocumentEvent e) {
        modified = true;
    }

    public void changedUpdate(DocumentEvent e) {
        modified = true;
    }
}
