/*
 * Turns an indented text layout into a Swing component tree. parse reads the lines into Node
 * trees, build adds each root to the target, and create and addChildren build the components
 * recursively, looking up their texts in the bundle. Every component is named and stored by name
 * in the shared table, so a later entry with the same name replaces an earlier one there. A
 * panel's layout attribute decides how addChildren places its children: by border side, in flow
 * order, in a two-column grid or in a one-column grid with a filler row. Children of a tabbed pane
 * become its tabs instead.
 */
package com.tf.common.abs;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.util.ResourceBundleWrapper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Reads a .ui dialog layout and builds its components.
 * <p>
 * One component per line: {@code Type name key=value ...}. A line indented
 * deeper than the line above is a child of it; blank lines and lines
 * starting with '#' are skipped. Types: JPanel, JTabbedPane, JLabel,
 * JTextField, JCheckBox, JRadioButton, JButton, JComboBox, TFMultiLineLabel.
 * Keys:
 * <ul>
 * <li>text=KEY - string of the bundle: the text of a label or button, the
 *     tab title of a JTabbedPane child, the titled border of other panels</li>
 * <li>layout=rows|form|flow|right|border - of a JPanel (default rows: one
 *     child per row; form: label/field pairs in two columns; flow, right:
 *     in a line, left or right aligned; border: BorderLayout)</li>
 * <li>at=north|south|east|west|center - place in a border parent or in the
 *     dialog (default center)</li>
 * <li>cols=N - width in characters (JTextField, TFMultiLineLabel)</li>
 * <li>pad=N - empty border of N pixels; selected=true - check/radio state</li>
 * </ul>
 */
class UiLayout {

    private final ResourceBundleWrapper strings;
    /**
     * Belongs to the caller (the dialog's name table); create writes every component into it, so
     * lookups made after build see them all.
     */
    private final Hashtable components;

    UiLayout(ResourceBundleWrapper strings, Hashtable components) {
        this.strings = strings;
        this.components = components;
    }

    /**
     * Reads the layout and adds its top-level components to the container,
     * which gets a BorderLayout.
     */
    void build(InputStream in, String path, Container target) throws IOException {
        // Parsing ends before the target is touched, so a syntax error leaves the container as it
        // was.
        Vector roots = parse(in, path);
        target.setLayout(new BorderLayout());
        for (int i = 0; i < roots.size(); i++) {
            Node node = (Node) roots.elementAt(i);
            // Roots are created with inTabs false, so a root panel with text gets a titled border;
            // its at attribute picks the side, default center.
            target.add(create(node, false), borderPlace(node));
        }
    }

    static Vector parse(InputStream in, String path) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        Vector roots = new Vector();
        // Chain of open ancestors, from a root down to the last line read; its top is the
        // candidate parent of the next line.
        Vector open = new Vector();
        String line;
        // Counts every line read, skipped ones included, so error messages name the real file
        // line.
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            String trimmed = line.trim();
            if (trimmed.length() == 0 || trimmed.startsWith("#")) {
                continue;
            }
            StringTokenizer st = new StringTokenizer(trimmed);
            if (st.countTokens() < 2) {
                throw new IllegalArgumentException(path + ":" + number + ": type and name expected");
            }
            Node node = new Node();
            // The index of the first non-blank character; each leading space or tab counts as one
            // column.
            node.indent = line.indexOf(trimmed.charAt(0));
            node.type = st.nextToken();
            node.name = st.nextToken();
            while (st.hasMoreTokens()) {
                String pair = st.nextToken();
                int eq = pair.indexOf('=');
                // eq < 1 rejects a token without '=' or with an empty key; the value may be empty,
                // and a repeated key keeps its last value.
                if (eq < 1) {
                    throw new IllegalArgumentException(path + ":" + number + ": key=value expected: " + pair);
                }
                node.attrs.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            // Pops entries indented as deep or deeper, so the parent is the nearest shallower
            // line. Example: 'JPanel p' at 0, '  JLabel a' at 2, '  JLabel b' at 2: b pops a and
            // joins p.
            while (open.size() > 0 && ((Node) open.lastElement()).indent >= node.indent) {
                open.removeElementAt(open.size() - 1);
            }
            if (open.size() == 0) {
                roots.addElement(node);
            } else {
                ((Node) open.lastElement()).children.addElement(node);
            }
            // Every node stays open so that a deeper next line can become its child.
            open.addElement(node);
        }
        return roots;
    }

    private Component create(Node node, boolean inTabs) {
        String key = node.attr("text");
        // The text is resolved here; for a tab child, addChildren reads the same key again for the
        // tab title.
        String text = (key == null) ? null : strings.getString(key);
        boolean selected = "true".equals(node.attr("selected"));
        JComponent c;

        if (node.type.equals("JPanel")) {
            JPanel panel = new JPanel(layoutOf(node));
            // Inside a tabbed pane the text is the tab title, so the panel gets no titled border
            // as well.
            if (text != null && !inTabs) {
                panel.setBorder(BorderFactory.createTitledBorder(text));
            }
            c = panel;
        } else if (node.type.equals("JTabbedPane")) {
            c = new JTabbedPane();
        } else if (node.type.equals("JLabel")) {
            c = new JLabel(text);
        } else if (node.type.equals("JTextField")) {
            c = new JTextField();
        } else if (node.type.equals("JCheckBox")) {
            c = new JCheckBox(text, selected);
        } else if (node.type.equals("JRadioButton")) {
            c = new JRadioButton(text, selected);
        } else if (node.type.equals("JButton")) {
            c = new JButton(text);
        } else if (node.type.equals("JComboBox")) {
            c = new JComboBox();
        } else if (node.type.equals("TFMultiLineLabel")) {
            TFMultiLineLabel label = new TFMultiLineLabel();
            if (text != null) {
                label.setMessage(text);
            }
            c = label;
        } else {
            throw new IllegalArgumentException("unknown component type " + node.type + " of " + node.name);
        }

        // cols only sizes JTextField and TFMultiLineLabel; other types ignore it, but a value that
        // is not a number still throws NumberFormatException.
        if (node.attr("cols") != null) {
            int cols = Integer.parseInt(node.attr("cols"));
            if (c instanceof JTextField) {
                ((JTextField) c).setColumns(cols);
            } else if (c instanceof TFMultiLineLabel) {
                ((TFMultiLineLabel) c).setColumns(cols);
            }
        }
        if (node.attr("pad") != null) {
            int pad = Integer.parseInt(node.attr("pad"));
            // An existing border, such as a panel's titled border, stays outside and the padding
            // goes inside it: pad=4 puts 4 pixels between the title frame and the children.
            c.setBorder(c.getBorder() == null ? BorderFactory.createEmptyBorder(pad, pad, pad, pad)
                    : BorderFactory.createCompoundBorder(c.getBorder(),
                            BorderFactory.createEmptyBorder(pad, pad, pad, pad)));
        }
        // The component is registered before its children are built, so a child with the same name
        // replaces it in the table.
        c.setName(node.name);
        components.put(node.name, c);

        addChildren(c, node);
        return c;
    }

    private void addChildren(Container parent, Node node) {
        String layout = node.attr("layout");
        int count = node.children.size();
        for (int i = 0; i < count; i++) {
            Node child = (Node) node.children.elementAt(i);
            // Tab pages ignore the pane's layout attribute; the title is the child's text or,
            // without one, its name.
            if (parent instanceof JTabbedPane) {
                Component page = create(child, true);
                String key = child.attr("text");
                ((JTabbedPane) parent).addTab(key == null ? child.name : strings.getString(key), page);
                continue;
            }
            Component c = create(child, false);
            if ("border".equals(layout)) {
                parent.add(c, borderPlace(child));
            } else if ("flow".equals(layout) || "right".equals(layout)) {
                parent.add(c);
            } else if ("form".equals(layout)) {
                // form: even children go in column 0 and odd ones in column 1 of row i/2, and only
                // column 1 stretches; example: child 3 lands in column 1, row 1, beside child 2.
                parent.add(c, cell(i % 2, i / 2, i % 2 == 1));
            } else {
                // rows, the default: each child sits in column 0 of its own row and is stretched
                // across.
                parent.add(c, cell(0, i, true));
            }
        }
        // An empty panel gets no filler.
        if (count > 0 && parent instanceof JPanel && isRows(layout)) {
            // the rows stay at the top: the space left goes below them
            GridBagConstraints filler = cell(0, count, true);
            // The filler sits at row count, one below the last child, and is the only cell with
            // vertical weight.
            filler.weighty = 1.0;
            parent.add(Box.createGlue(), filler);
        }
    }

    private static boolean isRows(String layout) {
        // A missing layout counts as rows.
        return layout == null || layout.equals("rows");
    }

    /**
     * Called before the children exist; addChildren reads the same attribute to place them, so
     * both must use the same layout names.
     */
    private static LayoutManager layoutOf(Node node) {
        String layout = node.attr("layout");
        if ("border".equals(layout)) {
            return new BorderLayout(6, 6);
        } else if ("flow".equals(layout)) {
            return new FlowLayout(FlowLayout.LEFT);
        } else if ("right".equals(layout)) {
            return new FlowLayout(FlowLayout.RIGHT);
        } else if ("form".equals(layout) || isRows(layout)) {
            return new GridBagLayout();
        }
        // Any other value fails here, before the panel is created.
        throw new IllegalArgumentException("unknown layout " + layout + " of " + node.name);
    }

    /** Cell of a grid: filled cells take the width that is left. */
    private static GridBagConstraints cell(int x, int y, boolean fill) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = x;
        gc.gridy = y;
        // Unfilled cells keep to the left of their column.
        gc.anchor = GridBagConstraints.WEST;
        // 2 pixels above, left and below, 6 on the right to keep a label apart from its field.
        gc.insets = new Insets(2, 2, 2, 6);
        if (fill) {
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
        }
        return gc;
    }

    private static String borderPlace(Node node) {
        String at = node.attr("at");
        if ("north".equals(at)) {
            return BorderLayout.NORTH;
        } else if ("south".equals(at)) {
            return BorderLayout.SOUTH;
        } else if ("east".equals(at)) {
            return BorderLayout.EAST;
        } else if ("west".equals(at)) {
            return BorderLayout.WEST;
        }
        // A missing or unknown at value falls back to center.
        return BorderLayout.CENTER;
    }
}
