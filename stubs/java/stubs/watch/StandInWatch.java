package stubs.watch;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the GPS trek watch, a device that can't be had here: not a rebuilt watch, but a
 * plain peer that lets the app's BLE code run under Robolectric. It shows itself through
 * Robolectric's Bluetooth shadows as a bonded device named "MZ ..." with the GATT service the app
 * looks for, and speaks the app's protocol: request frames, the session open/close handshake,
 * record sizes, range reads in windows of 32 packets (acks and resend requests), block writes,
 * erases (of a log too: the log menu entry and the log's records), and the mode characteristic. It
 * keeps records by (data-class id, index): it starts with what its caller puts in and answers from
 * what it holds, so what the app writes reads back. Every callback to the app runs on the watch's
 * own thread, as a phone's GATT callbacks do.
 */
public final class StandInWatch {
    private static final String BASE = "-2ed3-e993-896b-cceb986f8d73";
    private static final UUID SERVICE = uuid("0000");
    private static final UUID COMMAND = uuid("0030");
    private static final UUID LENGTH = uuid("0020");
    private static final UUID DATA_IN = uuid("0022");
    private static final UUID ACK = uuid("0011");
    private static final UUID MODE = uuid("0033");
    private static final UUID BLOCK_OUT = uuid("0021");
    private static final UUID RESPONSE = uuid("0012");
    private static final UUID[] INDICATED = {BLOCK_OUT, RESPONSE, uuid("0010"), uuid("0031")};
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int WINDOW = 32;

    private final Map<Long, byte[]> records = new HashMap<>();
    private final HandlerThread radio = new HandlerThread("stand-in watch");
    private final Handler handler;
    private final BluetoothDevice device;
    private final String name;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService service;

    /** The alert mode (characteristic 0033): 2 when connected normally. */
    private volatile int mode = 2;
    /** When set, the watch keeps its link and sessions but answers no record command. */
    private volatile boolean silent;

    private final ByteArrayOutputStream frames = new ByteArrayOutputStream();
    private ByteArrayOutputStream block;
    private int blockTotal;
    private int blockPackets;
    private byte[][] outgoing;
    private int windowStart;

    public StandInWatch(String address, String name) {
        this.name = name;
        radio.start();
        handler = new Handler(radio.getLooper());
        device = ShadowBluetoothDevice.newInstance(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::attach);
    }

    /** Makes the watch the phone's bonded device, with Bluetooth on. */
    public StandInWatch install(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return this;
    }

    public BluetoothDevice device() {
        return device;
    }

    /** Advertises once to every running LE scan. */
    public void advertise(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[2 + text.length];
        adv[0] = (byte) (text.length + 1);
        adv[1] = 0x08;
        System.arraycopy(text, 0, adv, 2, text.length);
        // The signal strength is fixed at -50 for every result, whereas a real scan reports the
        // RSSI measured for each advertisement it receives.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, System.nanoTime());
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            handler.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    public synchronized void put(int dataClassId, int index, byte[] data) {
        records.put(key(dataClassId, index), data.clone());
    }

    public synchronized byte[] get(int dataClassId, int index) {
        return records.get(key(dataClassId, index));
    }

    public int mode() {
        return mode;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    private static UUID uuid(String part) {
        return UUID.fromString("b5a6" + part + BASE);
    }

    private static long key(int dataClassId, int index) {
        return (long) (dataClassId & 0xFFFF) << 32 | (index & 0xFFFFFFFFL);
    }

    private void attach(BluetoothGatt gatt) {
        this.gatt = gatt;
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : new UUID[] {COMMAND, LENGTH, DATA_IN, ACK, MODE}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(id,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ, 0));
        }
        for (UUID id : INDICATED) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id,
                    BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
        }
        service.getCharacteristic(MODE).setValue(new byte[] {(byte) mode});
        shadowOf(gatt).addDiscoverableService(service);
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Radio());
        handler.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** Takes the app's GATT operations as the shadow completes them, and answers on the radio thread. */
    private final class Radio extends BluetoothGattCallback {
        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            handler.post(() -> app.onDescriptorWrite(g, d, status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            handler.post(() -> {
                // Whatever characteristic the app reads, it gets the mode byte back, whereas a
                // GATT server answers a read with the value of the characteristic that was read.
                c.setValue(new byte[] {(byte) mode});
                app.onCharacteristicRead(g, c, status);
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue().clone();
            handler.post(() -> {
                c.setValue(value);
                app.onCharacteristicWrite(g, c, status);
                received(c.getUuid(), value);
            });
        }
    }

    @SuppressWarnings("deprecation")
    private void send(UUID id, byte[] value) {
        BluetoothGattCharacteristic c = service.getCharacteristic(id);
        // Indications go out whether or not the app has written the CCCD, whereas under the BLE
        // standard a server sends them only after the client enables them in that descriptor.
        handler.post(() -> {
            c.setValue(value);
            app.onCharacteristicChanged(gatt, c);
        });
    }

    private void received(UUID id, byte[] value) {
        if (id.equals(MODE)) {
            mode = value[0];
        } else if (id.equals(LENGTH)) {
            frames.reset();
            block = null;
            blockTotal = (value[0] & 0xFF) | (value[1] & 0xFF) << 8;
        } else if (id.equals(DATA_IN)) {
            if (block != null || (frames.size() == 0 && (value[0] & 0x80) == 0)) {
                blockPacket(value);
            } else {
                frames.write(value, 2, value[1]);
                if ((value[0] & 0x40) != 0) {
                    request(frames.toByteArray());
                    frames.reset();
                }
            }
        } else if (id.equals(ACK) && outgoing != null) {
            // 0xAA takes the window; any other byte asks for the window again from that packet
            if (value[0] == (byte) 0xAA) {
                windowStart += WINDOW;
                sendWindow(windowStart);
            } else {
                sendWindow(windowStart + value[0]);
            }
        }
    }

    private void blockPacket(byte[] packet) {
        if (block == null) {
            block = new ByteArrayOutputStream();
            blockPackets = 0;
        }
        block.write(packet, 2, packet[1]);
        blockPackets++;
        if ((packet[0] & 0x40) != 0 || blockPackets == WINDOW) {
            blockPackets = 0;
            send(BLOCK_OUT, new byte[] {(byte) 0xAA});
            if (block.size() >= blockTotal) {
                ByteBuffer b = ByteBuffer.wrap(block.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
                block = null;
                int size = b.getInt(16);
                byte[] data = Arrays.copyOfRange(b.array(), 20, 20 + size);
                synchronized (this) {
                    records.put(key(b.getShort(5), b.getInt(8)), data);
                }
                send(BLOCK_OUT, response(0x21, 0));
            }
        }
    }

    /** One answer packet: 0x40 marks it last; status 0 at byte 7, then the value from byte 8. */
    private static byte[] response(int opcode, int status, byte... value) {
        byte[] p = new byte[20];
        Arrays.fill(p, (byte) 0xAA);
        p[0] = 0x40;
        p[1] = 18;
        p[2] = (byte) opcode;
        p[7] = (byte) status;
        System.arraycopy(value, 0, p, 8, value.length);
        return p;
    }

    private static byte[] u32(int offset, long v) {
        byte[] b = new byte[offset + 4];
        ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).putInt(offset, (int) v);
        return b;
    }

    private void request(byte[] r) {
        ByteBuffer b = ByteBuffer.wrap(r).order(ByteOrder.LITTLE_ENDIAN);
        int opcode = r[0] & 0xFF;
        if (r.length == 5 && (opcode == 0 || opcode == 1)) {
            // session open or close: type 2, subtype 0, code 2
            send(RESPONSE, response(opcode, 2, (byte) 0, (byte) 2, (byte) 0));
            return;
        }
        if (silent) {
            return;
        }
        int dataClassId = b.getShort(5) & 0xFFFF;
        int factor = r[7] & 0xFF;
        int index = b.getInt(8);
        byte[] record;
        synchronized (this) {
            record = records.get(key(dataClassId, index));
        }
        if (opcode == 0x20 && factor == 0x51) {
            // size: u32 at 15
            send(RESPONSE, response(opcode, 0, u32(7, record == null ? 0 : record.length)));
        } else if (opcode == 0x20 && factor == 0x10) {
            read(record == null ? new byte[0] : record, b.getInt(12), b.getInt(16));
        } else if (opcode == 0x22 && factor == 0x10) {
            synchronized (this) {
                records.remove(key(dataClassId, index));
                if (dataClassId == 0x5101) {
                    eraseLog(index);
                }
            }
            // erased: u32 at 11
            send(RESPONSE, response(opcode, 0, u32(3, 0)));
        } else {
            send(RESPONSE, response(0xF0, 4));
        }
    }

    /** Erasing the log class (0x5101) at a page takes off the log starting there: its 0x51xx records and its log-menu entry. */
    private void eraseLog(int page) {
        records.keySet().removeIf(k -> k >>> 40 == 0x51 && (int) (long) k == page);
        byte[] menu = records.get(key(0x5300, 0));
        if (menu != null) {
            ByteArrayOutputStream kept = new ByteArrayOutputStream();
            for (int i = 0; i + 12 <= menu.length; i += 12) {
                if (ByteBuffer.wrap(menu, i, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != page) {
                    kept.write(menu, i, 12);
                }
            }
            records.put(key(0x5300, 0), kept.toByteArray());
        }
    }

    /**
     * A header packet, then the bytes: [seq][len][0][17 bytes], then [seq][len][18 bytes]; every
     * packet is a full 20-byte notification, len telling how much of it counts.
     */
    private void read(byte[] record, int offset, int size) {
        if (offset + size > record.length) {
            send(RESPONSE, response(0x20, 6));
            return;
        }
        int count = 1 + (size <= 17 ? 1 : 2 + (size - 17 - 1) / 18);
        outgoing = new byte[count][];
        outgoing[0] = response(0x20, 0);
        outgoing[0][0] = 0;
        int pos = offset;
        for (int i = 1; i < count; i++) {
            int skip = i == 1 ? 1 : 0;
            int n = Math.min(18 - skip, offset + size - pos);
            byte[] p = new byte[20];
            p[1] = (byte) (n + skip);
            System.arraycopy(record, pos, p, 2 + skip, n);
            pos += n;
            outgoing[i] = p;
        }
        for (int i = 0; i < count; i++) {
            outgoing[i][0] = (byte) ((i % WINDOW) << 1 | (i == count - 1 ? 0x40 : 0));
        }
        windowStart = 0;
        sendWindow(0);
    }

    private void sendWindow(int from) {
        byte[][] packets = outgoing;
        int end = Math.min(windowStart + WINDOW, packets.length);
        for (int i = from; i < end; i++) {
            send(RESPONSE, packets[i]);
        }
        if (end == packets.length) {
            outgoing = null;
        }
    }
}
