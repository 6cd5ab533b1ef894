/*
 * Shared helpers for the Robolectric screen tests. startService and pairedWatch prepare what a
 * screen expects before it opens: the web service with an account, preferences with the paired
 * address and encrypted credentials, and a watch answering three records. await, press, ok and
 * enableBluetooth act for the user once a screen is up. Each of them advances the main looper
 * itself, so tests call them instead of idling by hand. le and text build the little-endian
 * records the watch serves.
 */
package com.epson.gps.runconnecttrek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.epson.gps.common.util.AesCrypto;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.runconnecttrek.R;
import com.epson.gps.runconnecttrek.support.BinaryData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.watch.StandInWatch;
import stubs.web.StandInWebService;

/**
 * What a user does on the screens (wait, press a dialog's OK, allow Bluetooth), and what the
 * screens need from before they open: the replacement web service with an account, and a paired
 * watch with the account stored.
 */
public final class Screens {
    private Screens() {
    }

    /** Starts the replacement web service with the account "hiker" and points the app at it. */
    public static StandInWebService startService() throws IOException {
        StandInWebService service = new StandInWebService(0);
        System.setProperty("neorun.baseHost", service.baseUrl());
        service.addAccount("hiker", "secret", true);
        return service;
    }

    /**
     * A watch paired as the pairing screen leaves it (its address stored) and the account stored
     * as the account screen leaves it; the watch answers the device search as a Trek.
     */
    public static StandInWatch pairedWatch(String address) {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        PrefsUtils.putString(R.string.key_paired_device_address, address, editor);
        // Credentials are stored AES-encrypted to Base64 with BinaryData.dataBytes as the key, as
        // the account screen leaves them.
        PrefsUtils.putString(R.string.name_userId, AesCrypto.encryptToBase64(BinaryData.dataBytes, "hiker"), editor);
        PrefsUtils.putString(R.string.name_password, AesCrypto.encryptToBase64(BinaryData.dataBytes, "secret"), editor);
        // commit writes synchronously, so the values are in place before any screen reads them,
        // which apply would not guarantee.
        editor.commit();
        // Grants the Bluetooth connect and scan runtime permissions up front, so the screens find
        // them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        StandInWatch watch = new StandInWatch(address, "MZ 500 Trek").install(app);
        // A 64-byte record with five text fields at offsets 0, 20, 24, 28 and 32; the text at
        // offset 20 is what AgpsScreenTest keys its served data by.
        watch.put(0x1101, 0, text(le(64), 0, "MZ-500", 20, "0203", 24, "A610", 28, "H001", 32, "JP").array());
        // The short 7 fills bytes 0–1 as 07 00, and the 16 ASCII characters of SERIAL fill bytes
        // 2–17 of the 32.
        watch.put(0x1300, 0, text(le(32).putShort(0, (short) 7), 2, SERIAL).array());
        // A 16-byte record whose first byte is 2 and the rest zero.
        watch.put(0x1201, 0, le(16).put(0, (byte) 2).array());
        return watch;
    }

    /** The serial number of the watch pairedWatch gives. */
    public static final String SERIAL = "65432100JAY7312E";

    /** A little-endian record of the given size, zero-filled. */
    public static ByteBuffer le(int size) {
        // Wraps a fresh zeroed array, so any byte not written later stays 0.
        return ByteBuffer.wrap(new byte[size]).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Writes text fields (offset, text pairs) into a record. */
    public static ByteBuffer text(ByteBuffer b, Object... fields) {
        // Arguments alternate an Integer offset and a String. For example, text(le(8), 0, "AB", 4,
        // "CD") gives A B 0 0 C D 0 0, with no terminator beyond the zero fill. An odd count or a
        // wrong type throws.
        for (int i = 0; i < fields.length; i += 2) {
            b.position((Integer) fields[i]);
            b.put(((String) fields[i + 1]).getBytes(StandardCharsets.US_ASCII));
        }
        return b;
    }

    /**
     * Runs the main looper (and lets the stand-ins' threads run) until done holds, for up to 30 s
     * of the looper's time and about as much real time: the link paces its requests by real timers.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so it returns at once when already true. The
        // limit is 600 rounds of 50 ms looper time, 30 s, plus 600 × 40 ms = 24 s of real sleep.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(40);
        }
        // If time ran out, this assertion fails the calling test.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns null when the screen's child fragment manager has nothing under the tag.
     */
    public static DialogFragment dialog(Fragment screen, String tag) {
        return (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
    }

    public static void ok(Fragment screen, String tag) throws InterruptedException {
        press(screen, tag, DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for the dialog, then presses the button after the screens' 300 ms click guard. */
    public static void press(Fragment screen, String tag, int button) throws InterruptedException {
        await(() -> dialog(screen, tag) != null && dialog(screen, tag).getDialog() != null);
        // One second of looper time is well past the click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) dialog(screen, tag).getDialog()).getButton(button).performClick();
        // Runs what the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the Bluetooth enable request the screen made with "allow". */
    public static void enableBluetooth(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
        // Fails if the next activity started for a result is anything but the enable request.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        // Delivers RESULT_OK to the activity as if the user had allowed Bluetooth.
        shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
