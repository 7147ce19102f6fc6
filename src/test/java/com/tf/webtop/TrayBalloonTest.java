/*
 * Checks the tray icon image and its balloons after a start to the tray with a short notify sleep.
 * One test publishes an update through UpdateServer and expects the update icon and its balloon
 * text; the other enables the alert balloon and expects the ordinary icon with its text. Each test
 * kills its process in finally, and the update test stops the server there too.
 */
package com.tf.webtop;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tray's balloons. The answer of "trayicon IMAGE" starts with yes when the tray icon
 * shows that image, then has the texts of the balloons showing.
 */
public class TrayBalloonTest {
    /**
     * Resource paths of the tray images, sent with trayicon and compared with the image the icon
     * shows.
     */
    static final String ICON = "/com/tf/webtop/images/thinkfree_24.png";
    static final String UPDATE_ICON = "/com/tf/webtop/images/thinkfree_24_inform.png";

    @BeforeClass
    public static void tray() throws Exception {
        RunningOffice.ensureTray();
    }

    static RunningOffice startToTray(String name, String options) throws Exception {
        // The short notify sleep comes first and the test's own options follow after a space.
        RunningOffice office = new RunningOffice(RunningOffice.newHome(name), "-Dtfo.tray.notify.sleep=500 " + options,
                "OFFLINE", "Office", "Run");
        office.await("find days", "yes");
        office.send("click btn_later");
        office.await("tray", "Exit");
        return office;
    }

    @Test
    public void updateOnTheServerChangesTheIconAndShowsTheBalloon() throws Exception {
        UpdateServer server = new UpdateServer(RunningOffice.newHome("tray-server"));
        // A Linux write jar with revision 2 goes into the served folder and its manifest, so the
        // program started against this server finds an update.
        server.publish(".thinkfree_3.0/package/write.jar_linux", "new".getBytes(), 2);
        RunningOffice office = startToTray("tray-update", "-Dtfo.updater.url=" + server.url() + "/update");
        try {
            String answer = office.await("trayicon " + UPDATE_ICON, "An update of ThinkFree Office is available.");
            assertTrue(answer, answer.startsWith("yes "));
            // While the update image shows, the ordinary image must be answered with no.
            assertTrue(office.send("trayicon " + ICON).startsWith("no "));
        } finally {
            office.kill();
            server.stop();
        }
    }

    @Test
    public void notifyEnabledShowsTheAlertBalloon() throws Exception {
        RunningOffice office = startToTray("tray-alert", "-Dtfo.tray.notify.enabled=true");
        try {
            String answer = office.await("trayicon " + ICON, "ThinkFree Office is running.");
            assertTrue(answer, answer.startsWith("yes "));
        } finally {
            office.kill();
        }
    }
}
