/*
 * Describes one toolbar entry as an int code plus a command string: the low four bits of the code
 * pick the kind of control, and the high four bits hold group flags. Instances are shared through
 * a static cache keyed by "code:command" text, and each one resolves its label once, at
 * construction. getControl and createMenuItem pass the effective command to ToolbarController to
 * build Swing controls. Logon items always use the controller's logon command in place of the
 * stored one.
 */
package com.tf.webtop.util;

import com.tf.common.control.ToolbarButton;
import com.tf.common.manager.CommandRegistry;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.toolbar.ToolbarController;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JMenuItem;

public class ToolbarItem {
    /**
     * Type and group bits share one int. For example, code 0x11 gives getType 0x01 (button) and
     * getGroup 0x10 (separator).
     */
    public static final int TYPE_MASK = 0x0f;

    public static final int TYPE_BUTTON = 0x01;
    public static final int TYPE_MENU = 0x02;
    public static final int TYPE_POPUP = 0x04;
    public static final int TYPE_LOGON = 0x08;

    public static final int GROUP_MASK = 0xf0;

    public static final int GROUP_SEPARATOR = 0x10;
    public static final int GROUP_HIDDEN = 0x20;
    public static final int GROUP_DISABLED = 0x40;
    public static final int GROUP_CHECKED = 0x80;

    private static final String SEPARATOR = ":";

    private static Hashtable ITEM_CACHE = new Hashtable();

    public static String[] toLabels(Vector baritems) {
        String labels[] = new String[baritems.size()];
        for (int i = 0; i < baritems.size(); i++) {
            labels[i] = ((ToolbarItem) baritems.elementAt(i)).getLabel();
        }
        return labels;
    }

    public static ToolbarItem getInstance(int code, String command) {
        String key = "" + code + SEPARATOR + command;
        ToolbarItem object = (ToolbarItem) ITEM_CACHE.get(key);
        if (object == null) {
            object = new ToolbarItem(code, command);
            ITEM_CACHE.put(key, object);
        }
        return object;
    }

    /**
     * The lookup uses s as given, but the new item is stored under toString(). For example,
     * "017:save" parses to code 17 and is stored as "17:save", so repeating "017:save" builds a
     * new item each time.
     */
    public static ToolbarItem getInstance(String s) throws Exception {
        ToolbarItem object = (ToolbarItem) ITEM_CACHE.get(s);
        if (object == null) {
            object = new ToolbarItem(s);
            ITEM_CACHE.put(object.toString(), object);
        }
        return object;
    }

    // code & command
    private int code = TYPE_BUTTON | GROUP_SEPARATOR;
    private String command = "";

    private String label = "";

    ToolbarItem(int code, String command) {
        this.code = code;
        this.command = command;
        resolveLabel();
    }

    ToolbarItem(String s) throws Exception {
        if ((s == null) || s.equals("")) {
            throw new Exception(" Illegal pattern String for Webtop Toolbar Item ");
        }

        // StringTokenizer skips empty tokens, so "17::save" still yields exactly two tokens and is
        // accepted.
        StringTokenizer tokenizer = new StringTokenizer(s, SEPARATOR);
        if (tokenizer.countTokens() != 2) {
            throw new Exception(" Illegal pattern String for Webtop Toolbar Item ");
        }
        String codeString = tokenizer.nextToken();
        command = tokenizer.nextToken();

        try {
            code = Integer.parseInt(codeString);
        } catch (NumberFormatException ex) {
            throw new Exception(" Illegal pattern String for Webtop Toolbar Item ");
        }

        resolveLabel();
    }

    public String toString() {
        String s = "" + code;
        s = s + SEPARATOR + getCommand();
        return s;
    }

    /**
     * The label comes from the first non-null source in order: CommandRegistry, then the resource
     * "<command>Name", then the raw command text.
     */
    protected void resolveLabel() {
        if ((getType() & TYPE_LOGON) != 0) {
            label = ResourceManager.getString("LogonoffName");
            if (label == null)
                label = "Logon/off";
        } else {
            label = CommandRegistry.getInstance().getLabel(getCommand());
            if (label == null)
                label = ResourceManager.getString(getCommand() + "Name");
            if (label == null)
                label = command;
        }
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code & TYPE_MASK;
    }

    public int getGroup() {
        return code & GROUP_MASK;
    }

    /**
     * Because logon items substitute the controller's command here, toString and their cache key
     * use it too.
     */
    public String getCommand() {
        if ((getType() & TYPE_LOGON) != 0)
            return ToolbarController.LOGIN_OFF_CMD;
        else
            return command;
    }

    public String getLabel() {
        return label;
    }

    public ToolbarButton getControl() {
        ToolbarButton button = null;

        // TYPE_MENU is checked first, so a menu-plus-popup code gets an app button. A code with
        // only TYPE_BUTTON matches neither branch and returns null.
        if ((getType() & TYPE_MENU) != 0) {
            button = ToolbarController.getInstance().createAppButton(getCommand());
        } else if ((getType() & (TYPE_POPUP | TYPE_LOGON)) != 0) {
            button = ToolbarController.getInstance().createDockButton(getCommand());
        }

        return button;
    }

    public JMenuItem createMenuItem() {
        return ToolbarController.getInstance().createMenuItem(getCommand(), getLabel());
    }
}
