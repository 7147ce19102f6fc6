package com.tf.webtop;

import com.tf.common.control.AboutImageDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerLocator;

import java.awt.Color;
import java.awt.Image;

import javax.swing.JMenuBar;

import net.roydesign.app.Application;

/**
 * 맥의 App (MAC SCREEN MENU) 관련 기능을 구현하는 클래스.
 */
public class MacMRJApplication {
	
	/**
	 * The about image shown; stays icons.png unless selectAboutImage matches a group.
	 */
	protected static String iconPath = "com/tf/webtop/images/icons.png";
	
	private static String calcAboutImage = "com/tf/calc/view/images/calc_CalcAbout.jpg"; //NON-NLS
    private static String showAboutImage = "com/tf/show/images/about_show.jpg"; //NON-NLS
    private static String writeAboutImage = "com/tf/write/ui/image/about_write.jpg"; //NON-NLS
    private static boolean registered = false;
    
    MacMRJApplication() {
	}
	static void selectAboutImage(String aboutGroup) {
        // Comparison is case-insensitive; an unknown group leaves iconPath unchanged, and a null
        // group throws NullPointerException.
        aboutGroup = aboutGroup.toLowerCase();
        if (aboutGroup.equals("calc")) { //NON-NLS
            iconPath = calcAboutImage;
        } else if (aboutGroup.equals("show")) { //NON-NLS
            iconPath = showAboutImage;
        } else if (aboutGroup.equals("write")) { //NON-NLS
            iconPath = writeAboutImage;
        }
	}
	static void registerHandlers() {
        // The flag keeps the listeners from being added twice, which would run each About or Quit
        // action twice per click.
        if (!registered) {
	        if(DebugLog.DEBUG) DebugLog.printEx("MacMRJApplication", "Register.");
	        addMenuListeners();
	        // Set only after the listeners were added, so if adding throws, a later call tries
	        // again.
	        registered = true;
        } 
    }

	/**
     * Sets the MenuBar for the application if the Screen Menu Bar feature is enabled.
     * 기존의 JFrame과 함께 사용할 수 있도록 사용가능 하도록 JMenuBar를 설정한다.
     *  
     * @param jMenuBar a JMenuBar to be set
     */
	public static void setFramelessMenuBar(JMenuBar jMenuBar) {
        if (isScreenMenuBarEnabled()) {
            // Without the screen menu bar nothing is set.
            Application.getInstance().setFramelessJMenuBar(jMenuBar);
        }
    }
	
	/**
     * If the Screen Menu Bar feature is enabled, then the MenuBar must 
     * be set to the Application, not to the JFrame. 
     * Screen Menu Bar 기능을 사용할경우 스크린 메뉴바 사용을 가능하게 한다.
     * @see setFramelessMenuBar
     * 
     * @return true if the apple.laf.useScreenMenuBar property is "true".
     */
    static boolean isScreenMenuBarEnabled() {
        String screenMenuBar = System.getProperty("apple.laf.useScreenMenuBar");
        // Only "true", in any case, enables it; unset or any other value gives false.
        return (screenMenuBar != null && screenMenuBar.equalsIgnoreCase("true"));
    }

	/**
     * Adds listeners to the About and Quit menu items.
     * About 메뉴 와 물리적 Quit 리스너 등록
     */
    private static void addMenuListeners() {
		Application.getInstance().getAboutJMenuItem().addActionListener(new AboutMenuListener());
		Application.getInstance().getQuitJMenuItem().addActionListener(new QuitMenuListener());
    }

	/**
     * Shows an about dialog for the application.
     * About 버튼을 위한 About dialog 생성.
     */
    private static void showAboutDialog() {
    	ResourceManager manager = ResourceManager.getInstance();
		Image aboutImage = manager.loadImage(iconPath);

		// A missing image shows no dialog, only a debug log line.
		if(aboutImage != null){
			// Owned by the main frame, which is null until setMainFrame is called.
			AboutImageDialog label = new AboutImageDialog(ManagerLocator.getInstance().getMainFrame(),aboutImage, Color.BLACK);
			label.setVisible(true);
		}else{
			if(DebugLog.DEBUG) DebugLog.printEx("MacMRJApplication", "handleAbout >> no image resource!");//NON-NLS
		}
    }
    
    /**
     * Quits the application.
     */
    private static void quitApplication() {
    	//System 기능 종료.
    	ThinkfreeOffice.launch();
    }
    
    static void onAboutMenu() {
    	showAboutDialog();
    }
    static void onQuitMenu() {
    	quitApplication();
    }
}
