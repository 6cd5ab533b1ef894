/*
 * Runs the plan list, the shared route list and the watch's route list against StandInWebService
 * and StandInWatch. startService loads the service once: 101 plans for "hiker" and one other
 * user's plan with a single route, shared under id 900. Each test gets a freshly paired watch
 * whose route index, record 28951, it sets with routeIndex. Written blocks then land in records
 * 28949 and 28950 at the slot's index, where the tests read them back.
 * openSharedPlanAndTapTheRoute enters through the splash with a share link, then confirms writing
 * the route and allows Bluetooth.
 */
package com.epson.gps.runconnecttrek.ui.climbingPlan;

import static com.epson.gps.runconnecttrek.ui.Screens.await;
import static com.epson.gps.runconnecttrek.ui.Screens.dialog;
import static com.epson.gps.runconnecttrek.ui.Screens.le;
import static com.epson.gps.runconnecttrek.ui.Screens.ok;
import static com.epson.gps.runconnecttrek.ui.Screens.pairedWatch;
import static com.epson.gps.runconnecttrek.ui.Screens.text;
import static com.epson.gps.runconnecttrek.ui.Screens.enableBluetooth;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.ActivitySplash;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;

import stubs.watch.StandInWatch;
import stubs.web.StandInWebService;

/** The climbing-plan screens against the replacement web service and the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PairingScreensTest.LePhone.class)
public class ClimbingPlanScreensTest {
    private static final String ADDRESS = "00:11:22:33:44:77";
    private static final int PLAN = 500;
    private static final int ROUTE = 7;
    /**
     * The section block served for the shared route, labelled "Summit route"; the deletion test
     * also places it on the watch.
     */
    private static final byte[] PLAN_BLOCK = section("Summit route");
    /**
     * Filled with 0x5A in startService, so a written copy is easy to tell from zeros.
     */
    private static final byte[] ROUTE_BLOCK = new byte[300];
    private static StandInWebService service;
    private StandInWatch watch;

    @BeforeClass
    public static void startService() throws Exception {
        service = Screens.startService();
        // 101 plans are one more than the 100 a page shows, so a second page exists with exactly
        // one plan; the sixth argument ends in the id padded to six digits (7 gives 000007), so
        // each plan's value differs.
        for (int id = 1; id <= 101; id++) {
            service.addPlan("hiker", id, "Plan " + id, "20260801", "20260802", String.format("20260701%06d", id), 0, "1");
        }
        Arrays.fill(ROUTE_BLOCK, (byte) 0x5A);
        service.addPlan("someone", PLAN, "Shared plan", "20260901", "20260903", "20260801000000", 0, "1")
                .route(ROUTE, "Summit route", "20260901080000", "20260901160000", PLAN_BLOCK, ROUTE_BLOCK);
        // Share id 900 is the trainingid that the splash link below carries.
        service.share(900, PLAN);
    }

    @AfterClass
    public static void stopService() {
        service.close();
    }

    @Before
    public void setUp() {
        watch = pairedWatch(ADDRESS);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        PrefsUtils.putString(R.string.key_prefs_version, "2", editor);
        editor.commit();
    }

    private static byte[] section(String name) {
        // the watch reads a route's section (its first 136 bytes) to list it
        return text(le(200), 0, name).array();
    }

    /** The watch's route index: (group, plan id or -1 when free, route id or -1) per slot. */
    private void routeIndex(int... entries) {
        // Each entry is a 4-byte little-endian int. For example, 0,12,3,1,-1,-1 is 24 bytes in two
        // slots: (0,12,3) used and (1,-1,-1) free, and the group value matches the record index a
        // write uses.
        ByteBuffer b = ByteBuffer.allocate(entries.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int e : entries) {
            b.putInt(e);
        }
        watch.put(28951, 0, b.array());
    }

    private static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the shared plan's routes from its link, through the splash, and taps the route. */
    private Fragment openSharedPlanAndTapTheRoute() throws InterruptedException {
        PrefsUtils.setTrue(2131558821);
        PrefsUtils.setTrue(2131558820);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("runconnecttreksmp://share_plan_copy({\"result\":0,\"trainingid\":900})"));
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class, link).setup();
        splash.windowFocusChanged(true);
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the next[0] != null check keeps the first
        // one found, and the assignment inside the condition hands it out of the lambda.
        await(() -> next[0] != null || (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        assertEquals(ActivityClimbingSharedRouteList.class.getName(), next[0].getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(ActivityClimbingSharedRouteList.class, next[0]).setup().get();
        ClimbingRouteListBaseFragment routes = (ClimbingRouteListBaseFragment) content(activity);
        // Waits until the shared plan's single route has arrived from the service.
        await(() -> routes.adapter.getCount() == 1);
        // One second of looper time clears the screens' click guard before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(routes.listView).performItemClick(0);
        ok(routes, "FragmentClimbingRouteListBase:CONFIRM_WRITE_ROUTE");
        enableBluetooth(activity);
        return routes;
    }

    @Test
    public void planListShowsTheServicePlansAndPagesToTheSecondPage() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(ActivityClimbingPlanList.class).setup().get();
        ClimbingPlanListFragment list = (ClimbingPlanListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The first page holds 100 of the 101 plans, so the page adapter counts two pages.
        await(() -> list.planAdapter.getCount() == 100);
        assertEquals(2, list.pageAdapter.getCount());
        assertEquals(View.VISIBLE, list.nextButton.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.nextButton.performClick();
        await(() -> list.planAdapter.getCount() == 1);
        // pageIndex is zero-based, so 1 is the second page.
        assertEquals(1, list.pageIndex);
        assertEquals(View.VISIBLE, list.prevButton.getVisibility());
    }

    @Test
    public void aSharedPlanLinkOpensItsRoutesAndWritingOneLeavesTheServedBlocksOnTheWatch() throws Exception {
        // Slot 1 is free, so the route is expected at index 1 of records 28949 and 28950.
        routeIndex(0, 12, 3, 1, -1, -1);
        Fragment routes = openSharedPlanAndTapTheRoute();
        // Once record 28950 exists at index 1, both written blocks are compared with the served
        // ones.
        await(() -> watch.get(28950, 1) != null);
        assertArrayEquals(PLAN_BLOCK, watch.get(28949, 1));
        assertArrayEquals(ROUTE_BLOCK, watch.get(28950, 1));
        await(() -> dialog(routes, "MyFragmentBase:DEFAULT") != null);
    }

    @Test
    public void writingToAFullWatchOffersTheRoutesOnTheWatch() throws Exception {
        // Both slots are used, so the app asks to delete a route instead; OK opens the watch's
        // route list and nothing is written to index 0.
        routeIndex(0, 12, 3, 1, 14, 2);
        Fragment routes = openSharedPlanAndTapTheRoute();
        ok(routes, "FragmentClimbingRouteListBase:CONFIRM_DELETE_ROUTE");
        Intent next = shadowOf(routes.getActivity()).getNextStartedActivity();
        assertEquals(ActivityClimbingDeviceRouteList.class.getName(), next.getComponent().getClassName());
        assertEquals(null, watch.get(28949, 0));
    }

    @Test
    public void deletingARouteOnTheWatchTakesItOffTheWatchAndTheList() throws Exception {
        // Slots 0 and 2 are used, and their section records at indexes 0 and 2 give the list two
        // routes, the second labelled from PLAN_BLOCK.
        routeIndex(0, 12, 3, 2, PLAN, ROUTE);
        watch.put(28949, 0, section("Old route"));
        watch.put(28949, 2, PLAN_BLOCK);
        FragmentActivity activity = Robolectric.buildActivity(ActivityClimbingDeviceRouteList.class).setup().get();
        DeviceClimbingRouteFragment list = (DeviceClimbingRouteFragment) content(activity);
        enableBluetooth(activity);
        await(() -> list.routeAdapter.getCount() == 2);
        assertEquals("Summit route", list.routeAdapter.getRoute(1).getLabel());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView view = list.getView().findViewById(R.id.listView);
        shadowOf(view).performItemClick(1);
        ok(list, "FragmentDeviceClimbingRouteManager:CONFIRM_DELETE_ROUTE");
        // Deleting needs Bluetooth again, so the enable request is answered a second time.
        enableBluetooth(activity);
        // Deleting list item 1 clears record 28949 at index 2 and leaves index 0 unchanged, as the
        // last assertion checks.
        await(() -> watch.get(28949, 2) == null);
        await(() -> list.routeAdapter.getCount() == 1);
        assertEquals("Old route", list.routeAdapter.getRoute(0).getLabel());
        assertArrayEquals(section("Old route"), watch.get(28949, 0));
    }
}
