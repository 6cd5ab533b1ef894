/*
 * Robolectric tests of shared helpers. They check that a preference written by resource id is read
 * by raw number, and that an encrypted account reads back under another key name. They also cover
 * a click listener that drops quick repeats, version comparison by numeric parts, and a date that
 * keeps its day through a Parcel.
 */
package com.epson.gps.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.epson.gps.common.app.BaseApplication;
import com.epson.gps.common.app.BlockUIStatus;
import com.epson.gps.common.app.widget.ViewClickListener;
import com.epson.gps.common.util.AesCrypto;
import com.epson.gps.common.util.PrefsUtils;
import com.epson.gps.common.util.StringUtils;
import com.epson.gps.common.util.localestring.SystemDateFormatString;
import com.epson.gps.runconnecttrek.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.os.Parcel;

import java.time.Duration;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonLayerTest {
    private static final byte[] KEY = new byte[16];

    @Test
    public void flagWrittenByNameIsReadByNumber() {
        // The licence screen writes this flag by name; the splash reads it as 0x7f0d01a5.
        assertFalse(PrefsUtils.getBoolean(0x7f0d01a5));
        // The write goes through the resource id and the read through the raw number, so this
        // passes only while both name the same preference.
        PrefsUtils.setTrue(R.string.key_hr_connect_guide_shown);
        assertTrue(PrefsUtils.getBoolean(0x7f0d01a5));
    }

    @Test
    public void accountStoredEncryptedReadsBackUnderItsLegacyName() {
        android.content.SharedPreferences.Editor editor = androidx.preference.PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        PrefsUtils.putString(R.string.name_userId, AesCrypto.encryptToBase64(KEY, "hiker"), editor);
        // commit rather than apply, so the value is stored before the reads below.
        editor.commit();
        // The entry written under name_userId is found under R.string.CJwefof, and
        // getDecryptedString must undo the encryptToBase64 above with the same KEY.
        assertTrue(PrefsUtils.hasKey(R.string.CJwefof));
        assertEquals("hiker", PrefsUtils.getDecryptedString(0x7f0d01a2, KEY));
        // Input that is not Base64 decrypts to an empty string instead of throwing.
        assertEquals("", AesCrypto.decryptToString(new byte[16], "not base64 at all"));
    }

    @Test
    public void repeatClickWithin300msIsDropped() {
        BlockUIStatus status = new BlockUIStatus();
        // A one-slot array, because the anonymous subclass cannot assign a captured local int but
        // can change an array element.
        int[] clicks = {0};
        ViewClickListener listener = new ViewClickListener(() -> status) {
            @Override
            public void handleClick(View v) {
                clicks[0]++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        listener.onClick(view);
        // The second click comes at once, inside the blocking window, so the count stays at 1.
        listener.onClick(view);
        assertEquals(1, clicks[0]);
        // Advancing the main looper's clock by 300 ms ends the block, so the third click counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        listener.onClick(view);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void versionsCompareByPartsWithMissingPartsAsZero() {
        // Parts compare as numbers, so 10 beats 9; compared as plain strings, 1.10.0 would sort
        // before 1.9.0.
        assertTrue(StringUtils.compareVersions("1.10.0", "1.9.0") > 0);
        // Leading zeros are ignored, so 01 compares with 02 as 1 against 2.
        assertTrue(StringUtils.compareVersions("01.02", "02.00.00") < 0);
        // The missing third part of 1.0 counts as 0, so the two are equal.
        assertEquals(0, StringUtils.compareVersions("1.0", "1.0.0"));
    }

    @Test
    public void aWinterDateKeepsItsDayThroughAParcel() {
        // 2026-01-15 23:30 in Berlin (UTC+1 in winter).
        SystemDateFormatString date = new SystemDateFormatString(1768516200000L,
                TimeZone.getTimeZone("Europe/Berlin"));
        date.fieldMask = 4;
        Parcel parcel = Parcel.obtain();
        date.writeToParcel(parcel, 0);
        // Rewinding to position 0 lets createFromParcel read from the start of what writeToParcel
        // wrote.
        parcel.setDataPosition(0);
        // The restored value must print the same day as before, so the time zone has to survive
        // the Parcel along with the time.
        assertEquals("15", SystemDateFormatString.CREATOR.createFromParcel(parcel).toString());
    }
}
