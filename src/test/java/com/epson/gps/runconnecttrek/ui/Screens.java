package com.epson.gps.runconnecttrek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What a user does on the screens: wait, press a dialog's OK, allow Bluetooth. */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper (and lets the stand-ins' threads run) until done holds, for up to 30 s
     * of the looper's time and about as much real time: the link paces its requests by real timers.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(40);
        }
        assertTrue(done.getAsBoolean());
    }

    public static DialogFragment dialog(Fragment screen, String tag) {
        return (DialogFragment) screen.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the dialog, then presses its positive button after the screens' 300 ms click guard. */
    public static void ok(Fragment screen, String tag) throws InterruptedException {
        await(() -> dialog(screen, tag) != null && dialog(screen, tag).getDialog() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) dialog(screen, tag).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the Bluetooth enable request the screen made with "allow". */
    public static void enableBluetooth(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult enable = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        shadowOf(activity).receiveResult(enable.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
