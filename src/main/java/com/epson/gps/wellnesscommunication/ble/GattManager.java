/*
 * Keeps one process-wide Bluetooth GATT link and runs single characteristic reads and writes over
 * it. Nearly all link state lives in static fields, shared by the static request methods and the
 * one instance that getInstance creates. Each request method takes a characteristic field and
 * reports PERIPHERAL_NOT_CONNECTED if it is null. Otherwise it stores the caller's callbacks in
 * the pending slots, sets the value and starts the operation, reporting SDK_INTERNAL_STATE_ERROR
 * if Android refuses to start it. Results are not returned; completion arrives later through a
 * BluetoothGattCallback, and gattCallback is one built with this instance. Each pending slot holds
 * one callback, so starting a request before the last one completes replaces its callbacks.
 */
package com.epson.gps.wellnesscommunication.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.epson.gps.wellnesscommunication.ByteArrayCallback;
import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ErrorListener;
import com.epson.gps.wellnesscommunication.ScannedDevice;
import com.epson.gps.wellnesscommunication.StatusListener;
import com.epson.gps.wellnesscommunication.WCActionCallback;
import com.epson.gps.wellnesscommunication.command.DataCallback;

public final class GattManager {
    /**
     * These fields are static, so the static methods see the same characteristics as the
     * singleton. disconnect and releaseGatt set the characteristic fields back to null, after
     * which the request methods fail with PERIPHERAL_NOT_CONNECTED.
     */
    static BluetoothGattCharacteristic ackCharacteristic;
    static BluetoothGattDescriptor ackDescriptor;
    private static GattManager instance;
    static ScannedDevice scanResult;
    private static String deviceKey;
    private static WCActionCallback readCallbackStatic;
    static BluetoothDevice connectedDevice;
    /**
     * The constructor sets 0 and completeSetup sets 2. disconnect skips gatt.disconnect when this
     * is 0 or 3.
     */
    static int connectionState;
    static BluetoothGattCharacteristic commandCharacteristic;
    static BluetoothGattDescriptor commandDescriptor;
    static BluetoothGattCharacteristic indexCharacteristic;
    static BluetoothGattDescriptor indexDescriptor;
    static BluetoothGattCharacteristic notifyCharacteristic;
    static BluetoothGattDescriptor notifyDescriptor;
    static BluetoothGattCharacteristic writeCharacteristic;
    static BluetoothGatt gatt;
    /**
     * Set to 0 by the two-frame writes (writeWithResponse, writeWithResponseAndKey) and to 1 by
     * writeBytesWithCallback and writeBytesStream; resetState puts it back to 0.
     */
    static byte writeMode;
    static int pendingRetries;
    ConnectTimeoutTask scanTask;
    StatusListener readWriteCallback;
    /**
     * disconnect cancels and clears this task before tearing the link down.
     */
    ServiceDiscoveryTask timeoutTask;
    static byte[] pendingKey;
    static byte[] pendingValue;
    static byte stateCode;
    /**
     * Only writeCommand sets this to 1 when its write starts; every other started read or write
     * sets 0.
     */
    static int writeTypeFlag;
    /**
     * Starts at 4. In disconnect, status 4 or busyFlag 1 forces full teardown, and after teardown
     * any status other than 4 becomes 3.
     */
    static byte status;
    /**
     * markBusy and releaseConnection set this to 1. disconnect sets it back to 0 on every path
     * except the one that keeps the link.
     */
    static byte busyFlag;
    static DataCallback pendingDataCallback;
    /**
     * Holds 1 only from writeWithResponseAndKey until finishWrite, resetState or the next
     * writeWithResponse sets it back to 0.
     */
    static int pendingLength;
    static ByteArrayCallback pendingReadCallback;
    static WCActionCallback pendingWriteCallback;
    static WCActionCallback notifyCallbackStatic;
    /**
     * One slot serves all requests: each request method overwrites it, so only the most recent
     * request's listener is held.
     */
    static ErrorListener errorCallback;
    public final Context context;
    final BluetoothGattCallback gattCallback = new BleGattCallback(this);

    /**
     * Creates the instance on first use only; later calls return it and ignore their context. The
     * application context is kept, so the long-lived instance does not hold the caller's own
     * context.
     */
    public static GattManager getInstance(Context context) {
        if (instance == null) {
            instance = new GattManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Resets the shared static state to its starting values. The constructor is private and
     * reached only from getInstance, so this runs on the first getInstance call.
     */
    private GattManager(Context context) {
        this.context = context;
        connectionState = 0;
        stateCode = 0;
        writeTypeFlag = 0;
        writeMode = 0;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // Listens for Bluetooth adapter state changes. Passing a main-looper Handler makes the
        // receiver run on the main thread.
        context.registerReceiver(new BluetoothStateReceiver(this), intentFilter, null, new Handler(Looper.getMainLooper()));
        this.scanTask = null;
        this.timeoutTask = null;
        status = 4;
        busyFlag = 0;
        deviceKey = null;
    }

    /**
     * Writes the single byte 0x08 to the command characteristic, with completion meant for
     * pendingWriteCallback. It is the only write that sets writeTypeFlag to 1.
     */
    public static void writeCommand(WCActionCallback callback, ErrorListener errorListener) {
        BluetoothGattCharacteristic characteristic = commandCharacteristic;
        if (characteristic == null) {
            errorListener.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
            return;
        }
        pendingWriteCallback = callback;
        errorCallback = errorListener;
        characteristic.setValue(new byte[]{(byte) 8});
        if (gatt.writeCharacteristic(characteristic)) {
            writeTypeFlag = 1;
        } else {
            errorListener.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
        }
    }

    public static void writeCommandIndex(int index, WCActionCallback callback, ErrorListener errorListener) {
        BluetoothGattCharacteristic characteristic = indexCharacteristic;
        if (characteristic == null) {
            errorListener.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
            return;
        }
        // Only the low four bits of the index are sent.
        pendingWriteCallback = callback;
        errorCallback = errorListener;
        // For example, index 18 (binary 10010) is sent as 2, and 16 is sent as 0.
        characteristic.setValue(new byte[]{(byte) (index & 15)});
        if (gatt.writeCharacteristic(characteristic)) {
            writeTypeFlag = 0;
        } else {
            errorListener.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
        }
    }

    /**
     * Reads the same index characteristic that writeCommandIndex writes; the callback for the
     * value is kept in pendingReadCallback.
     */
    public static void readCharacteristic(ByteArrayCallback byteArrayCallback, ErrorListener errorListener) {
        BluetoothGattCharacteristic characteristic = indexCharacteristic;
        if (characteristic == null) {
            errorListener.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
            return;
        }
        pendingReadCallback = byteArrayCallback;
        errorCallback = errorListener;
        if (gatt.readCharacteristic(characteristic)) {
            writeTypeFlag = 0;
        } else {
            errorListener.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
        }
    }

    /**
     * Has three outcomes. With no gatt, it only clears connectedDevice and busyFlag. With a gatt
     * that is not busy and whose status is not 4, it resets only stateCode and keeps the link.
     * Otherwise it tears down: it cancels timeoutTask, disconnects, closes, and clears the device
     * and characteristics. Example: status 2 with busyFlag 0 keeps the link; status 2 after
     * markBusy tears it down and leaves status 3; status 4 tears it down and keeps 4.
     */
    public final void disconnect() {
        if (gatt != null) {
            if (busyFlag != 1) {
                byte b = status;
                if (b != 4) {
                    if (b == 4) {
                        connectedDevice = null;
                    }
                    stateCode = 0;
                    return;
                }
            }
            ServiceDiscoveryTask serviceDiscoveryTask = this.timeoutTask;
            if (serviceDiscoveryTask != null) {
                serviceDiscoveryTask.cancel();
                this.timeoutTask = null;
            }
            int i = connectionState;
            // A connectionState of 0 or 3 skips the disconnect call, but close still runs below.
            if (!(i == 3 || i == 0)) {
                gatt.disconnect();
            }
            BluetoothGatt bluetoothGatt = gatt;
            if (bluetoothGatt != null) {
                // A NullPointerException from close is ignored, so the fields below are still
                // cleared.
                try {
                    bluetoothGatt.close();
                } catch (NullPointerException unused) {
                }
                gatt = null;
            }
            connectedDevice = null;
            commandCharacteristic = null;
            writeCharacteristic = null;
            notifyCharacteristic = null;
            ackCharacteristic = null;
            indexCharacteristic = null;
            stateCode = 0;
            busyFlag = 0;
            if (status != 4) {
                status = 3;
                return;
            }
            return;
        }
        connectedDevice = null;
        busyFlag = 0;
    }

    public static void writeWithResponse(byte[] value, byte[] nextValue, DataCallback dataCallback, ErrorListener errorListener) {
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (characteristic == null) {
            errorListener.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
            return;
        }
        writeMode = 0;
        pendingLength = 0;
        // Only value is sent now; nextValue is stored for later.
        pendingValue = nextValue;
        errorCallback = errorListener;
        pendingDataCallback = dataCallback;
        characteristic.setValue(value);
        if (gatt.writeCharacteristic(characteristic)) {
            writeTypeFlag = 0;
        } else {
            errorListener.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
        }
    }

    /**
     * Works like writeWithResponse, except that pendingLength is 1 and key is kept in pendingKey
     * alongside nextValue.
     */
    public static void writeWithResponseAndKey(byte[] value, byte[] nextValue, byte[] key, DataCallback dataCallback, ErrorListener errorListener) {
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (characteristic == null) {
            errorListener.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
            return;
        }
        writeMode = 0;
        pendingLength = 1;
        pendingValue = nextValue;
        pendingKey = key;
        errorCallback = errorListener;
        pendingDataCallback = dataCallback;
        characteristic.setValue(value);
        if (gatt.writeCharacteristic(characteristic)) {
            writeTypeFlag = 0;
        } else {
            errorListener.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
        }
    }

    /**
     * Single-frame write on the write characteristic. It sets writeMode to 1, and its result slot
     * is pendingWriteCallback rather than the data callback.
     */
    public static void writeBytesWithCallback(byte[] value, WCActionCallback callback, ErrorListener errorListener) {
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (characteristic == null) {
            errorListener.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
            return;
        }
        writeMode = 1;
        pendingWriteCallback = callback;
        errorCallback = errorListener;
        characteristic.setValue(value);
        if (gatt.writeCharacteristic(characteristic)) {
            writeTypeFlag = 0;
        } else {
            errorListener.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
        }
    }

    /**
     * Writes to notifyCharacteristic, not writeCharacteristic, so it needs that field set. The
     * result slot is pendingDataCallback, with writeMode 1.
     */
    public static void writeBytesStream(byte[] value, DataCallback dataCallback, ErrorListener errorListener) {
        BluetoothGattCharacteristic characteristic = notifyCharacteristic;
        if (characteristic == null) {
            errorListener.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
            return;
        }
        writeMode = 1;
        pendingDataCallback = dataCallback;
        errorCallback = errorListener;
        characteristic.setValue(value);
        if (gatt.writeCharacteristic(characteristic)) {
            writeTypeFlag = 0;
        } else {
            errorListener.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
        }
    }

    // Writes the single byte 0xAA to the ack characteristic.
    public static void sendAbort() {
        // A missing characteristic or a refused write is dropped here without calling any error
        // listener.
        BluetoothGattCharacteristic characteristic = ackCharacteristic;
        if (characteristic != null) {
            characteristic.setValue(new byte[]{-86});
            if (gatt.writeCharacteristic(characteristic)) {
                writeTypeFlag = 0;
            }
        }
    }

    /**
     * Same as sendAbort, but it sends the caller's byte.
     */
    public static void sendByte(byte b) {
        BluetoothGattCharacteristic characteristic = ackCharacteristic;
        if (characteristic != null) {
            characteristic.setValue(new byte[]{b});
            if (gatt.writeCharacteristic(characteristic)) {
                writeTypeFlag = 0;
            }
        }
    }

    public static BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public static void setState(byte b) {
        stateCode = b;
    }

    /**
     * Sets notifyCallbackStatic. It leaves pendingWriteCallback, which the request methods set,
     * unchanged.
     */
    public static void setWriteCallback(WCActionCallback callback) {
        notifyCallbackStatic = callback;
    }

    public static void setReadCallback(WCActionCallback callback) {
        readCallbackStatic = callback;
    }

    /**
     * Replaces the data callback that writeWithResponse, writeWithResponseAndKey or
     * writeBytesStream stored.
     */
    public static void setDataCallback(DataCallback dataCallback) {
        pendingDataCallback = dataCallback;
    }

    public static void setErrorCallback(ErrorListener errorListener) {
        errorCallback = errorListener;
    }

    public static ScannedDevice getScanResult() {
        return scanResult;
    }

    public static void clearErrorCallback() {
        errorCallback = null;
    }

    public static byte getStatus() {
        return status;
    }

    public static void setStatus(byte b) {
        status = b;
    }

    /**
     * With busyFlag at 1, the next disconnect tears the link down whatever the status.
     */
    public static void markBusy() {
        busyFlag = 1;
    }

    public static void setDeviceKey(String key) {
        deviceKey = key;
    }

    /** The ack (0xAA) whose write completion runs the state dispatcher. */
    static void advanceWrite() {
        sendAbort();
    }

    /** The second frame of a request has gone out. */
    static void finishWrite() {
        pendingLength = 0;
    }

    static void finishRead() {
        // Resets stateCode only, leaving writeMode and the pending frames; resetState clears those
        // too.
        stateCode = 0;
    }

    /** The descriptor chain is done: the link is set up. */
    static void completeSetup() {
        // connectionState 2 is not 0 or 3, so a later disconnect does call gatt.disconnect.
        pendingRetries = 0;
        connectionState = 2;
    }

    /** Clears the running request's state; the error callback stays. */
    static void resetState() {
        // pendingDataCallback, pendingReadCallback and pendingWriteCallback also stay set.
        stateCode = 0;
        writeMode = 0;
        pendingLength = 0;
        pendingValue = null;
        pendingKey = null;
    }

    /**
     * Closes and drops the gatt and the characteristic fields without calling gatt.disconnect.
     * connectedDevice, status, busyFlag and stateCode are left unchanged.
     */
    static void releaseGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        commandCharacteristic = null;
        writeCharacteristic = null;
        notifyCharacteristic = null;
        ackCharacteristic = null;
        indexCharacteristic = null;
    }

    static void releaseConnection() {
        // Only marks the link busy, so a later disconnect tears it down.
        markBusy();
    }

    /** BlockWriter takes the 0xAA packet itself. */
    static void handleAckByte() {
    }

    /**
     * Drops the reference to scanTask without cancelling it; disconnect never touches scanTask.
     */
    static void handleConnectTimeout(GattManager owner) {
        owner.scanTask = null;
    }
}
