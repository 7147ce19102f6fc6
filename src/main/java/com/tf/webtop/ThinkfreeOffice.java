/*
 * Starts the desktop office client. A static initializer first rebuilds the system properties from
 * config files and sets the application and UI locales. main then checks whether another instance
 * answers on the local command port. If one does, the arguments are forwarded to it over UDP and
 * the process exits; otherwise a command server is started, the platform, display and access rules
 * are set up, and the argument count decides whether to show the taskbar frame, run the shutdown
 * path, open the settings window or open files. The frame keeps its last on-screen location and
 * writes it back to the platform properties on shutdown.
 */
package com.tf.webtop;

import com.tf.common.awt.AntiAliasing;
import com.tf.common.debug.DebugLog;
import com.tf.common.filesystem.SpecialFolders;
import com.tf.common.i18n.LocaleManager;
import com.tf.common.manager.CommandRegistry;
import com.tf.common.manager.ExitHandler;
import com.tf.common.manager.ManagerLocator;
import com.tf.common.manager.PackageManagerHolder;
import com.tf.common.manager.SessionManager;
import com.tf.common.manager.SystemEnv;
import com.tf.common.security.TFAclManager;
import com.tf.common.swing.TFUIManager;
import com.tf.common.util.DisplayUtil;
import com.tf.webtop.pkg.PackageManager;
import com.tf.webtop.pkg.PermissivePackageManager;
import com.tf.webtop.toolbar.SettingsWindowManager;
import com.tf.webtop.toolbar.TrayMenu;
import com.tf.webtop.util.DialogHelper;
import com.tf.webtop.util.SplashWindow;
import com.tf.webtop.util.StringCodec;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main frame that holds the toolbar. startApp registers it with ManagerLocator, and launchTaskbar
 * builds its contents later through initWindow, so a registered frame can still be empty.
 */
public class ThinkfreeOffice extends JFrame implements com.tf.webtop.event.ShutdownListener {
	/**
	 * Created in buildUi; null until initWindow has run.
	 */
	com.tf.webtop.toolbar.ToolbarPane toolbar;
	/**
	 * Set to true only after buildUi has finished, so onShutdown and launchTaskbar can tell a
	 * frame that was never built from one that was.
	 */
	private volatile boolean launched = false;
	/**
	 * Last size seen while the frame lay at least partly on screen; updated in processEvent.
	 */
	Dimension windowSize = new Dimension();
	/**
	 * Last on-screen location; this is the value onShutdown saves as "x,y".
	 */
	Point windowLocation = new Point();

	/**
	 * Snapshot of the system properties taken before the config files are applied. It is written
	 * back afterwards, so values given at launch win over values from the files.
	 */
	private static Properties startupProperties;
	/**
	 * Tolerance in pixels beyond each screen edge that isOnScreen still accepts.
	 */
	private static final int SCREEN_MARGIN = 10;
	/**
	 * Guard for tryLaunch. It is reset only when the exit is not confirmed, so after a successful
	 * call every later call returns true at once.
	 */
	private static boolean launching = false;
	/**
	 * Set to true by sendCheckDatagram as soon as any reply datagram arrives; never reset in this
	 * class.
	 */
	public static boolean instanceDetected;

	static {
		// The environment must come first, because initLocale reads PlatformProperties and the
		// tfo.locale.*.default properties that initEnvironment loads.
		initEnvironment();
		initLocale();
		if (DebugLog.enabled) {
			System.out.println(">>>> TFOLOCALE(NEW) = " + Locale.getDefault());
			System.out.println(">>>> TFOLOCALE(SYSTEM) = " + System.getProperty("user.language"));
		}
	}

	public ThinkfreeOffice() {
		super();
		// 리사이징은 막는다.
		this.setResizable(false);
		setName("TaskbarFrame 0");
		// Window events go to StartupWindowListener; closing is also handled in processEvent
		// below.
		addWindowListener(new StartupWindowListener(this));
	}

	/**
	 * Synchronized together with isLaunched, so a caller never sees launched as true while buildUi
	 * is still running.
	 */
	synchronized void initWindow() {
		setIconImage(ResourceManager.getInstance().getImage("ThinkfreeOfficeIcon"));
		buildUi();
		launched = true;
	}

	public synchronized boolean isLaunched() {
		return launched;
	}

	protected void buildUi() {
		// Registers this frame, a ShutdownListener, with the platform properties.
		PlatformProperties.getInstance().addListener(this);
		PlatformProperties.getInstance().decorateContainer(getContentPane());

		setGlassPane(new com.tf.webtop.util.GlassPane());

		getContentPane().setLayout(new BorderLayout());
		toolbar = new com.tf.webtop.toolbar.ToolbarPane();
		getContentPane().add(toolbar, BorderLayout.CENTER);
		JMenuBar menuBar = PlatformProperties.getInstance().createMenuBar();
		if (menuBar != null) {
			this.setJMenuBar(menuBar);
		}

		// Must run after the content is added, because restoreLocation clamps using
		// getPreferredSize.
		restoreLocation();
	}

	/**
	 * Clamps the saved location so the preferred-size window fits on the primary screen, then
	 * applies the bounds later on the event thread. Example: screen 1280 wide, window 400 wide,
	 * saved x 1100; 1100+400 > 1280, so x becomes 880. If the window is wider than the screen, x
	 * goes negative and is then reset to 0, so the left edge is kept.
	 */
	void restoreLocation() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = getPreferredSize();
		if (DebugLog.enabled)
			DebugLog.log("$$$TFO", "restore:size = " + size);

		// Reads the "x,y" string that onShutdown writes. When there is no saved value, the window
		// starts at the origin.
		Point location = ResourceManager.parsePoint(PlatformProperties.getInstance().getProperty("OfficeLocation"));
		if (DebugLog.enabled)
			DebugLog.log("$$$TFO", "restore:location = " + location);

		if (location == null) {
			location = new Point(0, 0);
		}

		// keep the window inside the screen
		if (location.x + size.width > screenSize.width)
			location.x = screenSize.width - size.width;
		if (location.x < 0)
			location.x = 0;
		if (location.y + size.height > screenSize.height)
			location.y = screenSize.height - size.height;
		if (location.y < 0)
			location.y = 0;

		// Stored now so onShutdown saves the clamped position even if the frame never moves.
		windowLocation = location;
		SwingUtilities.invokeLater(new FrameBoundsTask(this, size, location));
	}

	/** Remembers the window location for restoreLocation. */
	public void onShutdown() {
		// Skipped for a frame that was never built, whose windowLocation would still be (0,0) and
		// would overwrite the saved location.
		if (isLaunched())
			PlatformProperties.getInstance().setProperty("OfficeLocation", windowLocation.x + "," + windowLocation.y);
	}

	/**
	 * Accepts any point inside the screen enlarged by SCREEN_MARGIN on every side. Example on a
	 * 1280x800 screen: (-10,0) and (1290,800) pass, (-11,0) fails.
	 */
	boolean isOnScreen(int x, int y) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (x < -SCREEN_MARGIN || y < -SCREEN_MARGIN || x > screenSize.width + SCREEN_MARGIN
				|| y > screenSize.height + SCREEN_MARGIN) {
			return false;
		}
		return true;
	}

	/**
	 * True if any one corner passes isOnScreen, so a window that is mostly off screen still
	 * counts.
	 */
	boolean isRectOnScreen(int x, int y, int w, int h) {
		return isOnScreen(x, y) || isOnScreen(x + w, y) || isOnScreen(x + w, y + h) || isOnScreen(x, y + h);
	}

	protected void processEvent(AWTEvent e) {
		// remember the last bounds that still lie on the screen
		if (e.getID() == ComponentEvent.COMPONENT_MOVED) {
			Point location = getLocation();
			Dimension size = getSize();
			// Moves that take the frame fully off screen are ignored, so the saved location stays
			// reachable.
			if (isRectOnScreen(location.x, location.y, size.width, size.height)) {
				windowLocation = location;
				windowSize = size;
			}
		}

		if (e.getID() == WindowEvent.WINDOW_CLOSING) { // 창을 닫으면 종료 택을 했다고 가정해야함.
			String osName = System.getProperty("os.name");
			if (osName != null) {
				osName.toLowerCase(Locale.US);
				// Closing counts as exiting only when exit-on-close applies and quick launch is
				// off, or when an exit is already pending. In that case the exit starts,
				// OfficeStartTask runs on the event thread, and the event does not reach super, so
				// the frame's default close handling is skipped.
				if ((DisplayUtil.isExitOnClose() && !PlatformProperties.getInstance().isQuickLaunchEnabled())
						|| ExitHandler.getInstance().isExitPending()) {
					ManagerLocator.getInstance().beginExit();
					SwingUtilities.invokeLater(new OfficeStartTask(this));
					return;
				}
			}
		}
		// Every other event, including a close that is not treated as exit, goes through normal
		// frame processing.
		super.processEvent(e);
	}

	/**
	 * Strips at most one double quote from each end of tfo.home, e.g. "\"C:\\tfo\"" becomes
	 * C:\tfo, before anything builds paths from it.
	 */
	private static void initEnvironment() {
		String tfohome = System.getProperty("tfo.home");
		if (tfohome != null) {
			if (tfohome.startsWith("\"")) {
				tfohome = tfohome.substring(1);
			}
			if (tfohome.endsWith("\"")) {
				tfohome = tfohome.substring(0, tfohome.length() - 1);
			}
			System.setProperty("tfo.home", tfohome);
		}
		PlatformProperties.getInstance().loadFromFile();
		com.tf.webtop.license.LicenseStore.getInstance().load();
		// Taken after the platform properties and license are loaded, but before the config file,
		// decoding and bundled resource change the system properties.
		startupProperties = copySystemProperties();
		loadSystemConfig();
		decodeSystemProperties();
		loadNagResource();
		copyProperties(startupProperties); // restore the original system properties over the loaded ones
		if (PlatformProperties.getInstance().isDebugEnabled()) {
			System.setProperty("tfo.debug", "true");
			DebugLog.enabled = true;
		}
		// Runs last so it sees the final debug setting.
		redirectOutputToLog();
	}

	/**
	 * tfo_data_list is a comma-separated list of property names. Each named property that exists
	 * is replaced by its StringCodec-decoded value, and missing names are skipped. Example: list
	 * "a,b" with only a set decodes only a. Any exception stops the remaining names and is only
	 * printed in debug mode.
	 */
	private static void decodeSystemProperties() {
		try {
			String list = System.getProperty("tfo_data_list");

			if (list != null) {
				StringTokenizer st = new StringTokenizer(list, ",");

				if (st.countTokens() > 0) {
					while (st.hasMoreTokens()) {
						String key = st.nextToken();
						String value = System.getProperty(key);
						if (value != null) {
							System.setProperty(key, StringCodec.decode(value));
						}
					}
				}
			}
		} catch (Exception ex) {
			if (DebugLog.enabled)
				ex.printStackTrace();
		}
	}

	/**
	 * Sets the default tfo.sysfolder before cloning, so the default is part of the snapshot that
	 * copyProperties writes back.
	 */
	private static Properties copySystemProperties() {
		if (System.getProperty("tfo.sysfolder") == null) {
			System.getProperties().put("tfo.sysfolder", ".thinkfree_3.0");
			if (DebugLog.enabled) {
				System.out.println("CONSTOR:tfo.sysfolder:" + System.getProperty("tfo.sysfolder"));
			}
		}
		// snapshot of the current system properties
		return (Properties) System.getProperties().clone();
	}

	/**
	 * Does nothing when the environment gives no system config path.
	 */
	private static void loadSystemConfig() {
		String filename = SystemEnv.getCurrent().getSystemConfigPath();
		if (filename == null) {
			return;
		}
		loadPropertyFile(filename);
	}

	private static void loadLocaleConfig() {
		String filename = SystemEnv.getCurrent().getLocaleConfigPath(Locale.getDefault());
		if (filename == null) {
			return;
		}
		loadPropertyFile(filename);
	}

	/**
	 * Reads UTF-8 lines into the system properties. Each trimmed line that does not start with #
	 * and contains = is split at the first =, so "a=b=c" sets a to "b=c". Spaces around = are
	 * kept: "a = b" gives key "a " and value " b". No escapes are processed. Reading stops when
	 * ready() returns false, and an error leaves the lines read so far in place.
	 */
	private static void loadPropertyFile(String filename) {
		LineNumberReader reader = null;

		try {
			reader = new LineNumberReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
			while (reader.ready()) {
				String s = reader.readLine();
				if (s != null) {
					s = s.trim();
					if ((!s.startsWith("#")) && (s.indexOf("=") > -1)) {
						int index = s.indexOf("=");
						String var = s.substring(0, index);
						String value = s.substring(index + 1);
						System.getProperties().setProperty(var, value);
					}
				}
			}
			reader.close();
			// Nulled after the close so the finally block does not close it again.
			reader = null;
		} catch (Exception e) {
			if (DebugLog.enabled)
				e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (Exception ex) {}
		}
	}

	/**
	 * Loads the bundled resource through DecryptingInputStream and merges its entries into the
	 * system properties. Any failure, including a missing resource, is silently ignored.
	 */
	private static void loadNagResource() {
		InputStream resIn = ClassLoader
				.getSystemResourceAsStream(new String("com/tf/webtop/resources/NagResource_tf.properties"));
		try {
			DecryptingInputStream decryptedStream = new DecryptingInputStream(resIn, "TFOffice");
			System.getProperties().load(decryptedStream);
		} catch (Exception ex) {
		}
	}

	/**
	 * Writes every entry of props over the current system properties. Keys added since the
	 * snapshot that are not in it stay as they are.
	 */
	private static void copyProperties(Properties props) {
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();

			System.getProperties().put(key, props.get(key));
		}

		if (DebugLog.enabled)
			DebugLog.log("---", "sysProps=" + System.getProperties());
	}

	/**
	 * Fallback chain: null or "auto" means the system locale. If that is not supported, the
	 * tfo.locale.ui.default or tfo.locale.app.default property is tried, and then the first
	 * supported entry. Example: supported [en_US, ko_KR], request "auto", system fr_FR, UI default
	 * ko_KR gives ko_KR. supportedLocales must not be empty, or elementAt(0) throws.
	 */
	private static String resolveLocale(Vector supportedLocales, String requestedLocaleString, boolean isUILocale) {
		String resolvedString;
		if (requestedLocaleString == null || requestedLocaleString.equals("auto")) {
			resolvedString = LocaleManager.getSystemLocale().toString();
		} else {
			resolvedString = requestedLocaleString;
		}

		if (!supportedLocales.contains(resolvedString)) {
			if (isUILocale) {
				resolvedString = System.getProperty("tfo.locale.ui.default");
			} else {
				resolvedString = System.getProperty("tfo.locale.app.default");
			}

			if (!supportedLocales.contains(resolvedString)) {
				resolvedString = (String) supportedLocales.elementAt(0);
			}
		}
		return resolvedString;
	}

	private static void initLocale() {
		LocaleManager.getSystemLocale();

		/**
		 * app locale 결정
		 */
		String requestedAppLocaleString = PlatformProperties.getInstance().getApplicationLocale();
		String resolvedAppLocaleString = resolveLocale(
				CommandRegistry.getInstance().getSupportedAppLocales(), requestedAppLocaleString, false);
		if (DebugLog.enabled)
			System.out.println("determine appLocale:" + resolvedAppLocaleString);

		// Each resolved value is kept in three places: a system property, PlatformProperties and
		// LocaleManager.
		System.getProperties().put("tfo.application-locale", resolvedAppLocaleString);

		PlatformProperties.getInstance().setApplicationLocale(resolvedAppLocaleString);

		LocaleManager.setApplicationLocale(com.tf.common.util.ImageLoader.toLocale(resolvedAppLocaleString));
		/**
		 * ui locale 결정
		 */
		String requestedUILocaleString = PlatformProperties.getInstance().getUiLocale();
		String resolvedUILocaleString = resolveLocale(
				CommandRegistry.getInstance().getSupportedUiLocales(), requestedUILocaleString, true);
		if (DebugLog.enabled)
			System.out.println("determine UILocale:" + resolvedUILocaleString);

		System.getProperties().put("tfo.ui-locale", resolvedUILocaleString);
		PlatformProperties.getInstance().setUiLocale(resolvedUILocaleString);

		LocaleManager.setUiLocale(com.tf.common.util.ImageLoader.toLocale(resolvedUILocaleString));
		// The JVM default locale follows the UI locale, not the application locale, and
		// user.language and user.country are overwritten below to match it.
		Locale.setDefault(com.tf.common.util.ImageLoader.toLocale(resolvedUILocaleString));

		// 로케일 강제로 변경
		String language = Locale.getDefault().getLanguage();
		String country = Locale.getDefault().getCountry();

		System.setProperty("user.language", language);
		System.setProperty("user.country", country);

	}

	/**
	 * Startup order matters. The exit handler and the package manager are installed before
	 * CommandRegistry.initialize. A file: code base gets PermissivePackageManager; any other code
	 * base, or none, gets PackageManager.
	 */
	private static void startApp(String[] args) {
		PlatformProperties.getInstance().markInitialized();

		WebtopManager.initPlatform();

		ExitHandler.setInstance(new OfficeExitHandler());

		com.tf.webtop.license.LicenseNagger.setInstance(new com.tf.webtop.license.LicenseNagger());

		String codeBase = CommandRegistry.getInstance().getCodeBase();

		if (codeBase != null && codeBase.startsWith("file:")) {
			PackageManagerHolder.setPackageManager(new PermissivePackageManager());
		} else {
			PackageManagerHolder.setPackageManager(new PackageManager());
		}

		CommandRegistry.getInstance().initialize();

		SettingsWindowManager.getInstance();

		if (DebugLog.enabled && args.length > 0)
			DebugLog.log("TFO", "args[0]=" + args[0]);

		// args[0] "OFFLINE" switches to simple mode. Otherwise any username system property is
		// passed to setLanguage.
		if (args.length > 0 && args[0].equals("OFFLINE")) {
			if (DebugLog.enabled)
				DebugLog.log("TFO", "Offline Launching");
			PlatformProperties.setSimpleMode(true);
		} else {
			if (DebugLog.enabled)
				DebugLog.log("TFO", "Online Launching:args[0]=" + (args.length > 0 ? args[0] : null));
			String username = System.getProperty("username");
			if (username != null) {
				PlatformProperties.getInstance().setLanguage(username);
			}
		}

		String osName = System.getProperty("os.name");
		// On a Mac OS name, args[1] is lowercased to pick the editor mode and the About image
		// before the Mac handlers are registered.
		if (osName != null && osName.toLowerCase(Locale.US).indexOf("mac") > -1) {
			if (args.length > 1) {
				String appName = args[1].toLowerCase();
				MacAppHandler.setEditorMode(appName);
				MacMRJApplication.selectAboutImage(appName);
			}

			MacAppHandler.register();
			MacMRJApplication.registerHandlers();
		}

		// A frame is created only when none is registered yet, so launchTaskbar can rely on a
		// ThinkfreeOffice being present.
		if (ManagerLocator.getInstance().getMainFrame() == null)
			ManagerLocator.getInstance().setMainFrame(new ThinkfreeOffice());
	}

	/**
	 * A stored anti-aliasing choice wins. Without one, the default is on for a Mac OS name and off
	 * otherwise, and that default is saved back to the platform properties.
	 */
	private static void initDisplay() {
		Boolean aa = PlatformProperties.getInstance().isUseAntiAliasing();
		if (aa != null) {
			AntiAliasing.setEnabled(aa.booleanValue());
		} else {
			String osName = System.getProperty("os.name");

			if (osName != null
					&& osName.toLowerCase(Locale.US).indexOf("mac") > -1) {
				PlatformProperties.getInstance().setUseAntiAliasing(true);
				AntiAliasing.setEnabled(true);
			} else {
				PlatformProperties.getInstance().setUseAntiAliasing(false);
				AntiAliasing.setEnabled(false);
			}
		}

		String tempPath = SystemEnv.getCurrent().getTempDir();
		if (tempPath != null) {
			System.setProperty("temp.dir", tempPath);
		}
	}

	private static void initAcl() {
		String aclString = System.getProperty("tfo.common.acl");
		// Default rules when tfo.common.acl is not given at launch; they are registered for
		// DefaultUser.
		if (aclString == null) {
			aclString = "insert/picture/from flickr:2,insert/hyperlink/delicious:2";
		}

		TFAclManager.addAcl("DefaultUser", aclString);
	}

	private static void hookUnused() {
	}

	private static void hookInit() {
	}

	/**
	 * Only in debug mode: stdout and stderr both go to tfo.log in the desktop folder. An existing
	 * log is first moved into the home directory as tfo.log.yyyyMMdd.HHmmss.txt, stamped with its
	 * modification time. Any Throwable is printed and startup continues with the original streams.
	 */
	private static void redirectOutputToLog() {
		try {
			if (PlatformProperties.getInstance().isDebugEnabled()) {
				final String LOG_FILE_NAME = "tfo.log";
				File folderPath = new File(SystemEnv.getCurrent().getHomeDir());

				File logPath = new File(SpecialFolders.getInstance().getPath("DESKTOP"));
				logPath.mkdirs();

				File log = new File(logPath, LOG_FILE_NAME);
				if (log.exists()) {
					SimpleDateFormat di = new SimpleDateFormat("yyyyMMdd.HHmmss");
					log.renameTo(new File(folderPath, LOG_FILE_NAME + "." + di.format(new Date(log.lastModified())) + ".txt"));
				}
				PrintStream errOut = new PrintStream(new FileOutputStream(log));
				System.setErr(errOut);
				System.setOut(errOut);
				DebugLog.setOutput(System.out);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Returns true if a run is already in progress or has just been started. It returns false only
	 * when confirmExit declines, after cancelExit and resetting the guard. On confirmation,
	 * prepareExit runs and ShutdownTask continues on a new thread with the offline and force
	 * flags.
	 */
	public static synchronized boolean tryLaunch(boolean force, boolean offline) {
		if (launching) {
			return launching;
		}
		launching = true;

		ManagerLocator.getInstance().beginExit();

		if (!ExitHandler.getInstance().confirmExit()) {
			ManagerLocator.getInstance().cancelExit();
			launching = false;
			return launching;
		}

		ExitHandler.getInstance().prepareExit();
		Thread shutdownProcess = new Thread(new ShutdownTask(offline, force));
		shutdownProcess.start();

		return launching;
	}

	public static boolean launch() {
		// Neither forced nor offline.
		return tryLaunch(false, false);
	}

	private static void confirmLogout() {
		String warning = System.getProperty("tfo.warning.logout");
		if (warning != null && warning.equals("true")) {

			if (!SessionManager.getInstance().shouldWarnOnExit()) {
				return;
			}

			DialogHelper.showMessage(null, ResourceManager.getString("ExitWarning"),
					ResourceManager.getString("FrameTitleKey"), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Tray-only mode and Linux get the tray menu instead of the frame. The first call builds the
	 * window and shows it later through TaskbarLauncher on the event thread; later calls only show
	 * the frame and bring it to front.
	 */
	public static synchronized void launchTaskbar() {
		if (DebugLog.enabled)
			DebugLog.log("MAIN", "isSupportQuickLaunch: " + PlatformProperties.getInstance().isQuickLaunchEnabled() + " isLinux "
					+ com.tf.common.util.DisplayUtil.isLinux());

		if (!DisplayUtil.isTrayOnly() && !DisplayUtil.isLinux()) {
			ThinkfreeOffice office = (ThinkfreeOffice) ManagerLocator.getInstance().getMainFrame();
			if (!office.isLaunched()) {
				office.initWindow();
				SwingUtilities.invokeLater(new TaskbarLauncher(office));
				if (DebugLog.enabled) {
					DebugLog.log("TFO", "launchTaskbar:size = " + office.getPreferredSize());
					DebugLog.log("***TFO", "launchTaskbar:location = " + office.getLocation());
				}
			} else {
				office.setVisible(true);
				office.toFront();
				if (DebugLog.enabled) {
					DebugLog.log("TFO", "launchTaskbar:size = " + office.getPreferredSize());
					DebugLog.log("***TFO", "launchTaskbar:location = " + office.getLocation());
				}
			}
		} else {
			TrayMenu.initialize();
		}
	}

	public static void main(final String[] args) {
		try {
			// When tfo.use.vmsharing is set, the single-instance check and the command server are
			// skipped and quick launch is turned off.
			if (System.getProperty("tfo.use.vmsharing") == null) {
				if (isAlreadyRunning()) {
					if (DebugLog.enabled)
						System.out.println("[MAIN] TFO already running");
					sendCommand(args);

					if (DebugLog.enabled)
						System.out.println("[MAIN] complete sending UDP Command Server");
					// The launcher lock is removed before this second process exits; sendCommand
					// does the same after a successful send.
					new File(SystemEnv.getCurrent().getHomeDir(), ".launcher.lock").delete();
					if (DebugLog.enabled)
						System.out.println("[MAIN] Other TFO already running --- TERMINATE");
					System.exit(0);
				} else {
					SplashWindow.show(args.length > 1 ? args[1] : null);
					if (DebugLog.enabled)
						System.out.println("[MAIN] launching command server");
					boolean success = startCommandServer();
					if (DebugLog.enabled) {
						System.out.println("[MAIN] complete launching Command Server");
						System.out.println("[MAIN] launchCommandServer = " + success);
					}
				}
			} else {
				PlatformProperties.getInstance().setQuickLaunch(false);
			}
			if (DebugLog.enabled)
				System.out.println("[MAIN] complete checking the command server");
			TFUIManager.initialize();
			startApp(args);
			initDisplay();
			initAcl();
			hookInit();
			new StartupThread().runStartup();

			if (DebugLog.enabled)
				DebugLog.log("MAIN", "end init login listener");

			// args[1] names an application or a mode, and args[2] is passed on with it. Exactly
			// three arguments select Office, Config or an application; four open the single file
			// in args[3]; more than four open args[3] onward.
			if (args.length == 3) {
				if (args[1].equalsIgnoreCase("Office")) {
					if (PlatformProperties.getInstance().isQuickLaunchEnabled()) {
						launchTaskbar();
					} else {
						launch();
					}
					SplashWindow.hide(args[1]);
				} else if (args[1].equalsIgnoreCase("Config")) {
					if (PlatformProperties.getInstance().isQuickLaunchEnabled()) {
						launchTaskbar();

						SettingsWindowManager.getInstance().showWindow();
					} else {
						SettingsWindowManager.getInstance().setPreferenceVisible(true);
					}
					SplashWindow.hide(args[1]);
				} else {
					if (PlatformProperties.getInstance().isQuickLaunchEnabled())
						launchTaskbar();
					// mac에서는 app을 이미 띄워져있는 상태에서
					// 파일을 열었는지 확인
					if (com.tf.webtop.launcher.Platform.isMac()) {
						if (MacAppHandler.fileOpened == false) {
							CommandUtil.launchApplication(args[1], args[2]);
						}
					} else {
						CommandUtil.launchApplication(args[1], args[2]);
					}
				}
			} else if (args.length == 4) {
				if (PlatformProperties.getInstance().isQuickLaunchEnabled())
					launchTaskbar();

				// When the file cannot be opened, startup falls back to launch().
				boolean isOpen = CommandUtil.openFileWithApp(args[1], args[2], args[3]);
				if (!isOpen) {
					if (DebugLog.enabled)
						DebugLog
								.log("MAIN",
										"Webtop-Hide : Open Doc mode Launching, but that file is "
												+ "not openable ( because not exist or a directory ) , so System.out()");
					launch();
				}
			} else if (args.length > 4) {
				if (PlatformProperties.getInstance().isQuickLaunchEnabled())
					launchTaskbar();

				// Example: six arguments give three files, args[3], args[4] and args[5].
				String[] files = new String[args.length - 3];
				for (int i = 0; i < files.length; i++)
					files[i] = args[i + 3];

				boolean isOpen = CommandUtil.openFilesWithApp(args[1], args[2],
						files);
				if (!isOpen) {
					if (DebugLog.enabled)
						DebugLog
								.log("MAIN",
										"Webtop-Hide : Open Doc mode Launching, but that file is "
												+ "not openable ( because not exist or a directory ) , so System.out()");
					launch();
				}
			} else {
				if (PlatformProperties.getInstance().isQuickLaunchEnabled()) {
					launchTaskbar();
				} else {
					launch();
				}
				SplashWindow.hide(args.length > 1 ? args[1] : null);
			}

		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	/**
	 * Creating both lock files means no other instance, and the check returns false. If .cmdlock
	 * already exists, the standby file is not created at all. The check then waits up to 61
	 * one-second sleeps for .cmdStandby to vanish and deletes it after that. Finally it asks the
	 * local command port up to ten times, and only a reply makes the result true.
	 */
	private static boolean isAlreadyRunning() {
		File lockFile = new File(com.tf.common.manager.SystemEnv.getCurrent().getLockDir(), ".cmdlock");
		File standbyFile = new File(com.tf.common.manager.SystemEnv.getCurrent().getLockDir(), ".cmdStandby");

		try {
			// both lock files newly created: no other instance is running
			if (lockFile.createNewFile() && standbyFile.createNewFile()) {
				return false;
			}

			int waitCount = 0;
			while (standbyFile.exists() == true) {
				waitCount++;
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException ex) {
				}

				if (waitCount > 60) {
					standbyFile.delete();
					break;
				}
			}

			int sendPort = com.tf.webtop.CommandServer.getPort();
			String sendMessage = CommandUtil.buildCommand("QUERY_TFO_RUNNING");

			InetAddress targetAddr = null;
			try {
				// A null host name resolves to the loopback address, so only an instance on this
				// machine is queried.
				targetAddr = InetAddress.getByName(null);
			} catch (Exception e) {
				if (DebugLog.enabled)
					System.out.println(">>WARNING<< Can't bind socket with unknown reasons.");
				return instanceDetected;
			}

			try {
				// Only timeouts lead to a retry; any other IOException ends the loop, leaving
				// instanceDetected unchanged.
				for (int i = 0; i < 10; i++) {
					try {
						sendCheckDatagram(targetAddr, sendPort, sendMessage);
						break;
					} catch (SocketTimeoutException ste) {
						if (DebugLog.enabled)
							System.err.println("Tfo instance check retry: " + i);
					}
				}
			} catch (IOException ex) {
				if (DebugLog.enabled)
					System.err.println("[MAIN] isTfoAlreadyExist:ReceiveDatagrams - Failed I/O: " + ex);
			}
		} catch (Exception ex) {
			if (DebugLog.enabled)
				ex.printStackTrace();
		}
		return instanceDetected;
	}

	/**
	 * Uses a fresh socket for each attempt with a 500 ms receive timeout. Any datagram that comes
	 * back marks an instance as found, and its content is not examined. A SocketTimeoutException
	 * reaches the caller's retry loop, and the socket is closed in every case.
	 */
	private static void sendCheckDatagram(InetAddress targetAddr,
			int sendPort, String sendMessage) throws IOException {
		byte[] sendBytes = null;
		DatagramPacket outPacket = null;
		DatagramSocket udpSocket = null;

        try {
			int MAX_TIMEOUT = 500;
			byte[] recvBytes = new byte[1024];

			sendBytes = (sendMessage).getBytes("UTF-8");
			outPacket = new DatagramPacket(sendBytes, sendBytes.length,
					targetAddr, sendPort);

			udpSocket = new DatagramSocket();
			udpSocket.setSoTimeout(MAX_TIMEOUT);

			udpSocket.send(outPacket);

			DatagramPacket inPacket = new DatagramPacket(recvBytes,
					recvBytes.length);
			udpSocket.receive(inPacket); // ACK
			instanceDetected = true;
		} finally {
			if (udpSocket != null) {
				udpSocket.close();
			}
            sendBytes = null;
        }
	}

	/**
	 * Returns false only for an IOException; other exceptions reach main's catch.
	 */
	private static boolean startCommandServer() {
		try {
			com.tf.webtop.CommandServer.getInstance().start();
		} catch (IOException e) {
			if (DebugLog.enabled)
				System.out.println(">>ERROR<< [MAIN] CommandServer not initialized.");
			return false;
		}
		return true;
	}

	/**
	 * Sends the arguments as one datagram and waits for no reply. The platform default charset is
	 * used if UTF-8 encoding fails. A resolve or send failure returns before the lock file is
	 * deleted and before exiting.
	 */
	private static void sendCommand(String[] args) {
		// 전송할 포트번호
		int sendPort = com.tf.webtop.CommandServer.getPort();
		byte[] sendBytes = null;
		String sendMessage = CommandUtil.buildCommandFromArgs(args);

		try {
			sendBytes = sendMessage.getBytes("UTF-8");
		} catch (Exception ex) {
			if (DebugLog.enabled)
				ex.printStackTrace();
			sendBytes = sendMessage.getBytes();
		}

		if(DebugLog.enabled)
		System.out.println("sendCommand().sMsg:" + sendMessage);

		InetAddress targetAddr = null;
		try {
			targetAddr = InetAddress.getByName(null);
		} catch (Exception e) {
			if (DebugLog.enabled)
				System.out.println(">>WARNING<< [sendCommand] Can't bind socket with unknown reasons.");
			return;
		}
		DatagramPacket outPacket = new DatagramPacket(sendBytes,
				sendBytes.length, targetAddr, sendPort);

		DatagramSocket outSocket = null;
		try {
			outSocket = new DatagramSocket();
			outSocket.send(outPacket);
		} catch (Exception e) {
			if (DebugLog.enabled)
				System.out.println(">>WARNING<< [sendCommand] Can't create reply datagram.");
			return;
		} finally {
			if (outSocket != null) {
				outSocket.close();
			}
		}

		new File(SystemEnv.getCurrent().getHomeDir(), ".launcher.lock").delete();

		// Exits through the platform only if the earlier check got a reply; main calls System.exit
		// afterwards in either case.
		if (instanceDetected) {
			PlatformProperties.getInstance().exit(0);
		}
	}
} // ThinkfreeOffice
