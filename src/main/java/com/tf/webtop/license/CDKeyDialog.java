/*
 * Shows a modal licence dialog that collects a user name, an organisation or email address, and a
 * serial key, then checks and stores them through LicenseNagger. The constructor prepares the
 * shared owner frame and then calls buildUi, which fills in labels, hides or shows fields and
 * buttons for the current nag mode, and makes the dialog visible. Button clicks, and Enter in the
 * serial field, all reach actionPerformed. It checks the input in a fixed order and then saves,
 * registers over HTTP through RegistrationThread, or closes. Closing either calls the launch entry
 * point or hides the owner frame again.
 */
package com.tf.webtop.license;

import com.tf.common.abs.ResourceDialog;
import com.tf.common.debug.DebugLog;
import com.tf.common.dlg.ProgressDialog;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.util.TFSystemUtil;
import com.tf.common.util.DisplayUtil;
import com.tf.common.util.ImageLoader;
import com.tf.webtop.ThinkfreeOffice;
import com.tf.webtop.ResourceManager;
import com.tf.webtop.launcher.Platform;
import com.tf.webtop.util.SplashWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.SoftBevelBorder;

public class CDKeyDialog extends ResourceDialog implements ActionListener {

	/**
	 * Action commands given to the buttons by configureButton; actionPerformed matches them with
	 * equals, so only the text matters, not the object.
	 */
	final String okText = new String("OK");
	final String buyText = new String("BUY");
	final String laterText = new String("Later");
	final String quitText = new String("QUIT");
	final Dimension buttonSize = new Dimension(120, 20);

	boolean done = false;

	JButton registerButton;
	JButton buyButton;
	JButton laterButton;
	JButton quitButton;

	JTextField nameField;
	JTextField orgField;
	JTextField serialField;
	JTextField emailField;

	JCheckBox registerCheck;

	/**
	 * The splash is hidden before the dialog is built so it cannot cover the modal dialog, which
	 * buildUi shows itself.
	 */
	public static void showRegistration() {
		SplashWindow.hide(null);
		new CDKeyDialog();
	}

	CDKeyDialog() {
		super(ManagerLocator.getInstance().getFrame(), LicenseKeys.FRAME_TITLE, true);

		// In the first mode the owner frame is shown with the licence title and icon, and the two
		// listeners keep the dialog centred on it; in the second it is moved off screen but still
		// made visible.
		if (DisplayUtil.showsOwnerFrame()) {
			Frame owner = ManagerLocator.getInstance().getFrame();
			owner.setTitle(LicenseKeys.FRAME_TITLE);
			owner.setIconImage(ImageLoader.loadImage(ResourceManager.getInstance(), ResourceManager
					.getInstance().getResourcePath("com/tf/webtop/images/license_frame.gif")));
			owner.addWindowListener(new CenterOnOpenListener(this));
			addComponentListener(new CenterOnMoveListener(this));
			owner.setVisible(true);
		} else if (DisplayUtil.hidesOwnerFrame()) {
			Frame owner = ManagerLocator.getInstance().getFrame();
			// the owner frame is moved off screen so that only the dialog is seen
			owner.setLocation(0, 10000);
			owner.setTitle(LicenseKeys.FRAME_TITLE);
			owner.setIconImage(ImageLoader.loadImage(ResourceManager.getInstance(), ResourceManager
					.getInstance().getResourcePath("com/tf/webtop/images/license_frame.gif")));
			owner.setVisible(true);
		}
		buildUi();
	}

	void buildUi() {
		loadUi("com/tf/webtop/resources/CDKeyDlg.ui", ResourceManager.getInstance()
				.getDialogResources());
		setTitle(LicenseKeys.FRAME_TITLE);

		JLabel messageLabel = (JLabel) findComponent("label_message1");
		JLabel hintLabel = (JLabel) findComponent("label_message2");
		messageLabel.setText(LicenseKeys.CDKEY_PROMPT);
		hintLabel.setText(LicenseKeys.CDKEY_PROMPT2);

		JLabel nameLabel = (JLabel) findComponent("label_name");
		JLabel orgLabel = (JLabel) findComponent("label_org");
		JLabel serialLabel = (JLabel) findComponent("label_serial");
		JLabel emailLabel = (JLabel) findComponent("label_email");
		nameLabel.setText(LicenseKeys.NAME_LABEL);
		orgLabel.setText(LicenseKeys.ORG_LABEL);
		serialLabel.setText(LicenseKeys.CDKEY_LABEL);
		emailLabel.setText(LicenseKeys.EMAIL_LABEL);

		nameField = (JTextField) findComponent("tf_name");
		orgField = (JTextField) findComponent("tf_org");
		serialField = (JTextField) findComponent("tf_serial");
		emailField = (JTextField) findComponent("tf_email");
		// A serial supplied through the tfo.nag.serial property is filled in and locked, so the
		// user only enters name and email; the NOSERIAL default means no such property was set.
		String defaultSerial = System.getProperty("tfo.nag.serial", "NOSERIAL");
		if (!defaultSerial.equals("NOSERIAL")) {
			serialField.setText(System.getProperty("tfo.nag.serial"));
			serialField.setEditable(false);
		}
		// Listening on the serial field lets Enter there run the same path as the OK button, since
		// actionPerformed also checks the event source.
		serialField.addActionListener(this);
		nameLabel.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
		orgLabel.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
		serialLabel.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));
		emailLabel.setFont(UIManager.getFont("Label.font").deriveFont(Font.PLAIN));

		// Outside dialog mode the organisation row is hidden and email is asked for instead, and a
		// trial mode replaces the main message; in dialog mode the email row is hidden.
		if (!LicenseNagger.getNagMode().isDialogMode()) {
			if (LicenseNagger.getNagMode() instanceof TrialNagMode) {
				TrialNagMode trialMode = (TrialNagMode) LicenseNagger.getNagMode();
				messageLabel.setText(trialMode.getMessage());
			}
			orgLabel.setVisible(false);
			orgField.setVisible(false);
		} else {
			emailLabel.setVisible(false);
			emailField.setVisible(false);
		}

		Image lockImage = ImageLoader.loadImage(ResourceManager.getInstance(), ResourceManager
				.getInstance().getResourcePath("com/tf/webtop/images/icons.png"));
		ImageIcon lockIcon = new ImageIcon(lockImage);

		JLabel imageLabel = (JLabel) findComponent("label_image");
		imageLabel.setIcon(lockIcon);

		JPanel panel = (JPanel) findComponent("panel_main");
		panel.setBorder(BorderFactory.createCompoundBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED),
				BorderFactory.createEmptyBorder(20, 20, 20, 20)));

		registerCheck = (JCheckBox) findComponent("cb_register");
		registerCheck.setText(LicenseKeys.REGISTER_TOWEB);
		registerCheck.setVisible(false);
		findComponent("");

		registerButton = (JButton) findComponent("btn_register");
		buyButton = (JButton) findComponent("btn_buy");
		laterButton = (JButton) findComponent("btn_later");
		quitButton = (JButton) findComponent("btn_quit");

		// configureButton hides every button, so the branch below decides which are seen: dialog
		// mode shows quit and register, blocking mode shows buy, register and quit, otherwise
		// later, buy and register.
		registerButton = configureButton(registerButton, LicenseKeys.REGISTER_BUTTON, okText);
		buyButton = configureButton(buyButton, LicenseKeys.BUY_BUTTON, buyText);
		laterButton = configureButton(laterButton, LicenseKeys.LATER_BUTTON, laterText);
		quitButton = configureButton(quitButton, LicenseKeys.QUIT_BUTTON, quitText);

		if (LicenseNagger.getNagMode().isDialogMode()) {
			quitButton.setVisible(true);
			registerButton.setVisible(true);
		} else if (LicenseNagger.getNagMode().isBlocking()) {
			buyButton.setVisible(true);
			registerButton.setVisible(true);
			quitButton.setVisible(true);
		} else {
			laterButton.setVisible(true);
			buyButton.setVisible(true);
			registerButton.setVisible(true);
		}

		addWindowListener(new CloseActionListener(this));
		installEscapeKey();

		setLocation(ManagerLocator.getInstance().getCenterLocation(getPreferredSize()));
		pack();
		setResizable(false);
		// Centres the dialog on the whole screen using the packed size; for example, a
		// 1280-pixel-wide screen and a 400-pixel-wide dialog give x = (1280 - 400) / 2 = 440.
		setBounds((Toolkit.getDefaultToolkit().getScreenSize().width - getPreferredSize().width) / 2, 
				(Toolkit.getDefaultToolkit().getScreenSize().height - getPreferredSize().height) / 2, 
				(int)getPreferredSize().getWidth(), (int)getPreferredSize()
				.getHeight());
		setVisible(true);
		
	}

	/**
	 * The key is trimmed and upper-cased in Locale.US, the same way actionPerformed normalises it
	 * before validateKey, so the stored key matches the one that was checked.
	 */
	void saveAndClose() {
		LicenseNagger.getInstance().setUser(nameField.getText());
		LicenseNagger.getInstance().setCompany(orgField.getText());
		if (!LicenseNagger.getNagMode().isDialogMode())
			LicenseNagger.getInstance().setCdKey(emailField.getText());
		LicenseNagger.saveCdKey(serialField.getText().trim().toUpperCase(Locale.US));
		dispose();

		com.tf.common.help.HelpState.setEnabled(true);
		// The owner frame is hidden and moved back to (0, 0), undoing the off-screen position set
		// in the constructor.
		ManagerLocator.getInstance().getFrame().setVisible(false);
		ManagerLocator.getInstance().getFrame().setLocation(0, 0);
	}
	
	void closeDialog() {
		dispose();
		// A blocking mode, or dialog mode while nagging is allowed, goes on to launch; any other
		// case only hides the owner frame and resets its position.
		if (LicenseNagger.getNagMode().isBlocking()
				|| (LicenseNagger.getNagMode().isDialogMode() && LicenseNagger.isAllowNag())) 
			ThinkfreeOffice.launch();
		else {
			ManagerLocator.getInstance().getFrame().setVisible(false);
			ManagerLocator.getInstance().getFrame().setLocation(0, 0);
		}
	}

	void showError(String message) {
		JOptionPane.showMessageDialog(this, message, LicenseKeys.REGISTER_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessage(Component parent) {
		
		JOptionPane.showMessageDialog(parent, LicenseKeys.ALREADY_REGISTERED,
				LicenseKeys.FRAME_TITLE, JOptionPane.INFORMATION_MESSAGE);
	}

	public void actionPerformed(ActionEvent ae) {
		if (ae.getActionCommand().equals(quitText)) {
			
			closeDialog();
			return;
		}
		if (ae.getActionCommand().equals(laterText)) {
			closeDialog();
			return;
		}
		// Opening the purchase page keeps the dialog open, and any failure to open the URL is
		// ignored, so the user can still enter a key afterwards.
		if (ae.getActionCommand().equals(buyText)) {
			try {
				TFSystemUtil.openUrl(System.getProperty("tfo.buy.page"));
			} catch (Exception e) {
			}
			return;
		}

		// The checks run in order: a non-blank name, then a non-blank email outside dialog mode,
		// then validateKey on the normalised serial; the first failure shows its message and
		// returns, and a rejected key also clears the serial field.
		if (ae.getActionCommand().equals(okText) || ae.getSource().equals(serialField)) {
			boolean isValid = false;

			if ("".equals(nameField.getText().trim()) || "".equals(nameField.getText().trim()))
			{
				isValid = false;
				
			}
			else 
				isValid = true;

			if (!isValid) {
				showError(LicenseKeys.CDKEY_NONAME_ERROR);
				requestFocus();
				return;
			}

			if (!LicenseNagger.getNagMode().isDialogMode()) {
				isValid = false;
				if (!"".equals(emailField.getText().trim()) && !"".equals(emailField.getText().trim()))
				{
					isValid = true;
				}
				if (!isValid) {
					showError(LicenseKeys.CDKEY_NOEMAIL_ERROR);
					emailField.requestFocus();
					return;
				}
			}

			if (!(LicenseNagger.validateKey(serialField.getText().trim().toUpperCase(Locale.US)))) {
				showError(LicenseKeys.CDKEY_INVALID_ERROR);
				serialField.setText("");
				serialField.requestFocus();
				return;
			}

			// Outside dialog mode the details are saved only after register returns true when the
			// register box is ticked, and straight away when it is not; dialog mode confirms the
			// key with a message and then saves.
			if (!LicenseNagger.getNagMode().isDialogMode()) {
				if (registerCheck.isSelected()) {
					if (register())
						saveAndClose();
				} else
					saveAndClose();
			} else {
				
				showError(LicenseKeys.CDKEY_OK);
				saveAndClose();
			}
		}
	}

	void installEscapeKey() {
		// No Escape binding is added on the Mac.
		if (DisplayUtil.isMac()) return;
		
		EscapeKeyAction action = new EscapeKeyAction(this);
		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
		// whichever field has focus.
		this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
		this.getRootPane().getActionMap().put("escape", action);

	}

	public void requestFocus() {
		// Focus is requested later on the event thread, so it runs after the current event, such
		// as closing the error message box, has finished.
		SwingUtilities.invokeLater(new FocusRunnable(this));
	}

	/**
	 * Sets the visible text and the action command separately, so the localised label can change
	 * without affecting how actionPerformed tells buttons apart.
	 */
	JButton configureButton(JButton button, String text, String command) {
		button.setText(text);
		button.setActionCommand(command);
		button.addActionListener(this);
		button.setVisible(false);
		return button;
	}
	
	/**
	 * Builds a GET query from the tfo.regwiz.reg.url property, runs it in RegistrationThread
	 * behind a progress dialog, and maps the thread's result code to a message; only code 200
	 * returns true.
	 */
	boolean register() {
		boolean result = false;
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append(System.getProperty("tfo.regwiz.reg.url")).append("?");
			// getOsName returns null on an unknown platform, and URLEncoder.encode then throws
			// NullPointerException, which the catch below turns into a false result.
			buffer.append("os=").append(encode(getOsName())).append("&");
			buffer.append("serial=").append(encode(serialField.getText().toUpperCase(Locale.US).trim()))
					.append("&");
			buffer.append("version=").append(
					encode("3.2.0785.04")).append("&");
			buffer.append("name=").append(encode(nameField.getText()))
					.append("&");
			buffer.append("email=").append(encode(emailField.getText()));
		} catch (Exception e) {
			if (DebugLog.enabled)
				e.printStackTrace();
			return false;
		}
		RegistrationThread thread = new RegistrationThread(this, buffer
				.toString());
		// Only a return of 0 from the progress dialog is treated as a finished request; any other
		// value is reported as cancelled.
		if (ProgressDialog.showProgress(this,
				LicenseKeys.REGISTERING_MESSAGE, thread) == 0) {
			if (DebugLog.enabled)
				System.out.println("Registor progress complete!");
			// 401 and any unlisted code are both shown as cancelled, 400 as a failure, and 500 as
			// a connection failure.
			switch (thread.getResult()) {
			case 200:
				showError(LicenseKeys.REGISTERING_SUCCESS);
				result = true;
				break;
			case 401:
				showError(LicenseKeys.REGISTERING_CANCELED);
				break;
			case 400:
				showError(LicenseKeys.REGISTERING_FAIL);
				break;
			case 500:
				showError(LicenseKeys.REGISTERING_FAIL_CONNECTION);
				break;
			default:
				showError(LicenseKeys.REGISTERING_CANCELED);
				break;
			}
		} else {
			if (DebugLog.enabled)
				System.out.println("Registor progress failed!");
			showError(LicenseKeys.REGISTERING_CANCELED);
		}
		return result;
	}

	/**
	 * URL-encodes the given text as UTF-8.
	 */
	private String encode(String data) throws Exception {
		return URLEncoder.encode(data, "UTF-8");
	}

	/**
	 * Obtain current OS.
	 * @return One of [win], [lnx], [mac] or null
	 */
	private String getOsName() {
		// The platform checks are tried in the order Windows, Linux, Mac, and the first match
		// wins.
		String os = null;
		if (Platform.isWindows()) {
			os = "win";
		} else if (Platform.isLinux()) {
			os = "lnx";
		} else if (Platform.isMac()) {
			os = "mac";
		}
		return os;
	}
}
