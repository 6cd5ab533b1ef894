/*
 * Runs the A-GPS screen against StandInWebService, started once for the class, and a freshly
 * paired watch for each test. start opens the screen, presses start and answers the Bluetooth
 * request. The screen then fetches data for the watch's model and serial and writes it to the
 * watch, and the test reads it back from record 29184, index 0. A payload of the expected size
 * ends with the success dialog and a closed screen; a wrong size ends with the error dialog and
 * nothing written.
 */
package com.epson.gps.runconnecttrek.ui.agps;

import static com.epson.gps.runconnecttrek.ui.Screens.await;
import static com.epson.gps.runconnecttrek.ui.Screens.dialog;
import static com.epson.gps.runconnecttrek.ui.Screens.enableBluetooth;
import static com.epson.gps.runconnecttrek.ui.Screens.ok;
import static com.epson.gps.runconnecttrek.ui.Screens.pairedWatch;
import static com.epson.gps.runconnecttrek.ui.Screens.SERIAL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.ui.Screens;
import com.epson.gps.runconnecttrek.ui.pairing.PairingScreensTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubs.watch.StandInWatch;
import stubs.web.StandInWebService;

/** The A-GPS screen against the replacement web service and the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PairingScreensTest.LePhone.class)
public class AgpsScreenTest {
    private static final String ADDRESS = "00:11:22:33:44:99";
    private static StandInWebService service;
    private StandInWatch watch;

    @BeforeClass
    public static void startService() throws Exception {
        service = Screens.startService();
    }

    @AfterClass
    public static void stopService() {
        service.close();
    }

    @Before
    public void setUp() {
        // pairedWatch builds a new StandInWatch each time, so records written by one test do not
        // show in the next.
        watch = pairedWatch(ADDRESS);
    }

    private Fragment start() {
        FragmentActivity activity = Robolectric.buildActivity(ActivityAGPS.class).setup().get();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.mainLayout);
        screen.getView().findViewById(R.id.startButton).performClick();
        // Called after the click, and answers the enable request it expects the screen to have
        // made.
        enableBluetooth(activity);
        return screen;
    }

    @Test
    public void startWritesTheServedDataForTheWatchModelAndSerialAndSuccessClosesTheScreen() throws Exception {
        // A varying pattern, i*31+7 cut to a byte (bytes 0, 1 and 2 are 7, 38 and 69), so any
        // shifted or truncated write fails the array comparison.
        byte[] data = new byte[2294];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        // the service keys A-GPS data by the model id the app sends (the firmware field) and the serial
        service.putAgps("0203", SERIAL, data);
        Fragment screen = start();
        ok(screen, AgpsFragment.TAG_NOTIFY_SUCCESS_AGPS);
        assertArrayEquals(data, watch.get(29184, 0));
        assertTrue(screen.getActivity().isFinishing());
    }

    @Test
    public void aDownloadOfTheWrongSizeShowsTheErrorAndWritesNothing() throws Exception {
        service.putAgps("0203", SERIAL, new byte[100]);
        Fragment screen = start();
        await(() -> dialog(screen, AgpsFragment.TAG_ERROR_AGPS) != null);
        // null means the record was never written.
        assertNull(watch.get(29184, 0));
    }
}
