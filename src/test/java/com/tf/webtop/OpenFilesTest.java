/*
 * Starts the program offline and opens documents through its command line, its tray menu and
 * second starts in the same install folder. Window titles, read through OfficeUser, show which
 * application and file each window holds. Each second start is expected to end with exit code 0
 * while the document opens in the running program. The first program is ended through the tray's
 * Exit item.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Applications and files open in the editors of the registry, loaded from the
 * package jars through the launch queue; from the command line, the tray and a second start.
 */
public class OpenFilesTest {

    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    /**
     * Writes with the default charset and returns the path that the command lines pass on.
     */
    static String file(File home, String name, String text) throws IOException {
        File file = new File(home, name);
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file.getPath();
    }

    @Test
    public void applicationsOpenFromCommandLineTrayAndSecondStart() throws Exception {
        File home = RunningOffice.newHome("apps");
        String ppt = file(home, "d.ppt", "slides");
        RunningOffice office = RunningOffice.start(home, "OFFLINE", "Write", "Run");
        // Clicks btn_later as soon as it shows, before waiting for the Write window.
        office.await("click btn_later", "ok");
        office.await("windows", "Untitled - Write");

        // Waits until the tray menu lists Calc, so the item exists before it is clicked.
        office.await("tray", "Calc");
        office.send("tray Calc");
        office.await("windows", "Untitled - Calc");
        office.send("tray Show");
        office.await("windows", "Untitled - Show");

        // The second start ends with 0 while its file opens in the program already running.
        assertEquals(0, RunningOffice.start(home, "OFFLINE", "Show", "Edit", ppt).waitFor());
        office.await("windows", "d.ppt - Show");
        office.tell("tray Exit");
        assertEquals(0, office.waitFor());
    }

    @Test
    public void filesOpenInTheEditorOrViewerOfTheirExtension() throws Exception {
        File home = RunningOffice.newHome("files");
        RunningOffice office = RunningOffice.start(home, "OFFLINE", "Calc", "Edit",
                file(home, "b.xls", "sheet b"), file(home, "c.csv", "1,2"));
        office.await("click btn_later", "ok");
        // Both files from one start get their own Calc windows; after the csv window shows, the
        // xls title must be in the same answer.
        assertTrue(office.await("windows", "c.csv - Calc").indexOf("b.xls - Calc") > -1);

        String doc = file(home, "a.doc", "hello text");
        assertEquals(0, RunningOffice.start(home, "OFFLINE", "Write", "View", doc).waitFor());
        // View opens the file read-only, which the title shows with its suffix.
        office.await("windows", "a.doc - Write [Read-Only]");
        // named relative to the folder of the second start, not to the running program's
        assertEquals(0, RunningOffice.startIn(home, home, "OFFLINE", "Write", "Edit", "a.doc").waitFor());
        // The bracket right after "Write" matches only a title without the read-only suffix, so
        // this waits for the new Edit window.
        office.await("windows", "a.doc - Write]");
        // find also searches text components, so this proves the file's text was loaded.
        assertEquals("yes", office.send("find hello text"));
        office.tell("tray Exit");
        assertEquals(0, office.waitFor());
    }

    @Test
    public void unsupportedFormatShowsTheMessageThenEnds() throws Exception {
        File home = RunningOffice.newHome("unsupported");
        // "oc" is a part of "doc", not an extension of Write
        RunningOffice office = RunningOffice.start(home, "OFFLINE", "Write", "Edit", file(home, "n.oc", "?"));
        office.await("click btn_later", "ok");
        // The message shows after the trial dialog is dismissed; its OK lets the program end with
        // 0.
        office.await("find This file format is not supported.", "yes");
        office.tell("click OK");
        assertEquals(0, office.waitFor());
    }
}
