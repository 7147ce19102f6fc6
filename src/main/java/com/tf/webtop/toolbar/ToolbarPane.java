/*
 * Builds the toolbar panel from the shared ToolbarController. rebuildButtons picks box
 * orientations from the controller's shape and adds the shape and anchor buttons, one button per
 * visible item, and a new loading indicator. It then stores the created buttons in the
 * controller's fields and packs the frame. The controller reference and the boxes are static, so
 * every instance shares them, and rebuildButtons reassigns them. rebuild() empties the panel first
 * because rebuildButtons refuses to run on a non-empty one. Painting draws a shape-dependent
 * background image beneath the border and children.
 */
package com.tf.webtop.toolbar;

import com.tf.common.control.ToolbarButton;
import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.PlatformProperties;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.util.ToolbarItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * toolbar부분 panel
 *
 * toolbarPane-|-ctlToolbar
 *             |-indToolbar
 *             |-appToolbar
 *
 */		
public class ToolbarPane extends JPanel {

	static ToolbarController state;
	static Box ctlToolbar;
	static Box indToolbar;//indicator toolbar
	static Box appToolbar;

	/**
	 * Both arrays are indexed by the controller's shape value; for example, shape 2 sizes each
	 * item button 72 × 72 pixels.
	 */
	public static final int PANE_WIDTHS[] = {140, 160, 72, 30};	
	public static final int PANE_HEIGHTS[] = {50, 30, 72, 39};
	public static final int BUTTON_WIDTH = 22;
	public static final int BUTTON_HEIGHT = 20;
	/**
	 * Set by rebuildButtons from the arrays above and applied to every item button.
	 */
	static int itemWidth = 0, itemHeight = 0;

	public static final int POSITION_NORTH = 0;
	public static final int POSITION_SOUTH = 1;

	/**
	 * Drives createSpacer: X_AXIS gives horizontal struts and Y_AXIS vertical ones.
	 */
	int orientation;			//layout orientation (BoxLayout axis)
	
	private Image backgroundV = null;
	private Image backgroundH = null;
	
	
	public ToolbarPane() {		
		state = ToolbarController.getInstance();
		ToolbarController.getInstance().setOwner(this);
		
		setOpaque(false);
		
		if(DebugLog.DEBUG) {
			setName("ToolbarPane");	//디버깅용
		}
		
		this.addMouseListener( new ToolbarMouseAdapter(this));
		// The mouse listener is added only here, and removeAll removes components, not listeners,
		// so later rebuilds keep it.
		rebuildButtons();
	}
	
	/**
	 * Guard: on a non-empty panel this only logs and returns without building, so callers go
	 * through rebuild(), which empties the panel first.
	 */
	protected void rebuildButtons(){
		//다시 빌드하기 전에 모든 컴포넌트가 제거되어 있어야 함
		if(getComponentCount() != 0){
			if(DebugLog.DEBUG) {
				DebugLog.print(" ToolBarpane >> rebuildButtons( ) >> You must remove all before rebuild buttons!!!");
			}
			return;
		}
		setLayout(new BorderLayout());
		
		// Vertical shapes lay the control buttons in a row above a column of item buttons, and
		// horizontal shapes do the reverse; the small horizontal shape also makes an indicator
		// column before falling through.
		int shape = state.getShape();
		ToolbarSeparator separator = null;

		// shape 0,1: horizontal control toolbar, 2: vertical, 3: vertical with indicator
		switch (shape){
			case ToolbarController.SHAPE_VERTICAL_LARGE:
			case ToolbarController.SHAPE_VERTICAL_SMALL:
				ctlToolbar = Box.createHorizontalBox();
				appToolbar = Box.createVerticalBox();
				orientation = BoxLayout.Y_AXIS;
				separator = ToolbarSeparator.newHorizontal();
				break;
			case ToolbarController.SHAPE_HORIZONTAL_SMALL:
				indToolbar = Box.createVerticalBox();
				// falls through
			case ToolbarController.SHAPE_HORIZONTAL_LARGE:
				ctlToolbar = Box.createVerticalBox();
				appToolbar = Box.createHorizontalBox();	
				orientation = BoxLayout.X_AXIS;
				separator = ToolbarSeparator.newVertical();
				break;
		}

		// A shape outside the arrays' four entries throws ArrayIndexOutOfBoundsException here.
		itemWidth = PANE_WIDTHS[shape];
		itemHeight = PANE_HEIGHTS[shape];

		//create shape control button
		state.shapeButton = state.createShapeButton(ToolbarController.SHAPE_CTRL_CMD);
		applySize(state.shapeButton, new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		ctlToolbar.add(state.shapeButton);
		
		state.anchorButton = state.createShapeButton(ToolbarController.HIDE_APPS_CMD);
		applySize(state.anchorButton, new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		ctlToolbar.add(state.anchorButton);

		Vector items = ToolbarController.getInstance().getVisibleItems();
		ToolbarButton button = null;
		
		String command;
		int itemType;
		
		//make button and add to appToolbar
		int x = 0;
		// x counts primary buttons: menu-type items and popups with the primary command are stored
		// in state.buttons in order, and x becomes the controller's last selection. Every item,
		// whatever its type, is then added after a 2-pixel spacer and sized itemWidth ×
		// itemHeight.
		for(int i=0; i<items.size(); i++){
			button = ((ToolbarItem)items.elementAt(i)).getControl();
			itemType = ((ToolbarItem)(items.elementAt(i))).getType();
			// item type bits: menu = primary, popup = decided by command, logon = secondary
			if((itemType & ToolbarItem.TYPE_MENU) != 0){
				state.buttons[x++] = button;
			}else if ((itemType & ToolbarItem.TYPE_POPUP) != 0){
				command = ((ToolbarItem)items.elementAt(i)).getCommand();
				if(command.equals(ToolbarController.PRIMARY_COMMAND)){
					state.buttons[x++] = button;
				}else if(command.equals(ToolbarController.GROUP_COMMAND)){
					// A group popup gets an extra spacer and the separator ahead of it, which
					// splits the item row at that button.
					appToolbar.add(createSpacer());
					appToolbar.add(separator);
					state.groupButton = button;
				}else if(command.equals(ToolbarController.SPECIAL_COMMAND)){
					state.specialButton = button;
				}
			}else if ((itemType & ToolbarItem.TYPE_LOGON) != 0){
				state.secondaryButton = button;
			}

			appToolbar.add(createSpacer());
			applySize(button, new Dimension(itemWidth, itemHeight));
			appToolbar.add(button);
		}
		
		state.setLastSelection(x);					
		
		state.loadingIndicator = new LoadingIndicator(); 

		applySize(state.loadingIndicator, new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		// This 8-pixel strut ends the control row in vertical shapes and the item row in
		// horizontal ones.
		Component sp = Box.createHorizontalStrut(8);
		
		// Update PARENT TOOLBAR SHAPE SETTINGS
		switch(shape) {
			// The indicator sits at the end of the control box, after glue that pushes it away
			// from the two control buttons, except in the small horizontal shape, where it gets
			// its own centre box.
			case ToolbarController.SHAPE_VERTICAL_LARGE:
			case ToolbarController.SHAPE_VERTICAL_SMALL:
				ctlToolbar.add(Box.createHorizontalGlue());
				ctlToolbar.add(state.loadingIndicator);
				ctlToolbar.add(sp);
				add(ctlToolbar, BorderLayout.NORTH);
				add(appToolbar, BorderLayout.CENTER);
				break;
			case ToolbarController.SHAPE_HORIZONTAL_LARGE:
				ctlToolbar.add(Box.createVerticalGlue());
				ctlToolbar.add(state.loadingIndicator);
				appToolbar.add(sp);
				add(ctlToolbar, BorderLayout.CENTER);
				add(appToolbar, BorderLayout.EAST);
				break;
			case ToolbarController.SHAPE_HORIZONTAL_SMALL:
				indToolbar.add(state.loadingIndicator);
				appToolbar.add(sp);
				add(ctlToolbar, BorderLayout.WEST);
				add(indToolbar, BorderLayout.CENTER);
				add(appToolbar, BorderLayout.EAST);
				if(DebugLog.DEBUG) {
					DebugLog.print("HHHHHHHHHHHHHHHHHHHHHH :: indToolbar size :: " + indToolbar.getPreferredSize());
				}					
				break;
		}

		// Left alignment lines these three up along the X axis that BoxLayout uses in the vertical
		// control box.
		state.shapeButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		state.anchorButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		state.loadingIndicator.setAlignmentX(Component.LEFT_ALIGNMENT);


		if(DebugLog.DEBUG) {
			DebugLog.print("HHHHHHHHHHHHHHHHHHHHHH :: ctlToolbar size :: " + ctlToolbar.getPreferredSize());
			DebugLog.print("HHHHHHHHHHHHHHHHHHHHHH :: appToolbar size :: " + appToolbar.getPreferredSize());
			DebugLog.print("HHHHHHHHHHHHHHHHHHHHHH :: ToolbarPane size :: " + getPreferredSize());
			DebugLog.print("HHHHHHHHHHHHHHHHHHHHHH :: Frame size :: " + ManagerLocator.getInstance().getFrame().getPreferredSize());

			DebugLog.print("AAAAAAAAAAAAAAAAAAAAAA :: Alignment :: btShapeCtrl : " + state.shapeButton.getAlignmentX());
			DebugLog.print("AAAAAAAAAAAAAAAAAAAAAA :: Alignment :: btHideApps :: " + state.anchorButton.getAlignmentX());
			DebugLog.print("AAAAAAAAAAAAAAAAAAAAAA :: Alignment :: indicator :: " + state.loadingIndicator.getAlignmentX());
			DebugLog.print("AAAAAAAAAAAAAAAAAAAAAA :: Alignment :: ctlToolbar :: " + ctlToolbar.getAlignmentX());
		}		
		// Packing resizes the frame to the preferred size of the newly built contents.
		ManagerLocator.getInstance().getFrame().pack();
		// Unlike the logs above, this one is not gated by the debug flag.
		DebugLog.print("HHHHHHHHHHHHHHHHHHHHHH :: Frame real size :: " + ManagerLocator.getInstance().getFrame().getSize());
	}
	
	
	/**
	 * Setting preferred, minimum and maximum to the same value stops BoxLayout from stretching or
	 * shrinking the component.
	 */
	protected void applySize(JComponent comp, Dimension d){
		comp.setPreferredSize(d);
		comp.setSize(d);
		comp.setMinimumSize(d);
		comp.setMaximumSize(d);
	}
	
	/**
	 * Returns a 2-pixel strut along the current orientation, or null if orientation is neither
	 * axis.
	 */
	Component createSpacer(){
		int size = 2;
		Component sp = null;
		switch(orientation){
			case BoxLayout.X_AXIS:
				sp = Box.createHorizontalStrut(size);
				break;
			case BoxLayout.Y_AXIS:
				sp = Box.createVerticalStrut(size);
		}
		
		return sp;
	}
	public void refresh(){
		invalidate();
		validate();
		repaint();
		return;
	}
	/**
	 * Also calls the controller's clearButtons, so removing the components and clearing the
	 * controller's button state happen together.
	 */
	public void removeAll(){
		super.removeAll();
		state.clearButtons();
	}
	
	public void rebuild(){
		removeAll();
		rebuildButtons();
	}
	
	public void refreshButtonIcons(){
		if(state.secondaryButton != null){
			// The command id selects the icons: index 0 is set as the normal icon, 1 as rollover
			// and 2 as disabled, and a null result clears all three.
			String cmdId = state.secondaryButton.getActionCommand();
			Icon[] cmdIcons = state.getIconsOrLog(cmdId); 
			if(cmdIcons != null){
				state.secondaryButton.setIcon(cmdIcons[0]);
				state.secondaryButton.setRolloverIcon(cmdIcons[1]);
				state.secondaryButton.setDisabledIcon(cmdIcons[2]);							
			}else{
				state.secondaryButton.setIcon(null);
				state.secondaryButton.setRolloverIcon(null);
				state.secondaryButton.setDisabledIcon(null);
			}
			state.secondaryButton.setActionCommand(cmdId);
		}
	}	
	
	/**
	 * Replaces JComponent.paint, so only background, border and children are drawn, in that order.
	 */
	public void paint(Graphics g) {
		paintComponent(g);
		paintBorder(g);	//paint border (e,w,n,s)
		paintChildren(g);
	}
	
	public void paintComponent(Graphics g){
		// 해당 그림을 paint한다.
		
		super.paintComponent(g);

		// The background image is fetched again on every paint according to the shape; the small
		// horizontal shape draws the horizontal image a second time, passing 24 where the first
		// call passes 1.
		if(ToolbarController.getInstance().getShape() == ToolbarController.SHAPE_VERTICAL_LARGE || 
				ToolbarController.getInstance().getShape() == ToolbarController.SHAPE_VERTICAL_SMALL){
			backgroundV = ResourceManager.getInstance().getImage("ToolbarBackgroundV");
			PlatformProperties.getInstance().drawImage(g, backgroundV, 0, 1, this);
		}
		else{
			backgroundH = ResourceManager.getInstance().getImage("ToolbarBackgroundH");
			PlatformProperties.getInstance().drawImage(g, backgroundH, 1, 0, this);
	
			if(ToolbarController.getInstance().getShape() == ToolbarController.SHAPE_HORIZONTAL_SMALL){
				PlatformProperties.getInstance().drawImage(g, backgroundH, 24, 0, this);
			}
		}		
	}
	
	
	/**
	 * Paints only disabled children, translating the graphics to each child's location and back so
	 * later drawing is not shifted.
	 */
	public void paintDisabledChildren(Graphics g) {
		Component[] c = getComponents();
		for(int i = 0; i < c.length; i++)
		{
			if (c[i].isEnabled())
				continue;
			
			Point p = c[i].getLocation();
			g.translate(p.x, p.y);
			c[i].paint(g);
			g.translate(-p.x, -p.y);
		}
	}
		
}
