/*
 * Tests for the watch-record parsers handed out by CommandFactory.create(code). Each test builds a
 * record in a ByteBuffer, parses it, checks the decoded fields, and then checks that toBytes gives
 * back the very same bytes. The same tests check rejections: a record of the wrong size either
 * parses to null or throws IllegalArgumentException, depending on the parser.
 */
package com.epson.gps.wellnesscommunication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.epson.gps.wellnesscommunication.data.BaseDevice;
import com.epson.gps.wellnesscommunication.data.menu.session.ActivityType;
import com.epson.gps.wellnesscommunication.data.menu.session.DeviceSource;
import com.epson.gps.wellnesscommunication.data.menu.session.SessionSummary;
import com.epson.gps.wellnesscommunication.data.menu.tracklog.TrackLog;
import com.epson.gps.wellnesscommunication.deviceversion.VersionBase;
import com.epson.gps.wellnesscommunication.menu.MenuBase;
import com.epson.gps.wellnesscommunication.menu.MenuLevel;
import com.epson.gps.wellnesscommunication.modelinfo.ModelBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialBase;
import com.epson.gps.wellnesscommunication.serialnumber.SerialType;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Records in the watch's layout, decoded and encoded by the parsers CommandFactory hands out. */
public class DataModelTest {
    /**
     * Unwritten bytes stay 0xFF, so every round trip also proves the encoder keeps bytes the
     * decoder did not interpret.
     */
    private static ByteBuffer record(int size) {
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) 0xFF);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static void text(ByteBuffer b, int offset, int width, String s) {
        // copyOf pads with zero bytes or truncates to width: "MZ-500" in a 20-byte field is 6
        // characters followed by 14 zeros.
        byte[] field = Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), width);
        b.position(offset);
        b.put(field);
    }

    @Test
    public void deviceInfoRoundTrips() {
        ByteBuffer model = record(64);
        text(model, 0, 20, "MZ-500");
        text(model, 20, 4, "0203");
        text(model, 24, 4, "A610");
        text(model, 28, 4, "H001");
        text(model, 32, 2, "JP");
        ModelBase m = (ModelBase) CommandFactory.create(0x1101).parse(model.array());
        assertEquals("0203", m.firmwareVersion);
        assertEquals("A610", m.bootVersion);
        assertArrayEquals(model.array(), m.toBytes());

        ByteBuffer serial = record(32);
        serial.putShort(0, (short) 7);
        // The short 7 at offset 0 and a 16-character serial at offset 2 decode as type E213.
        text(serial, 2, 16, "65432100JAY7312E");
        SerialBase s = (SerialBase) CommandFactory.create(0x1300).parse(serial.array());
        assertEquals(SerialType.E213, s.serial.type);
        assertArrayEquals(serial.array(), s.toBytes());
        // a serial of another length is refused and leaves the type unset
        text(serial, 2, 16, "6543210");
        // "6543210" is 7 characters plus 9 zero bytes, so the serial's type stays 0.
        assertEquals(0, ((SerialBase) CommandFactory.create(0x1300).parse(serial.array())).serial.type);

        ByteBuffer version = record(16);
        // Worked example: bytes 2, 0 and 1 at offsets 0 to 2 give "02.00.01", the short 513 at
        // offset 3 gives major, and byte 9 at offset 5 gives minor.
        version.put(0, new byte[] {2, 0, 1});
        version.putShort(3, (short) 513);
        version.put(5, (byte) 9);
        VersionBase v = (VersionBase) CommandFactory.create(0x1201).parse(version.array());
        assertEquals("02.00.01", v.toDottedString());
        assertEquals(513, v.major);
        assertEquals(9, v.minor);
        assertArrayEquals(version.array(), v.toBytes());
    }

    @Test
    public void logMenuRoundTripsAndRejectsPartialEntries() {
        ByteBuffer menu = record(24);
        // Two 12-byte entries of start page, end page and level: (1, 3, 0) decodes as NEW and (4,
        // 9, 2) as SYNCED.
        menu.putInt(0, 1).putInt(4, 3).putInt(8, 0);
        menu.putInt(12, 4).putInt(16, 9).putInt(20, 2);
        MenuBase list = (MenuBase) CommandFactory.create(21248).parse(menu.array());
        assertEquals(2, list.items.size());
        assertEquals(MenuLevel.NEW, list.items.get(0).level);
        assertEquals(3, list.items.get(0).endPage);
        assertEquals(MenuLevel.SYNCED, list.items.get(1).level);
        assertArrayEquals(menu.array(), list.toBytes());

        // a level the watch does not define decodes as UNKNOWN, which cannot be written back
        menu.putInt(20, 7);
        list = (MenuBase) CommandFactory.create(21248).parse(menu.array());
        assertEquals(MenuLevel.UNKNOWN, list.items.get(1).level);
        assertNull(list.toBytes());

        // 13 bytes is not a whole number of 12-byte entries, and this parser answers with null
        // rather than throwing.
        assertNull(CommandFactory.create(21248).parse(new byte[13]));
    }

    @Test
    public void sessionSummaryDecodes() {
        ByteBuffer b = record(176);
        b.put(0, (byte) 3);                       // climbing
        b.put(2, (byte) 0);
        b.put(4, (byte) 1).put(5, (byte) 2).put(6, (byte) 3).put(7, (byte) 4);
        b.put(100, (byte) 0x02);                  // distance at 124, GPS present
        b.putInt(8, 111).putInt(124, 523400);
        b.putInt(80, 3723);
        b.putShort(90, (short) -5);
        b.putInt(164, -1);                        // paused
        b.putInt(172, 42);
        BaseDevice<?> parser = CommandFactory.create(0x5112);
        SessionSummary s = (SessionSummary) parser.parse(b.array());
        assertEquals(ActivityType.CLIMBING, s.sport);
        assertEquals(3723400L, s.getDurationMillis());
        // Flag 0x02 at offset 100 makes the distance come from offset 124 (523400); with 0x08, as
        // below, it comes from offset 8 (111).
        assertEquals(523400L, s.distanceCm);
        // The seconds at offset 80 are scaled by 1000: 3723 s becomes 3723000 ms.
        assertEquals(3723000L, s.elapsedMs);
        // The short -5 at offset 90 becomes -300000 ms, a factor of 60000.
        assertEquals(-300000L, s.restMs);
        assertTrue(s.hasGps);
        assertTrue(s.isPaused());
        // 42 at offset 172 gives PLAN; the 10000 written below gives SEGMENT.
        assertEquals(DeviceSource.PLAN, s.getValueRange());
        assertArrayEquals(b.array(), s.toBytes());

        b.put(0, (byte) 0).put(100, (byte) 0x08).putInt(172, 10000).putInt(164, 0);
        s = (SessionSummary) CommandFactory.create(0x5112).parse(b.array());
        assertEquals(ActivityType.STANDARD, s.sport);
        assertEquals(111L, s.distanceCm);
        assertFalse(s.hasGps);
        assertEquals(DeviceSource.SEGMENT, s.getValueRange());

        // Unlike the log menu's null, an empty summary throws.
        assertThrows(IllegalArgumentException.class, () -> CommandFactory.create(0x5112).parse(new byte[0]));
    }

    @Test
    public void trackLogDecodesHeaderAndPoints() {
        // A 116-byte header followed by 20 bytes per point, so 156 bytes here; the 126 bytes below
        // leave a 10-byte partial point, which is refused.
        ByteBuffer b = record(116 + 2 * 20);
        text(b, 0, 100, "Mt. Example");
        b.putInt(104, 1).putInt(108, 2).putShort(112, (short) 3).putShort(114, (short) 4);
        for (int i = 0; i < 2; i++) {
            // Within each point, ints sit at offsets 0, 4, 8, 12 and 16 from the point's start.
            b.putInt(116 + i * 20, 1000 + i).putInt(120 + i * 20, 35000000).putInt(124 + i * 20, 139000000)
                    .putInt(128 + i * 20, 3776).putInt(132 + i * 20, 12);
        }
        TrackLog log = (TrackLog) CommandFactory.create(0x5115).parse(b.array());
        assertEquals(2, log.points.size());
        // Point 1 spans bytes 136 to 155, that is 116 plus 20 up to 116 plus 40.
        assertArrayEquals(Arrays.copyOfRange(b.array(), 136, 156), log.points.get(1).toBytes());

        // a track log is a 116-byte header and whole 20-byte points
        assertThrows(IllegalArgumentException.class, () -> CommandFactory.create(0x5115).parse(new byte[126]));
        // A code with no parser gets null from create itself, before any parsing.
        assertNull(CommandFactory.create(0x6100));
    }
}
