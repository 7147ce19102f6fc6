package com.tf.webtop.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * 메뉴 아이템 위에 마우스가 있는지 추적하는 메뉴
 */
public class HoverMenu extends JMenu implements MouseListener {

    /**
     * 메뉴 아이템이 마우스 위에 방 문했는지 기록 한다.
     */
    protected boolean hovered = false;

    /**
     * Constructor
     */
    public HoverMenu() {
        super();
    }

    /**
     * Constructor
     *
     * @param label label for the menu
     */
    public HoverMenu(String label) {
        super(label);
    }

    /**
     * Constructor
     *
     * @param label       label for the menu
     * @param tearoffable true if the menu is tearoffable
     */
    public HoverMenu(String label, boolean tearoffable) {
        super(label, tearoffable);
    }

    /**
     * Constructor
     *
     * @param mnemonic mnemonic for the menu
     */
    public HoverMenu(int mnemonic) {
        super();

        setMnemonic(mnemonic);
    }

    /**
     * Constructor
     *
     * @param label    label for the menu
     * @param mnemonic mnemonic for the menu
     */
    public HoverMenu(String label, int mnemonic) {
        super(label);

        setMnemonic(mnemonic);
    }

    /**
     * Constructor
     *
     * @param label       label for the menu
     * @param tearoffable true if the menu is tearoffable
     * @param mnemonic    mnemonic for the menu
     */
    public HoverMenu(String label, boolean tearoffable, int mnemonic) {
        super(label, tearoffable);
        setMnemonic(mnemonic);
    }

    /**
     * Adds a menu-item to the end of the popup menu
     *
     * @param mi menu-item to insert into the popup
     */
    public JMenuItem add(JMenuItem mi) {
        JMenuItem added = super.add(mi);
        // Every add and insert override registers this menu as listener on the new child. Items
        // added straight to the popup bypass this and are never tracked.
        added.addMouseListener(this);
        return added;
    }

    /**
     * Adds a component to the end of the popup menu
     *
     * @param c menu-component to insert into the popup
     */
    public Component add(Component c) {
        // Components that are not JMenuItems get the listener too, but mouseEntered ignores them,
        // so they never set hovered.
        Component added = super.add(c);
        added.addMouseListener(this);
        return added;
    }

    /**
     * Adds a menu-item with the specified name to the end of the popup menu
     *
     * @param actionCommand name for the menu-item to insert into the popup
     * @return The menu-item that was inserted.
     */
    public JMenuItem add(String actionCommand) {
        JMenuItem jmenuitem = super.add(actionCommand);
        jmenuitem.addMouseListener(this);
        return jmenuitem;
    }

    /**
     * Adds an action to the end of the popup menu
     *
     * @param act action to insert into the popup
     */
    public JMenuItem add(Action act) {
        JMenuItem mi = super.add(act);
        mi.addMouseListener(this);
        return mi;
    }

    /**
     * Adds a separator to the popup menu
     */
    public void addSeparator() {
        // The separator's events are ignored, since a JSeparator is not a JMenuItem.
        getPopupMenu().add(new JSeparator()).addMouseListener(this);
    }

    /**
     * Adds an item with the specified name at position <tt>pos</tt> in
     * the popup menu
     *
     * @param actionCommand name for the menu-item to insert into the popup
     * @param pos           position at which to insert the menu-item
     */
    public void insert(String actionCommand, int pos) {
        JMenuItem item = new JMenuItem(actionCommand);
        item.addMouseListener(this);
        // The listener is attached before insertion, so the item is tracked from the moment it
        // appears.
        super.insert(item, pos);
    }

    /**
     * Inserts a menu-item <tt>mi</tt> at position <tt>pos</tt> in
     * the popup menu.
     *
     * @param mi  menu-item to insert into the popup
     * @param pos position at which to insert the menu-item
     * @return The menu-item that was inserted.
     */
    public JMenuItem insert(JMenuItem mi, int pos) {
        JMenuItem inserted = super.insert(mi, pos);
        inserted.addMouseListener(this);
        return inserted;
    }

    /**
     * Inserts an action item <tt>act</tt> at position <tt>pos</tt> in
     * the popup menu.
     *
     * @param act action to insert into the popup
     * @param pos position at which to insert the menu-item
     * @return The menu-item that was inserted.
     */
    public JMenuItem insert(Action act, int pos) {
        JMenuItem mi = super.insert(act, pos);
        mi.addMouseListener(this);
        return mi;
    }

    /**
     * Inserts a separator at position <tt>pos</tt> in the menu.
     *
     * @param pos position at which to insert the separator
     */
    public void insertSeparator(int pos) {
        JSeparator separator = new JSeparator();
        separator.addMouseListener(this);
        getPopupMenu().insert(separator, pos);
    }

    /**
     * Determines whether this menu is hovered over, looking at the entire 
     * submenu tree.
     * 
     * @return true if the menu is hovered over, or if one or more submenus are 
     *   hovered over.
     */
    public boolean isHovered() {
        // This ORs its own flag with each nested HoverMenu's flag. Plain JMenu submenus are not
        // searched.
        boolean ret = hovered;

        Component[] components = getMenuComponents();
        int numComponents = components.length;
        int i;

        for (i = 0; i < numComponents; i++) {
            if (components[i] instanceof HoverMenu) {
                // Using |= scans every child without stopping at the first hovered one.
                ret |= ((HoverMenu) components[i]).isHovered();
            }
        }

        return ret;
    }

    /**
     * Marks the menu as hovered when the mouse enters one of its menu items.
     */
    public void mouseEntered(MouseEvent ev) {
        if (ev.getSource() instanceof JMenuItem) {
            // One flag serves all items, so it reflects only the most recent enter or exit among
            // them.
            hovered = true;
        }
    }

    /**
     * Clears the hovered state when the mouse leaves one of its menu items.
     */
    public void mouseExited(MouseEvent ev) {
        if (ev.getSource() instanceof JMenuItem) {
            hovered = false;
        }
    }

    public void mousePressed(MouseEvent ev) {
    }

    public void mouseReleased(MouseEvent ev) {
    }

    public void mouseClicked(MouseEvent ev) {
    }

    /**
     * Sets the visibility of the popup menu.
     *
     * @param b true to make the popup visible, false to hide it
     */
    public void setPopupMenuVisible(boolean b) {
        // Acting only on a change means repeated calls neither re-show nor move the popup.
        if (b != isPopupMenuVisible()) {
            // The menu must be showing, because getPopupMenuOrigin calls getLocationOnScreen,
            // which throws otherwise.
            if (b && isShowing()) {
                Point location = getPopupMenuOrigin();
                // The origin is relative to this menu button, not to the screen.
                getPopupMenu().show(this, location.x, location.y);
            } else {
                getPopupMenu().setVisible(false);
            }
        }
    }

    /**
     * Returns the point at which the popup menu is to be displayed.  The
     * popup is placed beside the button if this is part of a popup menu, or
     * below the button otherwise, and is flipped to the other side when it
     * would run past the edge of the screen.
     *
     * @return The point at which the popup menu is to be displayed.
     * @see setPopupMenuVisible(boolean)
     */
    protected Point getPopupMenuOrigin() {
        int x = 0, y = 0;
        JPopupMenu     pm = getPopupMenu();
        Dimension	scrsize = Toolkit.getDefaultToolkit().getScreenSize();

        // size of the menu button and of its popup
        Dimension	scrbtnsize = getSize();
        Dimension	scrpopupsize = pm.getSize();

        // A popup not yet laid out has zero width, so its preferred size is used instead.
        if (scrpopupsize.width == 0)
            scrpopupsize = pm.getPreferredSize();

        // location of the menu button
        Point	btnloc = getLocationOnScreen();

        // A submenu opens to the right of its item, or flips left when it would cross the screen
        // edge. For example, with the button at x=900, width 100, popup width 200 and screen width
        // 1024: 900+100+200 >= 1024, so x = -200.
        if (getParent() instanceof JPopupMenu) {
            if (btnloc.x + scrbtnsize.width + scrpopupsize.width < scrsize.width)
                x = scrbtnsize.width;
            else x = 0 - scrpopupsize.width;

            // The popup top aligns with the item. If that overflows, its bottom aligns with the
            // item's bottom: y = button height - popup height.
            if (btnloc.y + scrpopupsize.height < scrsize.height)
                y = 0;
            else y = scrbtnsize.height - scrpopupsize.height;
        } else {
            // A top-level menu is left-aligned with the button, or right-aligned when it would
            // cross the edge.
            if (btnloc.x + scrpopupsize.width < scrsize.width)
                x = 0;
            else x = scrbtnsize.width - scrpopupsize.width;

            // The popup opens below the button, or above it otherwise. For example, with the
            // button at y=700, height 20, popup height 100 and screen height 768: 820 >= 768, so y
            // = -100.
            if (btnloc.y + scrbtnsize.height + scrpopupsize.height < scrsize.height)
                y = scrbtnsize.height;
            else y = 0 - scrpopupsize.height;
        }

        return new Point(x, y);
    }

}
