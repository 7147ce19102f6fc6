package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import net.roydesign.app.Application;

import com.tf.common.control.AboutImageDialog;
import com.tf.common.manager.ManagerLocator;
import com.tf.webtop.license.CDKeyDialog;
import com.tf.webtop.license.LicenseNagger;
import com.tf.webtop.toolbar.MainFrame;
import com.tf.webtop.toolbar.WebtopMenuBar;

/**
 * The Mac screen menu bar (WebtopMenuBar), driven on Linux. Its File menu opens a
 * chosen file, a file read-only and a new document of each application in the running
 * program; on the Mac manager (WebtopApplication) the menu bar goes to the application,
 * its Folders item opens the folders window and MRJ Adapter's About item the About box, once
 * the startup checks are passed (Later on the trial dialog).
 */
public class WebtopMenuBarTest {
    /**
     * Ends in a space: commands are "menu CLASS ITEM [PATH]".
     */
    private static final String MENU_BAR = "com.tf.webtop.toolbar.WebtopMenuBar ";

    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    @Test
    public void fileMenuOpensChosenFileAndNewDocuments() throws Exception {
        File home = RunningOffice.newHome("menubar");
        File doc = new File(home, "letter.doc");
        FileOutputStream out = new FileOutputStream(doc);
        out.write("Dear reader".getBytes("UTF-8"));
        out.close();
        RunningOffice office = RunningOffice.start(home, "OFFLINE", "Office", "Run");
        try {
            // Repeated until the trial dialog's Later button is there and clicked.
            office.await("click btn_later", "ok");
            assertEquals("ok", office.send("menu " + MENU_BAR + "Open " + doc.getPath()));
            office.await("windows", "[letter.doc - Write]");
            assertEquals("ok", office.send("menu " + MENU_BAR + "View " + doc.getPath()));
            // View opens the same file again, read-only, in its own window.
            office.await("windows", "[letter.doc - Write [Read-Only]]");
            assertEquals("ok", office.send("menu " + MENU_BAR + "Write"));
            assertEquals("ok", office.send("menu " + MENU_BAR + "Calc"));
            assertEquals("ok", office.send("menu " + MENU_BAR + "Show"));
            // Waits for the last new document, then checks that the other two are open as well.
            String windows = office.await("windows", "[Untitled - Show]");
            assertTrue(windows, windows.contains("[Untitled - Write]") && windows.contains("[Untitled - Calc]")
                    && windows.contains("[Untitled - Show]"));
        } finally {
            office.kill();
        }
    }

    @Test
    public void macManagerSetsMenuBarOnApplicationFoldersAndAboutOpen() throws Exception {
        // This test runs in the test's own JVM and changes global state; the finally restores it.
        ManagerLocator previous = ManagerLocator.getInstance();
        System.setProperty("tfo.home", RunningOffice.newHome("menubar-mac").getPath());
        System.setProperty("tfo.sysfolder", ".thinkfree_3.0");
        // With the screen menu bar, the menu bar belongs to the application and not to a frame.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        try {
            // an OFFLINE start's manager on Mac OS (ThinkfreeOffice.startApp), then the startup checks
            WebtopApplication manager = new WebtopApplication();
            ManagerLocator.setInstance(manager);
            LicenseNagger.setInstance(new LicenseNagger());
            PlatformProperties.setSimpleMode(true);
            manager.setMainFrame(new ThinkfreeOffice());
            new StartupThread().start();
            // StartupThread shows the trial dialog; Later passes the startup checks that
            // waitForStartup waits on.
            clickLater((AbstractButton) OfficeUser.find(showing(CDKeyDialog.class), "btn_later"));
            manager.waitForStartup();
            // the screen menu bar is the application's (MRJ Adapter's frameless one), not the taskbar frame's
            assertNull(new MacosProperties(null).createMenuBar());
            // The menu bar sits in a window, the application's frameless one.
            assertNotNull(SwingUtilities.getWindowAncestor(WebtopMenuBar.getInstance()));

            clickLater((AbstractButton) OfficeUser.find(WebtopMenuBar.getInstance().getMenu(0).getPopupMenu(),
                    "Folders"));
            // Disposed so it is not found again and does not stay open for the next steps.
            showing(MainFrame.class).dispose();

            // The About item opens the About box only once the handlers are registered.
            MacMRJApplication.registerHandlers();
            clickLater(Application.getInstance().getAboutJMenuItem());
            showing(AboutImageDialog.class).dispose();
        } finally {
            System.clearProperty("apple.laf.useScreenMenuBar");
            System.clearProperty("tfo.home");
            System.clearProperty("tfo.sysfolder");
            ManagerLocator.setInstance(previous);
        }
    }

    /**
     * The click runs later on the event thread, so the test thread goes on at once even when the
     * click opens a modal window.
     */
    private static void clickLater(final AbstractButton button) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }

    /** The showing window of the class, waited for. */
    private static Window showing(Class type) throws InterruptedException {
        // Polls up to 100 times 100 ms apart, about 10 s, then fails the test.
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (type.isInstance(windows[j]) && windows[j].isShowing()) {
                    return windows[j];
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getName() + " showing");
    }
}
