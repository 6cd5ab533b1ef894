package com.epson.gps.runconnecttrek.ui.gpsLogUploader;

import static com.epson.gps.runconnecttrek.ui.Screens.await;
import static com.epson.gps.runconnecttrek.ui.Screens.enableBluetooth;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.data.ItemGroup;
import com.epson.gps.runconnecttrek.ui.pairing.PairingScreensTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.watch.StandInWatch;

/** The track-log screens against the stand-in watch holding logs in the watch's layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PairingScreensTest.LePhone.class)
public class TrackLogScreensTest {
    private static final String ADDRESS = "00:11:22:33:44:88";
    private StandInWatch watch;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        PrefsUtils.putString(R.string.key_paired_device_address, ADDRESS, editor);
        editor.commit();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        watch = new StandInWatch(ADDRESS, "MZ 500 Trek").install(app);
        ByteBuffer model = le(64);
        model.position(24);
        model.put("A610".getBytes(StandardCharsets.US_ASCII));
        watch.put(0x1101, 0, model.array());
        watch.put(0x1300, 0, le(32).array());
        watch.put(0x1201, 0, le(16).array());
        byte[] none = new byte[12];
        Arrays.fill(none, (byte) 0xFF);
        watch.put(28957, 0, none);
        watch.put(28951, 0, le(12).putInt(4, -1).putInt(8, -1).array());
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.wrap(new byte[size]).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Puts logs on the watch: its log menu (start page, end page, level NEW) and one summary page each. */
    private void logs(int... elapsedSeconds) {
        ByteBuffer menu = le(12 * elapsedSeconds.length);
        for (int i = 0; i < elapsedSeconds.length; i++) {
            int page = i + 1;
            menu.putInt(page).putInt(page).putInt(0);
            ByteBuffer summary = le(176);
            summary.putInt(8, 1000 * page).putInt(80, elapsedSeconds[i]);
            summary.putInt(160, page).putInt(164, -1).putInt(172, 0);
            watch.put(20754, page, summary.array());
        }
        watch.put(21248, 0, menu.array());
    }

    @Test
    public void theListShowsTheWatchLogsInTheOrderTheCodeGivesThem() throws Exception {
        logs(3600, 7200, 5400);
        FragmentActivity activity = Robolectric.buildActivity(ActivityTrackLogList.class).setup().get();
        GpsLogUploadFragment list = (GpsLogUploadFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        enableBluetooth(activity);
        await(() -> list.adapter.getCount() == 3 && list.state == UploadState.IDLE);
        assertEquals(3, ((ItemGroup) list.adapter.getItem(0)).first().averageHeartRate);
        assertEquals(2, ((ItemGroup) list.adapter.getItem(1)).first().averageHeartRate);
        assertEquals(1, ((ItemGroup) list.adapter.getItem(2)).first().averageHeartRate);
        assertEquals(5400000L, ((ItemGroup) list.adapter.getItem(0)).first().elapsedMs);
    }
}
