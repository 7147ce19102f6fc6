/*
 * Adds taskbar commands to OfficeUser's command handling and runs it beside the program: main
 * starts the command thread as a daemon, then calls ThinkfreeOffice.main. execute takes the text
 * after the first space as argument, answers its own commands from the main frame found through
 * ManagerLocator, and hands any other command to OfficeUser.execute. button, commands and menus
 * walk the Swing component tree recursively. bar and button look only at showing buttons,
 * identified by action command, and menu reads the texts of visible items of showing popup menus.
 */
package com.tf.webtop;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.ProfileManager;

/**
 * OfficeUser for the taskbar (tfo.main.class in TaskbarTest). Besides OfficeUser's commands:
 * taskbar (opens the taskbar frame as ThinkfreeOffice.launchTaskbar does on Windows and Mac),
 * bar (the frame's bounds, orientation, app button size and button commands),
 * button CMD (clicks the taskbar button of that command), menu (labels of the open popup menus),
 * move X Y (the user drags the frame), items LIST (the toolbar list set in the user's profile).
 */
public class TaskbarUser extends OfficeUser {

    public static void main(String[] args) {
        // A daemon thread, so the command thread does not keep the JVM alive once the program
        // ends.
        Thread user = new Thread(new TaskbarUser(), "TaskbarUser");
        user.setDaemon(true);
        user.start();
        ThinkfreeOffice.main(args);
    }

    String execute(String command) throws Exception {
        // For "move 300 200" the argument is "300 200"; a command without a space gets an empty
        // argument.
        String arg = command.indexOf(' ') < 0 ? "" : command.substring(command.indexOf(' ') + 1);
        ThinkfreeOffice office = (ThinkfreeOffice) ManagerLocator.getInstance().getMainFrame();
        if (command.equals("taskbar")) {
            // Only the first taskbar command before launch initializes the window; after launch it
            // just answers ok.
            if (!office.isLaunched()) {
                office.initWindow();
                // The launcher runs later on the event dispatch thread, as Swing requires for
                // building and showing the frame.
                SwingUtilities.invokeLater(new TaskbarLauncher(office));
            }
            return "ok";
        }
        if (command.equals("bar")) {
            if (!office.isShowing()) {
                return "none";
            }
            Component settings = button(office, "Settings");
            Component exit = button(office, "Exit");
            StringBuffer s = new StringBuffer();
            s.append(office.getX()).append(',').append(office.getY()).append(' ');
            s.append(office.getWidth()).append('x').append(office.getHeight()).append(' ');
            // Settings above Exit means a vertical bar, otherwise horizontal; the exit button's
            // size then tells large from small, e.g. 140x50 for vertical large.
            s.append(settings.getY() < exit.getY() ? "vertical " : "horizontal ");
            s.append(exit.getWidth()).append('x').append(exit.getHeight()).append(' ');
            commands(office, s);
            return s.toString();
        }
        if (command.startsWith("button ")) {
            AbstractButton b = button(office, arg);
            if (b == null) {
                return "none";
            }
            b.doClick();
            return "ok";
        }
        if (command.equals("menu")) {
            StringBuffer s = new StringBuffer();
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i].isShowing()) {
                    menus(windows[i], s);
                }
            }
            return s.toString();
        }
        if (command.startsWith("move ")) {
            String[] xy = arg.split(" ");
            // Sets the frame location directly; fewer than two numbers throws.
            office.setLocation(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));
            return "ok";
        }
        if (command.startsWith("items ")) {
            // Writes the whole argument to the profile's toolbar items as given.
            ProfileManager.getInstance().setToolbarItems(arg);
            return "ok";
        }
        return super.execute(command);
    }

    /** The showing button of the frame with this action command. */
    private static AbstractButton button(Container c, String cmd) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && children[i].isShowing()
                    && cmd.equals(((AbstractButton) children[i]).getActionCommand())) {
                return (AbstractButton) children[i];
            }
            if (children[i] instanceof Container) {
                AbstractButton b = button((Container) children[i], cmd);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * Appends each showing button's action command in tree order; a button's own children are not
     * searched, and hidden buttons are skipped.
     */
    private static void commands(Container c, StringBuffer s) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof AbstractButton && children[i].isShowing()) {
                s.append('[').append(((AbstractButton) children[i]).getActionCommand()).append(']');
            } else if (children[i] instanceof Container) {
                commands((Container) children[i], s);
            }
        }
    }

    /**
     * Each showing popup menu becomes one {...} group of its visible items' texts; a submenu's
     * popup, once open, adds its own group, as Toolbar Shape does in TaskbarTest.
     */
    private static void menus(Container c, StringBuffer s) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JPopupMenu && children[i].isShowing()) {
                Component[] items = ((JPopupMenu) children[i]).getComponents();
                s.append('{');
                for (int j = 0; j < items.length; j++) {
                    if (items[j] instanceof JMenuItem && items[j].isVisible()) {
                        s.append('[').append(((JMenuItem) items[j]).getText()).append(']');
                    }
                }
                s.append('}');
            } else if (children[i] instanceof Container) {
                menus((Container) children[i], s);
            }
        }
    }
}
