/*
 * Starts the program offline in a fresh install folder for each test and drives its licence
 * dialogs through RunningOffice. The tests cover the trial dialog's buy and register buttons, an
 * expired trial store, a rejected user ini file, and the time-bomb warning and expiry dialogs.
 * Tests that expect the program to end assert exit code 0. The others kill the process in a
 * finally block, so a failed assertion does not leave it running. The tray host is started once
 * before all tests.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.tf.webtop.util.StringScrambler;

/**
 * The trial dialog, the licence store and wintfuser.ini, and the time bomb, on OFFLINE starts.
 * Every start begins behind the checks; nothing here makes a key or moves a date forward.
 */
public class LicenseTest {
    private static final long DAY = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    @Test
    public void trialDialogBuysAndRefusesIncompleteRegistrations() throws Exception {
        File home = RunningOffice.newHome("license-trial");
        File log = new File(home, "browser.log");
        String buyPage = "http://127.0.0.1/buy";
        // The buy page is passed as a system property so the exact text that reaches the browser
        // log can be compared.
        RunningOffice office = new RunningOffice(home, "-Dtfo.buy.page=" + buyPage, "OFFLINE", "Office", "Run");
        try {
            office.await("find ends in 30 days", "yes");

            assertEquals("ok", office.send("click btn_buy"));
            // Waits up to about five seconds (50 × 100 ms) for the log file to appear; the extra
            // sleep gives the writer time to finish the line before the whole file is compared.
            for (int i = 0; i < 50 && !log.exists(); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(100);
            assertEquals(buyPage + "\n", new String(Files.readAllBytes(log.toPath()), "UTF-8"));

            // Each incomplete registration must be refused with its own message, checked field by
            // field: first no name, then no e-mail, then a serial that is not accepted.
            register(office, "Please enter your name.");
            office.send("type tf_name Kim");
            register(office, "Please enter your e-mail address.");
            office.send("type tf_email kim@example.com");
            office.send("type tf_serial 1234-5678");
            register(office, "The license key is not valid.");
        } finally {
            office.kill();
        }
    }

    /** Register shows the message; after its OK the registration dialog is still there. */
    private static void register(RunningOffice office, String message) throws Exception {
        // The click goes through later because the message box is modal: a direct doClick would
        // not return until the box closed, so no answer would come back.
        assertEquals("ok", office.send("later click btn_register"));
        office.await("find " + message, "yes");
        assertEquals("ok", office.send("click OK"));
        // Waiting for the message to disappear confirms that OK closed the box before the
        // registration dialog behind it is checked.
        office.await("find " + message, "none");
        assertEquals("yes", office.send("find btn_register"));
    }

    @Test
    public void trialAndGraceOverEndsTheStartAfterTheDialog() throws Exception {
        File home = RunningOffice.newHome("license-expired");
        File sys = new File(home, ".thinkfree_3.0");
        sys.mkdirs();
        // the licence store as the program leaves it: a trial that ended 61 days ago (30 trial + 30 grace)
        Properties store = new Properties();
        // The millisecond time is passed through StringScrambler.encode before it is stored under
        // that key.
        store.setProperty("KCEDR7", StringScrambler.encode(String.valueOf(System.currentTimeMillis() - 61 * DAY)));
        OutputStream out = new FileOutputStream(new File(sys, "tfoini.properties"));
        store.store(out, "");
        out.close();

        RunningOffice office = RunningOffice.start(home, "OFFLINE", "Office", "Run");
        office.await("find has expired", "yes");
        // tell rather than send, because quitting ends the program and its answer may never
        // arrive.
        office.tell("click btn_quit");
        assertEquals(0, office.waitFor());
    }

    @Test
    public void userIniWithWrongKeyEndsTheStart() throws Exception {
        File home = RunningOffice.newHome("license-userini");
        File sys = new File(home, ".thinkfree_3.0");
        sys.mkdirs();
        // Written in EUC-KR with CRLF line ends; a key the program rejects must end the start with
        // exit code 0 and leave no licence store behind.
        Files.write(new File(sys, "wintfuser.ini").toPath(),
                "USER=Kim\r\nCOMPANY=ThinkFree\r\nPIDKEY=12345678-123456789\r\n".getBytes("EUC-KR"));

        RunningOffice office = RunningOffice.start(home, "OFFLINE", "Office", "Run");
        assertEquals(0, office.waitFor());
        assertFalse(new File(sys, "tfoini.properties").exists());
    }

    @Test
    public void timeBombWarnsUntilToldNotTo() throws Exception {
        File home = RunningOffice.newHome("license-timebomb");
        // The warning date is long past and the expiry date far ahead, so the warning dialog shows
        // while the program still runs.
        String dates = "-Dtfo.timebomb.expdate=20991231 -Dtfo.timebomb.warndate=20000101";
        RunningOffice office = new RunningOffice(home, dates, "OFFLINE", "Office", "Run");
        office.await("find IDC_TBOMB_MULTILABEL", "yes");
        // Ticking the check box before OK is what the second start relies on: the warning must not
        // come back.
        assertEquals("ok", office.send("click IDC_TBOMB_CHECKBOX"));
        assertEquals("ok", office.send("click IDC_TBOMB_OK_BUTTON"));
        // Clicks btn_later as soon as it is showing, then exits through the tray, so the first
        // program has ended before the second start uses the same folder.
        office.await("click btn_later", "ok");
        office.await("tray", "Exit");
        office.tell("tray Exit");
        assertEquals(0, office.waitFor());

        office = new RunningOffice(home, dates, "OFFLINE", "Office", "Run");
        try {
            // Once the trial text is up, the start has passed the point where the warning would
            // have shown.
            office.await("find ends in", "yes");
            assertEquals("none", office.send("find IDC_TBOMB_MULTILABEL"));
        } finally {
            office.kill();
        }
    }

    @Test
    public void timeBombPastTheDateEndsAfterTheExpiryDialog() throws Exception {
        // A past expiry date needs no warning date; the dialog names the date in words, and
        // answering No ends the program.
        RunningOffice office = new RunningOffice(RunningOffice.newHome("license-timebomb-expired"),
                "-Dtfo.timebomb.expdate=20200115", "OFFLINE", "Office", "Run");
        office.await("find expired on January 15, 2020.", "yes");
        office.tell("click No");
        assertEquals(0, office.waitFor());
    }
}
