/*
 * Builds a borderless, transparent toolbar button whose icons, tooltip, bounds, action class and
 * change page are read from ResourceManager under keys that start with the component name, so the
 * name must be set before configure runs. Bounds for the normal, rollover and pressed looks are
 * loaded once. After that, stateChanged moves and resizes the button to the matching set on every
 * model change and switches between the hand and default cursors. Clicks reach actionPerformed,
 * which passes actionUrl to the manager when it is set.
 */
package com.tf.webtop.toolbar;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.ResourceManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ButtonUI;

public class ToolbarButton extends JButton implements ChangeListener, ActionListener {

    /**
     * Filled by ResourceManager.loadClass under the key name + "Class".
     */
    Class actionClass;
    URL actionUrl;
    String changePage;
    String tooltip;
   
    
    //Image locations
    Point location;
    Dimension size;
    /**
     * Bounds applied by stateChanged for the rollover and pressed states; a null value leaves the
     * current location or size untouched.
     */
    Point rolloverLocation;
    Dimension rolloverSize;
    Point pressedLocation;
    Dimension pressedSize;
    
    //Keyboard Focus
    boolean focusTraversable = true;
    
    static {
    	DebugLog.log("WB", (Object) null);
    }    
    
  public ToolbarButton(String name) {
  	super();
    
    // The name is the prefix of every resource key read in configure, so it must be set first; for
    // a name of "home" the icon key becomes "homeButtonImage".
    setName(name);
    configure();
  }
  
  public void configure() {
      // The loaders fill the fields this method reads below, so loadImageLocations must run before
      // location and size are applied.
      loadClass();
      loadImages();
      loadTooltip();
      loadImageLocations();
      loadChangePage();
      
      // Installs the only UI that setUI accepts; rollover has to be enabled for the model to
      // report isRollover, which stateChanged relies on.
      setUI(new IconPaintButtonUI());
      setRolloverEnabled(true);
      setBorderPainted(false);
      setFocusPainted(false);
      if (location != null)
        setLocation(location);
      if (size != null)
        setSize(size);
      setOpaque(false);      
      // The model listener lets stateChanged follow rollover, press and enable changes, and the
      // action listener routes clicks to actionPerformed.
      getModel().addChangeListener(this);
      addActionListener(this);
      if (tooltip != null)
        setToolTipText(tooltip);
      repaint();
  }
  
  
  public void setUI(ButtonUI ui) {
    // Any other ButtonUI, such as one Swing passes in through updateUI during construction or on a
    // look-and-feel change, is ignored, so the button keeps its IconPaintButtonUI.
    if (ui instanceof IconPaintButtonUI) {
      super.setUI(ui);
    }
  }
  
  
  //Call the Manager with an action url
  public void actionPerformed(ActionEvent e) {
      // Clicks do nothing while actionUrl is null.
      if (actionUrl != null)
          ManagerLocator.getManager().openUrl(actionUrl);
  }
  
  
  public void stateChanged(ChangeEvent e) {

      // A disabled button keeps whatever bounds and cursor it had. Rollover is tested together
      // with not-pressed first, so a press while hovering gets the pressed bounds, not the
      // rollover ones.
      if (getModel().isEnabled()) {
          if (getModel().isRollover() && !getModel().isPressed()) {
              if (rolloverLocation != null)
                  setLocation(rolloverLocation);
              if (rolloverSize != null)
                  setSize(rolloverSize);
              setCursor(new Cursor(Cursor.HAND_CURSOR));
          } else if (getModel().isPressed()) {
              if (pressedLocation != null)
                  setLocation(pressedLocation);
              if (pressedSize != null)
                  setSize(pressedSize);
              setCursor(new Cursor(Cursor.HAND_CURSOR));
          } else {
              // Neither hovered nor pressed: restore the base bounds and the default cursor.
              if (location != null)
                  setLocation(location);
              if (size != null)
                  setSize(size);
              setCursor(new Cursor(Cursor.DEFAULT_CURSOR));              
          }          
      }
  }
  
  
  private void loadImageLocations() {
      // For a name of "home" these read "homeButtonImageLocation" and "homeButtonImageSize"; a
      // null result makes configure and stateChanged skip that setter.
      location = ResourceManager.parsePoint(ResourceManager.getString(getName() + "ButtonImageLocation"));
      size = ResourceManager.parseDimension(ResourceManager.getString(getName() + "ButtonImageSize"));
      
      String rollover = ResourceManager.getString(getName() + "ButtonRolloverImageLocation");      
      if (rollover != null)
          rolloverLocation = ResourceManager.parsePoint(rollover);
      // Rollover values fall back to the base values both when the key is missing and when parsing
      // gives null.
      if (rolloverLocation == null)
          rolloverLocation = location;
      
      String rolloversize = ResourceManager.getString(getName() + "ButtonRolloverImageSize");
      if (rolloversize != null)
          rolloverSize = ResourceManager.parseDimension(rolloversize);
      if (rolloverSize == null)
          rolloverSize = size;
      

      String pressed = ResourceManager.getString(getName() + "ButtonPressedImageLocation");
      // Pressed values fall back only when the key is missing; when the key is present, whatever
      // the parser returns is kept, including null.
      if (pressed != null)
          pressedLocation = ResourceManager.parsePoint(pressed);
      else
          pressedLocation = location;
      
      String pressedsize = ResourceManager.getString(getName() + "ButtonPressedImageSize");
      if (pressedsize != null)
          pressedSize = ResourceManager.parseDimension(pressedsize);
      else
          pressedSize = size;
      
  }

  
  private void loadClass() {
	  actionClass = ResourceManager.getInstance().loadClass(getName() + "Class");
      if (actionClass != null) {
      }
  }

  
  private void loadTooltip() {
      // Sets the tooltip directly; a missing key leaves the button without one.
      String s = ResourceManager.getString(getName() + "Tooltip");
      if (s != null)
          setToolTipText(s);
  }
  
  
  private void loadImages() {    
    // A null image skips the matching setter, so each of the three icons is optional.
    Image i = ResourceManager.getInstance().getImage(getName() + "ButtonImage");
    if (i != null)
        setIcon(new ImageIcon(i));

    i = ResourceManager.getInstance().getImage(getName() + "ButtonRolloverImage");
    if (i != null)
        setRolloverIcon(new ImageIcon(i));

    i = ResourceManager.getInstance().getImage(getName() + "ButtonPressedImage");
    if (i != null)
        setPressedIcon(new ImageIcon(i));
    
  }
  
  public void loadChangePage() {
      // May be null when the key is missing.
      changePage = ResourceManager.getString(getName() + "ButtonChangePage");      
  }
  
  //Keyboard focus methods
  public void requestFocus() {
      super.requestFocus();
  }
  

  /**
   * Only the field changes; nothing is repainted and no event is fired.
   */
  public void setFocusTraversable(boolean focusTraversable) {
      boolean old = this.focusTraversable;
      if (this.focusTraversable != focusTraversable) {
          this.focusTraversable = focusTraversable;
      }
  }


  public boolean isFocusTraversable() {
      return focusTraversable;
  }
    
}
