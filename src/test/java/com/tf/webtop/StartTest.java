/*
 * Starts the program in fresh homes and follows it to the tray and out through it: the trial
 * dialog shows before any tray exists, Later brings the tray with its five items, and the system
 * folder holds .cmdlock and .cmdport while the program runs. Exit from the tray must end with
 * status 0 and leave neither .cmdlock nor .cmdStandby; the second test does the same start with
 * OFFLINE as the only argument.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start on Linux (trial dialog, then the tray) and the exit from the tray.
 */
public class StartTest {

    /**
     * ensureTray runs once before the tests, which wait for the tray and exit through it.
     */
    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    @Test
    public void startShowsTrialThenTrayAndTrayExitEnds() throws Exception {
        RunningOffice office = RunningOffice.start(RunningOffice.newHome("start"), "OFFLINE", "Office", "Run");
        office.await("find days", "yes");
        // No tray yet while the trial dialog waits for an answer.
        assertEquals("none", office.send("tray"));
        assertEquals("ok", office.send("click btn_later"));
        assertEquals("[Write][Calc][Show][Settings][Exit]", office.await("tray", "Exit"));
        File sys = office.systemFolder();
        assertTrue(new File(sys, ".cmdlock").exists());
        assertTrue(new File(sys, ".cmdport").exists());

        office.tell("tray Exit");
        assertEquals(0, office.waitFor());
        assertFalse(new File(sys, ".cmdlock").exists());
        assertFalse(new File(sys, ".cmdStandby").exists());
    }

    @Test
    public void startWithTheModeAloneShowsTrialThenTray() throws Exception {
        RunningOffice office = RunningOffice.start(RunningOffice.newHome("start-mode"), "OFFLINE");
        office.await("find days", "yes");
        assertEquals("ok", office.send("click btn_later"));
        office.await("tray", "Exit");
        office.tell("tray Exit");
        assertEquals(0, office.waitFor());
    }
}
