/*
 * Defines MessageClient's message codes and dispatches them. Request codes carry an Object array
 * in obj whose slot order is fixed per code. Device events carry ints in arg1 and arg2 and at most
 * one object. handleMessage casts each slot and calls the matching owner method, so every sender
 * must build its array in exactly the order read here.
 */
package com.epson.gps.common.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.epson.gps.wellnesscommunication.ErrorCode;
import com.epson.gps.wellnesscommunication.ScannedDevice;

import java.util.List;

/**
 * The worker thread's handler: each message code runs one of MessageClient's on* methods there,
 * so requests and device callbacks are handled one at a time, in order.
 */
public final class WorkerHandler extends Handler {
    static final int TIMEOUT = 65537;
    static final int SCAN = 131073;
    static final int CONNECT = 131074;
    static final int DATA = 131076;
    static final int CANCEL = 131078;
    static final int INT_ARRAYS = 131079;
    static final int CALLBACK = 131080;
    static final int LIST = 131081;
    static final int TWO_ARRAYS = 131082;
    static final int QUIT = 139265;
    static final int DISCONNECT = 139266;
    static final int SIMPLE = 139267;
    static final int START_NOTIFICATION = 139268;
    static final int STOP = 196607;
    // Device events, posted by MessageClient's listeners.
    static final int SCAN_RESULT = 262145;
    static final int CONNECTED = 262146;
    static final int DEVICE_ERROR = 262147;
    static final int SESSION_ENDED = 262148;
    static final int SESSION_RESET = 262149;
    static final int FILTERED = 262150;
    static final int SIZE = 262151;
    static final int READ_PROGRESS = 262152;
    static final int FLAG_SET = 262153;
    static final int WRITE_PROGRESS = 262154;
    static final int ERASED = 262155;
    static final int STATUS_WRITTEN = 262156;
    static final int STATUS_FAILED = 262157;

    private final MessageClient owner;

    /**
     * The implicit super() binds to the constructing thread's looper, so the handler must be built
     * on the thread that will run the loop. Handler throws there if that thread has no looper.
     */
    WorkerHandler(MessageClient owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // a is null whenever obj is not an Object array. A code that indexes a would then throw
        // NullPointerException, so request codes must always be sent with an array.
        Object[] a = msg.obj instanceof Object[] ? (Object[]) msg.obj : null;
        switch (msg.what) {
            case TIMEOUT -> owner.onTimeout();
            case SCAN -> owner.onStringsReceived((BundleCallback) a[0], (ClientCallback) a[1], (Looper) a[2], (String[]) a[3]);
            case CONNECT -> owner.onPacketReceived((ResponseCallback) a[0], (ClientCallback) a[1], (Looper) a[2], (ScannedDevice) a[3], (Boolean) a[4]);
            // DATA reads nine slots, 0 through 8; a shorter array throws
            // ArrayIndexOutOfBoundsException.
            case DATA -> owner.onDataRequested((ListCallback) a[0], (DataCallback) a[1], (ClientCallback) a[2], (Looper) a[3],
                    (int[]) a[4], (int[]) a[5], (byte[][]) a[6], (int[]) a[7], (Boolean) a[8]);
            case CANCEL -> owner.onCancel((Boolean) a[0]);
            case INT_ARRAYS -> owner.onIntArraysReceived((IntArraysCallback) a[0], (ClientCallback) a[1], (Looper) a[2], (int[]) a[3], (int[]) a[4], (Boolean) a[5]);
            case CALLBACK -> owner.onCallbackAdded((CompletionCallback) a[0], (Looper) a[1]);
            // The cast to List<DeviceInfo> is not checked at runtime. A list of another element
            // type fails only later, where its elements are used.
            case LIST -> owner.onListReceived((IntPairCallback) a[0], (ClientCallback) a[1], (Looper) a[2], (List<DeviceInfo>) a[3], (Boolean) a[4], (Boolean) a[5]);
            case TWO_ARRAYS -> owner.onTwoArraysReceived((ActionCallback) a[0], (ClientCallback) a[1], (Looper) a[2], (int[]) a[3], (int[]) a[4], (Boolean) a[5]);
            // Quitting this thread's looper drops the messages still queued behind QUIT without
            // delivering them.
            case QUIT -> Looper.myLooper().quit();
            case DISCONNECT -> owner.onDisconnected();
            case SIMPLE -> owner.onSimpleRequested((RequestTag) a[0], (Looper) a[1], (Integer) a[2]);
            case START_NOTIFICATION -> owner.onConnected();
            case STOP -> owner.onStop();
            // SCAN_RESULT is the only event that uses the Object array; StateHandler builds it.
            case SCAN_RESULT -> owner.onWellnessResponse((ScannedDevice) a[0], (Bundle) a[1]);
            case CONNECTED -> owner.onPacketSent((ScannedDevice) msg.obj);
            case DEVICE_ERROR -> owner.onErrorReceived((ErrorCode) msg.obj);
            case SESSION_ENDED -> owner.onSessionEnded();
            case SESSION_RESET -> owner.onSessionReset();
            case FILTERED -> owner.onIntArray(msg.arg1, (int[]) msg.obj);
            case SIZE -> owner.onSizeRead(msg.arg1);
            // arg2 is 1 for success and 0 for failure; any non-zero value counts as success.
            case READ_PROGRESS -> owner.onFlag(msg.arg1, msg.arg2 != 0);
            case FLAG_SET -> owner.onFlagSet();
            // arg1 is dropped, and only the flag in arg2 reaches onModeChanged.
            case WRITE_PROGRESS -> owner.onModeChanged(msg.arg2 != 0);
            case ERASED -> owner.onErased();
            case STATUS_WRITTEN -> owner.onStatusWritten();
            case STATUS_FAILED -> owner.onStatusFailed((ErrorCode) msg.obj);
            // Handler's default handleMessage does nothing, so unknown codes are ignored.
            default -> super.handleMessage(msg);
        }
    }
}
