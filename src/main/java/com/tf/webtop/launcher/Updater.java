/*
 * Runs the interactive software update in its own thread: run shows a dialog whose buttons send
 * their events to actionPerformed. That method tells the buttons apart by comparing the event's
 * command with the localized button texts. Update work is delegated to a ManifestDownloader that
 * this class configures and listens to, and its callbacks drive the header, view and button panel.
 * The static texts get built-in defaults at class load and are replaced from a resource bundle in
 * each constructor. The confirmation dialog communicates its result only through the static
 * confirmed flag set via setConfirmed.
 */
package com.tf.webtop.launcher;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

public class Updater extends Thread implements DownloadListener, ActionListener {
    public static String homeDir = System.getProperty("tfo.home");
    public static String sysFolder = System.getProperty("tfo.sysfolder");
    public static String updateUrl = System.getProperty("tfo.updater.url");
    /**
     * Maps the OS type to "win", "linux" or "mac", with any other OS treated as "win"; the value
     * ends up in the guest id sent with update requests.
     */
    public static String platform =
        (Platform.getOsType() == Platform.OS_WINDOWS) ? "win"
                                    : (Platform.getOsType() == Platform.OS_LINUX) ? "linux" :
                                      (Platform.getOsType() == Platform.OS_MAC) ? "mac" : "win";
    public static String updaterExecutable = System.getProperty("tfo.updater.executable");
    static String sysDir;
    static String iniFileName;
    static String updateDirPath;
    static String packageDirPath;
    static String updatePropertiesPath;

    final static int BUFFER_SIZE = 4096;

    public static final int VIEW_INFO = 0;
    public static final int VIEW_PROGRESS = 1;

    static {
        sysDir = System.getProperty("tfo.sys.dir");
        iniFileName = System.getProperty("tfo.ini.file", "tfoini.properties");
        // These paths always join with "/" whatever the platform's separator is.
        updateDirPath = new StringBuffer().append(homeDir).append("/").append(".update").toString();
        packageDirPath = new StringBuffer().append(sysFolder).append("/").append("package").toString();
        updatePropertiesPath = new StringBuffer().append(packageDirPath).append("/").append("update.properties").toString();

        // Built-in texts used until loadResources succeeds. The text fields are declared later
        // without initializers, so these assignments are not reset by those declarations.
        startButtonText = "시작"; // START
        stopButtonText = "종료";
        cancelButtonText = "취소";
        okButtonText = "확인"; // OK
        dialogTitle = "Thinkfree Office 자동 업데이트";
        commentMessage = "Thinkfree Office 제품을 항상 최신 상태로 유지 하기 위한\\n자동 업데이트 프로그램입니다.";
        updateListMessage = new StringBuffer().append("Thinkfree Office Calc\n").append("Thinkfree Office Write\n").append("Thinkfree Office Show").toString();
        startMessage = "[시작]을 누르면 업데이트가 시작됩니다.";
        latestMessage = "이미 최신 버전을 사용하고 있습니다.";
        availableMessage = "최신 버전으로  업데이트가 가능합니다. 업데이트 하시겠습니까?";
        nowUpdatingMessage = "업데이트 중";
        downloadMessage = "서버로 부터 파일을 전송받는 중입니다.";
        progressTitle = "전송 파일:";
        progressTotal = "전체 파일";
        successMessage = "업데이트를 완료 하였습니다.";
        finishMessage = "업데이트를 마무리 합니다.";
        cancelMessage = "업데이트를 취소하였습니다.";
        failMessage = "업데이트를 실패하였습니다. 잠시후 다시 시도 하시기 바랍니다.";
        noPermissionMessage = "업데이트 권한이 없습니다.";
    }

    /**
     * Does nothing when no executable is configured; otherwise resolves it against the home
     * directory, runs it (through "open" on macOS) and blocks until it exits. Failures are only
     * printed.
     */
    public static void runUpdater() {
        if (updaterExecutable != null) {
            try {
                String cpath = new File(homeDir, updaterExecutable).getCanonicalPath();
                if (Platform.isMac()) {
                         Runtime.getRuntime().exec(new String[] { "open", cpath }).waitFor();
                } else {
                     Runtime.getRuntime().exec(new String[] { cpath }).waitFor();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
       }
    }

    ManifestDownloader updateClient;
    JDialog mainDialog;
    int dialogWidth = 525;
    int dialogHeight = 350;
    Frame ownerFrame = new Frame();
    ButtonPanel buttonPanel;
    UpdateView updateView;
    JPanel imagePanel;
    boolean updateEnabled = true;
    MessageBundle messages;
    JDialog confirmDialog;

    /**
     * Loading the frame icon waits for the image to be fully loaded before the window uses it. The
     * downloader reports back to this instance through the listener callbacks below.
     */
    public Updater() {
        Image icon = loadImage("/com/tf/webtop/launcher/frame.gif");

        if (icon != null) {
            ownerFrame.setIconImage(icon);
        }

        updateClient = new ManifestDownloader();
        updateClient.setBufferSize(BUFFER_SIZE);
        updateClient.setListener(this);
        updateClient.setServerUrl(updateUrl);

        loadResources();
    }

    void attachClassLoader(ClassLoader classLoader) {
        updateClient.setClassLoader(classLoader);
    }

    private void loadResources() {
        // One try block covers every key, so a missing key keeps its own default and those of all
        // later keys, such as availableMessage, which is read last.
        messages = MessageBundle.getBundle("com.tf.webtop.launcher.UpdateResource", Locale.getDefault(), getClass().getClassLoader());
        try {
            startButtonText = messages.getString("button_start");
            stopButtonText = messages.getString("button_stop");
            cancelButtonText = messages.getString("button_cancel");
            okButtonText = messages.getString("button_ok");
            dialogTitle = messages.getString("title");
            commentMessage = messages.getString("message_comment");
            updateListMessage = messages.getString("message_update_list");
            startMessage = messages.getString("message_update_start");
            latestMessage = messages.getString("message_latest");
            nowUpdatingMessage = messages.getString("message_now_update");
            downloadMessage = messages.getString("message_download_comment");
            successMessage = messages.getString("message_success");
            finishMessage = messages.getString("message_finish");
            cancelMessage = messages.getString("message_cancel");

            noPermissionMessage = messages.getString("message_user");
            failMessage = messages.getString("message_fail");

            progressTitle = messages.getString("progress_title");
            progressTotal = messages.getString("progress_total");
            availableMessage = messages.getString("message_update_available");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        BufferedReader reader = null;
        boolean valid = false;
        try {
            File fileMarker = new File(new StringBuffer().append(sysDir).append(File.separatorChar).append(iniFileName).toString());
            if (fileMarker.exists()) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileMarker)));
                String line;
                // Reads lines until the first one that starts with "RegisteredKey" and contains
                // "="; the assignment inside the condition marks a match and ends the loop with
                // line still holding it.
                while ((line = reader.readLine()) != null &&
                       !((line.startsWith("RegisteredKey") && (line.indexOf("=") > -1)) ? valid = true : false))
                    continue;
                if (valid) {
                    // The value after the first "=" is joined with the default locale and the
                    // platform; e.g. "RegisteredKey=ABC" on a Korean-locale Windows system gives
                    // "ABC:ko_KR:win". Without such a line no guest id is set.
                    String guestId = line.substring(line.indexOf("=") + 1);
                    updateClient.setGuestId(new StringBuffer().append(guestId).append(":").append(Locale.getDefault().toString()).append(":").append(platform).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Builds the dialog once and reuses it, with Escape bound to EscapeAction and a window
     * listener for closing. It is re-centred on every call: a 1920x1080 screen puts the 525x350
     * dialog at (697, 365).
     */
    private JDialog getMainDialog() {
        if (mainDialog == null) {
            mainDialog = new JDialog(ownerFrame);
            InputMap inputMap = mainDialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
            mainDialog.getRootPane().getActionMap().put("escape", new EscapeAction(this));
            mainDialog.setTitle(dialogTitle);
            Container contentPane = mainDialog.getContentPane();
            contentPane.setLayout(new BorderLayout());
            contentPane.add(getUpdateView(), BorderLayout.CENTER);
            contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
            contentPane.add(getImagePanel(), BorderLayout.WEST);
            mainDialog.setSize(dialogWidth, dialogHeight);
            mainDialog.setResizable(false);
            mainDialog.addWindowListener(new WindowCloseAdapter(this));
        }
        Dimension screenSize = ownerFrame.getToolkit().getScreenSize();
        mainDialog.setLocation(((screenSize.width - dialogWidth) / 2), ((screenSize.height - dialogHeight) / 2));

        return mainDialog;
    }

    public void showLatestMessage() {
        showLatestMessage(null);
    }

    public void showLatestMessage(Component comp) {
        showMessage(comp, latestMessage);
    }

    public void showFailMessage() {
        showFailMessage(null);
    }

    public void showFailMessage(Component comp) {
        showMessage(comp, failMessage);
    }

    public void showMessage(String message) {
        showMessage(null, message);
    }

    public void showMessage(Component comp, String message) {
        if (comp == null) {
            comp = ownerFrame;
        }
        JOptionPane.showMessageDialog(comp, message, dialogTitle, JOptionPane.INFORMATION_MESSAGE);
    }

    public boolean askUpdateConfirm() {
        return showConfirmDialog(availableMessage);
    }

    /**
     * The dialog is modal, so setVisible blocks until it is closed, and the result is then read
     * from the static confirmed flag. Only the first call builds and shows it; a later call just
     * raises the existing dialog, ignores its message and returns false.
     */
    public boolean showConfirmDialog(String message) {
        if (confirmDialog == null) {
            confirmDialog = new JDialog(ownerFrame, true);
            InputMap inputMap = confirmDialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "escape");
            confirmDialog.getRootPane().getActionMap().put("escape", new DisposeAction(this));
            Container contentPane = confirmDialog.getContentPane();
            confirmDialog.setTitle(dialogTitle);
            contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

            JLabel label = new JLabel(message, SwingConstants.CENTER);
            JPanel labelPanel = new JPanel();
            labelPanel.add(label, BorderLayout.CENTER);
            contentPane.add(new JPanel());
            contentPane.add(labelPanel);

            DialogButton okButton = null, cancelButton = null;
            // Buttons are 98x28 on macOS and 95x25 elsewhere.
            if (Platform.isMac()) {
                Dimension bsize = new Dimension(98, 28);
                okButton = new DialogButton(okButtonText, bsize);
                cancelButton = new DialogButton(cancelButtonText, bsize);
            } else {
                Dimension bsize = new Dimension(95,25);
                okButton = new DialogButton(okButtonText, bsize);
                cancelButton = new DialogButton(cancelButtonText, bsize);
            }
            okButton.addActionListener(new DisposeConfirmListener(this));
            cancelButton.addActionListener(new DismissListener(this));

            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 15, 10));
            buttonPane.add(okButton);
            buttonPane.add(cancelButton);
            contentPane.add(buttonPane);
            contentPane.add(new JPanel());
            // Width follows the label's preferred width plus 20 pixels, and height is fixed at
            // 110.
            confirmDialog.setSize(labelPanel.getPreferredSize().width + 20, 110);
            confirmDialog.setLocationRelativeTo(mainDialog);
            confirmDialog.setVisible(true);
        } else {
            confirmDialog.toFront();
            return false;
        }
        return confirmed;
    }

    public void setUpdateEnabled(boolean enabled) {
        updateEnabled = enabled;
    }

    public boolean isUpdateEnabled() {
        return updateEnabled;
    }

    /**
     * Commands are matched against the localized button texts, so the start, stop and cancel texts
     * must differ from one another. Any other command, such as the one from a return button,
     * resets the dialog to the information view. Any exception shows the generic failure message.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            String command = e.getActionCommand();
            // Start
            if (command.equals(startButtonText)) {
                // Checks the server again when Start is pressed; only an available update switches
                // to the progress view and resumes the downloader.
                if (updateClient.checkForUpdates()) {
                    getUpdateView().getHeader().setTitle(nowUpdatingMessage);
                    getUpdateView().getHeader().setMessage(downloadMessage);
                    getUpdateView().getProgressPanel().reset();
                    getButtonPanel().selectPage(VIEW_PROGRESS);
                    getUpdateView().setView(VIEW_PROGRESS);
                    updateClient.resume(); // start
                    mainDialog.repaint();
                } else {
                    showMessage(ownerFrame, latestMessage);
                }
            }

            // Stop
            else if (command.equals(stopButtonText)) {
                exitApplication();
            }

            // Cancel
            else if (command.equals(cancelButtonText)) {
                updateClient.cancel();
            }

            // Other
            else {
                getUpdateView().getHeader().setTitle(dialogTitle);
                getUpdateView().getHeader().setMessage(commentMessage);
                getUpdateView().setView(VIEW_INFO);
                getButtonPanel().selectPage(VIEW_INFO);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showMessage(ownerFrame, failMessage);
        }
    }

    private UpdateView getUpdateView() {
        if (updateView == null) {
            updateView = new UpdateView();
        }
        return updateView;
    }

    /**
     * Ends the whole JVM with status 0, including any application the launcher started.
     */
    public void exitApplication() {
        if (mainDialog != null) {
            mainDialog.dispose();
        }
        System.exit(0);
    }

    /**
     * Any exception during the check counts as "no update", so the launcher goes ahead with a
     * normal start.
     */
    public boolean isUpdateAvailable() {
        try {
            return updateClient.checkForUpdates();
        } catch (Exception e) {
            return false;
        }
    }

    private ButtonPanel getButtonPanel() {
        if (buttonPanel == null) {
            buttonPanel = new ButtonPanel();
            buttonPanel.addButtonListener(this);
        }
        return buttonPanel;
    }

    private JPanel getImagePanel() {
        if (imagePanel == null) {
            Image iconImage = loadImage("/com/tf/webtop/launcher/update.png");
            imagePanel = new ImagePanel(this, iconImage);
        }
        return imagePanel;
    }

    /**
     * Blocks until the image has loaded; an interrupt while waiting is swallowed and the partly
     * loaded image is returned.
     */
    private Image loadImage(String path) {
        Image image = Toolkit.getDefaultToolkit().createImage(getClass().getResource(path));
        if (image != null) {
            MediaTracker tracker = new MediaTracker(ownerFrame);
            tracker.addImage(image, 1);
            try {
                tracker.waitForAll();
            } catch (InterruptedException ex) {}
        }
        return image;
    }

    /**
     * Thread body: only shows the main dialog, and all later work happens on Swing events and
     * downloader callbacks.
     */
    public void run() {
        getMainDialog().setVisible(true);
    }

    /**
     * Download callbacks use the updateView field directly, so they rely on getMainDialog having
     * created the view before the downloader is resumed.
     */
    public void onStart(int count) {
        updateView.getProgressPanel().setSecondTotal(count);
    }

    /**
     * After the success message is dismissed the process exits.
     */
    public void onComplete() {
        getUpdateView().getHeader().setTitle(dialogTitle);
        getUpdateView().getHeader().setMessage(commentMessage);
        getUpdateView().setView(VIEW_INFO);
        getButtonPanel().selectPage(VIEW_INFO);
        showMessage(ownerFrame, successMessage);
        exitApplication();
    }

    /**
     * A null message is reported as missing permission, and any other message as a generic
     * failure; the message text itself is never shown.
     */
    public void onError(String message) {
        getUpdateView().getHeader().setTitle(dialogTitle);
        getUpdateView().getHeader().setMessage(commentMessage);
        getUpdateView().setView(VIEW_INFO);
        getButtonPanel().selectPage(VIEW_INFO);
        if (message != null) {
            showMessage(ownerFrame, failMessage);
        } else {
            showMessage(ownerFrame, noPermissionMessage);
        }
    }

    /**
     * The per-file progress (first) tracks bytes of the current file, and the overall progress
     * (second) is sized from onStart's count and advanced by each finished file's length.
     */
    public void onDownloadStart(String fileName, int length) {
        updateView.getProgressPanel().setMessage(fileName);
        updateView.getProgressPanel().setFirstTotal(length);
    }

    public void onDownloadEnd(String fileName, int length) {
        updateView.getProgressPanel().addSecondDone(length);
    }

    public void onDownloadProgress(String fileName, int progress) {
        updateView.getProgressPanel().addFirstDone(progress);
    }

    public void onInstalling(String fileName) {
        updateView.getHeader().setMessage(finishMessage);
    }

    public void onStatus(String fileName, String message) {
        updateView.getHeader().setMessage(new StringBuffer().append(fileName).append(" ").append(message).toString());
    }

    /**
     * Resets the dialog to its information view and reports the cancellation; it always returns
     * true.
     */
    public boolean onCancelled() {
        getUpdateView().getHeader().setTitle(dialogTitle);
        getUpdateView().getHeader().setMessage(commentMessage);
        getUpdateView().setView(VIEW_INFO);
        getButtonPanel().selectPage(VIEW_INFO);
        showMessage(ownerFrame, cancelMessage);
        mainDialog.repaint();
        return true;
    }

    public static void main(String[] args) {
        new Updater().start();
    }

    /**
     * Shared by all instances and never cleared in this class, so a value set once carries over to
     * later confirmation dialogs.
     */
    private static boolean confirmed = false;

    /**
     * Sets the flag and returns the value that was stored.
     */
    static boolean setConfirmed(boolean confirmed) {
        return Updater.confirmed = confirmed;
    }

    /**
     * Each of these is set in the static block and may be overwritten by loadResources; they have
     * no initializer, so declaring them after the static block keeps the values assigned there.
     */
    static String startButtonText;
    static String stopButtonText;
    static String cancelButtonText;
    static String okButtonText;
    static String dialogTitle;
    static String commentMessage;
    static String updateListMessage;
    static String startMessage;
    static String latestMessage;
    static String availableMessage;
    static String nowUpdatingMessage;
    static String downloadMessage;
    static String progressTitle;
    static String progressTotal;
    static String successMessage;
    static String finishMessage;
    static String cancelMessage;
    static String failMessage;
    static String noPermissionMessage;
}
