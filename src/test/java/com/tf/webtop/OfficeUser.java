/*
 * Runs inside the program's virtual machine as a test driver. A daemon thread reads one command
 * per line from standard input, runs it on the Swing event thread with invokeAndWait, and prints
 * the answer after "@@ ", which RunningOffice separates from the rest of the output. execute
 * dispatches on the first word of the command. Most commands walk the showing windows and locate a
 * component with find. The reply field carries each result from the event thread back to the
 * reading thread.
 */
package com.tf.webtop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.tf.webtop.toolbar.TrayMenu;

/**
 * Test driver run as tfo.main.class by the real Launcher (see RunningOffice): it starts
 * ThinkfreeOffice.main and acts as the user, taking commands on standard input and answering
 * each with one line that starts with "@@ ".
 * click NAME|TEXT, state NAME|TEXT, close TITLE, later COMMAND (not waited for), type NAME TEXT,
 * select NAME ITEM, tray [LABEL], find TEXT, windows, menu CLASS ITEM [FILE], property NAME,
 * trayicon RES.
 */
public class OfficeUser implements Runnable {
    /**
     * Written on the event thread and read only after invokeAndWait returns; invokeAndWait orders
     * the two, so the reading thread sees the new value.
     */
    private String reply;

    public static void main(String[] args) {
        Thread user = new Thread(new OfficeUser(), "OfficeUser");
        // A daemon thread, so the reader blocked on standard input never keeps the virtual machine
        // alive once the program ends.
        user.setDaemon(true);
        user.start();
        ThinkfreeOffice.main(args);
    }

    public void run() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                final String command = line.trim();
                // invokeAndWait blocks this thread, so commands run one at a time and in order,
                // and each answer is printed before the next line is read; a command that opens a
                // modal dialog keeps this thread blocked until the dialog closes.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            reply = execute(command);
                        } catch (Exception e) {
                            // Any failure is turned into an answer, so the test side still gets a
                            // line instead of waiting out its timeout.
                            reply = "error " + e;
                        }
                    }
                });
                System.out.println("@@ " + reply);
                System.out.flush();
            }
        } catch (Exception e) {
            // A read or print failure ends the command loop; the program itself keeps running.
            e.printStackTrace();
        }
    }

    String execute(String command) throws Exception {
        // part has at most three pieces, so the last piece of type or select keeps its spaces; arg
        // is everything after the first space, or empty. For example, "type f A B" gives part
        // {type, f, A B} and arg "f A B".
        String[] part = command.split(" ", 3);
        String arg = command.indexOf(' ') < 0 ? "" : command.substring(command.indexOf(' ') + 1);
        if (part[0].equals("property")) { // a system property of the program
            return String.valueOf(System.getProperty(arg));
        } else if (part[0].equals("trayicon")) { // yes|no: the icon shows image resource arg; + texts of AWT labels (balloons)
            java.awt.TrayIcon[] icons = java.awt.SystemTray.getSystemTray().getTrayIcons();
            // Compares the Image objects by identity, relying on Toolkit.getImage resolving
            // repeated requests for the same URL to the same Image.
            String answer = icons.length > 0 && icons[0].getImage()
                    == java.awt.Toolkit.getDefaultToolkit().getImage(OfficeUser.class.getResource(arg)) ? "yes" : "no";
            // A breadth-first walk: the children of each showing container are appended to the
            // list being iterated, so the loop reaches every showing component, and each showing
            // AWT Label adds its text after the yes or no.
            java.util.Vector<Component> all = new java.util.Vector<Component>(java.util.Arrays.asList(Window.getWindows()));
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i) instanceof Container && all.get(i).isShowing()) {
                    all.addAll(java.util.Arrays.asList(((Container) all.get(i)).getComponents()));
                }
                if (all.get(i) instanceof java.awt.Label && all.get(i).isShowing()) {
                    answer += " " + ((java.awt.Label) all.get(i)).getText();
                }
            }
            return answer;
        }
        if (part[0].equals("later")) { // runs the command half a second after answering (a modal dialog, the exit)
            final String later = arg;
            // A one-shot Swing timer runs the command on the event thread 500 ms later, after this
            // answer has been printed; its failures are dropped because nobody waits for that
            // answer.
            javax.swing.Timer timer = new javax.swing.Timer(500, new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    try {
                        execute(later);
                    } catch (Exception ex) {
                    }
                }
            });
            timer.setRepeats(false);
            timer.start();
            return "ok";
        }
        if (part[0].equals("menu")) { // menu CLASS ITEM [FILE]: clicks later the item of the menu bar CLASS.getInstance()
            // item[0] is the menu item's text or name; item[1], when present, is the file to
            // choose.
            final String[] item = part[2].split(" ", 2); // and answers the file chooser it opens with FILE
            // The menu bar comes from a static getInstance method on the named class, looked up by
            // reflection.
            javax.swing.JMenuBar bar = (javax.swing.JMenuBar) Class.forName(part[1]).getMethod("getInstance").invoke(null);
            for (int i = 0; i < bar.getMenuCount(); i++) {
                // Searches the popup of each top-level menu in turn; the first match wins.
                final Component c = find(bar.getMenu(i).getPopupMenu(), item[0]);
                if (c != null) {
                    // Both runnables are queued rather than run here. The click goes first, so if
                    // it opens a modal file chooser, the second runnable is dispatched by the
                    // chooser's own event loop and can approve the file.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            click(c);
                        }
                    });
                    SwingUtilities.invokeLater(new Runnable() { // run by the modal loop of the chooser
                        public void run() {
                            Window[] w = Window.getWindows();
                            // With no FILE the loop does nothing; otherwise each showing dialog
                            // whose content pane starts with a JFileChooser gets the file selected
                            // and approved.
                            for (int j = 0; j < w.length && item.length > 1; j++) {
                                Container pane = w[j] instanceof javax.swing.JDialog ? ((javax.swing.JDialog) w[j]).getContentPane() : null;
                                if (w[j].isShowing() && pane != null && pane.getComponentCount() > 0
                                        && pane.getComponent(0) instanceof javax.swing.JFileChooser) {
                                    ((javax.swing.JFileChooser) pane.getComponent(0)).setSelectedFile(new java.io.File(item[1]));
                                    ((javax.swing.JFileChooser) pane.getComponent(0)).approveSelection();
                                }
                            }
                        }
                    });
                    return "ok";
                }
            }
            return "none";
        }
        if (part[0].equals("state") || part[0].equals("close")) { // button/combo state; close a window by title
            Window[] shown = Window.getWindows();
            for (int i = 0; i < shown.length; i++) {
                // close compares a window's whole title, while state goes through find, so a
                // partial text match can pick the button or combo box.
                Component c = shown[i].isShowing() ? find(shown[i], arg) : null;
                if (part[0].equals("close") && shown[i].isShowing() && arg.equals(title(shown[i]))) {
                    // A WINDOW_CLOSING event goes through the window's own close handling, as the
                    // title-bar button would, instead of disposing the window directly.
                    shown[i].dispatchEvent(new java.awt.event.WindowEvent(shown[i], java.awt.event.WindowEvent.WINDOW_CLOSING));
                    return "ok";
                } else if (part[0].equals("state") && c instanceof AbstractButton) {
                    // A button answers true or false from isSelected; a combo box answers its
                    // selected item as text.
                    return String.valueOf(((AbstractButton) c).isSelected());
                } else if (part[0].equals("state") && c instanceof JComboBox) {
                    return String.valueOf(((JComboBox) c).getSelectedItem());
                }
            }
            return "none";
        }
        if (part[0].equals("windows")) {
            StringBuffer titles = new StringBuffer();
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i].isShowing()) {
                    // Brackets mark where each title ends, so a test can match the end of a whole
                    // title, as in "a.doc - Write]", which "a.doc - Write [Read-Only]" does not
                    // contain.
                    titles.append('[').append(title(windows[i])).append(']');
                }
            }
            return titles.toString();
        }
        if (part[0].equals("tray")) {
            // TrayMenu keeps its instance and popup menu in private fields, read here by
            // reflection; a null instance answers none.
            Field field = TrayMenu.class.getDeclaredField("instance");
            field.setAccessible(true);
            Object tray = field.get(null);
            if (tray == null) {
                return "none";
            }
            Field popupField = TrayMenu.class.getDeclaredField("popupMenu");
            popupField.setAccessible(true);
            JPopupMenu menu = (JPopupMenu) popupField.get(tray);
            if (arg.length() > 0) {
                // With a label, clicks the matching item; without one, lists the texts of all
                // button items, each in brackets.
                return click(find(menu, arg));
            }
            StringBuffer labels = new StringBuffer();
            for (int i = 0; i < menu.getComponentCount(); i++) {
                if (menu.getComponent(i) instanceof AbstractButton) {
                    labels.append('[').append(((AbstractButton) menu.getComponent(i)).getText()).append(']');
                }
            }
            return labels.toString();
        }
        // The remaining commands scan showing windows in Window.getWindows order, and the first
        // window with a match answers, so that order decides when the same text appears in two
        // windows.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            if (!windows[i].isShowing()) {
                continue;
            }
            if (part[0].equals("click")) {
                Component c = find(windows[i], arg);
                if (c != null) {
                    return click(c);
                }
            } else if (part[0].equals("type") || part[0].equals("select")) {
                Component c = find(windows[i], part[1]);
                if (c instanceof JTextComponent) {
                    ((JTextComponent) c).setText(part.length > 2 ? part[2] : "");
                    return "ok";
                } else if (c instanceof JComboBox) {
                    JComboBox combo = (JComboBox) c;
                    for (int j = 0; j < combo.getItemCount(); j++) {
                        // select compares the string form of each item with the whole rest of the
                        // line; with no matching item, the search moves on to the next window.
                        if (String.valueOf(combo.getItemAt(j)).equals(part[2])) {
                            combo.setSelectedIndex(j);
                            return "ok";
                        }
                    }
                }
            } else if (part[0].equals("find") && find(windows[i], arg) != null) {
                return "yes";
            }
        }
        // Unknown commands also end here and answer none.
        return "none";
    }

    private static String click(Component c) {
        // Only buttons can be clicked; a null result from find, or any other component, answers
        // none.
        if (!(c instanceof AbstractButton)) {
            return "none";
        }
        ((AbstractButton) c).doClick();
        return "ok";
    }

    private static String title(Window w) {
        if (w instanceof Frame) {
            return ((Frame) w).getTitle();
        }
        if (w instanceof Dialog) {
            return ((Dialog) w).getTitle();
        }
        // A window that is neither a Frame nor a Dialog answers with its component name.
        return w.getName();
    }

    /** The component whose name equals the key or whose text contains it. */
    static Component find(Component c, String key) {
        String text = null;
        if (c instanceof AbstractButton) {
            text = ((AbstractButton) c).getText();
        } else if (c instanceof JLabel) {
            text = ((JLabel) c).getText();
        } else if (c instanceof JTextComponent) {
            text = ((JTextComponent) c).getText();
        }
        // The key.length() check stops an empty key from matching every text by substring, since
        // every string contains the empty string; an empty key can still match a component whose
        // name is empty.
        if (key.equals(c.getName()) || (text != null && key.length() > 0 && text.indexOf(key) > -1)) {
            return c;
        }
        // Depth-first, checking a parent before its children and returning the first match, so a
        // container that matches hides any matches inside it.
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component found = find(children[i], key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
