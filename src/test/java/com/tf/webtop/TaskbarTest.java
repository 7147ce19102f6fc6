/*
 * Runs the program with TaskbarUser as main class, opens its taskbar frame and checks it through
 * TaskbarUser's bar, button, menu, move and items commands. taskbar prepares a home, starts the
 * program, passes the trial dialog and opens the frame; end kills the stored office after each
 * test. The tests cover the shape button's cycle, the popup menu and its shape submenu, the app
 * buttons, and that exit saves shape, items and location for the next start in the same home.
 */
package com.tf.webtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The taskbar of Windows and Mac: on Linux the tray replaces it, so TaskbarUser opens the
 * taskbar frame of the running program as ThinkfreeOffice.launchTaskbar does on those systems.
 */
public class TaskbarTest {
    /**
     * Action commands of the app buttons in order, as the bar answer lists them between HideApps
     * and Settings and the popup lists them after Toolbar Shape.
     */
    private static final String APPS = "[Write][Calc][Show][Folders]";

    /** The editor jars bin/tfo built for the first home; later homes get copies (it builds only missing jars). */
    private static File jars;

    /**
     * JUnit makes a new instance per test, so this is null until taskbar runs; end kills it after
     * each test.
     */
    private RunningOffice office;

    /**
     * ensureTray runs once before the tests, since taskbar waits for the tray's Exit item.
     */
    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    @After
    public void end() {
        office.kill();
    }

    /** Starts the program in the home (Later on the trial dialog) and opens its taskbar. */
    private RunningOffice taskbar(File home) throws Exception {
        File pkg = new File(home, ".thinkfree_3.0/package");
        // Copying happens only when an earlier home has set jars and this home has no package
        // folder yet; otherwise built is empty and nothing is copied. Only names ending in .jar
        // are copied.
        File[] built = jars == null || pkg.exists() ? new File[0] : jars.listFiles();
        for (int i = 0; i < built.length; i++) {
            pkg.mkdirs();
            if (built[i].getName().endsWith(".jar")) {
                Files.copy(built[i].toPath(), new File(pkg, built[i].getName()).toPath());
            }
        }
        // tfo.main.class names TaskbarUser, whose commands the test sends to this process.
        office = new RunningOffice(home, "-Dtfo.main.class=com.tf.webtop.TaskbarUser", "OFFLINE", "Office", "Run");
        office.await("find days", "yes");
        office.send("click btn_later");
        office.await("tray", "Exit");
        office.send("taskbar");
        // The first home's package folder becomes jars; later calls keep it.
        jars = jars == null ? pkg : jars;
        return office;
    }

    @Test
    public void taskbarHasAButtonPerAppAndTheShapeButtonCyclesTheFourShapes() throws Exception {
        taskbar(RunningOffice.newHome("taskbar-shapes"));
        // Four shapes and back to the first: vertical large, vertical small, horizontal large,
        // horizontal small, each as orientation and the exit button's width x height.
        String[] shapes = { "vertical 140x50", "vertical 160x30", "horizontal 72x72", "horizontal 30x39",
                "vertical 140x50" };
        String size = null;
        for (int i = 0; i < shapes.length; i++) {
            if (i > 0) {
                assertEquals("ok", office.send("button ShapeCtrl"));
            }
            String bar = office.await("bar", "x");
            // indexOf must be above 0 because the answer starts with the frame's position and size
            // before the shape.
            assertTrue(bar, bar.indexOf(shapes[i] + " [ShapeCtrl][HideApps]" + APPS + "[Settings]") > 0);
            // Field 1 of the answer is the frame size, e.g. "140x400" from "0,0 140x400 vertical
            // ..."; it must differ from the previous one, so every press resizes the frame.
            assertFalse(bar, bar.split(" ")[1].equals(size));
            size = bar.split(" ")[1];
        }
    }

    @Test
    public void popupListsShapesAppsSettingsExitAndAShapeChosenThereChangesTheToolbar() throws Exception {
        taskbar(RunningOffice.newHome("taskbar-popup"));
        office.await("bar", "vertical 140x50");
        assertEquals("ok", office.send("button HideApps"));
        String menu = "{[Toolbar Shape]" + APPS + "[Settings][Log On/Off][Exit]}";
        assertEquals(menu, office.send("menu"));
        assertEquals("ok", office.send("click Toolbar Shape"));
        // Opening Toolbar Shape adds a second popup group with the four shapes after the first
        // one.
        assertEquals(menu + "{[Vertical, Large][Vertical, Small][Horizontal, Large][Horizontal, Small]}",
                office.send("menu"));
        assertEquals("ok", office.send("click Horizontal, Small"));
        String bar = office.await("bar", "horizontal");
        assertTrue(bar, bar.indexOf(" horizontal 30x39 ") > 0);
    }

    @Test
    public void appButtonOpensItsEditorAndFoldersOneFoldersWindow() throws Exception {
        taskbar(RunningOffice.newHome("taskbar-apps"));
        office.await("bar", "x");
        assertEquals("ok", office.send("button Write"));
        office.await("windows", "[Untitled - Write]");
        assertEquals("ok", office.send("button Folders"));
        office.await("windows", "[ThinkFree Folders]");
        assertEquals("ok", office.send("button Folders"));
        String windows = office.await("windows", "[ThinkFree Folders]");
        // First and last index equal: the second Folders press leaves one folders window, not two.
        assertEquals(windows, windows.indexOf("[ThinkFree Folders]"), windows.lastIndexOf("[ThinkFree Folders]"));
    }

    @Test
    public void exitSavesShapeItemsAndLocationAndTheNextStartRestoresThem() throws Exception {
        File home = RunningOffice.newHome("taskbar-restore");
        taskbar(home);
        office.await("bar", "vertical 140x50");
        office.send("button ShapeCtrl");
        // items sets the profile's toolbar list; the bar must then show only the Write and Show
        // app buttons.
        office.send("items 66:Write,66:Show");
        office.await("bar", "[HideApps][Write][Show][Settings]");
        // move sets the frame location as a drag would; the Exit button must save it with the
        // shape and items.
        office.send("move 300 200");
        assertEquals("ok", office.send("button Exit"));
        assertEquals(0, office.waitFor());

        // Restart in the same home: the bar must begin at 300,200 and keep the small vertical
        // shape and the two items.
        taskbar(home);
        String bar = office.await("bar", "x");
        assertTrue(bar, bar.startsWith("300,200 "));
        assertTrue(bar, bar.indexOf(" vertical 160x30 [ShapeCtrl][HideApps][Write][Show][Settings]") > 0);
    }
}
