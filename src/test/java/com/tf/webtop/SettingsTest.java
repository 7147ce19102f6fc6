/*
 * Drives the program's settings dialog through RunningOffice commands and checks what reaches the
 * properties file in the home's system folder. Each test gets a fresh home from start, which
 * writes the properties first, passes the trial dialog with Later and returns the running office.
 * saved and file read the result back as parsed keys or raw bytes, and exit leaves through the
 * tray and requires status 0. The tests cover opening the dialog by a Config start, from the tray
 * and by a second forwarded start, saving with OK, discarding with Cancel or closing, a display
 * language change that ends the process, and the registration page's two buttons.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings dialog, opened by `OFFLINE Config Run`, the tray's Settings and a forwarded
 * Config command; OK saves to the properties file, a language change ends the program, Cancel and
 * closing discard; the registration page's Buy and Register.
 */
public class SettingsTest {

    /**
     * ensureTray runs once for the class before any test starts the program, since every test here
     * ends or checks the program through its tray.
     */
    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    /** A start behind the trial dialog (Later), with the properties file written before. */
    private static RunningOffice start(String name, String javaOptions, String properties, String... args)
            throws Exception {
        // The properties text goes into home/.thinkfree_3.0/properties before the process starts,
        // so the dialog opens with these values; ISO-8859-1 is the encoding Properties.load uses
        // for byte streams, so keys and values read back unchanged.
        File home = RunningOffice.newHome(name);
        File sys = new File(home, ".thinkfree_3.0");
        sys.mkdirs();
        Files.write(new File(sys, "properties").toPath(), properties.getBytes("ISO-8859-1"));
        RunningOffice office = new RunningOffice(home, javaOptions, args);
        // The trial dialog shows on every start; its days text must be found before btn_later is
        // clicked, and start returns only after the click answered ok.
        office.await("find days", "yes");
        assertEquals("ok", office.send("click btn_later"));
        return office;
    }

    /**
     * Parses the properties file as the program last wrote it, so a test can check one key after
     * OK.
     */
    private static Properties saved(RunningOffice office) throws IOException {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(new File(office.systemFolder(), "properties"));
        p.load(in);
        in.close();
        return p;
    }

    /**
     * Raw bytes, for the check that Cancel and closing leave the file exactly as it was.
     */
    private static byte[] file(RunningOffice office) throws IOException {
        return Files.readAllBytes(new File(office.systemFolder(), "properties").toPath());
    }

    /**
     * Ends the program through the tray's Exit item and requires exit status 0.
     */
    private static void exit(RunningOffice office) throws Exception {
        assertEquals("ok", office.send("later tray Exit"));
        assertEquals(0, office.waitFor());
    }

    /**
     * The file turns anti-aliasing and system fonts on and sets the edit language to ko_KR; the
     * display language stays en_US because the file has no tfo.ui-locale. The dialog must also
     * offer every installed look and feel and show the unregistered page: Buy and Register
     * present, no licensee panel.
     */
    @Test
    public void configRunShowsThePagesFromTheFileAndAntiAliasingOkSavesAndGoesOn() throws Exception {
        RunningOffice office = start("settings-config", "",
                "UseAntiAliasing=T\nUseSystemFonts=T\ntfo.application-locale=ko_KR\n", "OFFLINE", "Config", "Run");
        office.await("windows", "[Settings]");
        assertEquals("true", office.send("state IDC_QL_CHECK"));
        assertEquals("false", office.send("state IDC_DL_CHECK"));
        assertEquals("true", office.send("state IDC_AA_CHECK"));
        assertEquals("en_US", office.send("state IDC_LANG_DISPLAY_COMBO"));
        assertEquals("ko_KR", office.send("state IDC_LANG_EDIT_COMBO"));
        assertEquals("true", office.send("state IDC_FONTS_OPT_ALL"));
        // Each look and feel installed in this JVM must be found by name in the dialog; the name
        // is the assertion message, so a failure says which one is missing.
        UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < lafs.length; i++) {
            assertEquals(lafs[i].getName(), "yes", office.send("find " + lafs[i].getName() + " look and feel"));
        }
        assertEquals("none", office.send("find IDC_FA_PAGE"));
        assertEquals("yes", office.send("find IDC_BUY_NOW"));
        assertEquals("yes", office.send("find IDC_REGISTER_NOW"));
        assertEquals("none", office.send("find IDC_LICENSETO_PANEL"));

        // The click turns T into F; after OK the file must hold UseAntiAliasing=F, the dialog must
        // be gone and the tray must still list its five items, so OK without a language change
        // keeps the program running.
        assertEquals("ok", office.send("click IDC_AA_CHECK"));
        assertEquals("ok", office.send("click IDOK"));
        assertEquals("F", saved(office).getProperty("UseAntiAliasing"));
        assertFalse(office.send("windows").contains("[Settings]"));
        assertEquals("[Write][Calc][Show][Settings][Exit]", office.send("tray"));
        exit(office);
    }

    /**
     * swing.defaultlaf names a look and feel class from the test sources as the program's default;
     * OK must still save the anti-aliasing change.
     */
    @Test
    public void okSavesWithALookAndFeelThatIsNotInstalled() throws Exception {
        RunningOffice office = start("settings-own-laf", "-Dswing.defaultlaf=com.tf.webtop.OwnLookAndFeel",
                "UseAntiAliasing=T\n", "OFFLINE", "Config", "Run");
        office.await("windows", "[Settings]");
        assertEquals("ok", office.send("click IDC_AA_CHECK"));
        assertEquals("ok", office.send("click IDOK"));
        assertEquals("F", saved(office).getProperty("UseAntiAliasing"));
        exit(office);
    }

    @Test
    public void trayAndForwardedConfigOpenItAndCancelAndClosingLeaveTheFile() throws Exception {
        RunningOffice office = start("settings-tray", "", "UseAntiAliasing=T\n", "OFFLINE", "Office", "Run");
        office.await("tray", "Exit");
        // Bytes before any dialog opens, compared at the end after both a Cancel and a close.
        byte[] before = file(office);
        assertEquals("ok", office.send("tray Settings"));
        office.await("windows", "[Settings]");
        assertEquals("ok", office.send("click IDC_AA_CHECK"));
        assertEquals("ok", office.send("click IDCANCEL"));
        assertFalse(office.send("windows").contains("[Settings]"));

        // A second Config start in the same home must exit with 0 while the dialog opens in the
        // first process.
        RunningOffice second = RunningOffice.start(office.home, "OFFLINE", "Config", "Run");
        assertEquals(0, second.waitFor());
        office.await("windows", "[Settings]");
        // Still true: the earlier Cancel discarded the unchecked box.
        assertEquals("true", office.send("state IDC_AA_CHECK"));
        assertEquals("ok", office.send("click IDC_AA_CHECK"));
        assertEquals("ok", office.send("close Settings"));
        assertFalse(office.send("windows").contains("[Settings]"));
        // Byte-for-byte equal: neither the Cancel nor the close changed the file.
        assertTrue(Arrays.equals(before, file(office)));
        exit(office);
    }

    @Test
    public void displayLanguageOkEndsTheProgramAndTheNextStartUsesIt() throws Exception {
        // An empty properties file, so the display language starts at its default; choosing ko_KR
        // and OK must end the process with 0 and save tfo.ui-locale=ko_KR.
        RunningOffice office = start("settings-language", "", "", "OFFLINE", "Config", "Run");
        office.await("windows", "[Settings]");
        assertEquals("ok", office.send("select IDC_LANG_DISPLAY_COMBO ko_KR"));
        assertEquals("ok", office.send("later click IDOK"));
        assertEquals(0, office.waitFor());
        assertEquals("ko_KR", saved(office).getProperty("tfo.ui-locale"));

        // A new process on the same home passes the trial dialog again and must open Settings with
        // ko_KR as display language, read from the saved file.
        RunningOffice next = new RunningOffice(office.home, "", "OFFLINE", "Config", "Run");
        next.await("find days", "yes");
        assertEquals("ok", next.send("click btn_later"));
        next.await("windows", "[Settings]");
        assertEquals("ko_KR", next.send("state IDC_LANG_DISPLAY_COMBO"));
        exit(next);
    }

    @Test
    public void unregisteredBuyOpensTheBuyPageAndRegisterTheCdKeyDialog() throws Exception {
        String buyPage = "http://127.0.0.1/buy";
        // tfo.buy.page sets the address Buy opens; the test then looks for that address in
        // browser.log under the home.
        RunningOffice office = start("settings-register", "-Dtfo.buy.page=" + buyPage, "", "OFFLINE", "Config", "Run");
        File log = new File(office.home, "browser.log");
        office.await("windows", "[Settings]");
        assertEquals("ok", office.send("click IDC_BUY_NOW"));
        // Polls up to 50 times, 200 ms apart (about 10 seconds), until browser.log exists and
        // contains the address; the assertion after the loop reads the log again, so a timeout
        // fails there.
        for (int i = 0; i < 50 && !(log.exists() && new String(Files.readAllBytes(log.toPath())).contains(buyPage)); i++) {
            Thread.sleep(200);
        }
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains(buyPage));

        // Register, Later, twice: each time one CD-key dialog with the days left, and the settings stay
        for (int i = 0; i < 2; i++) {
            assertEquals("ok", office.send("later click IDC_REGISTER_NOW"));
            office.await("find ends in 30 days", "yes");
            assertEquals("ok", office.send("click btn_later"));
            // The one-second pause gives a second dialog time to appear, so none for btn_later
            // shows that Later closed the only one.
            Thread.sleep(1000);
            assertEquals("none", office.send("find btn_later"));
            assertTrue(office.send("windows").contains("[Settings]"));
        }
        exit(office);
    }
}
