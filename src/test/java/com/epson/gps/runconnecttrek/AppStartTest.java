/*
 * Starts activities under Robolectric and follows the intents they fire: from the splash through
 * the licence agreement and initial guide to home. startFromSplash runs the main looper in 100 ms
 * steps until the splash starts another activity, and start builds the activity that intent names.
 * Legacy preferences are encrypted with a key drawn from a seeded SecureRandom, so the splash's
 * migration of an older install's values can be checked.
 */
package com.epson.gps.runconnecttrek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.epson.gps.common.util.AesCrypto;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.data.MessageCodec;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.runconnecttrek.text.TextChecks;
import com.epson.gps.runconnecttrek.ui.home.ActivityHome;
import com.epson.gps.runconnecttrek.ui.information.ActivityInformation;
import com.epson.gps.runconnecttrek.ui.wizard.ActivityInitialGuide;
import com.epson.gps.runconnecttrek.ui.wizard.ActivityLicenceAgreement;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.Security;
import java.time.Duration;

import javax.crypto.KeyGenerator;

import stubs.crypto.StandInCryptoProvider;

/** The program's start, from the launcher on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static void idle(long millis) {
        // Moves the main looper's clock forward, running every task that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the splash until it opens the next screen, and returns that screen's intent. */
    private static Intent startFromSplash() throws InterruptedException {
        // setup() runs create, start and resume; the focus change is sent afterwards, as a window
        // gaining focus would receive it.
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        splash.windowFocusChanged(true);
        // Up to 200 rounds of 100 ms of looper time, about 20 s of app time, each with a short
        // real sleep so work on other threads can finish.
        for (int i = 0; i < 200; i++) {
            idle(100);
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            if (next != null) {
                // The splash has to finish itself when it hands over to the next screen.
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
            // The class is found by the name in the intent's component, so start can build
            // whichever activity the previous one chose.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(View view) {
        view.performClick();
        // Leaves more than 300 ms between clicks, so a listener that drops repeats within 300 ms
        // still takes each one.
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
        // Four clicks on Next before the start button is pressed.
        for (int page = 0; page < 4; page++) {
            click(next);
        }
        click(wizard.findViewById(R.id.btn_initialguide_start));
        Intent home = shadowOf(wizard).getNextStartedActivity();
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());

        // A second splash run on the same preferences goes straight to home, because the agreement
        // and the guide are now recorded.
        assertEquals(ActivityHome.class.getName(), startFromSplash().getComponent().getClassName());
    }

    /**
     * Preferences as an older install leaves them: the seed, the account and the paired watch's
     * version record encrypted with the key the legacy derivation gives, and the watch's address.
     */
    private static void storeLegacyPreferences(String password) throws Exception {
        // Registers the provider named Crypto, which SecureRandom.getInstance asks for in
        // legacy().
        Security.addProvider(new StandInCryptoProvider());
        String seed = "legacy-seed";
        byte[] version = new byte[16];
        // Bytes 0 to 2 are 2, 0, 1, which after migration read as 02.00.01 in the carry-over test.
        version[0] = 2;
        version[2] = 1;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        PrefsUtils.putString(R.string.AOfHJjl, seed, editor);
        PrefsUtils.putString(R.string.name_userId, legacy(seed, "hiker".getBytes(StandardCharsets.UTF_8)), editor);
        // A non-null password is stored as given, not encrypted, so a caller can plant a value
        // that the derived key cannot decrypt.
        PrefsUtils.putString(R.string.name_password, password == null
                ? legacy(seed, "secret".getBytes(StandardCharsets.UTF_8)) : password, editor);
        PrefsUtils.putString(R.string.key_paired_sensor_device,
                legacy(seed, MessageCodec.encode((VersionBase) CommandFactory.create(0x1201).parse(version))), editor);
        PrefsUtils.putString(R.string.key_paired_device_address, "00:11:22:33:44:55", editor);
        editor.commit();
    }

    private static String legacy(String seed, byte[] plain) throws Exception {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        random.setSeed(seed.getBytes(StandardCharsets.UTF_8));
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // The key comes from the seeded generator, so the splash can read these values back only
        // if it derives the same key from the same seed.
        generator.init(128, random);
        return AesCrypto.encryptBytesToBase64(generator.generateKey().getEncoded(), plain);
    }

    @Test
    public void theSplashCarriesAnOlderInstallsAccountAndWatchOver() throws Exception {
        storeLegacyPreferences(null);
        startFromSplash();
        assertEquals("hiker", TextChecks.getFirstLabel());
        assertEquals("secret", TextChecks.getSecondLabel());
        assertEquals("02.00.01", RunInfoText.getNote());
        assertEquals(2, PrefsUtils.getInt(0x7f0d01ab, -1));
    }

    @Test
    public void aDamagedLegacyValueRemovesTheLegacyValues() throws Exception {
        // The planted password is plain text that will not decrypt; afterwards the account, the
        // version record and the address must all be gone, not just the bad entry.
        storeLegacyPreferences("damaged");
        startFromSplash();
        assertFalse(PrefsUtils.hasKey(R.string.name_userId));
        assertFalse(PrefsUtils.hasKey(R.string.key_paired_sensor_device));
        assertFalse(PrefsUtils.hasKey(R.string.key_paired_device_address));
        // Even after the failed migration, the stored version ends at 2, as it does on a first
        // start.
        assertEquals(2, PrefsUtils.getInt(0x7f0d01ab, -1));
    }

    @Test
    public void withoutAgreeingTheLicenceShowsAgain() throws Exception {
        // The licence screen is opened but nothing is clicked, so the next splash run has nothing
        // recorded and opens the licence again.
        start(startFromSplash());
        assertEquals(ActivityLicenceAgreement.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void homeAsksForTheAccountBeforeATile() {
        // Marks the first-start screens as done before opening home directly.
        PrefsUtils.setTrue(R.string.key_hr_connect_guide_shown);
        PrefsUtils.setTrue(R.string.pref_initialguide_shown);
        FragmentActivity home = (FragmentActivity) start(new Intent().setClassName(
                "com.epson.gps.runconnecttrek", ActivityHome.class.getName()));
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertNotNull(fragment);
        click(home.findViewById(R.id.dashboard));
        // With no account stored, tapping the dashboard tile opens this confirmation dialog in the
        // fragment's child manager instead of the tile's screen.
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag("CONFIRM_OPEN_ACCOUNT_SETTING"));
    }

    @Test
    public void informationShowsTheVersion() {
        Activity info = start(new Intent().setClassName("com.epson.gps.runconnecttrek", ActivityInformation.class.getName()));
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.info_application_version)).getText().toString());
    }
}
