package com.tf.webtop.pref;

import com.tf.webtop.ThinkfreeOffice;

import java.awt.event.ActionEvent;

class OkCancelHandler extends OptionsPage{
	private final SettingsDialog dialog2;
	
	OkCancelHandler(SettingsDialog dialog2, SettingsDialog dialog){
		super(dialog);
		this.dialog2 = dialog2;
	}

	/**
	 * @see com.tf.webtop.pref.OptionsPage#init()
	 */
	public void init(){
		SettingsDialog.getOkButton(dialog2).addActionListener(this);
		SettingsDialog.getCancelButton(dialog2).addActionListener(this);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
		Object obj = e.getSource();
		if(obj == SettingsDialog.getOkButton(dialog2)){
			boolean applied = dialog2.applyPages();
			dialog2.dispose();
			if (applied && SettingsDialog.shouldRelaunch(dialog2))
				ThinkfreeOffice.launch();
		}else if(obj == SettingsDialog.getCancelButton(dialog2)){
			dialog2.cancelPages();
			dialog2.dispose();
		}
	}
}
