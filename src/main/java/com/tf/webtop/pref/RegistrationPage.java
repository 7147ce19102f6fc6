/*
 * Shows the registration state by refreshing the license status and then removing the panels that
 * do not apply. For a registered copy, it removes the unregistered and action panels and shows the
 * user and company as the licensee. For an unregistered copy, it removes the registered, licensee
 * and OEM panels, and connects the buy and register buttons to listeners that receive this page.
 * apply does nothing.
 */
package com.tf.webtop.pref;

import com.tf.common.control.TFMultiLineLabel;
import com.tf.common.manager.ProductInfo;
import com.tf.webtop.license.LicenseNagger;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * @description This is the RegisterationProc for handling registration windows pages.
 * 
 */
public class RegistrationPage extends OptionsPage {

	private JButton buyButton = null;
	private JButton registerButton = null;
	
	public RegistrationPage(SettingsDialog dialog){
		super(dialog);
	}

	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#init()
	 */
	public void init(){
		updateUI();
	}
	
	/* (non-Javadoc)
	 * @see com.tf.webtop.pref.OptionsPage#apply()
	 */
	public void apply() throws RelaunchRequiredException{

	}

	void updateUI(){
		// The license state is refreshed before isRegistered is read, so the panels reflect the
		// current status.
		LicenseNagger.update();
		if(LicenseNagger.getInstance().isRegistered()){
			JPanel panel = (JPanel) dialog.getComponent("IDC_REGISTRATION_PANEL");
			if(panel != null){
				
				panel.remove((Component) dialog.getComponent("IDC_UNREGISTERED_PANEL"));
				panel.remove((Component) dialog.getComponent("IDC_REGISTRATIONACTION_PANEL"));
				
				TFMultiLineLabel licenseTo = (TFMultiLineLabel) dialog.getComponent("IDC_REGISTRATION_LICENSETO_MSG");
				if(licenseTo != null){
					String user = ProductInfo.getInstance().getUserName();
					String company = ProductInfo.getInstance().getCompanyName();
					
					// The result is two lines, user name then company; a null part is appended as
					// the text "null".
					licenseTo.setMultiLineText(new StringBuffer().append(user).append("\n").append(company).toString());
				}
				
				// OEM이 아니면 OEM패널을 빼준다.
				if (!ProductInfo.getInstance().isOem())
					panel.remove((Component) dialog.getComponent("IDC_OEM_PANEL"));
			}
		} else {
			JPanel panel = (JPanel) dialog.getComponent("IDC_REGISTRATION_PANEL");
			if(panel != null){
				panel.remove((Component) dialog.getComponent("IDC_REGISTERED_PANEL"));
				panel.remove((Component) dialog.getComponent("IDC_LICENSETO_PANEL"));
				panel.remove((Component) dialog.getComponent("IDC_OEM_PANEL"));
			}
			
			buyButton = (JButton) dialog.getComponent("IDC_BUY_NOW");
			registerButton = (JButton) dialog.getComponent("IDC_REGISTER_NOW");
			
			// Each call to updateUI adds another pair of listeners to these buttons.
			buyButton.addActionListener(new LicenseCheckListener(this));
			registerButton.addActionListener(new LicenseRefreshListener(this));
		}
	}

}
