/*
 * Paints a Metal-style button's icon according to its model state. It uses the disabled icon when
 * disabled, the pressed icon while pressed and armed, and the rollover icon on rollover, and falls
 * back to the default icon whenever the chosen one is null.
 */
package com.tf.webtop.toolbar;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalButtonUI;

public class IconPaintButtonUI extends MetalButtonUI {

	public void paintIcon(Graphics g, JComponent c, Rectangle iconRect){
	
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		Icon icon = null;
		if (!model.isEnabled())
		{
			icon = b.getDisabledIcon();
		}
		else if (model.isPressed() && model.isArmed())
		{
			icon = b.getPressedIcon();
			if (icon == null)
				icon = b.getIcon();
			else{
				setTextShiftOffset();
			}
		}
		else if (b.isRolloverEnabled() && model.isRollover())
		{
			icon = b.getRolloverIcon();
		}
		
		if (icon == null)
			icon = b.getIcon();
			
		// While pressed and armed, the icon is drawn moved right and down by the text shift
		// offset.
		if (model.isPressed() && model.isArmed()){
			icon.paintIcon(c, g, iconRect.x + getTextShiftOffset(), iconRect.y + getTextShiftOffset());
		}else{
			icon.paintIcon(c, g, iconRect.x, iconRect.y);
		}
	}

}
