/*
 * Drives the process-wide DeviceTransferSession singleton through its message handler and queue
 * methods, against a StandInWatch installed before each test. Every callback, error and answer is
 * added to one blocking queue, and next() takes them out in arrival order. Tests run in name
 * order, so connectsToTheWatchFoundByScanning comes first, then oneRequestAtATime..., then
 * readsWritesAndErasesRecords.
 */
package com.epson.gps.common.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.epson.gps.common.app.BaseApplication;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.wellnesscommunication.ScannedDevice;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.watch.StandInWatch;

/** The device link, driven through DeviceTransferSession as the screens drive it, against the stand-in watch. */
// The link's state is process-wide (one BLE adapter, one connection), as in the app: the scan
// comes first, before any request has opened a link.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DeviceLinkTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final int ROUTE = 28949;

    /**
     * Shared by every callback the tests pass in, so answers and errors from all requests arrive
     * in one ordered stream.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    /**
     * The client callback feeds the same queue, so anything the session reports to the client also
     * shows up as an event.
     */
    private final ClientCallback client = events::add;
    private Application app;
    private StandInWatch watch;
    private DeviceTransferSession session;
    private Looper looper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // A new watch is installed before each test, while the session, being a singleton, is not
        // rebuilt.
        watch = new StandInWatch(ADDRESS, "MZ 500 Trek").install(app);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Committed before getInstance, so the value is stored whichever test first creates the
        // session.
        PrefsUtils.putString(0x7f0d01a6, ADDRESS, editor);
        editor.commit();
        session = DeviceTransferSession.getInstance();
        // Callbacks are handed this looper instead of the main one, so they can reach the queue
        // while the test thread blocks in next().
        HandlerThread thread = new HandlerThread("caller");
        thread.start();
        looper = thread.getLooper();
    }

    private Object next(long seconds) throws InterruptedException {
        // poll returns null when the wait runs out, and the assertion turns that into a failure
        // that names the wait.
        Object event = events.poll(seconds, TimeUnit.SECONDS);
        assertNotNull("no answer within " + seconds + " s", event);
        return event;
    }

    private byte[] record(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte differs from its neighbours (3, 10, 17, ...), so a shifted or cut-short
            // copy fails assertArrayEquals.
            data[i] = (byte) (i * 7 + 3);
        }
        return data;
    }

    private void connect() throws InterruptedException {
        // The array's order is what the handler unpacks: the response callback, the client, the
        // caller's looper, the device to connect to and a Boolean flag.
        session.messageHandler.obtainMessage(131074, new Object[] {(ResponseCallback) events::add, client, looper,
                new ScannedDevice(watch.device(), ""), Boolean.FALSE}).sendToTarget();
        // A successful connect is answered with a ScannedDevice; any other answer, such as a
        // TransferError, fails this class check.
        assertEquals(ScannedDevice.class, next(10).getClass());
    }

    @Test
    public void connectsToTheWatchFoundByScanning() throws Exception {
        // a link left by an earlier request is dropped first, as the pairing screen does
        session.messageHandler.obtainMessage(139266).sendToTarget();
        // Starts a scan filtered by the name prefix in the array; each device found is reported as
        // a Bundle.
        session.messageHandler.obtainMessage(131073, new Object[] {(BundleCallback) (r, b) -> events.add(b), client, looper,
                new String[] {"MZ "}}).sendToTarget();
        // Lets the scan get going, so the advertisement comes after the scan has started.
        Thread.sleep(200);
        watch.advertise(app);
        assertEquals("MZ 500 Trek", ((Bundle) next(5)).getString("LocalName"));
        // Stopping the scan is answered with CANCEL on the same queue, and that answer must be
        // taken before connect() waits for its own.
        session.cancelRequest(true);
        assertEquals(TransferError.CANCEL, next(5));
        connect();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readsWritesAndErasesRecords() throws Exception {
        // Records of different sizes under separate ids, so each entry in the answer can be
        // matched to the id it was asked for.
        watch.put(0x1101, 0, record(64));
        watch.put(0x1300, 0, record(32));
        watch.put(0x1201, 0, record(16));
        byte[] large = record(2294);
        watch.put(29184, 0, large);
        // One request for four ids, each at index 0, answered with a single list in the order the
        // ids were given.
        session.queueRequest(events::add, client, looper, new int[] {0x1101, 0x1300, 0x1201, 29184}, new int[] {0, 0, 0, 0});
        List<DeviceInfo> list = (List<DeviceInfo>) next(30);
        assertArrayEquals(record(64), list.get(0).data);
        assertArrayEquals(record(32), list.get(1).data);
        assertArrayEquals(record(16), list.get(2).data);
        assertArrayEquals(large, list.get(3).data);

        byte[] route = record(700);
        // Writes the 700-byte route at index 3; the listener receives total and remaining counts,
        // and only the remaining count goes into the queue.
        session.queueListenerRequest((total, left) -> events.add(left), client, looper, new DeviceInfo(3, ROUTE, route), true, false);
        assertEquals(1, next(20));
        // Reading the route back at the same index shows the write stored all 700 bytes unchanged.
        session.queueRequest(events::add, client, looper, new int[] {ROUTE}, new int[] {3});
        assertArrayEquals(route, ((List<DeviceInfo>) next(20)).get(0).data);

        // Erases the route at index 3; the callback takes no arguments and just marks that the
        // erase finished.
        session.queueTwoIntRequest(() -> events.add("erased"), client, looper, ROUTE, 3, false);
        assertEquals("erased", next(10));
        // A size query after the erase reports 0 bytes for the route.
        session.queueIntArrayRequest((ids, sizes) -> events.add(sizes), client, looper, new int[] {ROUTE}, new int[] {3});
        assertArrayEquals(new int[] {0}, (int[]) next(10));

        // The watch changes mode some time after the request, so the loop polls up to 50 times at
        // 100 ms, five seconds in all, before the final check.
        session.queueSimpleRequest(new RequestTag() { }, looper, 1);
        for (int i = 0; i < 50 && watch.mode() != 1; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, watch.mode());
    }

    @Test
    public void oneRequestAtATimeAndASilentWatchTimesOut() throws Exception {
        // A silent watch answers nothing, so the first request stays open until it times out.
        watch.setSilent(true);
        session.queueIntArrayRequest((ids, sizes) -> events.add(sizes), client, looper, new int[] {ROUTE}, new int[] {1});
        // Queued while the first is still open, so the session refuses it with BUSY straight away,
        // before the first times out.
        session.queueIntArrayRequest((ids, sizes) -> events.add(sizes), client, looper, new int[] {ROUTE}, new int[] {2});
        assertEquals(TransferError.BUSY, next(5));
        // The first request's TIMEOUT follows the BUSY, within 45 s.
        assertEquals(TransferError.TIMEOUT, next(45));
        // an erase the watch does not acknowledge times out too
        session.queueTwoIntRequest(() -> events.add("erased"), client, looper, ROUTE, 3, false);
        assertEquals(TransferError.TIMEOUT, next(45));
    }
}
