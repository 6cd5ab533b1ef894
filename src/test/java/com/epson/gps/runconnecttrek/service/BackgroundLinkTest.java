/*
 * Checks that a paired watch is kept connected in the background and that only some notifications
 * change its mode, all under Robolectric. The test stores a pairing the way the pairing screen
 * does and lets ServiceLauncher schedule an alarm. It then fires that alarm by hand, starts the
 * service the alarm requested, and waits until GattManager reports a connected device.
 * Notifications are then fed straight into NotificationToDeviceService, and the watch's mode is
 * read back from StandInWatch. Each step needs the one before it, so the order cannot change.
 */
package com.epson.gps.runconnecttrek.service;

import static com.epson.gps.runconnecttrek.ui.Screens.await;
import static com.epson.gps.runconnecttrek.ui.Screens.pairedWatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.ui.pairing.PairingScreensTest;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.WCAlwaysConnectionService;
import com.epson.gps.wellnesscommunication.ble.GattManager;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Duration;

import stubs.watch.StandInWatch;

/** The always-connection link and notification forwarding, started as the app starts them, against the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PairingScreensTest.LePhone.class)
public class BackgroundLinkTest {
    /**
     * Builds the smallest posted notification the listener is given here: package and op package
     * are both app, id 1, no tag, and only the ticker text set, for the current process's user.
     */
    private static StatusBarNotification posted(String app, String ticker) {
        Notification notification = new Notification();
        notification.tickerText = ticker;
        return new StatusBarNotification(app, app, 1, null, 0, 0, notification, Process.myUserHandle(), null, 0L);
    }

    @Test
    public void aPairedWatchIsKeptConnectedAndADisasterAlertSetsItsAlertMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // pairedWatch stores the address and the encrypted account, and gives the watch the three
        // records that the parse calls below read back.
        StandInWatch watch = pairedWatch("00:11:22:33:44:AA");
        // the pairing as the pairing screen saves it
        RunInfoText.saveRunData((ModelBase) CommandFactory.create(0x1101).parse(watch.get(0x1101, 0)),
                (SerialBase) CommandFactory.create(0x1300).parse(watch.get(0x1300, 0)),
                (VersionBase) CommandFactory.create(0x1201).parse(watch.get(0x1201, 0)));

        // The launch is expected to show up as a scheduled alarm rather than a started service, so
        // await polls until the shadow reports one.
        ServiceLauncher.startIfEligible();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        await(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Sends the alarm's PendingIntent as the system would when it fires; idling the main
        // looper afterwards lets the resulting service start be recorded.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WCAlwaysConnectionService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the test builds it from the
        // recorded intent and drives create and startCommand (flags 0, start id 1).
        Robolectric.buildService(WCAlwaysConnectionService.class, start).create().startCommand(0, 1);
        await(() -> GattManager.getConnectedDevice() != null);

        NotificationToDeviceService listener = Robolectric.setupService(NotificationToDeviceService.class);
        // The tagged ticker comes from a package other than the one the forwarding reacts to, and
        // the next notification comes from that package with plain text; neither may change the
        // mode.
        listener.onNotificationPosted(posted("com.example.chat", "[災害情報] heavy rain"));
        listener.onNotificationPosted(posted("jp.co.infcam.compassapp", "news"));
        // A fixed 40 rounds of 50 ms looper time plus real sleeps, about two seconds each way,
        // replaces await because the assertion is that nothing happens, so there is no condition
        // to wait for.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(40);
        }
        assertNotEquals(1, watch.mode());
        listener.onNotificationPosted(posted("jp.co.infcam.compassapp", "[災害情報] heavy rain"));
        // The tagged ticker from the reacting package is the only input that sets the mode to 1.
        await(() -> watch.mode() == 1);
    }
}
