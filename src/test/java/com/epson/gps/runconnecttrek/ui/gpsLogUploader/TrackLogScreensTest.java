/*
 * Robolectric tests that drive the track-log list and detail screens from start to finish against
 * a StandInWatch and a StandInWebService. Each test first seeds the freshly paired watch with
 * records through logs(). It then opens the list, and through openDetail() the detail screen,
 * sometimes running fullUpload() from the detail menu. Results are checked in three places: the
 * uploads the shared service received, read through uploads(); the menu levels read back from the
 * watch's 21248 record by levels(); and the records left on the watch. The service lives for the
 * whole class, while the watch and AppState are renewed before every test.
 */
package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import static com.epson.gps.runconnecttrek.ui.Screens.await;
import static com.epson.gps.runconnecttrek.ui.Screens.dialog;
import static com.epson.gps.runconnecttrek.ui.Screens.enableBluetooth;
import static com.epson.gps.runconnecttrek.ui.Screens.le;
import static com.epson.gps.runconnecttrek.ui.Screens.ok;
import static com.epson.gps.runconnecttrek.ui.Screens.pairedWatch;
import static com.epson.gps.runconnecttrek.ui.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.epson.gps.runconnecttrek.AppState;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ChunkStore;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.runconnecttrek.ui.Screens;
import com.epson.gps.runconnecttrek.ui.pairing.PairingScreensTest;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.menu.MenuBase;
import com.epson.gps.wellnesscommunication.menu.MenuItemBase;
import com.epson.gps.wellnesscommunication.menu.MenuLevel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.watch.StandInWatch;
import stubs.web.StandInWebService;

/** The track-log screens against the stand-in watch holding logs in the watch's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PairingScreensTest.LePhone.class)
public class TrackLogScreensTest {
    private static final String ADDRESS = "00:11:22:33:44:88";
    /**
     * Started once in startService and closed once in stopService, so its upload list keeps
     * growing across every test in the class and has to be sliced by uploads().
     */
    private static StandInWebService service;
    private StandInWatch watch;
    /**
     * The service's upload count when this test began. For example, if earlier tests left 3
     * uploads, this test's first upload sits at index 3 in service.uploads() but is read as
     * uploads().get(0).
     */
    private int earlierUploads;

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
        // each test pairs a fresh watch, which drops what the app kept of the last one
        AppState.clearAll();
        // Taken before the watch is paired or any screen opens, so no upload made by this test is
        // counted as an earlier one.
        earlierUploads = service.uploads().size();
        watch = pairedWatch(ADDRESS);
        // Page 0 of record 28957 gets 12 bytes of 0xFF, and page 0 of record 28951 gets -1 in its
        // ints at offsets 4 and 8; every test starts from these two records.
        byte[] none = new byte[12];
        Arrays.fill(none, (byte) 0xFF);
        watch.put(28957, 0, none);
        watch.put(28951, 0, le(12).putInt(4, -1).putInt(8, -1).array());
    }

    /** Puts logs on the watch: its log menu (start page, end page, level NEW) and one summary page each. */
    private void logs(int... elapsedSeconds) {
        // The all-zero nextPart array makes every log end after one part, because 0 stands for -1.
        logs(new int[elapsedSeconds.length], elapsedSeconds);
    }

    /** As above; a log whose next part is given continues in that log (-1 ends it, 0 stands for -1). */
    private void logs(int[] nextPart, int... elapsedSeconds) {
        // Three ints per log, so three logs need a 36-byte menu.
        ByteBuffer menu = le(12 * elapsedSeconds.length);
        for (int i = 0; i < elapsedSeconds.length; i++) {
            // Pages are numbered from 1, so log i occupies page i + 1 as both its start and its
            // end page, with level 0.
            int page = i + 1;
            menu.putInt(page).putInt(page).putInt(0);
            ByteBuffer summary = le(176);
            // The elapsed seconds at offset 80 come back as milliseconds: 5400 becomes elapsedMs
            // 5400000 in the first test.
            summary.putInt(8, 1000 * page).putInt(80, elapsedSeconds[i]);
            // The page number written at offset 160 is what the first test reads back as
            // averageHeartRate, which tells it which page each row shows.
            summary.putInt(160, page).putInt(164, nextPart[i] == 0 ? -1 : nextPart[i]).putInt(172, 0);
            // Every page gets a 176-byte summary here and a 256-byte 20755 record, plus a 20756
            // record of 64 bytes per page number, so page 2 gets 128 bytes.
            watch.put(20754, page, summary.array());
            watch.put(20755, page, new byte[256]);
            watch.put(20756, page, new byte[64 * page]);
        }
        // The menu is written after all the per-page records, so by the time it lists a page, that
        // page's records are already on the watch.
        watch.put(21248, 0, menu.array());
    }

    @Test
    public void theListShowsTheWatchLogsInTheOrderTheCodeGivesThem() throws Exception {
        // Three logs on pages 1 to 3, lasting 3600, 7200 and 5400 seconds.
        logs(3600, 7200, 5400);
        FragmentActivity activity = Robolectric.buildActivity(ActivityTrackLogList.class).setup().get();
        GpsLogUploadFragment list = (GpsLogUploadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        enableBluetooth(activity);
        await(() -> list.adapter.getCount() == 3 && list.state == UploadState.IDLE);
        // The rows come in reverse page order: row 0 is page 3, whose 5400 s gives the 5400000 ms
        // checked below.
        assertEquals(3, ((ItemGroup) list.adapter.getItem(0)).first().averageHeartRate);
        assertEquals(2, ((ItemGroup) list.adapter.getItem(1)).first().averageHeartRate);
        assertEquals(1, ((ItemGroup) list.adapter.getItem(2)).first().averageHeartRate);
        assertEquals(5400000L, ((ItemGroup) list.adapter.getItem(0)).first().elapsedMs);
    }

    @Test
    public void backAndUpCloseTheListWhenNoReadIsRunning() {
        // The value 0 stands for the Back button and android.R.id.home for the Up menu item; each
        // pass builds a new list activity.
        for (int button : new int[] {0, android.R.id.home}) {
            FragmentActivity activity = Robolectric.buildActivity(ActivityTrackLogList.class).setup().get();
            // Runs queued main-thread work, so the Bluetooth request the next line reads has
            // already been started.
            shadowOf(Looper.getMainLooper()).idle();
            // Bluetooth refused: the list stays idle
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_CANCELED, null);
            // Lets main-thread work due within a second run before the button is pressed;
            // fullUpload and openDetail wait the same way before their clicks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (button == 0) {
                activity.onBackPressed();
            } else {
                assertTrue(shadowOf(activity).clickMenuItem(button));
            }
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void theSummaryUploadReachesTheServiceAndTheWatchMenuMarksTheLogUploaded() throws Exception {
        // one log in two parts: the part on page 2 continues in the part on page 1
        logs(new int[] {0, 1}, 3600, 1800);
        // openDetail waits for exactly one row, so the two menu entries of this two-part log make
        // up a single list row.
        FragmentActivity detail = openDetail().get();
        // One upload per page, even though the pages belong to one log.
        await(() -> uploads().size() == 2);
        for (int page = 1; page <= 2; page++) {
            StandInWebService.Upload upload = uploads().get(page - 1);
            assertEquals("hiker", upload.user());
            assertTrue(upload.path().endsWith("/datauploadmp.xml"));
            // Each upload must carry that page's summary record as it stands on the watch.
            assertTrue(contains(upload.binary(), watch.get(20754, page)));
        }
        // Both menu entries are re-read from the watch's 21248 record and must have turned
        // UPLOADED.
        await(() -> levels().equals(Arrays.asList(MenuLevel.UPLOADED, MenuLevel.UPLOADED)));
        WebView page = (WebView) detail.getSupportFragmentManager().findFragmentByTag("WEB_VIEW").getView();
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(service.baseUrl()));
    }

    @Test
    public void aOnePartLogIsMarkedUploadedSoItsDetailOpenedAgainUploadsNothingMore() throws Exception {
        logs(3600);
        // The second pass builds a new list and detail that find the log already UPLOADED.
        for (int opened = 0; opened < 2; opened++) {
            FragmentActivity detail = openDetail().get();
            WebView page = (WebView) detail.getSupportFragmentManager().findFragmentByTag("WEB_VIEW").getView();
            await(() -> shadowOf(page).getLastLoadedUrl() != null);
        }
        assertEquals(1, uploads().size());
        assertEquals(Arrays.asList(MenuLevel.UPLOADED), levels());
    }

    @Test
    public void aFullUploadStoppedHalfWayResumesFromTheStoredChunkAndTheLogIsThenDeleted() throws Exception {
        logs(3600);
        // A repeating pattern of 0 to 250 that differs from the 0x55 fill used later, so the check
        // at the end can tell which bytes came from which read.
        byte[] points = new byte[60000];
        for (int i = 0; i < points.length; i++) {
            points[i] = (byte) (i % 251);
        }
        // Replaces page 1's 64-byte record with 60000 bytes, long enough for the read to be
        // stopped part way through.
        watch.put(20756, 1, points);
        ActivityController<ActivityTrackLogDetail> controller = openDetail();
        FragmentActivity detail = controller.get();
        LogUploadFragment screen = (LogUploadFragment) detail.getSupportFragmentManager().findFragmentByTag("WEB_VIEW");
        await(() -> shadowOf((WebView) screen.getView()).getLastLoadedUrl() != null);

        fullUpload(detail, screen, true);
        // Waits until some bytes of record 20756 have been read, so that stopping it leaves a
        // partial chunk.
        await(() -> AppState.chartData.containsKey(20756) && AppState.chartData.get(20756).storedLength > 0);
        // The negative button on the progress dialog stops the running full upload.
        press(screen, "FULLDATA:PROGRESS_FULL_UPLOAD", DialogInterface.BUTTON_NEGATIVE);
        ChunkStore stored = new ChunkStore();
        // Polls the stored chunks until the stopped read's part of 20756 has been written out.
        await(() -> {
            ChunkStore.load(stored);
            return stored.containsKey(20756);
        });
        int kept = stored.get(20756).storedLength;
        // The kept length must be strictly between 0 and 60000, which shows the read really
        // stopped part way.
        assertTrue(kept > 0 && kept < points.length);
        // Only the summary upload from opening the detail; the stopped full upload sent nothing.
        assertEquals(1, uploads().size());

        // from here the watch's copy differs, so only a read that resumes keeps the stored part
        byte[] changed = new byte[points.length];
        Arrays.fill(changed, (byte) 0x55);
        watch.put(20756, 1, changed);
        fullUpload(detail, screen, true);
        // the screen is hidden while it runs, so its end is told by a notification
        controller.pause().stop();
        await(() -> uploads().size() == 2);
        // Worked example: with kept = 20000, bytes 0 to 19999 keep the original pattern and bytes
        // 20000 to 59999 are 0x55 from the changed watch copy.
        byte[] expected = Arrays.copyOf(points, points.length);
        System.arraycopy(changed, kept, expected, kept, points.length - kept);
        assertTrue(contains(uploads().get(1).binary(), expected));
        // Deleting the log removes its summary page from the watch.
        await(() -> watch.get(20754, 1) == null);
        await(() -> levels().isEmpty());
        NotificationManager notifications = detail.getSystemService(NotificationManager.class);
        // The finished run shows exactly one notification, with id 1, carrying
        // notification_upload_done.
        await(() -> shadowOf(notifications).size() == 1);
        assertEquals(detail.getText(R.string.notification_upload_done),
                shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT));
        // The deletion after the resumed upload sends nothing further to the service.
        assertEquals(2, uploads().size());
    }

    @Test
    public void aLogUploadedInFullBeforeIsDeletedWhenTheFullUploadIsAskedAgainWithTheDelete() throws Exception {
        logs(3600);
        FragmentActivity detail = openDetail().get();
        LogUploadFragment screen = (LogUploadFragment) detail.getSupportFragmentManager().findFragmentByTag("WEB_VIEW");
        await(() -> shadowOf((WebView) screen.getView()).getLastLoadedUrl() != null);
        // The first full upload leaves the log on the watch.
        fullUpload(detail, screen, false);
        // the first upload has ended on the screen as well as on the watch
        await(() -> levels().equals(Arrays.asList(MenuLevel.SYNCED)) && dialog(screen, "FULLDATA:PROGRESS_FULL_UPLOAD") == null);
        // The second request, answered with the delete, is expected to remove the log.
        fullUpload(detail, screen, true);
        await(() -> levels().isEmpty());
        // The total of 2 is the summary upload from openDetail plus the first full upload, so the
        // second request only deletes.
        assertEquals(2, uploads().size());
    }

    /** Takes the detail menu's full upload: Bluetooth allowed, the upload confirmed, deleting after it or not. */
    private static void fullUpload(FragmentActivity detail, LogUploadFragment screen, boolean delete) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // clickMenuItem returns true only if the detail activity handled the item.
        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_full_upload));
        enableBluetooth(detail);
        // The upload confirmation comes first and the delete question second; the delete question
        // is answered with OK or with its negative button.
        ok(screen, "FULLDATA:CONFIRM_FULL_UPLOAD");
        if (delete) {
            ok(screen, "FULLDATA:CONFIRM_FULL_DELETE");
        } else {
            press(screen, "FULLDATA:CONFIRM_FULL_DELETE", DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /** Reads the list, taps its one log and opens the detail screen the tap asks for, which uploads the summaries. */
    private static ActivityController<ActivityTrackLogDetail> openDetail() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(ActivityTrackLogList.class).setup().get();
        GpsLogUploadFragment list = (GpsLogUploadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        enableBluetooth(activity);
        // Waits for exactly one row and an IDLE list, so callers must put exactly one log (of any
        // number of parts) on the watch.
        await(() -> list.adapter.getCount() == 1 && list.state == UploadState.IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf((ListView) list.getView().findViewById(R.id.log_list)).performItemClick(0);
        // The tap asks for the detail with startActivityForResult; Robolectric does not start it,
        // so its intent is replayed into a detail activity built here.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<ActivityTrackLogDetail> detail = Robolectric.buildActivity(ActivityTrackLogDetail.class, open).setup();
        // The detail screen asks for Bluetooth on its own, separately from the list.
        enableBluetooth(detail.get());
        return detail;
    }

    /** What the service received during this test. */
    private List<StandInWebService.Upload> uploads() {
        List<StandInWebService.Upload> all = service.uploads();
        // A view from earlierUploads to the end of the service's list.
        return all.subList(earlierUploads, all.size());
    }

    /**
     * Parses the watch's current 21248 record with the 21248 parser and returns each entry's level
     * in menu order; the result is empty once the menu holds no entries.
     */
    private List<Integer> levels() {
        List<Integer> levels = new ArrayList<>();
        for (MenuItemBase item : ((MenuBase) CommandFactory.create(21248).parse(watch.get(21248, 0))).items) {
            levels.add(item.level);
        }
        return levels;
    }

    /**
     * Slides part over every start position in data; an empty part matches at position 0 and
     * yields true.
     */
    private static boolean contains(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return true;
            }
        }
        return false;
    }
}
