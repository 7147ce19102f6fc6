/*
 * Builds one shared menu bar with File, Edit and Help menus whose labels come from ResourceManager
 * strings. Each item that acts gets an action command and this object as its listener, and
 * actionPerformed routes the command to the manager from ManagerLocator, to the file chooser or to
 * the license pages. Open and view first ask for a file through chooseFile and proceed only when a
 * name comes back. Edit items are built disabled and without listeners, so they never reach
 * actionPerformed.
 */
package com.tf.webtop.toolbar;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.WebtopApplication;
import com.tf.webtop.license.LicenseNagger;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class WebtopMenuBar extends JMenuBar implements ActionListener {

	/**
	 * 이 클래스는 Singleton Pattern으로 사용된다
	 */
	static private WebtopMenuBar instance = null;
	
	private static final String MENU_KEY_PREFIX = "WB_MAC_MENU_";
	/**
	 * Action command strings compared with equals in actionPerformed; each acting menu item
	 * carries one of them.
	 */
	private static final String CMD_FILE = "FILE"; 
	private static final String CMD_OPEN = "OPEN"; 
	private static final String CMD_VIEW = "VIEW"; 
	private static final String CMD_WRITE = "WRITE";
	private static final String CMD_CALC = "CALC";
	private static final String CMD_SHOW = "SHOW"; 
	private static final String CMD_FOLDERS = "FOLDERS"; 
	private static final String CMD_PFSLOGIN = "PFSLOGIN"; 
	
	private static final String CMD_EDIT = "EDIT"; 
	private static final String CMD_UNDO = "UNDO"; 
	private static final String CMD_REDO = "REDO"; 
	private static final String CMD_CUT = "CUT";
	private static final String CMD_COPY = "COPY";
	private static final String CMD_PASTE = "PASTE"; 
	private static final String CMD_DELETE = "DELETE"; 
	private static final String CMD_SELECTALL = "SELECTALL"; 
	
	private static final String CMD_HELP = "HELP"; 
	private static final String CMD_TFHELP = "TFHELP";
	private static final String CMD_DL = "DL";
	private static final String CMD_TFHOME= "TFHOME";
	private static final String CMD_SIGNUP= "SIGNUP";
	
	/**
	 * Holds the PFS login item and is assigned only at the end of buildMenus.
	 */
	private JMenuItem pfsLoginItem = null;
	
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; the null
	 * check uses no locking.
	 */
	public static WebtopMenuBar getInstance(){
		if (instance == null){
			instance = new WebtopMenuBar();
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to obtain the bar, and the menus are built once
	 * here.
	 */
	private WebtopMenuBar(){
		buildMenus();
		
	}
	
	private void buildMenus(){
		
		//-----( File)--------------------------------------------------
		JMenu fileMenu = new JMenu(ResourceManager.getString("WB_MAC_MENU_FILE"));
		
		//-----( FileOpen)--------------------------------------------------
		JMenuItem fileOpenItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_OPEN"));
		// META_MASK is the Command key on macOS, so Open is Command+O.
		fileOpenItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.META_MASK));
		fileOpenItem.setActionCommand(CMD_OPEN);
		fileOpenItem.addActionListener(this);
		fileMenu.add(fileOpenItem);
		
		
		//-----( FileView)--------------------------------------------------
		JMenuItem fileViewItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_VIEW"));
		// View uses the same key as Open and is told apart by the added Shift mask.
		fileViewItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.SHIFT_MASK | InputEvent.META_MASK));
		fileViewItem.setActionCommand(CMD_VIEW);
		fileViewItem.addActionListener(this);
		fileMenu.add(fileViewItem);

		//-----( FileWrite)--------------------------------------------------
		JMenuItem fileWriteItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_WRITE"));
		// Command+1, +2 and +3 open the write, calc and show editors, and Command+4 opens the
		// folders view.
		fileWriteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1, InputEvent.META_MASK));
		fileWriteItem.setActionCommand(CMD_WRITE);
		fileWriteItem.addActionListener(this);
		fileMenu.add(fileWriteItem);


		//-----( FileCalc)--------------------------------------------------
		JMenuItem fileCalcItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_CALC"));
		fileCalcItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2, InputEvent.META_MASK));
		fileCalcItem.setActionCommand(CMD_CALC);
		fileCalcItem.addActionListener(this);
		fileMenu.add(fileCalcItem);


		//-----( FileShow)--------------------------------------------------
		JMenuItem fileShowItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_SHOW"));
		fileShowItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3, InputEvent.META_MASK));
		fileShowItem.setActionCommand(CMD_SHOW);
		fileShowItem.addActionListener(this);
		fileMenu.add(fileShowItem);
		
		// Separators set the editor launchers, the folders item and the login item apart.
		fileMenu.addSeparator();
	
		//-----( FileFolders)--------------------------------------------------
		JMenuItem fileFoldersItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_FOLDERS"));
		fileFoldersItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4, InputEvent.META_MASK));
		fileFoldersItem.setActionCommand(CMD_FOLDERS);
		fileFoldersItem.addActionListener(this);
		fileMenu.add(fileFoldersItem);

		fileMenu.addSeparator();
		
		//-----( PFS Login)--------------------------------------------------
		JMenuItem filePfsLoginItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_PFSLOGIN"));
		// Has a command and a listener, but actionPerformed does nothing for it.
		filePfsLoginItem.setActionCommand(CMD_PFSLOGIN);
		filePfsLoginItem.addActionListener(this);
		fileMenu.add(filePfsLoginItem);
		
		// Menus appear in the order they are added: File, Edit, Help.
		add(fileMenu);
		
		
		//-----( Edit)--------------------------------------------------
		JMenu editMenu = new JMenu(ResourceManager.getString("WB_MAC_MENU_EDIT"));
		
		//-----( EditUndo)--------------------------------------------------
		JMenuItem editUndoItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_UNDO"));
		editUndoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK));
		// The edit items get accelerators but are disabled and have no action command or listener.
		editUndoItem.setEnabled(false);
		editMenu.add(editUndoItem);

		//-----( EditRedo)--------------------------------------------------
		JMenuItem editRedoItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_REDO"));
		// Redo reuses Z with Shift added.
		editRedoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.META_MASK | InputEvent.SHIFT_MASK));
		editRedoItem.setEnabled(false);
		editMenu.add(editRedoItem);
		
		editMenu.addSeparator();

		//-----( EditCut)--------------------------------------------------
		JMenuItem editCutItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_CUT"));
		editCutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.META_MASK));
		editCutItem.setEnabled(false);
		editMenu.add(editCutItem);

		//-----( EditCopy)--------------------------------------------------
		JMenuItem editCopyItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_COPY"));
		editCopyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.META_MASK));
		editCopyItem.setEnabled(false);
		editMenu.add(editCopyItem);

		//-----( EditPaste)--------------------------------------------------
		JMenuItem editPasteItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_PASTE"));
		editPasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.META_MASK));
		editPasteItem.setEnabled(false);
		editMenu.add(editPasteItem);

		//-----( EditDelete)--------------------------------------------------
		JMenuItem editDeleteItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_DELETE"));
		// Delete is the only edit item without an accelerator.
		editDeleteItem.setEnabled(false);
		editMenu.add(editDeleteItem);
		
		//-----( EditSelectAll)--------------------------------------------------
		JMenuItem editSelectAllItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_SELECTALL"));
		editSelectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.META_MASK));
		editSelectAllItem.setEnabled(false);		
		editMenu.add(editSelectAllItem);
		
		add(editMenu);
		
		//-----( Help)--------------------------------------------------
		JMenu helpMenu = new JMenu(ResourceManager.getString("WB_MAC_MENU_HELP"));
		 
		//-----( TF Help)--------------------------------------------------
		JMenuItem helpTfHelpItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_TFHELP"));
		// F1 with no modifier opens help.
		helpTfHelpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		helpTfHelpItem.setActionCommand(CMD_TFHELP);
		helpTfHelpItem.addActionListener(this);
		helpMenu.add(helpTfHelpItem);
		
		helpMenu.addSeparator();

		//-----( Download)--------------------------------------------------
		JMenuItem helpDownloadItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_DL"));
		// The download, home and sign-up items have no accelerators.
		helpDownloadItem.setActionCommand(CMD_DL);
		helpDownloadItem.addActionListener(this);
		helpMenu.add(helpDownloadItem);
		
		//-----( TF Home)--------------------------------------------------
		JMenuItem helpTfhomeItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_TFHOME"));
		helpTfhomeItem.setActionCommand(CMD_TFHOME);
		helpTfhomeItem.addActionListener(this);
		helpMenu.add(helpTfhomeItem);

		//-----( Sign up)--------------------------------------------------
		JMenuItem helpSignUpItem = new JMenuItem(ResourceManager.getString("WB_MAC_MENU_SIGNUP"));
		helpSignUpItem.setActionCommand(CMD_SIGNUP);
		helpSignUpItem.addActionListener(this);
		helpMenu.add(helpSignUpItem);
		
		add(helpMenu);
		
		// Keeps a reference to the login item beyond this method's locals.
		pfsLoginItem = filePfsLoginItem;
	}

	public void actionPerformed(ActionEvent e) {
		// Only the command string is used; the event's source and modifiers are ignored.
		String command = e.getActionCommand();
		if(DebugLog.DEBUG) {
			DebugLog.log("MMB", "menu command = " + command);
		}
	
		// Open and view both go through chooseFile, false for open and true for view, and act only
		// when the returned name is non-null.
		if (command.equals(CMD_OPEN)) {
			// open action
			String fileName = chooseFile(false);
			
			if(fileName != null) {
				ManagerLocator.getInstance().openFile(fileName);
			}

		} else if (command.equals(CMD_VIEW)) {
			// view action
			String fileName = chooseFile(true);
			
			if(fileName != null) {
				ManagerLocator.getInstance().viewFile(fileName);
			}

			
		} else if (command.equals(CMD_WRITE)){
			// write action
			ManagerLocator.getInstance().openEditor("WRITE_EDITOR", null);

		} else if (command.equals(CMD_CALC)){
			// calc action
			ManagerLocator.getInstance().openEditor("CALC_EDITOR", null);

		} else if (command.equals(CMD_SHOW)){
			// show action
			ManagerLocator.getInstance().openEditor("SHOW_EDITOR", null);

		} else if (command.equals(CMD_FOLDERS)){
			// folders action
			WebtopApplication webtop = (WebtopApplication)(ManagerLocator.getInstance());
			// Reached through a cast of the locator's instance to WebtopApplication, which throws
			// ClassCastException for any other type.
			webtop.showFolders();
			
		} else if (command.equals(CMD_PFSLOGIN)){
			// PFS login item does nothing here

		} else if (command.equals(CMD_TFHELP)){
			ManagerLocator.getInstance().showHelp(ManagerLocator.getInstance().getFrame(), 3);

		} else if (command.equals(CMD_DL)){
			// When the download-page property is set, that URL is shown through the manager;
			// without it, the login page opens instead.
			if(System.getProperty("tfo.download.page")!=null){
				goToDownloadPage();
			}else{
				LicenseNagger.openLoginPage();
			}

		} else if (command.equals(CMD_TFHOME)){
			// Home and the download fallback both open the login page.
			LicenseNagger.openLoginPage();			

		} else if (command.equals(CMD_SIGNUP)){
			LicenseNagger.openSignUpPage();

		} else {
			// Unknown commands are only logged, and only when debug logging is on.
			if(DebugLog.DEBUG) {
				DebugLog.log("MMB", "undefined menu command catched!!!");
			}
		}
	}
	
	/**
	 * Builds a load dialog whose title and filters depend on openReadOnly, shows it and returns
	 * getFile's result.
	 */
	private String chooseFile(boolean openReadOnly) {

		String fileName = null;
		String title = null; 
		
		// false means the Open title and true the View title.
		if(openReadOnly == false) {
			title =  ResourceManager.getString("WB_DLG_TITLE_OPEN");
		} else {
			title =  ResourceManager.getString("WB_DLG_TITLE_VIEW");
		}
		// LOAD mode picks an existing file rather than a save target; the frame must be a JFrame
		// for the cast to succeed.
		IFileDialog fileDialog = FileDialogFactory.createFileDialog((JFrame)ManagerLocator.getInstance().getFrame(),title, FileDialog.LOAD);
		
		String[][] filters = null;
		// Each row is {description, extension pattern} from resource strings. Both lists start
		// with all files and then write, calc and show, and the view list adds an image row,
		// giving five rows against four.
		if(openReadOnly == false) {
			filters = new String[][]{
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_ALL"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_ALL")},
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_WRITE"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_WRITE")},
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_CALC"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_CALC")},
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_SHOW"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_SHOW")}
			};
		} else {
			filters = new String[][]{
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_ALL"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_ALL")},
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_WRITE"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_WRITE")},
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_CALC"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_CALC")},
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_SHOW"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_SHOW")},
				{ResourceManager.getString("WB_FILE_DLG_FILETER_DESC_IMAGE"),ResourceManager.getString("WB_FILE_DLG_FILETER_EXT_IMAGE")}
			};
		}
		fileDialog.setFilters(filters ,0);
		fileDialog.show();
		// Read right after show(); callers treat a null name as no selection.
		fileName = fileDialog.getFile();
		
		return fileName;
	}
	
	/**
	 * Public and static, so it can be called without the menu bar; it opens the URL held in the
	 * tfo.download.page system property through the manager.
	 */
	public static void goToDownloadPage(){
		try {
			
			// The property is read again here, so the check in actionPerformed is repeated rather
			// than relied on.
			String url = System.getProperty("tfo.download.page");
			
			if(url==null) {
				if(DebugLog.DEBUG){
					DebugLog.log("MacMenuBar"," tfo.download.page doesn't exist. " +
							"So cannot go to download page");
				}
				// Returns quietly when the property is absent; the message is logged only when
				// debug logging is on.
				return;	
			}
			
			if(DebugLog.DEBUG){
				DebugLog.log("MacMenuBar","go download page = " + url);
			}				

			// A malformed URL throws here and, like any failure in showDocument, is caught below
			// and printed.
			URL dlURL = new URL ( url );
						
			ManagerLocator.getInstance().showDocument(dlURL);
		} catch(Throwable t){
			// Catching Throwable keeps any failure, including errors, from propagating out of this
			// method.
			t.printStackTrace();
		}
	}

}
