/*
 * Singleton controller for the toolbar. When the class loads it takes the basic and optional app
 * handles from the command registry and builds the instance. Building the instance creates three
 * item lists, reads the saved shape and item list from the platform properties and corrects a bad
 * shape. The controller is the action listener for the buttons and menu items it creates: each
 * command either changes the shape, opens the popup or the settings dialog, or launches an app.
 * The shape index (0-3) picks the icon file suffix, the icon size and the disabled popup item.
 * Shape and item changes go to the profile, finalize writes them back to the properties file, and
 * the static owner pane must be set through setOwner before the popup or a shape switch is used.
 */
package com.tf.webtop.toolbar;

import com.tf.common.control.ToolbarButton;
import com.tf.common.manager.CommandEntry;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.Localizer;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.ProfileManager;
import com.tf.common.manager.SystemEnv;
import com.tf.common.debug.DebugLog;
import com.tf.common.swing.IconFactory;
import com.tf.webtop.PlatformProperties;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.WebtopManager;
import com.tf.webtop.pref.SettingsDialog;
import com.tf.webtop.util.ShapeMenu;
import com.tf.webtop.util.ToolbarItem;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/** 
 * Toolbar의 모양, 항목과 동작을 관리한다.
 */

public class ToolbarController
    implements ActionListener, KeyListener
{
    /**
     * Localized once when the class loads; getTitle returns it for the two vertical shapes.
     */
    private static final String VENDOR_NAME =
        Localizer.localize("@@VENDOR@@");


    /**
     * Title that getTitle returns for the two horizontal shapes.
     */
    private static final String PRODUCT_NAME =
        Localizer.localize("@@PRODUCT@@");


    /**
     * Property key for the shape index, stored as decimal text: loadState reads it and finalize
     * writes it.
     */
    private static final String SHAPE_KEY = "TB_Shape";

    /**
     * Property key for the comma-separated list of current items, read by loadState and written by
     * finalize.
     */
    private static final String ITEMS_KEY = "TB_Items";

    /**
     * setCurrentItems stores this in the profile in place of a joined list when the current item
     * list is empty.
     */
    public static final String EMPTY_TOOLBAR_KEY = "EMPTY_TOOLBAR";


    /**
     * Commands are matched with equals in actionPerformed; each is a separate String object, so
     * comparing with == against a literal would not match.
     */
    public static final String SHAPE_CTRL_CMD = new String("ShapeCtrl");

    public static final String HIDE_APPS_CMD = new String("HideApps");

    public static final String FOLDERS_CMD = new String("Folders");

    public static final String SETTINGS_CMD = new String("Settings");

    public static final String LOGIN_ON_CMD = new String("LoginOn");

    public static final String LOGIN_OFF_CMD = new String("LoginOff");

    public static final String EXIT_CMD = new String("Exit");

    public static final String FOXMAIL_CMD = new String("foxmail");

    public static final String UPDATE_CMD = new String("Update");

    public static final String VERTICAL_LARGE_CMD = new String("VerticalLarge");

    public static final String VERTICAL_SMALL_CMD = new String("VerticalSmall");

    public static final String HORIZONTAL_LARGE_CMD =
        new String("HorizontalLarge");

    public static final String HORIZONTAL_SMALL_CMD =
        new String("HorizontalSmall");
    /**
     * Role names that point to the folders, settings and exit command strings.
     */
    public static final String PRIMARY_COMMAND = FOLDERS_CMD;
    public static final String GROUP_COMMAND = SETTINGS_CMD;
    public static final String SPECIAL_COMMAND = EXIT_CMD;

    /**
     * createMenuItem appends this to login keys, so clicks on those menu items carry their own
     * command; actionPerformed accepts both forms.
     */
    protected static final String MENU_ITEM_SUFFIX = new String("MenuItem");

    /**
     * Size of the buttons array; clearButtons sets exactly this many slots to null.
     */
    static final int MAX_BUTTONS = 20;

    public JButton shapeButton;

    public JButton anchorButton;

    public JButton[] buttons = new JButton[MAX_BUTTONS];

    public JButton groupButton;

    public JButton secondaryButton;

    public JButton specialButton;

    public LoadingIndicator loadingIndicator;

    /**
     * One item per shape, indexed by the shape constants 0-3. getPopupMenu fills it and
     * showHideAppsMenu enables or disables each entry.
     */
    public JMenuItem[] menuItems = new JMenuItem[4];

    /**
     * Filled once in the static initializer from the command registry; buildItems turns each entry
     * into a toolbar item.
     */
    public static Vector basicAppHandles;

    public static Vector optionalAppHandles;

    /**
     * Static, so the value set through the instance accessors is shared by every caller.
     */
    public static int lastSelection;

    /**
     * Index into shapeWidths, shapeHeights and menuItems; validateShape keeps it within 0-3.
     */
    protected int shape = SHAPE_VERTICAL_LARGE;

    public static final int SHAPE_VERTICAL_LARGE = 0;

    public static final int SHAPE_VERTICAL_SMALL = 1;

    public static final int SHAPE_HORIZONTAL_LARGE = 2;

    public static final int SHAPE_HORIZONTAL_SMALL = 3;

    /**
     * Icon size for each shape index, used by getAppIcons; for example, SHAPE_VERTICAL_SMALL (1)
     * gives icons 147 wide and 22 high.
     */
    public static final int[] shapeWidths = { 122, 147, 70, 30 };

    public static final int[] shapeHeights = { 40, 22, 70, 30 };

    /**
     * Static pane that the popup is shown on and that switchShape rebuilds; setOwner must set it
     * before those paths run.
     */
    protected static ToolbarPane owner;

    protected static ToolbarController instance;

    protected MainFrame mainFrame;

    /**
     * Built on the first getPopupMenu call and reused after that.
     */
    protected JPopupMenu popupMenu = null;

    protected SettingsDialog settingsWindow;

    /**
     * Registered with the profile in loadState and removed in finalize.
     */
    protected PropertyChangeListener modifiedListener = null;

    /**
     * buildItems fills the three lists once: app items plus the folders item here, optional app
     * items next, and the fixed items such as settings and exit last.
     */
    Vector basicAppItems = new Vector();

    Vector optionalAppItems = new Vector();

    Vector necessaryItems = new Vector();

    /**
     * Stays null until loadState reads a saved list or setCurrentItems is called; while it is
     * null, getCurrentItems falls back to basicAppItems.
     */
    protected Vector currentItems = null;;

    /**
     * The handles must be set before the instance is created, because the constructor's buildItems
     * iterates over them.
     */
    static
    {
        basicAppHandles = CommandRegistry.getInstance().getBasicApps();
        optionalAppHandles = CommandRegistry.getInstance().getOptionalApps();
        // Singleton 생성 
        instance = new ToolbarController();
    }

    /**
     * The order matters. Items are built first because loadState checks saved entries against
     * getAllItems. validateShape runs last and resets a saved shape that parses but is out of
     * range; for example, a stored 7 becomes 0.
     */
    protected ToolbarController()
    {
        buildItems();
        loadState();
        validateShape(); // load state에서 잘못된 값이 불러와젔을때 대비하여 가장 큰 shape setting.
    }

    public static ToolbarController getInstance()
    {
        return instance;
    }

    public String getTitle()
    {
        // Shapes 2 and 3 give the product name, and 0 and 1 give the vendor name.
        int shape = getShape();
        if (shape == SHAPE_HORIZONTAL_LARGE
            || shape == SHAPE_HORIZONTAL_SMALL)
            return PRODUCT_NAME;
        else
            return VENDOR_NAME;
    }

    public void setOwner(ToolbarPane target)
    {
        ToolbarController.owner = target;
    }

    public Vector getBasicItems()
    {
        // Returns the live list rather than a copy, so changes made by the caller change the
        // default toolbar items.
        return basicAppItems;
    }

    /** 
     * Builds the basic, optional and necessary toolbar items.
     */
    protected void buildItems()
    {
        ToolbarItem item = null;
        CommandEntry handle = null;
        int j = 0;
        // Each handle is resolved through the registry to its command name, which becomes the
        // item's command.
        for (int i = 0; i < basicAppHandles.size(); i++)
        {
            handle = (CommandEntry) basicAppHandles.elementAt(i);
            item =
                ToolbarItem
                    .getInstance(
                        66,
                        CommandRegistry.getInstance().getCommand(handle.getId()).getName());
            basicAppItems.add(item);
        }

        // The folders item follows the basic apps, and only when the registry reports at least one
        // folder.
        if (!CommandRegistry.getInstance().getFolders().isEmpty())
        {
            item = ToolbarItem.getInstance(68, FOLDERS_CMD);
            basicAppItems.add(item);
        }

        for (int i = 0; i < optionalAppHandles.size(); i++)
        {
            handle = (CommandEntry) optionalAppHandles.elementAt(i);
            item =
                ToolbarItem
                    .getInstance(
                        66,
                        CommandRegistry.getInstance().getCommand(handle.getId()).getName());
            optionalAppItems.add(item);
        }

        // Necessary items
        item = ToolbarItem.getInstance(164, SETTINGS_CMD);
        necessaryItems.add(item);

        // The update item is added only when the updater is enabled; getVisibleItems leaves it out
        // in either case.
        if(PlatformProperties.getInstance().isUpdaterEnabled())
        {
            item = ToolbarItem.getInstance(164, UPDATE_CMD);
            necessaryItems.add(item);
        }

        // Entry with an empty command, placed just before exit, which stays the last necessary
        // item.
        item = ToolbarItem.getInstance(168, "");
        necessaryItems.add(item);

        item = ToolbarItem.getInstance(164, EXIT_CMD);
        necessaryItems.add(item);

        if (DebugLog.enabled)
        {
            DebugLog.log("TBM", "basicAppItems = " + basicAppItems);
            DebugLog.log("TBM", "optionalAppItems = " + optionalAppItems);
            DebugLog.log("TBM", "nececcsaryItems = " + necessaryItems);
        }
    }

    public Vector getAllItems()
    {
        // A new vector with basic items first and optional items after them; loadState uses it to
        // accept only known items.
        Vector v = new Vector(basicAppItems);
        v.addAll(optionalAppItems);
        return v;
    }

    public Vector getVisibleItems()
    {
        // Current items are copied, then the necessary items are appended without the update item.
        // For example, with the updater on, the necessary list is settings, update, empty entry
        // and exit, and three of them are appended.
        Vector v = new Vector(getCurrentItems());
        for (int i = 0; i < necessaryItems.size(); i++)
        {
            if( !UPDATE_CMD.equals(((ToolbarItem) necessaryItems.elementAt(i)).getCommand()) )
                v.add(necessaryItems.elementAt(i));
        }
        return v;
    }

    public Vector getBasicItemsView()
    {
        return basicAppItems;
    }

    public Vector getCurrentItems()
    {
        // A null list means nothing has been saved or set, so the basic items are shown.
        return (currentItems == null) ? getBasicItemsView() : currentItems;
    }

    public void setCurrentItems(Vector v)
    {
        if (DebugLog.enabled)
            DebugLog.log("TBM", "setCurrentItemList called!!!");
        // Returns early when the new list has the same labels in the same order, so nothing is
        // saved and no rebuild starts.
        if (isSameItems(v))
            return;

        // The copy keeps later edits to the caller's vector from changing the toolbar.
        currentItems = new Vector(v);

        // currentItems배열을 쉼표로 구분된 문자열로 변경, 리스트가 비어 있을 경우엔
        // 정의된 특별key값으로 저장함.
        Vector vItems = getCurrentItems();
        if (vItems.isEmpty())
        {
            ProfileManager.getInstance().setToolbarItems(EMPTY_TOOLBAR_KEY);
        }
        else
        {
            // Items are joined by their toString form; for example, items a, b and c give "a,b,c".
            StringBuffer szItems =
                new StringBuffer(vItems.elementAt(0).toString());
            for (int i = 1; i < vItems.size(); i++)
            {
                szItems.append(",");
                szItems.append(vItems.elementAt(i).toString());
            }
            ProfileManager.getInstance().setToolbarItems(szItems.toString());
        }

        // 배열이 초기화 되면 바로 세팅 overload를 재조정한다.
        ThinkfreeOffice tf =
            (ThinkfreeOffice) ManagerLocator.getInstance().getMainFrame();
        // The rebuild starts on its own thread only when the main frame exists and reports that it
        // is launched; otherwise only the profile is updated.
        if (tf == null)
        {
            // skip updating.
        }
        else if (tf.isLaunched())
        {
            new ToolbarUpdateThread(this).start();
        }
    }

    private boolean isSameItems(Vector v)
    {
        // Size is compared first, then labels position by position, so the same items in another
        // order count as different.
        if (getCurrentItems().size() != v.size())
        {
            return false;
        }
        else
        {
            for (int i = 0; i < v.size(); i++)
            {
                if (!((ToolbarItem) getCurrentItems().elementAt(i))
                    .getLabel()
                    .equals(((ToolbarItem) v.elementAt(i)).getLabel()))
                    return false;
            }
            return true;
        }
    }

    protected void showHideAppsMenu()
    {
        // The popup is placed at the anchor button's bottom-right corner, converted to screen
        // coordinates for the edge checks and back to pane coordinates for show.
        Rectangle r = anchorButton.getBounds();
        Dimension popupSize = getPopupMenu().getPreferredSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int w = r.x + r.width;
        int h = r.y + r.height;
        Point p = new Point();

        ToolbarPane invoker = owner;

        p.x = w;
        p.y = h;
        SwingUtilities.convertPointToScreen(p, invoker);
        // If the menu would pass the right screen edge, it opens to the left of the corner
        // instead.
        if (p.x > screenSize.width - popupSize.width)
            p.x -= popupSize.width;
        // Near the bottom, the menu is raised so it ends 50 pixels above the screen bottom; for
        // example, a 768-high screen and a 300-high menu give y = 418.
        if (p.y > screenSize.height - popupSize.height)
            p.y = screenSize.height - popupSize.height - 50;
        SwingUtilities.convertPointFromScreen(p, invoker);

        // The current shape's entry is disabled and the other three are enabled, so the active
        // shape is not offered.
        menuItems[getShape()].setEnabled(false);
        for (int i = 0; i < 4; i++)
        {
            if (i != getShape())
            {
                menuItems[i].setEnabled(true);
            }
        }

        getPopupMenu().show(invoker, p.x, p.y);
    }

    protected JPopupMenu getPopupMenu()
    {
        if (popupMenu != null)
        {
            return popupMenu;
        }

        popupMenu = new JPopupMenu();

        JMenuItem invisibleItem = new JMenuItem("Invisiebl"); // don't need a label.
        invisibleItem.setVisible(false); // but we need a item to show the menu.
        popupMenu.add(invisibleItem);

        ShapeMenu shapeMenu =
            new ShapeMenu(ResourceManager.getString("ShapeReformName"));
        // Shape entries use the same indexes as the shape constants, which showHideAppsMenu relies
        // on when it enables and disables them.
        menuItems[0] =
            ToolbarItem
                .getInstance(17, VERTICAL_LARGE_CMD)
                .createMenuItem();
        menuItems[1] =
            ToolbarItem
                .getInstance(17, VERTICAL_SMALL_CMD)
                .createMenuItem();
        menuItems[2] =
            ToolbarItem
                .getInstance(
                    17,
                    HORIZONTAL_LARGE_CMD)
                .createMenuItem();
        menuItems[3] =
            ToolbarItem
                .getInstance(
                    17,
                    HORIZONTAL_SMALL_CMD)
                .createMenuItem();
        shapeMenu.add(menuItems[0]);
        shapeMenu.add(menuItems[1]);
        shapeMenu.add(menuItems[2]);
        shapeMenu.add(menuItems[3]);
        popupMenu.add(shapeMenu);

        popupMenu.addSeparator();

        for (int i = 0; i < basicAppItems.size(); i++)
        {
            popupMenu.add(
                ((ToolbarItem) basicAppItems.elementAt(i)).createMenuItem());
        }
        for (int i = 0; i < optionalAppItems.size(); i++)
        {
            popupMenu.add(
                ((ToolbarItem) optionalAppItems.elementAt(i)).createMenuItem());
        }
        popupMenu.addSeparator();
        for (int i = 0; i < necessaryItems.size(); i++)
        {
            // A separator goes before the last necessary item, so exit stands apart from settings
            // and the rest.
            if (i == necessaryItems.size() - 1)
            {
                popupMenu.addSeparator();
            }
            popupMenu.add(
                ((ToolbarItem) necessaryItems.elementAt(i)).createMenuItem());
        }

        // The main frame is set as invoker here; show in showHideAppsMenu replaces it with the
        // pane.
        popupMenu.setInvoker(ManagerLocator.getInstance().getMainFrame());
        popupMenu.addPopupMenuListener(new PopupMenuKeyListener(this));

        return popupMenu;

    }

    public void keyPressed(KeyEvent e)
    {
        if (DebugLog.enabled)
            DebugLog.log("TBM", "keyPressed :" + e);

        // ESC hides the popup menu.
        switch (e.getKeyCode())
        {
            // Only Escape is handled, and getPopupMenu builds the menu if it does not exist yet.
            case KeyEvent.VK_ESCAPE :
                {
                    getPopupMenu().setVisible(false);
                }
                break;

            default :
                break;
        }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public ToolbarButton createShapeButton(String id)
    {
        // Returns icons[3] normal, rollover, disabled.
        Icon[] icons = loadIcons(ResourceManager.getString(id + "ButtonImage"), ToolbarPane.BUTTON_WIDTH, ToolbarPane.BUTTON_HEIGHT);
        // When the icons load, they are set and the border is hidden. Without them the button
        // keeps its default look, and only a log line records the miss.
        ToolbarButton b = new ToolbarButton();
        if (icons != null)
        {
            b.setIcon(icons[0]);
            b.setRolloverIcon(icons[1]);
            b.setDisabledIcon(icons[2]);
            b.setBorderPainted(false);
        }
        else
        {
            if (DebugLog.enabled)
                DebugLog.log("TBM:Shape", "ButtonImage not found : " + id);
        }
        // The id doubles as the action command, so actionPerformed dispatches on it.
        b.setActionCommand(id);
        b.addActionListener(this);
        return b;
    }

    public ToolbarButton createAppButton(String id)
    {
        // Returns icons[3] normal, rollover, disabled.
        Icon[] icons = getAppIcons(id);
        // Icons come from getAppIcons for the shape at creation time, so the image set is fixed to
        // that shape.
        ToolbarButton b = new ToolbarButton();
        if (icons != null)
        {
            b.setIcon(icons[0]);
            b.setRolloverIcon(icons[1]);
            b.setDisabledIcon(icons[2]);
        }
        else
        {
            if (DebugLog.enabled)
                DebugLog.log("TBM:App", "ButtonImage not found : " + id);
        }
        b.setOpaque(false);

        b.setActionCommand(id);
        b.addActionListener(this);
        return b;
    }

    // create application button for dock style.
    public ToolbarButton createDockButton(String key)
    {
        Icon[] icons = getAppIcons(key);
        ToolbarButton b = new ToolbarButton();
        if (icons != null)
        {
            b.setIcon(icons[0]);
            b.setRolloverIcon(icons[1]);
            b.setDisabledIcon(icons[2]);

        }
        else
        {
            if (DebugLog.enabled)
                DebugLog.log("TBM:App", "ButtonImage not found : " + key);
        }
        // Unlike createAppButton, styling and transparency come from the platform properties
        // instead of setOpaque(false).
        PlatformProperties.getInstance().styleButton(b);
        PlatformProperties.getInstance().makeButtonTransparent(b);
        b.setActionCommand(key);
        b.addActionListener(this);
        return b;
    }

    /** 일반적인 메뉴 항목을 작은 아이콘과 함께 생성한다. */
    public JMenuItem createMenuItem(String key, String label)
    {
        JMenuItem item = null;
        // getSmallIcon already falls back to a placeholder, so null here means both images failed
        // to load.
        ImageIcon icon = getSmallIcon(key);

        if (icon == null)
        {
            item = new JMenuItem(label);

        }
        else
        {
            item = new JMenuItem(label, icon);

        }

        // Login keys, matched ignoring case, get MENU_ITEM_SUFFIX appended; all other keys are
        // used as the command unchanged.
        if (key.equalsIgnoreCase(LOGIN_ON_CMD)
            || key.equalsIgnoreCase(LOGIN_OFF_CMD))
        {
            item.setActionCommand(key + MENU_ITEM_SUFFIX);
            item.addActionListener(this);
        }
        else
        {
            item.setActionCommand(key);
            item.addActionListener(this);
        }
        return item;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Focus moves to the shape button, when one exists, before any command is dispatched.
        if (shapeButton != null)
        {
            if (DebugLog.enabled)
                DebugLog.log("TBM", "shape ctrl request focus!");
            shapeButton.requestFocus();
        }

        String cmd = e.getActionCommand();
        if (DebugLog.enabled)
            DebugLog.log("TBM", "actionPerformed : cmd = " + cmd);

        // Commands are compared exactly, one branch at a time. Anything not recognized reaches the
        // final branch and is treated as an app id for launchApp.
        if (cmd.equals(SHAPE_CTRL_CMD))
        { // Shape Ctrl button clicked.
            switchShape();

        }
        else if (cmd.equals(VERTICAL_LARGE_CMD))
        { // Shape Menu...
            setShape(SHAPE_VERTICAL_LARGE);

        }
        else if (cmd.equals(VERTICAL_SMALL_CMD))
        {
            setShape(SHAPE_VERTICAL_SMALL);

        }
        else if (cmd.equals(HORIZONTAL_LARGE_CMD))
        {
            setShape(SHAPE_HORIZONTAL_LARGE);

        }
        else if (cmd.equals(HORIZONTAL_SMALL_CMD))
        {
            setShape(SHAPE_HORIZONTAL_SMALL);

        }
        else if (cmd.equals(HIDE_APPS_CMD))
        { // Apps Menu
            DebugLog.log("TBM", "HideApps PRESSED.");
            showHideAppsMenu();

        }
        else if (cmd.equals(FOLDERS_CMD))
        {
            ((WebtopManager) ManagerLocator.getInstance())
                .createNewDocument();
        }
        else if (cmd.equals(LOGIN_ON_CMD)
            || cmd.equals(LOGIN_OFF_CMD)
            || cmd.equals(LOGIN_ON_CMD + MENU_ITEM_SUFFIX)
            || cmd.equals(LOGIN_OFF_CMD + MENU_ITEM_SUFFIX))
        {
            // login commands are ignored.
        }
        else if (cmd.equals(EXIT_CMD))
        {

            ThinkfreeOffice.launch();

        }
        else if (cmd.equals(SETTINGS_CMD))
        {

            showSettings();
            
        }
        else if (cmd.equals(FOXMAIL_CMD))
        {
        	if (DebugLog.enabled)
            {
                DebugLog.print("foxmail launch");
            }
        	
        	launchFoxmail();
        }
        else
        {
            launchApp(cmd);
        }
    }

    private void launchFoxmail()
    {
    	// Builds the path of a fixed executable inside a subfolder of the program directory.
    	String cmd = 
            SystemEnv.getCurrent().getProgramDir()
            + File.separator
            + "foxmail"+File.separator+"foxmail.exe";
		try
		{
			// single argument so that a path with spaces stays one command
			Runtime.getRuntime().exec(new String[] { cmd });
		}
		catch( SecurityException e )
        {
            if (DebugLog.enabled)
            {
                DebugLog.print( "You dosen't have permision to launch FoxMail on this machine!" );
            }     
        }
        catch ( IOException e )
        {
            if (DebugLog.enabled)
            {
                DebugLog.print("IOException thrown : " + e);
            }
            e.printStackTrace();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
	}

	/**
     * Launches the application registered for the given id.
     */
    public void launchApp(String id)
    {
        // invoke Webtop to launch the app.
		String path = CommandRegistry.getInstance().getLaunchPath(id);
		// Ids with no registered launch path are ignored without any message.
		if(path!=null)
			ManagerLocator.getInstance()
				.open(path);
    }

    public void setSettingsVisible(boolean restartRequired)
    {
        // Sets the static flag on the dialog class before opening, so it applies to any dialog and
        // not only the one shown here.
        SettingsDialog.restartRequired = restartRequired;
        showSettings();
    }

    public void showSettings()
    {
        // A hidden dialog is not shown again; it is replaced by a new instance, and a visible one
        // is only raised.
        if (settingsWindow == null)
        {
            settingsWindow = new SettingsDialog();
            settingsWindow.showDialog();
        }
        else if (!settingsWindow.isVisible())
        {
            settingsWindow = null;
            settingsWindow = new SettingsDialog();
            settingsWindow.showDialog();
        }
        else
        {
            settingsWindow.toFront();
        }
    }

    protected void validateShape()
    {
        // Any value outside 0-3 becomes vertical large; for example, -1 and 4 both give 0.
        if (shape < SHAPE_VERTICAL_LARGE || shape > SHAPE_HORIZONTAL_SMALL)
        {
            shape = SHAPE_VERTICAL_LARGE;
        }
    }

    protected void loadState()
    {
        // Read shape parameter
        String szShape = PlatformProperties.getInstance().getProperty(SHAPE_KEY);
        // A missing or non-numeric value gives vertical large; numeric values out of range are
        // left for validateShape.
        if (szShape == null)
        {
            shape = SHAPE_VERTICAL_LARGE;
        }
        else
        {
            try
            {
                shape = Integer.parseInt(szShape);
            }
            catch (NumberFormatException e)
            {
                shape = SHAPE_VERTICAL_LARGE;
            }
        }

        // get items list data form Properties that was saved before.
        String szItemList = PlatformProperties.getInstance().getProperty(ITEMS_KEY);

        // When no list was saved, currentItems stays null and the basic items are shown.
        if (szItemList != null)
        {
            if (DebugLog.enabled)
            {
                DebugLog.log(
                    "TBM",
                    "initState: toolbar list = " + szItemList);
            }

            // Each token becomes an item that is kept only if it is known and not already added;
            // for example, saved "a,x,a" with x unknown gives [a].
            StringTokenizer st = new StringTokenizer(szItemList, ",");
            ToolbarItem item = null;
            currentItems = new Vector();
            while (st.hasMoreTokens())
            {
                try
                {
                    item = ToolbarItem.getInstance(st.nextToken());
                    // Check if there is such an item or not.
                    if (getAllItems().contains(item) && !currentItems.contains(item)) {
                        // add to the list....
                        currentItems.add(item);
                    }
                }
                catch (Exception ex)
                {
                	// unknown items are skipped
                }
            }
        }

        // About modified listener!!
        modifiedListener =
            new ToolbarModifiedListener(this);
        // The listener stays registered until finalize removes it.
        ProfileManager.getInstance().addPropertyChangeListener(modifiedListener);

    }

    public void finalize()
    {
        // Save shape parameter
        PlatformProperties.getInstance().setProperty(SHAPE_KEY, ""+shape);

         if (modifiedListener != null)
        {
            ProfileManager.getInstance().removePropertyChangeListener(modifiedListener);
        } 
        
        // Save all item list
        Vector vItems = getCurrentItems();
        if ( vItems.isEmpty() )
        {
            // An empty list is stored here as an empty string, unlike setCurrentItems, which
            // stores EMPTY_TOOLBAR_KEY.
            PlatformProperties.getInstance().setProperty(ITEMS_KEY, "");
        }
        else
        {
            // Same join as setCurrentItems: toString values separated by commas.
            StringBuffer szItems = new StringBuffer(vItems.elementAt(0).toString());

            for (int i = 1; i < vItems.size(); i++)
            {
                szItems.append(",");
                szItems.append(vItems.elementAt(i).toString());
            }
            PlatformProperties.getInstance().setProperty(ITEMS_KEY, szItems.toString());
        }

        
        PlatformProperties.getInstance().saveToFile();
    }

    public boolean switchShape()
    {
        int expectedShape;

        // Cycles through the shapes 0, 1, 2, 3 and back to 0; for example, from horizontal small
        // (3) it returns to vertical large.
        if (shape >= SHAPE_HORIZONTAL_SMALL)
        {
            expectedShape = SHAPE_VERTICAL_LARGE;
        }
        else
        {
            expectedShape = shape + 1;
        }

        shape = expectedShape;
        if (DebugLog.enabled)
        {
            DebugLog.log(
                "TBM",
                "switchShape : shape = " + shape);

        }
        

        ThinkfreeOffice main =
            (ThinkfreeOffice) ManagerLocator
                .getInstance()
                .getMainFrame();
        // Before the frame exists only the field changes; the profile is updated only on the
        // launched path.
        if (main == null)
        { // not started yet.
            return true;

        }
        else if (main.isLaunched())
        {
            // Rebuilds the pane, sizes the frame to its preferred size and moves it back on screen
            // if it now hangs over an edge.
            owner.rebuild();
            Dimension size = main.getPreferredSize();
            main.setSize(size.width, size.height);
            main.validate();

            main.setLocation(clampToScreen(main.getLocation(), size));
            main.setTitle(getTitle());
            
            ProfileManager.getInstance().setToolbarShape(expectedShape);
            return true;

        }

        // Every path returns true.
        return true;
    }

    /**
     * Changes the toolbar shape.
     * @param shapeDirection expected new shape.
     */
    public void setShape(int shapeDirection)
    {
        setShapeAndRefresh(shapeDirection, true, false);
    }

    public void setShapeAndRefresh(
        int shapeDirection,
        boolean autoRefresh,
        boolean sameShapeSet)
    {
        // Setting the current shape again does nothing unless sameShapeSet forces it through.
        if (shape == shapeDirection && !sameShapeSet) return;

        shape = shapeDirection;
        // Out-of-range values are reset before they reach the profile; for example, setShape(9)
        // stores 0.
        validateShape();
        ProfileManager.getInstance().setToolbarShape(shape);

        

        ThinkfreeOffice main =
            (ThinkfreeOffice) ManagerLocator
                .getInstance()
                .getMainFrame();
        if (main == null)
        { // not started yet.
            return;

        }
        else if (main.isLaunched())
        {
            // The frame update runs on its own thread only when autoRefresh is set and the frame
            // is launched.
            if (autoRefresh)
            {
                new FrameUpdateThread(this).start();
            }

            return;
        }

    }

    public int getShape()
    {
        return shape;
    }

    public void setLastSelection(int lastSelection)
    {
        ToolbarController.lastSelection = lastSelection;
    }

    public int getLastSelection()
    {
        return ToolbarController.lastSelection;
    }

    public void clearButtons()
    {
        if (DebugLog.enabled)
            DebugLog.log("TBM", "removeAll");
        // Drops every button reference and the settings dialog reference. The dialog is not
        // closed, so the next showSettings creates a new one.
        shapeButton = null;
        anchorButton = null;
        groupButton = null;
        secondaryButton = null;
        specialButton = null;
        for (int i = 0; i < MAX_BUTTONS; i++)
        {
            buttons[i] = null;
        }
        settingsWindow = null;
    }

    public static void refreshToolbarLayout()
    {
        // Starts the loading indicator only when one has been set; resetToolbarLayout stops it the
        // same way.
        if (ToolbarController.getInstance().loadingIndicator != null)
        {
            ToolbarController.getInstance().loadingIndicator.start();
        }
    }

    public static void resetToolbarLayout()
    {
        if (ToolbarController.getInstance().loadingIndicator != null)
        {
            ToolbarController.getInstance().loadingIndicator.stop();
        }
    }

    /**
     * 리소스 매니저는 이미지를 읽어 들이는 방법만 가지고 있지
     * 그 이미지를 `어떻게` 사용하는지는 관여하지 않는다.
     * <br>여기서는 버튼을 만들기 위한 이미지를 읽어 들이기 위한 방법들과
     * 버튼의 각 상태(Note, Act, Disable)등을 처리한다
     *  
     * */
    public Icon[] getAppIcons(String gid)
    {
        // Locale.US keeps the lower-casing independent of the default locale. For example, id
        // "Abc" in shape 0 gives tb_abc_vl.gif, loaded at 122x40.
        String prefix = "tb_" + gid.toLowerCase(Locale.US);
        String path = null;

        switch (shape)
        {
            case ToolbarController.SHAPE_HORIZONTAL_LARGE :
                path = prefix + "_hl";
                break;

            case ToolbarController.SHAPE_HORIZONTAL_SMALL :
                path = prefix + "_hs";
                break;

            case ToolbarController.SHAPE_VERTICAL_LARGE :
                path = prefix + "_vl";
                break;

            case ToolbarController.SHAPE_VERTICAL_SMALL :
                path = prefix + "_vs";
                break;

            default :
                if (DebugLog.enabled)
                    DebugLog.log(
                        "<<ERROR>> TBM",
                        "getAppImage=(" + gid + ")");
                // Reached only when shape is outside 0-3, and callers then get null.
                return null;
        }

        path = ResourceManager.getString("ToolbarImagePath") + path + ".gif";

        return loadIcons(
            path, 
            shapeWidths[shape], 
            shapeHeights[shape]);
    }

    // 아이콘을 읽지 못한 경우에 대비해서
    // 빈 아이콘 이라도 만드도록 한다.
    public ImageIcon getSmallIcon(String gid)
    {
        String prefix = "icon_" + gid.toLowerCase(Locale.US);
        // The path is the image path plus icon_, the lower-cased id and .gif; null is returned
        // only when both this image and the fallback fail.
        String path = prefix + ".gif";
        // here get small image.

        String szFullPath =
            ResourceManager.getString("ToolbarImagePath") + path;

        Image img = ResourceManager.getInstance().loadImage(szFullPath);

        if (img == null)
        {
            img = ResourceManager.getInstance().loadImage(ResourceManager.getString("ToolbarImagePath") + "icon_null.gif");
        }
        if (img != null)
        {
            return new ImageIcon(img);
        }
        return null;
    }

    public Icon[] getIconsOrLog(String key)
    {
        // Same lookup as getAppIcons, with a debug message when no icons come back.
        Icon[] icons = getAppIcons(key);
        if (icons != null)
        {
            return icons;
        }
        else
        {
            if (DebugLog.enabled)
            {
                DebugLog.print(
                    "Can't make image icon!!! of "
                        + key);
            }
            return null;
        }
    }

    public Icon[] loadIcons(String path,  int w, int h)
    {
        // The path is localized first; IconFactory then builds the icons at the given size and
        // uses this class for the resource lookup.
        path = ResourceManager.getInstance().resolveLocalizedPath(path);
        return IconFactory.createIcons(path, getClass(), w, h);
    }

    private static Point clampToScreen(Point location, Dimension size)
    {
        Point p = new Point(location);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Moves the window back by the amount it overhangs each edge, then sets negative
        // coordinates to 0. For example, x 900 with width 200 on a 1024-wide screen gives x 824,
        // and a window wider than the screen ends at x 0.
        if (location.x + size.width > screenSize.width)
            p.x -=
                location.x
                    + size.width
                    - screenSize.width;
        if (location.y + size.height > screenSize.height)
            p.y -=
                location.y
                    + size.height
                    - screenSize.height;
        if (p.x < 0)
            p.x = 0;
        if (p.y < 0)
            p.y = 0;
        return p;
    }

    static Point clampPosition(Point location, Dimension size)
    {
        // Gives the rest of the package access to the same clamping.
        return clampToScreen(location, size);
    }
}
