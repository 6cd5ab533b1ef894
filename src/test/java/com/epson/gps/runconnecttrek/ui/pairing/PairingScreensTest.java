package com.epson.gps.runconnecttrek.ui.pairing;

import static com.epson.gps.runconnecttrek.ui.Screens.await;
import static com.epson.gps.runconnecttrek.ui.Screens.dialog;
import static com.epson.gps.runconnecttrek.ui.Screens.enableBluetooth;
import static com.epson.gps.runconnecttrek.ui.Screens.ok;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.epson.gps.common.messaging.ClientCallback;
import com.epson.gps.common.messaging.TransferError;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.ApplicationMain;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.MessageCodec;
import com.epson.gps.runconnecttrek.support.BinaryData;
import com.epson.gps.runconnecttrek.text.RunInfoText;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.play.StandInPlayServices;
import stubs.watch.StandInWatch;

/** Pairing and pairing management through their screens, against the stand-in watch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PairingScreensTest.LePhone.class, shadows = StandInPlayServices.class)
public class PairingScreensTest {
    /** The app on a phone with Bluetooth LE, which the link checks once, when the app starts. */
    public static class LePhone extends ApplicationMain {
        @Override
        public void onCreate() {
            shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            super.onCreate();
        }
    }

    private static final String ADDRESS = "00:11:22:33:44:66";
    private static final String SERIAL = "65432100JAY7312E";

    private Application app;
    private StandInWatch watch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
    }

    private void installWatch() {
        watch = new StandInWatch(ADDRESS, "MZ 500 Trek").install(app);
        watch.put(0x1101, 0, record(64, 0, "MZ-500", 20, "0203", 24, "A610"));
        watch.put(0x1300, 0, record(32, 2, SERIAL));
        watch.put(0x1201, 0, record(16, 0, "\u0002\u0000\u0001"));
    }

    private void storeAddress() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        PrefsUtils.putString(R.string.key_paired_device_address, ADDRESS, editor);
        editor.commit();
    }

    private static byte[] record(int size, Object... fields) {
        ByteBuffer b = ByteBuffer.wrap(new byte[size]).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < fields.length; i += 2) {
            b.position((Integer) fields[i]);
            b.put(((String) fields[i + 1]).getBytes(StandardCharsets.ISO_8859_1));
        }
        return b.array();
    }

    private static Fragment startPairing(FragmentActivity activity) {
        enableBluetooth(activity);
        return activity.getSupportFragmentManager().findFragmentById(R.id.base_view);
    }

    @Test
    public void pairingFindsTheWatchConnectsAndStoresIt() throws Exception {
        installWatch();
        FragmentActivity activity = Robolectric.buildActivity(ActivityPairing.class).setup().get();
        Fragment screen = startPairing(activity);
        ok(screen, "FragmentPairing:CONFIRM_CHOOSE_MODEL");
        ok(screen, "FragmentPairing:NOTIFY_START_COMMUNICATION");
        Thread.sleep(200);
        watch.advertise(app);
        ListView list = screen.getView().findViewById(R.id.sp_list_view);
        await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(list).performItemClick(0);

        ok(screen, "FragmentPairing:NOTIFY_SUCCESS_PAIRING");
        assertEquals(ADDRESS, PrefsUtils.getStoredString(R.string.key_paired_device_address));
        assertEquals("0", PrefsUtils.getStoredString(R.string.key_paired_model_index));
        assertTrue(RunInfoText.hasSummary());
        assertArrayEquals(((SerialBase) CommandFactory.create(0x1300).parse(watch.get(0x1300, 0))).toBytes(), MessageCodec.decode(
                PrefsUtils.getDecryptedBytes(R.string.key_paired_gw_main_device, BinaryData.dataBytes)).toBytes());
        assertEquals("02.00.01", RunInfoText.getNote());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withLocationOffTheSettingsCheckTakesItsFailurePath() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        FragmentActivity activity = Robolectric.buildActivity(ActivityPairing.class).setup().get();
        Fragment screen = startPairing(activity);
        IntentForResult resolution = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.getAction());
        assertEquals(1, resolution.requestCode);
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(screen, "FragmentPairing:CONFIRM_CHOOSE_MODEL"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void unpairClearsTheStoredPairingAndPairOpensThePairingScreen() throws Exception {
        installWatch();
        ModelBase model = (ModelBase) CommandFactory.create(0x1101).parse(watch.get(0x1101, 0));
        SerialBase serial = (SerialBase) CommandFactory.create(0x1300).parse(watch.get(0x1300, 0));
        VersionBase version = (VersionBase) CommandFactory.create(0x1201).parse(watch.get(0x1201, 0));
        RunInfoText.saveRunData(model, serial, version);
        storeAddress();

        FragmentActivity activity = Robolectric.buildActivity(ActivityPairingManagement.class).setup().get();
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.base_view);
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.unpair_button).getVisibility());
        screen.getView().findViewById(R.id.unpair_button).performClick();
        await(() -> !RunInfoText.hasSummary());
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.pair_button).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.getView().findViewById(R.id.pair_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.base_view) instanceof PairingFragment);
    }

    @Test
    public void deviceSearchWithTheWatchGoneReportsNotFound() throws Exception {
        storeAddress();
        FragmentActivity activity = Robolectric.buildActivity(ActivityPairing.class).setup().get();
        PairingFragment screen = (PairingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.base_view);
        Object[] reported = new Object[1];
        ClientCallback client = event -> reported[0] = event;
        screen.startDeviceSearch((m, s, v, trek) -> reported[0] = m, client);
        await(() -> reported[0] != null);
        assertEquals(TransferError.NOT_FOUND_DEVICE_INFORMATION, reported[0]);
    }
}
