/*
 * Singleton application frame: the constructor titles it from a localized string and picks one of
 * two sizes by screen width, and showWindow then applies that size, sets up a white content pane
 * with a glass pane and centers it. Window-closing events are diverted to an ExitTask when the
 * session manager handles window close.
 */
package com.tf.webtop.toolbar;

import com.tf.common.awt.InputContextHelper;
import com.tf.common.manager.SessionManager;
import com.tf.common.manager.Localizer;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.util.GlassPane;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class MainFrame extends JFrame {

    static MainFrame instance;
    private static final Point defaultLocation = new Point(90, 1);
    private static final Dimension largeSize = new Dimension(710, 630);
    private static final Dimension smallSize = new Dimension(585, 490);    //Dimension of Frame at 800x600 res.

    private Dimension currentSize;

    boolean initialized = false;

    public MainFrame() {
        super(Localizer.localize("@@TFFOLDERS@@"));
        chooseSize();
    }

    
    /**
     * Creates the shared frame on the first call and returns that same frame on later calls.
     */
    public static MainFrame getInstance() {
	if (instance == null)
	    return instance = new MainFrame();
	else
	    return instance;
    }

    
    public void showWindow() {
	setSize(currentSize.width, currentSize.height);
	setupWindow();	
	centerWindow();
	// isInitialized reports true only once showWindow has finished.
	initialized = true;
    }
    
    /**
     * Uses the helper's input context and falls back to JFrame's own when the helper returns null.
     */
    public InputContext getInputContext() {
        InputContext ic = InputContextHelper.getInputContext(this);

        if (ic != null)
            return ic;
        return super.getInputContext();
    }
    
    private void chooseSize() {
	// Screens at least 1010 pixels wide get 710x630; narrower ones, such as 800x600, get 585x490.
	if (Toolkit.getDefaultToolkit().getScreenSize().width >= 1010)
	    currentSize = largeSize;
	else
	    currentSize = smallSize;
    }

    
    public boolean isInitialized(){
	return initialized;
    }
    

    public void centerWindow() {
	Dimension size = getSize();
       
	setLocation(ManagerLocator.getManager().getCenteredLocation(size));
	getRootPane().revalidate();
	getRootPane().repaint();
    }
    

    protected void setupWindow() {
        setBackground(Color.white);
        getContentPane().setBackground(Color.white);
        setGlassPane(new GlassPane());
        getContentPane().setLayout(new BorderLayout());
    }

    
    public void addNotify(){
	super.addNotify();
	ManagerLocator.getManager().onFrameAdded();
    }

    
    public void onShown() {
    }
    

    protected void processEvent(AWTEvent event) {
        if(event.getID() == WindowEvent.WINDOW_CLOSING) {
            ThinkfreeOffice to = (ThinkfreeOffice)ManagerLocator.getManager().getFrame();
            if(SessionManager.getInstance().handlesWindowClose()){
            	// Closing is handed to an ExitTask on the event thread and the event is swallowed,
            	// so JFrame's default close handling does not run; any other event passes straight
            	// through.
            	javax.swing.SwingUtilities.invokeLater(new ExitTask(this));        	
            	return;
            }
        }
        super.processEvent(event);
    }
    
}
