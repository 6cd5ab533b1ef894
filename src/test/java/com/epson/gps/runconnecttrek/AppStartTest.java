package com.epson.gps.runconnecttrek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.ui.home.ActivityHome;
import com.epson.gps.runconnecttrek.ui.information.ActivityInformation;
import com.epson.gps.runconnecttrek.ui.wizard.ActivityInitialGuide;
import com.epson.gps.runconnecttrek.ui.wizard.ActivityLicenceAgreement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The program's start, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the splash until it opens the next screen, and returns that screen's intent. */
    private static Intent startFromSplash() throws InterruptedException {
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        splash.windowFocusChanged(true);
        for (int i = 0; i < 200; i++) {
            idle(100);
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (next != null) {
                assertTrue(splash.get().isFinishing());
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("the splash opened nothing");
    }

    private static <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) (Class<?>) classOf(intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(View view) {
        view.performClick();
        idle(400);
    }

    @Test
    public void firstStartGoesThroughLicenceAndGuideToHomeAndTheSecondStraightHome() throws Exception {
        Intent licence = startFromSplash();
        assertEquals(ActivityLicenceAgreement.class.getName(), licence.getComponent().getClassName());
        // the migration leaves the stored version at 2
        assertEquals(2, PrefsUtils.getInt(0x7f0d01ab, -1));

        Activity agreement = start(licence);
        click(agreement.findViewById(R.id.btn_bar_positive));
        Intent guide = shadowOf(agreement).getNextStartedActivity();
        assertEquals(ActivityInitialGuide.class.getName(), guide.getComponent().getClassName());

        Activity wizard = start(guide);
        View next = wizard.findViewById(R.id.btn_initialguide_next);
        for (int page = 0; page < 4; page++) {
            click(next);
        }
        click(wizard.findViewById(R.id.btn_initialguide_start));
        Intent home = shadowOf(wizard).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());

        assertEquals(ActivityHome.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void withoutAgreeingTheLicenceShowsAgain() throws Exception {
        start(startFromSplash());
        assertEquals(ActivityLicenceAgreement.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void homeAsksForTheAccountBeforeATile() {
        PrefsUtils.setTrue(R.string.key_hr_connect_guide_shown);
        PrefsUtils.setTrue(R.string.pref_initialguide_shown);
        FragmentActivity home = (FragmentActivity) start(new Intent().setClassName(
                "com.epson.gps.runconnecttrek", ActivityHome.class.getName()));
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(fragment);
        click(home.findViewById(R.id.dashboard));
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("CONFIRM_OPEN_ACCOUNT_SETTING"));
    }

    @Test
    public void informationShowsTheVersion() {
        Activity info = start(new Intent().setClassName("com.epson.gps.runconnecttrek", ActivityInformation.class.getName()));
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.info_application_version)).getText().toString());
    }
}
